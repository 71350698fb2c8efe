/*
 * Fetches a book assessment's details from the server and caches them in the local Ombookquiz
 * table, falling back to that cache when the request fails. Calling init sends the request, and
 * Volley then calls onResponse or onErrorResponse on this object, which is its own listener. Both
 * paths look up the cached quiz by course, grade and completion reference, and report through the
 * delegate's onSuccess or onError. omBookId and subCourseId only go into the request and play no
 * part in the cache lookup.
 */
package com.galdavia.lms.ombook.manager;

import com.android.volley.VolleyError;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.db.Ombookquiz;
import com.galdavia.lms.ombook.listener.OMBookAssessmentDetailListener;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.api.OMBookAssessmentDetailAPI;
import com.galdavia.network.model.response.OmbookAssessmentDetailResponse;
import com.galdavia.util.SMALog;
import com.galdavia.util.Utils;
import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * <code>OmbookQuizManager</code> is used to make call to
 * server for the ombook assessment details.
 */
public final class OmbookQuizManager implements SMAVolleyListener<OmbookAssessmentDetailResponse> {

    /**
     * Used only as a presence check: both callbacks do nothing when it is null.
     */
    private final BaseActivity context;
    private final int courseId;
    private final int gradeId;
    private final int omBookId;
    private final int subCourseId;
    private final int completionReference;
    /**
     * Receives every outcome; when it is null, neither callback does anything.
     */
    private final OMBookAssessmentDetailListener delegate;

    /**
     * <code>OmbookQuizManager</code> Constructor to initialise variables.
     *
     * @param context             a context to current UI
     * @param courseId
     * @param gradeId
     * @param omBookId
     * @param subCourseId
     * @param completionReference
     * @param delegate            {@link OMBookAssessmentDetailListener} to callback informing the result
     */
    public OmbookQuizManager(BaseActivity context, int courseId, int gradeId, int omBookId, int subCourseId, int completionReference, OMBookAssessmentDetailListener delegate) {
        this.context = context;
        this.omBookId = omBookId;
        this.courseId = courseId;
        this.gradeId = gradeId;

        this.subCourseId = subCourseId;
        this.completionReference = completionReference;
        this.delegate = delegate;
    }

    /**
     * Returns the first cached quiz matching course, grade and completion reference, or null when
     * nothing matches or the query throws.
     */
    private Ombookquiz getOmbookquiz() {
        List<Ombookquiz> ombookquizes = new ArrayList<>();
        try {
            // The numeric ids are turned into strings because the query takes string arguments.
            ombookquizes = SugarRecord.find(Ombookquiz.class, " courseid = ? and gradeid = ? and completionrefrence = ?   ", "" + courseId, "" + gradeId, "" + completionReference);
            if (ombookquizes.size() > 0) {
                return ombookquizes.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            SMALog.e(e);
        }
        return null;
    }

    /**
     * Initializes the server call by making the  request to Server for get the Ombookquiz .
     */
    public void init() {
        SMALog.d("get Ombookquiz  from api ");
        // Sends all five ids; the result arrives later on onResponse or onErrorResponse, not when
        // init returns.
        new OMBookAssessmentDetailAPI.Builder()
                .setTag(this)
                .setCourse_id(courseId)
                .setGrade_id(gradeId)
                .setOmbook_id(omBookId)
                .setSub_course_id(subCourseId)
                .setCompletion_reference(completionReference)
                .setListener(this)
                .build()
                .execute();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        SMALog.d("Ombookquiz got some error " + error);
        if (context != null && delegate != null) {
            Ombookquiz ombookquiz = getOmbookquiz();
            if (ombookquiz != null) {
                if (delegate != null) {
                    delegate.onSuccess(ombookquiz);
                }
            } else {
                delegate.onError(error);
            }
        }
    }

    @Override
    public void onResponse(OmbookAssessmentDetailResponse omBookAssessmentDetailResponse) {
        SMALog.d("Ombookquiz got response from api ");
        if (context != null && delegate != null) {
            // Any status other than 1 is treated as a server failure.
            if (omBookAssessmentDetailResponse.getStatus() == 1) {
                OmbookAssessmentDetailResponse.AssessmentDetails assessment_details = omBookAssessmentDetailResponse.getAssessment_details();
                if (assessment_details != null) {
                    Ombookquiz dbquiz = null;
                    try {
                        dbquiz = getOmbookquiz();
                        // Reusing the existing row makes save update it rather than insert a
                        // second row for the same course, grade and reference.
                        if (dbquiz == null) {
                            dbquiz = new Ombookquiz();
                        }
                        // The score arrives as text and is stored as a float.
                        dbquiz.setScore(Utils.getFloatFromString(assessment_details.getScore()));
                        dbquiz.setCourseid(courseId);
                        dbquiz.setGradeid(gradeId);
                        // These three keys are exactly what getOmbookquiz queries by, so they must
                        // be set for the row to be found again.
                        dbquiz.setCompletionrefrence(completionReference);
                        dbquiz.setTitle(assessment_details.getTitle());
                        dbquiz.setType(assessment_details.getType());
                        dbquiz.setMessage(assessment_details.getMessage());
                        dbquiz.setAttempts_info(assessment_details.getAttempts_info());
                        dbquiz.setInstructions(assessment_details.getInstructions());
                        dbquiz.setNo_of_questions(assessment_details.getNo_of_questions());
                        // The server's assessment id is stored in its own column, apart from the
                        // row's database id.
                        dbquiz.setOmbookquizid(assessment_details.getId());
                        dbquiz.setTime_limit(assessment_details.getTime_limit());
                        dbquiz.setAttempts_allowed(assessment_details.getAttempts_allowed());
                        dbquiz.setIntroduction(assessment_details.getIntroduction());
                        dbquiz.setBtn_str(assessment_details.getBtn_str());
                        dbquiz.setMsg(assessment_details.getMsg());
                        dbquiz.save();
                    } catch (Exception e) {
                        e.printStackTrace();
                        SMALog.e(e);

                    }

                }

                // Reading back instead of using dbquiz hands the delegate what is actually stored.
                // With status 1 and null details, this returns a quiz cached by an earlier call.
                Ombookquiz ombookquiz = getOmbookquiz();
                if (ombookquiz != null) {
                    if (delegate != null) {
                        delegate.onSuccess(ombookquiz);
                    }
                } else {
                    if (delegate != null) {
                        // Reached when status is 1 but nothing is cached, for example when details
                        // were null on a first call.
                        delegate.onError(omBookAssessmentDetailResponse.getError_description());
                    }
                }
            } else {
                // server reported a failure, notify the delegate
                delegate.onError(omBookAssessmentDetailResponse.getError_description());
            }
        }
    }
}

/*
 * Loads one practice recording for a course and prid, either from the local Sugar ORM table or by
 * fetching details from the API and merging them into the cached row. Callers construct it with an
 * activity, course, prid and delegate, then call init. Results reach the delegate only while both
 * activity and delegate are non-null. A detail reply updates an existing row, which is then
 * re-read, so onSuccess always gets the database copy rather than the response object. Submit and
 * withdraw each send their own request and, on success, rewrite the cached row's status text
 * before notifying the delegate.
 */
package com.galdavia.lms.practice.repordings.manager;

import com.android.volley.VolleyError;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.db.Course;
import com.galdavia.lms.db.Practicerecording;
import com.galdavia.lms.practice.repordings.listener.PracticeRecordingDetailListener;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.api.PracticeRecordingDetailAPI;
import com.galdavia.network.api.PracticeRecordingSubmitAPI;
import com.galdavia.network.api.PracticeRecordingWithDrawAPI;
import com.galdavia.network.model.response.GenricResponse;
import com.galdavia.network.model.response.PracticeRecordingDetailResponse;
import com.galdavia.util.SMALog;
import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.List;

public class PracticeRecordingDetailManager  implements SMAVolleyListener<PracticeRecordingDetailResponse>
{

    //DATA
    private BaseActivity activity;
    private Course course;
    /**
     * Identifies the recording; it filters the cache query and is sent with the detail, submit and
     * withdraw requests.
     */
    private int prid;

    //Listeners
    private PracticeRecordingDetailListener delegate;


    /**
     * Not callable from outside the class; other code must use the four-argument constructor.
     */
    private PracticeRecordingDetailManager() {

    }


    /**
     * Returns the newest matching row (ordered by recordedon descending), or null when nothing
     * matches or the query throws; errors are logged, not rethrown.
     */
    private Practicerecording getPracticerecordings() {
        List<Practicerecording> result = new ArrayList<>();
        try
        {
            int grade_id = course.getGradeid();
            int course_id = course.getCourseid();

            String query = "SELECT * FROM Practicerecording where  gradeid = "+grade_id+" and courseid = "+course_id+" and prid = "+prid+"  order by recordedon desc";
            result = SugarRecord.findWithQuery(Practicerecording.class,query );

            if(result!=null && result.size() > 0)
            {
                return result.get(0);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            SMALog.e(e);
        }
        return null;
    }

    /**
     * Returns true only when a row exists and a delegate is set, so callers can fall back to the
     * API or report an error.
     */
    private boolean initFromDB()
    {
        Practicerecording result = getPracticerecordings();
        if(result!=null && delegate!=null)
        {
            delegate.onSuccess(result);
            return true;
        }
        return false;
    }




    /**
     * Passing false checks the cache first and stops once a row is delivered; passing true skips
     * the cache and always sends the detail request, whose reply arrives in onResponse or
     * onErrorResponse.
     */
    public void init(boolean getFromLocalDB) {
        SMALog.d("get PracticerecordingListingAPI  from api "+getFromLocalDB);
        if(!getFromLocalDB)
        {
            SMALog.d(" PracticerecordingListingAPI checking in cache");
            if(initFromDB())
                return;
        }


        SMALog.d("PracticerecordingListingAPI  not found cache calling api ");
        new PracticeRecordingDetailAPI.Builder()
                .setTag(this)
                .setCourse_id(course.getCourseid())
                .setGrade_id(course.getGradeid())
                .setPrid(prid)
                .setListener(this)
                .build()
                .execute();
    }



    @Override
    public void onErrorResponse(VolleyError error) {
        SMALog.d("PracticerecordingListingAPI got some error "+error);
        // On failure the cached row, if any, is delivered first and the error after it, so the
        // delegate may see onSuccess followed by onError.
        if(activity!=null && delegate!=null )
        {
            initFromDB();
            delegate.onError(error);
        }
    }


    /**
     * Copies the reviewer and submission fields from the response into the cached row for this
     * course and grade; it never creates a row.
     */
    public void saveRecording(PracticeRecordingDetailResponse.RecordDetails recordDetails)
    {
        try
        {
            List<Practicerecording> list = new ArrayList<>();
            String where = " gradeid = ? and courseid = ? and  prid = ? ";
             list = SugarRecord.find(Practicerecording.class,where,""+course.getGradeid(),""+course.getCourseid(),(recordDetails.getId())+" ");
            // only an already cached recording is updated
            Practicerecording practicerecording = list.get(0);
            SMALog.d("getting Practicerecording from cache  ");

            practicerecording.setInstructor_comments(recordDetails.getInstructor_comments());
            practicerecording.setStudent_comments(recordDetails.getStudent_comments());
            practicerecording.setNo_of_submission_available(recordDetails.getNo_of_submission_available());
            practicerecording.setInstructor_audio_feedback(recordDetails.getInstructor_audio_feedback());
            practicerecording.setCan_submit(recordDetails.getCan_submit());
            practicerecording.setStudents_recorded_file(recordDetails.getStudents_recorded_file());
            practicerecording.setCan_revert(recordDetails.getCan_revert());
            practicerecording.setNo_of_practice_record_submitted(recordDetails.getNo_of_practice_record_submitted());
            practicerecording.setNo_of_submission_allowed(recordDetails.getNo_of_submission_allowed());
            practicerecording.save();

        }
        catch (Exception e)
        {
            // Reached, for example, when no cached row matches and get(0) throws
            // IndexOutOfBoundsException; the error is logged and the method returns without
            // saving.
            e.printStackTrace();
            SMALog.e(e);
        }
    }

    /**
     * Sends a submit request for the manager's course, grade and prid; the passed record is used
     * only to update its local status and may be null.
     */
    public void submitRecording(final Practicerecording practicerecording)
    {
        new PracticeRecordingSubmitAPI.Builder()
                .setTag(this)
                .setCourse_id(course.getCourseid())
                .setGrade_id(course.getGradeid())
                .setPrid(prid)
                .setListener(new SMAVolleyListener<GenricResponse>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if(activity!=null && delegate!=null)
                        {
                            delegate.onError(error);
                        }
                    }

                    @Override
                    public void onResponse(GenricResponse response) {
                        if(activity!=null && delegate!=null)
                        {
                            // Status 1 means success; any other value is reported with the
                            // server's error description, and nothing is saved.
                            if(response.getStatus()!= 1)
                            {
                                delegate.onError(response.getError_description());
                                return;
                            }

                            if(practicerecording!=null)
                            {
                                // The local status changes only after the server accepts, so a
                                // failed submit leaves the cached row untouched.
                                practicerecording.setStatusinfo("Review pending");
                                practicerecording.save();
                            }

                            delegate.onSubmit();
                        }
                    }
                })
                .build()
                .execute();
    }


    /**
     * Mirrors submitRecording for withdrawal, with the same request parameters and checks, but the
     * cached status becomes Not submitted and onWithDraw is called.
     */
    public void withdrawRecording(final Practicerecording practicerecording)
    {
        new PracticeRecordingWithDrawAPI.Builder()
                .setTag(this)
                .setCourse_id(course.getCourseid())
                .setGrade_id(course.getGradeid())
                .setPrid(prid)
                .setListener(new SMAVolleyListener<GenricResponse>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if(activity!=null && delegate!=null)
                        {
                            delegate.onError(error);
                        }
                    }

                    @Override
                    public void onResponse(GenricResponse response) {
                        if(activity!=null && delegate!=null)
                        {
                            if(response.getStatus()!= 1)
                            {
                                delegate.onError(response.getError_description());
                                return;
                            }
                            if(practicerecording!=null)
                            {
                                practicerecording.setStatusinfo("Not submitted");
                                practicerecording.save();
                            }
                            delegate.onWithDraw();
                        }

                    }
                })
                .build()
                .execute();
    }

    /**
     * The activity is only ever tested for null before callbacks; with a null activity or
     * delegate, every reply is dropped without notice.
     */
    public PracticeRecordingDetailManager(BaseActivity activity, Course course,int prid,PracticeRecordingDetailListener delegate)
    {
        this.activity = activity;
        this.course = course;
        this.prid = prid;
        this.delegate = delegate;
    }


    @Override
    public void onResponse(PracticeRecordingDetailResponse response) {
        SMALog.d("PracticerecordingListingAPI got response from api ");
        if(activity!=null && delegate!=null)
        {
            if(response.getStatus()!= 1)
            {
                delegate.onError(response.getError_description());
                return;
            }
            PracticeRecordingDetailResponse.RecordDetails res = response.getRecord_details();
            if(res!=null)
            {

                // The response is merged into the existing row, which is then re-read so the
                // delegate receives the stored record. If no row was cached, saveRecording saves
                // nothing, initFromDB finds nothing and the request ends in onError.
                saveRecording(res);
                if(initFromDB())
                    return;
            }
            // Also reached when record_details is missing, so the error description is passed even
            // though the status was 1.
            if(delegate!=null)
            {
                delegate.onError(response.getError_description());
            }
        }
    }
}

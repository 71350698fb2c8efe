/*
 * Fetches the HTML detail of one course plan, keyed by the course's grade id, course id and a plan
 * id, and keeps a single copy in the local Sugar ORM table. init first tries that table unless
 * resuming, and otherwise starts a network request with this object as the Volley listener.
 * onResponse replaces the stored row and then re-reads it. Both response paths report results
 * through the delegate using the same table read, so the delegate only ever receives what the
 * table holds.
 */
package com.galdavia.lms.courseplan.manger;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.courseplan.listener.CoursePlanDetailListener;
import com.galdavia.lms.db.Course;
import com.galdavia.lms.db.Courseplandetail;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.api.CoursePlanDetailAPI;
import com.galdavia.network.model.response.CoursePlanDetailResponse;
import com.galdavia.util.SMALog;
import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.List;

public class CoursePlanDetailManager implements SMAVolleyListener<CoursePlanDetailResponse> {
    private Course course;
    private int coursePlanId;
    private CoursePlanDetailListener delegate;
    private BaseActivity activity;

    /**
     * Leaves every field null; callers outside the class must use the four-argument constructor.
     */
    private CoursePlanDetailManager() {

    }

    public CoursePlanDetailManager(BaseActivity activity, Course course, int coursePlanId, CoursePlanDetailListener delegate) {
        this.activity = activity;
        this.course = course;
        this.coursePlanId = coursePlanId;
        this.delegate = delegate;
    }

    /**
     * Builds a raw SELECT on the Courseplandetail table and returns the first matching row. For
     * example, grade 5, course 12 and plan 3 give "where gradeid = 5 and courseid = 12 and
     * courseplanid = 3". It returns null when nothing matches or the query throws, because the
     * exception is logged and swallowed.
     */
    private Courseplandetail getCoursePlans() {
        List<Courseplandetail> courseplandetails = new ArrayList<>();
        try {
            int gradeid = course.getGradeid();
            int courseid = course.getCourseid();
            int coursePlanId=this.coursePlanId;
            String name = "Courseplandetail";
            String sql = "SELECT * FROM " + name + " where  gradeid = " + gradeid + " and courseid = " + courseid + " and courseplanid = " + coursePlanId + " ";
            courseplandetails = SugarRecord.findWithQuery(Courseplandetail.class, sql);
            if (courseplandetails != null && courseplandetails.size() > 0) {
                return courseplandetails.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            SMALog.e(e);
        }
        return null;
    }

    /**
     * Returns true only when a row exists and a delegate is set, and in that case the delegate has
     * already received the row through onSuccess. Callers treat false as the signal to go on to
     * the network or error path.
     */
    private boolean initFromDB() {
        Courseplandetail coursePlan = getCoursePlans();
        if (coursePlan != null) {
            if (delegate != null) {
                delegate.onSuccess(coursePlan);
                return true;
            }
        }
        return false;
    }

    /**
     * When isResuming is false, a cache hit ends the call without any request. When resuming, the
     * cache is skipped and the API is always called, and the result arrives later in onResponse or
     * onErrorResponse.
     */
    public void init(boolean isResuming) {
        SMALog.d("get CoursePlanDetailAPI  from api " + isResuming);
        if (!isResuming) {
            SMALog.d(" CoursePlanDetailAPI checking in cache");
            if (initFromDB()) {
                return;
            }
        }
        SMALog.d("CoursePlanDetailAPI  not found cache calling api ");
        CoursePlanDetailAPI coursePlanAPI = new CoursePlanDetailAPI.Builder(
        ).setTag(this)
                .setCourse_id(course.getCourseid())
                .setGrade_id(course.getGradeid())
                .setCpid(coursePlanId)
                .setListener(this)
                .build();
        coursePlanAPI.execute();
    }

    /**
     * Any cached row is passed to onSuccess before onError, so one failed request can trigger both
     * callbacks. Nothing happens if the activity or delegate is null.
     */
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        SMALog.d("CoursePlanDetailAPI got some error " + volleyError);
        if (activity != null && delegate != null) {
            initFromDB();
            delegate.onError(volleyError);
        }
    }

    /**
     * Updates the first row found for the key, or creates a new one, then copies the key fields
     * and HTML and saves it. Exceptions are logged and swallowed, so a failed save shows up only
     * as a missing row on the next read.
     */
    public void saveCoursePlanDetail(CoursePlanDetailResponse response) {
        try {
            List<Courseplandetail> courseplandetails = new ArrayList<>();
            courseplandetails = SugarRecord.find(Courseplandetail.class, " gradeid = ? and courseid = ? and  courseplanid = ? ", course.getGradeid() + "", course.getCourseid() + "", coursePlanId + " ");
            Courseplandetail courseplandetail = null;
            if (courseplandetails.size() == 0) {
                courseplandetail = new Courseplandetail();
                SMALog.d("creating new Courseplan ");
            } else {
                courseplandetail = courseplandetails.get(0);
                SMALog.d("getting Courseplan from cache  ");
            }
            courseplandetail.setCourseid(course.getCourseid());
            courseplandetail.setGradeid(course.getGradeid());
            courseplandetail.setCourse_plan_html(response.getCourse_plan_html());
            courseplandetail.setCourseplanid(coursePlanId);
            courseplandetail.save();
        } catch (Exception e) {
            e.printStackTrace();
            SMALog.e(e);
        }
    }

    @Override
    public void onResponse(CoursePlanDetailResponse response) {
        SMALog.d("CoursePlanDetailAPI got response from api ");
        if (activity != null && delegate != null) {
            // Status 1 with non-empty HTML stores the new copy and delivers it. If the HTML is
            // empty, or the re-read finds nothing, the existing cache is tried, and onError gets
            // the server's description only when that also yields nothing. Any other status goes
            // straight to onError.
            if (response.getStatus() == 1) {
                if (!TextUtils.isEmpty(response.getCourse_plan_html())) {
                    // Clearing every row for this key first means the lookup in
                    // saveCoursePlanDetail normally finds nothing, so a fresh row is inserted and
                    // at most one copy is left behind.
                    SugarRecord.deleteAll(Courseplandetail.class, " gradeid = ? and courseid = ? and  courseplanid = ? ", course.getGradeid() + "", course.getCourseid() + "", coursePlanId + "");
                    saveCoursePlanDetail(response);
                    if (initFromDB()) {
                        return;
                    }
                }
                if (initFromDB()) {
                    return;
                }
                if (delegate != null) {
                    delegate.onError(response.getError_description());
                }
            } else {
                delegate.onError(response.getError_description());
            }
        }
    }
}

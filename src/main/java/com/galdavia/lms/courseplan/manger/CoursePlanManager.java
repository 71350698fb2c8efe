/*
 * Fetches the list of course plans (id and title) for a course's grade id and course id, and
 * mirrors it into the Courseplan table. init serves the stored list unless resuming; otherwise it
 * requests the listing API with this object as the listener. A non-empty response wipes the stored
 * list for that grade and course, saves each entry, and then delivers the list by re-reading the
 * table. Errors deliver any stored list before reporting the failure.
 */
package com.galdavia.lms.courseplan.manger;

import com.android.volley.VolleyError;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.courseplan.listener.CoursePlanListListener;
import com.galdavia.lms.db.Course;
import com.galdavia.lms.db.Courseplan;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.api.CoursePlanListingAPI;
import com.galdavia.network.model.response.CoursePlanResponse;
import com.galdavia.util.SMALog;
import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.List;

public class CoursePlanManager implements SMAVolleyListener<CoursePlanResponse> {
    private Course course;
    private CoursePlanListListener delegate;
    private BaseActivity activity;

    private CoursePlanManager() {

    }

    public CoursePlanManager(BaseActivity activity, Course course, CoursePlanListListener delegate) {
        this.activity = activity;
        this.course = course;
        this.delegate = delegate;
    }

    /**
     * Selects every stored plan for the course's grade and course. If the query throws, the
     * initial empty list is returned.
     */
    private List<Courseplan> getCoursePlans() {
        List<Courseplan> courseplans = new ArrayList<>();
        try {
            int gradeid = course.getGradeid();
            int courseid = course.getCourseid();

            String name = "Courseplan";
            String sql = "SELECT * FROM " + name + " where  gradeid = " + gradeid + " and courseid = " + courseid + " ";
            courseplans = SugarRecord.findWithQuery(Courseplan.class, sql);
        } catch (Exception e) {
            e.printStackTrace();
            SMALog.e(e);
        }
        return courseplans;
    }

    /**
     * Returns true only if at least one plan is stored and a delegate exists, after handing the
     * whole list to onSuccess.
     */
    private boolean initFromDB() {
        List<Courseplan> discussions = getCoursePlans();
        if (discussions.size() > 0) {
            if (delegate != null) {
                delegate.onSuccess(discussions);
                return true;
            }
        }
        return false;
    }

    /**
     * A non-resuming call that finds stored plans returns without a request. A resuming call
     * always asks the API.
     */
    public void init(boolean isResuming) {
        SMALog.d("get CoursePlanListingAPI  from api " + isResuming);
        if (!isResuming) {
            SMALog.d(" CoursePlanListingAPI checking in cache");
            if (initFromDB()) {
                return;
            }
        }
        SMALog.d("CoursePlanListingAPI  not found cache calling api ");
        CoursePlanListingAPI coursePlanAPI = new CoursePlanListingAPI.Builder(
        ).setTag(this)
                .setCourse_id(course.getCourseid())
                .setGrade_id(course.getGradeid())
                .setListener(this)
                .build();
        coursePlanAPI.execute();
    }

    /**
     * The delegate may receive onSuccess with the stored list and then onError for the same
     * request.
     */
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        SMALog.d("CoursePlanListingAPI got some error " + volleyError);
        if (activity != null && delegate != null) {
            initFromDB();
            delegate.onError(volleyError);
        }
    }

    /**
     * With checkfordup true, the first stored row matching grade, course and this plan's id is
     * overwritten. With false, a new row is always inserted. Exceptions are logged and swallowed,
     * so one failing entry does not stop the rest of the loop in onResponse.
     */
    public void saveDiscussion(CoursePlanResponse.CoursePlans discussions, boolean checkfordup) {
        try {
            List<Courseplan> entities = new ArrayList<>();
            if (checkfordup) {
                entities = SugarRecord.find(Courseplan.class, " gradeid = ? and courseid = ? and  courseplanid = ? ", course.getGradeid() + "", course.getCourseid() + "", discussions.getId() + " ");
            }
            Courseplan entity = null;
            if (entities.size() == 0) {
                entity = new Courseplan();
                SMALog.d("creating new Courseplan ");
            } else {
                entity = entities.get(0);
                SMALog.d("getting Courseplan from cache  ");
            }
            entity.setCourseid(course.getCourseid());
            entity.setGradeid(course.getGradeid());
            entity.setTitle(discussions.getTitle());
            entity.setCourseplanid(discussions.getId());
            entity.save();
        } catch (Exception e) {
            e.printStackTrace();
            SMALog.e(e);
        }
    }

    /**
     * Status 1 with a non-empty list replaces the stored plans and delivers them. An empty list
     * leaves the old rows untouched and delivers those if any exist. A null list, or nothing
     * stored afterwards, ends in onError with the server's description.
     */
    @Override
    public void onResponse(CoursePlanResponse response) {
        SMALog.d("CoursePlanListingAPI got response from api ");
        if (activity != null && delegate != null) {
            if (response.getStatus() == 1) {
                List<CoursePlanResponse.CoursePlans> discussions = response.getCourse_plans();
                if (discussions != null) {
                    if (discussions.size() > 0) {
                        // Deleting by grade and course only (not by plan id) drops any plan that
                        // is missing from the new response.
                        SugarRecord.deleteAll(Courseplan.class, " gradeid = ? and courseid = ? ", course.getGradeid() + "", course.getCourseid() + "");
                        for (CoursePlanResponse.CoursePlans disc : discussions) {
                            saveDiscussion(disc, true);
                        }
                    }
                    if (initFromDB()) {
                        return;
                    }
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

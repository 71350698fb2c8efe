/*
 * Loads the discussions of one course into the Discussion table and reports them newest first.
 * init answers from the table and requests the listing only when a refresh is asked for or the
 * table has no rows. A successful response replaces every row of the course, and the table is then
 * read back. On a network failure the cached rows, if any, are reported before the error.
 * saveDiscussion also writes the thread row for DiscussionDetailManager.
 */
package com.galdavia.lms.discussions.manager;

import com.android.volley.VolleyError;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.db.Course;
import com.galdavia.lms.db.Discussion;
import com.galdavia.lms.discussions.listener.DiscussionListListener;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.api.DiscussionsListingAPI;
import com.galdavia.network.model.response.DiscussionListingResponse;
import com.galdavia.util.DateTimeUtil;
import com.galdavia.util.SMALog;
import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.List;

public class DiscussionManager implements SMAVolleyListener<DiscussionListingResponse> {
    private final Course course;
    private final DiscussionListListener delegate;
    private final BaseActivity activity;

    public DiscussionManager(BaseActivity activity, Course course, DiscussionListListener delegate) {
        this.activity = activity;
        this.course = course;
        this.delegate = delegate;
    }

    /**
     * Rows of this course ordered by modifiedat descending. Any database exception is logged and
     * gives an empty list.
     */
    private List<Discussion> getDiscussions() {
        List<Discussion> discussions = new ArrayList<>();
        try {
            discussions = SugarRecord.find(Discussion.class, " gradeid = ? and courseid = ? ",
                    new String[]{course.getGradeid() + "", course.getCourseid() + ""}, null, " modifiedat desc ", null);
        } catch (Exception e) {
            SMALog.e(e);
        }
        return discussions;
    }

    /**
     * Delivers the cached rows. It returns false when there are none or there is no delegate, and
     * callers use that to decide between a request and onFilterNotFound.
     */
    private boolean initFromDB() {
        List<Discussion> discussions = getDiscussions();
        if (discussions.size() > 0 && delegate != null) {
            delegate.onSuccess(discussions);
            return true;
        }
        return false;
    }

    public void init(boolean isRefresh) {
        // With isRefresh false and cached rows present, the request is skipped entirely.
        if (!isRefresh && initFromDB()) {
            return;
        }
        new DiscussionsListingAPI.Builder()
                .setTag(this)
                .setCourse_id(course.getCourseid())
                .setBatch_id(course.getGradeid())
                .setListener(this)
                .build()
                .execute();
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        SMALog.d("DiscussionsListingAPI got some error " + volleyError);
        if (activity != null && delegate != null) {
            // The cache is offered first so the list stays filled, and then the error follows.
            initFromDB();
            delegate.onError(volleyError);
        }
    }

    @Override
    public void onResponse(DiscussionListingResponse response) {
        if (activity == null || delegate == null) {
            return;
        }
        if (response.getStatus() != 1) {
            delegate.onError(response.getError_description());
            return;
        }
        // A status of 1 with a null list still clears the course's rows, which then ends in
        // onFilterNotFound.
        saveDiscussions(response.getDiscussions_list());
        if (!initFromDB()) {
            delegate.onFilterNotFound();
        }
    }

    public void saveDiscussions(List<DiscussionListingResponse.DiscussionsRes> list) {
        // All rows for this course and grade are deleted first, so discussions removed on the
        // server vanish locally.
        SugarRecord.deleteAll(Discussion.class, " gradeid = ? and courseid = ? ", course.getGradeid() + "", course.getCourseid() + "");
        if (list != null) {
            for (DiscussionListingResponse.DiscussionsRes res : list) {
                saveDiscussion(course, res);
            }
        }
    }

    /**
     * Static and package-visible so the detail manager can reuse it. modified_at is stored in
     * milliseconds for the descending sort in getDiscussions.
     */
    static Discussion saveDiscussion(Course course, DiscussionListingResponse.DiscussionsRes res) {
        Discussion discussion = new Discussion();
        discussion.setCourseid(course.getCourseid());
        discussion.setGradeid(course.getGradeid());
        discussion.setDid(res.getId());
        discussion.setTitle(res.getTitle());
        discussion.setDesc(res.getDesc());
        discussion.setComments(res.getComments());
        discussion.setUser(res.getUser());
        discussion.setTuser(res.getTuser());
        discussion.setPhoto(res.getPhoto());
        discussion.setModifiedat(DateTimeUtil.convertINMilliSeconds(res.getModified_at()));
        discussion.save();
        return discussion;
    }
}

/*
 * Serves a course's overview details, topics and FAQs to an OverViewListener, first from locally
 * cached SugarRecord rows and then from a fresh OverviewAPI response. init() delivers the cache
 * immediately and starts the request. onResponse replaces each cached category the response
 * actually carries, then re-reads all three tables and delivers them again, so the delegate may
 * receive onSuccess twice. Every query and delete is scoped to the course's grade ID and course
 * ID. Tab rows are cached the same way but are read only through getDefaultTabs().
 */
package com.galdavia.lms.overview.OverviewManager;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.db.Course;
import com.galdavia.lms.db.Overviewdetail;
import com.galdavia.lms.db.Overviewfaq;
import com.galdavia.lms.db.Overviewtabs;
import com.galdavia.lms.db.Overviewtopic;
import com.galdavia.lms.home.listener.OverViewListener;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.api.OverviewAPI;
import com.galdavia.network.model.response.Faq;
import com.galdavia.network.model.response.OverViewResponse;
import com.galdavia.network.model.response.PackCourseTopic;
import com.galdavia.network.model.response.TopicSubtopic;
import com.galdavia.util.SMALog;
import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.List;

public final class OverviewManager implements SMAVolleyListener<OverViewResponse> {

    private final BaseActivity context;
    private final OverViewListener delegate;
    private final Course course;

    public OverviewManager(BaseActivity context, Course course, OverViewListener delegate) {
        this.context = context;
        this.course = course;
        this.delegate = delegate;
    }

    /**
     * Reads the three cached lists and calls onSuccess only when at least one is non-empty, so an
     * empty cache produces no callback. The return value reports only whether a delegate exists,
     * not whether data was sent.
     */
    private boolean returnData() {
        if (delegate != null) {
            List<Overviewdetail> overviewdetails = getOverviewDetails();
            List<Overviewtopic> overviewtopics = getTopics();
            List<Overviewfaq> overviewfaqs = getFaqs();
            if (overviewdetails.size() > 0 || overviewtopics.size() > 0 || overviewfaqs.size() > 0) {
                delegate.onSuccess(overviewdetails, overviewtopics, overviewfaqs);
            }
            return true;
        }
        return false;
    }

    /**
     * Both IDs are bound as strings; for example, grade 5 and course 12 become "5" and "12". If
     * the query throws, the error is logged and the initial empty list is returned, and getFaqs,
     * getOverviewDetails and getTopics behave the same way.
     */
    public List<Overviewtabs> getDefaultTabs() {

        List<Overviewtabs> overviewfaqs = new ArrayList<>();

        try {
            overviewfaqs = SugarRecord.find(Overviewtabs.class, " gradeid = ? and courseid = ? ",
                    "" + course.getGradeid(), "" + course.getCourseid());
        } catch (Exception e) {
            e.printStackTrace();
            SMALog.e(e);
        }

        return overviewfaqs;
    }

    public List<Overviewfaq> getFaqs() {

        List<Overviewfaq> overviewfaqs = new ArrayList<>();

        try {
            overviewfaqs = SugarRecord.find(Overviewfaq.class, " gradeid = ? and courseid = ? ",
                    "" + course.getGradeid(), "" + course.getCourseid());
        } catch (Exception e) {
            e.printStackTrace();
            SMALog.e(e);
        }

        return overviewfaqs;
    }

    public List<Overviewdetail> getOverviewDetails() {

        List<Overviewdetail> overviewdetails = new ArrayList<>();

        try {
            overviewdetails = SugarRecord.find(Overviewdetail.class, " gradeid = ? and courseid = ? ",
                    "" + course.getGradeid(), "" + course.getCourseid());
        } catch (Exception e) {
            e.printStackTrace();
            SMALog.e(e);
        }

        return overviewdetails;
    }

    public List<Overviewtopic> getTopics() {

        List<Overviewtopic> overviewtopics = new ArrayList<>();

        try {
            overviewtopics = SugarRecord.find(Overviewtopic.class, " gradeid = ? and courseid = ? ",
                    "" + course.getGradeid(), "" + course.getCourseid());
        } catch (Exception e) {
            e.printStackTrace();
            SMALog.e(e);
        }

        return overviewtopics;
    }

    /**
     * Cached data goes out before the request is built, so the screen can fill while the network
     * call runs.
     */
    public void init() {
        returnData();
        new OverviewAPI.Builder()
                .setTag(this)
                .setListener(this)
                .setCourse_id(course.getCourseid())
                .build().execute();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        SMALog.d("OverViewResponse got some error " + error);
        if (context != null && delegate != null) {
            // Cached rows are delivered first, so the delegate can receive onSuccess followed by
            // onError for the same load.
            returnData();
            delegate.onError(error);
        }
    }


    /**
     * Writes one Overviewtopic row per entry, stamped with this course's grade, ID and title, the
     * given course type, and the parent course name, which is null for a course's own topics.
     */
    private void saveTopics(List<TopicSubtopic> topic_subtopic, String parentcoursename, int type) {
        for (TopicSubtopic topicSubtopic : topic_subtopic) {
            Overviewtopic overviewtopic = new Overviewtopic();
            overviewtopic.setGradeid(course.getGradeid());
            overviewtopic.setCourseid(course.getCourseid());
            overviewtopic.setCourse_name(course.getTitle());
            overviewtopic.setTopic(topicSubtopic.getTopic());
            overviewtopic.setTopic_subtopic(topicSubtopic.getSubtopics());
            overviewtopic.setCoursetype(type);
            overviewtopic.setParentcoursename(parentcoursename);
            overviewtopic.save();
        }
    }

    @Override
    public void onResponse(OverViewResponse response) {
        SMALog.d("OverViewResponse got response from api ");
        if (context != null && delegate != null) {
            // Any status other than 1 is reported as an error and leaves every cached table
            // unchanged.
            if (response.getStatus() != 1) {
                delegate.onError(response.getError_description());
                return;
            }

            // A null or empty section keeps its old rows; a non-empty one deletes all rows for
            // this course before saving, so stale entries do not mix with new ones.
            if (response.getTabs() != null && response.getTabs().size() > 0) {
                SugarRecord.deleteAll(Overviewtabs.class, " gradeid = ? and courseid = ? ", "" + course.getGradeid(), "" + course.getCourseid());

                for (OverViewResponse.OverviewDetailRes overviewDetailRes : response.getTabs()) {
                    // Tabs with an empty display value are skipped, though they still count toward
                    // triggering the delete above.
                    if (!TextUtils.isEmpty(overviewDetailRes.getValue())) {
                        Overviewtabs overviewtab = new Overviewtabs();
                        overviewtab.setCourseid(course.getCourseid());
                        overviewtab.setGradeid(course.getGradeid());

                        overviewtab.setKey(overviewDetailRes.getKey());
                        overviewtab.setDisplayname(overviewDetailRes.getValue());
                        overviewtab.save();
                    }
                }
            }

            if (response.getCourse_overview_details() != null && response.getCourse_overview_details().size() > 0) {
                SugarRecord.deleteAll(Overviewdetail.class, " gradeid = ? and courseid = ? ", "" + course.getGradeid(), "" + course.getCourseid());

                for (OverViewResponse.OverviewDetailRes overviewDetailRes : response.getCourse_overview_details()) {
                    // Entries with an empty description are dropped the same way, and each entry's
                    // key becomes the row's title.
                    if (!TextUtils.isEmpty(overviewDetailRes.getValue())) {
                        Overviewdetail overviewdetail = new Overviewdetail();
                        overviewdetail.setCourseid(course.getCourseid());
                        overviewdetail.setGradeid(course.getGradeid());

                        overviewdetail.setTitle(overviewDetailRes.getKey());
                        overviewdetail.setDesciption(overviewDetailRes.getValue());
                        overviewdetail.save();
                    }
                }
            }


            if (response.getFaqs() != null && response.getFaqs().size() > 0) {
                SugarRecord.deleteAll(Overviewfaq.class, " gradeid = ? and courseid = ? ", "" + course.getGradeid(), "" + course.getCourseid());

                // FAQs are saved without any emptiness check on the question or answer.
                for (Faq faq : response.getFaqs()) {
                    Overviewfaq overviewfaq = new Overviewfaq();

                    overviewfaq.setGradeid(course.getGradeid());
                    overviewfaq.setCourseid(course.getCourseid());

                    overviewfaq.setQuestion(faq.getQ());
                    overviewfaq.setAnswer(faq.getA());
                    overviewfaq.save();
                }
            }

            // This block and the pack block both clear Overviewtopic for the course, so when both
            // sections are present only the pack rows survive; for example, three covered topics
            // and two pack courses leave just the rows written for the two pack courses.
            if (response.getTopic_covered() != null) {

                List<TopicSubtopic> topic_subtopic = response.getTopic_covered();
                if (topic_subtopic != null && topic_subtopic.size() > 0) {
                    SugarRecord.deleteAll(Overviewtopic.class, " gradeid = ? and courseid = ? ", "" + course.getGradeid(), "" + course.getCourseid());
                    saveTopics(topic_subtopic, null, response.getCourse_type());
                }
            }

            if (response.getPack_course_details() != null && response.getPack_course_details().size() > 0) {
                SugarRecord.deleteAll(Overviewtopic.class, " gradeid = ? and courseid = ? ", "" + course.getGradeid(), "" + course.getCourseid());


                for (PackCourseTopic packCourseTopic : response.getPack_course_details()) {

                    // A pack course without subtopics still gets one placeholder row whose topic
                    // is the localized no-topic text, so it stays listed under its course name.
                    if (packCourseTopic.getTopic_subtopic() == null || packCourseTopic.getTopic_subtopic().size() == 0) {
                        Overviewtopic overviewtopic = new Overviewtopic();
                        overviewtopic.setGradeid(course.getGradeid());
                        overviewtopic.setCourseid(course.getCourseid());
                        overviewtopic.setCourse_name(course.getTitle());

                        overviewtopic.setTopic(context.getString(R.string.no_topic_found));
                        overviewtopic.setCoursetype(response.getCourse_type());
                        overviewtopic.setParentcoursename(packCourseTopic.getCourse_name());
                        overviewtopic.save();
                    } else {
                        saveTopics(packCourseTopic.getTopic_subtopic(), packCourseTopic.getCourse_name(), response.getCourse_type());
                    }
                }
            }


            // Re-reads the freshly written tables, so the delegate sees the old cached rows merged
            // with whatever this response replaced.
            if (returnData()) {
                return;
            }

            if (delegate != null) {
                SMALog.d("OverViewResponse got some error ");
                delegate.onError(response.getError_description());
            }

        }
    }


}

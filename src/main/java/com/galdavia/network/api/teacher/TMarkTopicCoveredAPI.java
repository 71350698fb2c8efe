/*
 * Posts the topics a teacher has covered in a batch to the mark-topic-covered endpoint, with
 * TSaveBatchTopicResponse as the response class and a SMAVolleyListener for it. The Builder
 * collects a course id, a batch id and a list of topic ids. build() copies them into a
 * TMarkTopicCoveredRequest, which the constructor also keeps in the request field. getParams turns
 * that object into string form fields and adds a session id read from SMAPreference and a fixed
 * app value of 1. Cache time, caching flag, priority and group key match the other teacher request
 * classes.
 */
package com.galdavia.network.api.teacher;

import android.text.format.DateUtils;

import com.galdavia.network.APIEndpoint;
import com.galdavia.network.APIUtil;
import com.galdavia.network.SMAVolley;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.teacher.TMarkTopicCoveredRequest;
import com.galdavia.network.model.response.teacher.TSaveBatchTopicResponse;
import com.galdavia.util.SMAPreference;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TMarkTopicCoveredAPI extends SMAVolleyRequest<TMarkTopicCoveredRequest, TSaveBatchTopicResponse> {

    private TMarkTopicCoveredAPI(Object tag, TMarkTopicCoveredRequest params, SMAVolleyListener<TSaveBatchTopicResponse> listener) {
        super(Method.POST, APIEndpoint.T_MARK_TOPIC_COVERED.getURL(), params, TSaveBatchTopicResponse.class, listener, tag);
        request = params;
    }

    @Override
    protected long getCacheTime() {
        return DateUtils.HOUR_IN_MILLIS;
    }

    @Override
    public boolean shouldCacheResponse() {
        return false;
    }

    @Override
    public SMAVolleyRequest duplicate() {
        return new TMarkTopicCoveredAPI(this);
    }

    private TMarkTopicCoveredAPI(TMarkTopicCoveredAPI request) {
        super(request);
        // Copies the request reference so that a duplicate can still build its form fields;
        // without it, getParams would dereference null.
        this.request = request.request;
    }

    @Override
    public Priority getPriority() {
        return Priority.IMMEDIATE;

    }

    /**
     * Package-private, and shared by reference with any duplicate made from this instance.
     */
    TMarkTopicCoveredRequest request;

    @Override
    public String getGroupKey() {
        return APIEndpoint.T_INSTRUCTOR_COURSE.getEndpoint();
    }

    @Override
    public Map<String, String> getParams() {
        String sessionId = SMAPreference.getFromPref("PREF_IS_SESSION_ID", "");
        Map<String, String> params = new HashMap<String, String>();
        params.put("session_id", sessionId);
        params.put("app", "1");
        // The whole list of topic ids is turned into one string value by
        // APIUtil.createJsonFromModel and sent as a single field.
        params.put("topics_covered", APIUtil.createJsonFromModel(request.getTopics_covered()));
        // Ids become strings by concatenation, so an id that was never set is sent as "0".
        params.put("batch_id", ""+request.getBatch_id());
        params.put("course_id", ""+request.getCourse_id());

        return params;
    }

    public static void invalidateCache() {
        SMAVolley.getRequestQueue().getCache().removeAllOf(APIEndpoint.APP_STATUS.getEndpoint());
    }


    public static class Builder {
        private int courseId;
        private int batchId;
        private List<Integer> topics_covered;
        private Object tag;
        private SMAVolleyListener<TSaveBatchTopicResponse> listener;

        public Builder setCourseId(int courseId) {
            this.courseId = courseId;
            return this;
        }

        /**
         * The list is stored as given, without copying.
         */
        public Builder setTopics_covered(List<Integer> topics_covered) {
            this.topics_covered = topics_covered;
            return this;
        }

        public Builder setBatchId(int batchId) {
            this.batchId = batchId;
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder setListener(SMAVolleyListener<TSaveBatchTopicResponse> listener) {
            this.listener = listener;
            return this;
        }

        public TMarkTopicCoveredAPI build() {
            TMarkTopicCoveredRequest feedRequest = new TMarkTopicCoveredRequest();
            feedRequest.setCourse_id(courseId);
            feedRequest.setBatch_id(batchId);
            feedRequest.setTopics_covered(topics_covered);
            return new TMarkTopicCoveredAPI(tag, feedRequest, listener);
        }
    }

}

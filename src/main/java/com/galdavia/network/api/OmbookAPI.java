/*
 * Requests ombook data with a high-priority GET. The Builder copies batch, course, ombook and
 * sub-course ids into an OmbookRequest, which goes to the base class as the request model. No
 * parameters or headers are overridden here, so everything beyond the model comes from
 * SMAVolleyRequest.
 */
package com.galdavia.network.api;

import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.OmbookRequest;
import com.galdavia.network.model.response.OmbookResponse;

public class OmbookAPI  extends SMAVolleyRequest<OmbookRequest, OmbookResponse> {

    private OmbookAPI(Object tag, OmbookRequest request, SMAVolleyListener<OmbookResponse> listener) {
        // No field keeps the request; the base class is its only holder.
        super(Method.GET, APIEndpoint.OMBOOK.getURL(), request,OmbookResponse.class, listener, tag);
    }

    @Override
    public SMAVolleyRequest duplicate() {
        return new OmbookAPI(this);
    }

    @Override
    public Priority getPriority() {
        // Runs ahead of lower-priority requests waiting in the Volley queue.
        return Priority.IMMEDIATE;
    }

    /**
     * This constructor will be used by {@code duplicate()} method to duplicate a request that is fired previously
     *
     * @param request {@linkplain OmbookAPI} request
     */
    private OmbookAPI(OmbookAPI request) {
        // All state lives in the base class, so the base copy is the whole duplicate.
        super(request);
    }

    public static class Builder {
        private int batch;
        private int course;
        private int ombookid;
        private int subcourseId;

        private Object tag;

        private SMAVolleyListener<OmbookResponse> listener;

        /**
         * Ids left unset on the Builder stay at 0 and are copied into the request as 0.
         */
        public OmbookAPI build() {
            OmbookRequest request = new OmbookRequest();
            request.setBatch(batch);
            request.setOmbookid(ombookid);
            request.setCourse(course);
            request.setSub_course_id(subcourseId);
            return new OmbookAPI(tag, request, listener);
        }

        public Builder setBatch(int batch) {
            this.batch = batch;
            return this;
        }

        public Builder setCourse(int course) {
            this.course = course;
            return this;
        }

        public Builder setListener(SMAVolleyListener<OmbookResponse> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setOmbookid(int ombookid) {
            this.ombookid = ombookid;
            return this;
        }
        /**
         * This setter feeds setSub_course_id on the request, even though its name and field use
         * camel case.
         */
        public Builder setSubCourseId(int subcourseId){
            this.subcourseId = subcourseId;
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }
    }
}

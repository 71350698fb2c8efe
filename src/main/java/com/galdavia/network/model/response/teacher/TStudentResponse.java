/*
 * Holds a teacher's learner list bound by Jackson, one entry per learner with identity, profile
 * picture, time spent and progress under matching snake_case keys.
 */
package com.galdavia.network.model.response.teacher;

import com.galdavia.network.model.response.ValueObject;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TStudentResponse extends ValueObject implements Serializable {
    /**
     * Null when the learners key is absent, rather than an empty list.
     */
    private List<TLearnersRes> learners;

    public List<TLearnersRes> getLearners() {
        return learners;
    }

    public void setLearners(List<TLearnersRes> learners) {
        this.learners = learners;
    }

    /**
     * Needs its own ignoreUnknown since the outer class's annotation does not apply to nested
     * types.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class TLearnersRes {
        private int id;
        private String user_name;
        private String name;
        private String profile_pic;
        /**
         * Kept as the string the server sends; no conversion to a number or duration happens here.
         */
        private String total_time_spent;
        /**
         * Defaults to 0 when the key is missing, which reads the same as a learner with no
         * progress.
         */
        private int progress;

        public int getId() {
            return id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getName() {
            return name;
        }

        public String getProfile_pic() {
            return profile_pic;
        }

        public String getTotal_time_spent() {
            return total_time_spent;
        }

        public int getProgress() {
            return progress;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setProfile_pic(String profile_pic) {
            this.profile_pic = profile_pic;
        }

        public void setTotal_time_spent(String total_time_spent) {
            this.total_time_spent = total_time_spent;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }
    }
}

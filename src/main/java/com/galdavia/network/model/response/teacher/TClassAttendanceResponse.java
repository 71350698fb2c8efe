/*
 * Maps one class's attendance reply with Jackson: a list of learners, each with an id, a name, a
 * picture link and a present flag. Unknown JSON keys are ignored at both levels, so extra server
 * fields do not break parsing.
 */
package com.galdavia.network.model.response.teacher;

import com.galdavia.network.model.response.ValueObject;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/** The learners of one class with their attendance. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TClassAttendanceResponse extends ValueObject implements Serializable {

    /**
     * Stays null when the reply has no learners key, so callers should check it before iterating.
     */
    private List<TLearnersRes> learners;

    public List<TLearnersRes> getLearners() {
        return learners;
    }

    public void setLearners(List<TLearnersRes> learners) {
        this.learners = learners;
    }

    /**
     * Static nested, so Jackson can create each learner without an outer response instance.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class TLearnersRes implements Serializable {
        private int id;
        private String name;
        private String profile_pic;
        private boolean is_present;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getProfile_pic() {
            return profile_pic;
        }

        public void setProfile_pic(String profile_pic) {
            this.profile_pic = profile_pic;
        }

        public boolean isPresent() {
            return is_present;
        }

        /**
         * Without this annotation Jackson would bind setPresent to the key present; it ties the
         * setter to the server's key is_present instead.
         */
        @JsonProperty("is_present")
        public void setPresent(boolean is_present) {
            this.is_present = is_present;
        }
    }
}

/*
 * Reads a course_plans array into a list of id and title pairs. The list stays null when the key
 * is absent, and unknown keys at either level are ignored.
 */
package com.galdavia.network.model.response;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CoursePlanResponse extends ValueObject implements Serializable {

    private List<CoursePlans> course_plans;

    public List<CoursePlans> getCourse_plans() {
        return course_plans;
    }

    public void setCourse_plans(List<CoursePlans> course_plans) {
        this.course_plans = course_plans;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CoursePlans implements Serializable {
        /**
         * An id missing from the JSON stays 0, since it is a primitive int.
         */
        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}

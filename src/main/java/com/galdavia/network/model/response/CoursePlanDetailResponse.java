/*
 * Receives a course plan as one HTML string under course_plan_html through Jackson 1.x, ignoring
 * other keys; nothing here parses the markup.
 */
package com.galdavia.network.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CoursePlanDetailResponse extends ValueObject implements Serializable {

    private String course_plan_html;

    public String getCourse_plan_html() {
        return course_plan_html;
    }

    public void setCourse_plan_html(String course_plan_html) {
        this.course_plan_html = course_plan_html;
    }
}

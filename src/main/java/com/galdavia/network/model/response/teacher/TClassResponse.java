package com.galdavia.network.model.response.teacher;

import com.galdavia.network.model.response.CourseScheduleResponse;
import com.galdavia.network.model.response.ValueObject;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/** The classes of a batch: {@code schedules} is shaped as the student's course schedule. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TClassResponse extends ValueObject implements Serializable {

    private CourseScheduleResponse schedules;

    public CourseScheduleResponse getSchedules() {
        return schedules;
    }

    public void setSchedules(CourseScheduleResponse schedules) {
        this.schedules = schedules;
    }
}

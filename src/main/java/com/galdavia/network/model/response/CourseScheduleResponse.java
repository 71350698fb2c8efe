/*
 * Holds a batch schedule read from JSON: a batch name, an int and a list of Schedule items, each
 * set by Jackson through its setter.
 */
package com.galdavia.network.model.response;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CourseScheduleResponse extends ValueObject implements Serializable {
    private String batch_name;
    private int btype;
    /**
     * Null when the key is missing; getSchedule returns this list itself, not a copy.
     */
    private List<Schedule> schedule;

    public String getBatch_name() {
        return batch_name;
    }

    public int getBtype() {
        return btype;
    }

    public List<Schedule> getSchedule() {
        return schedule;
    }

    public void setBatch_name(String batch_name) {
        this.batch_name = batch_name;
    }

    public void setBtype(int btype) {
        this.btype = btype;
    }

    public void setSchedule(List<Schedule> schedule) {
        this.schedule = schedule;
    }
}

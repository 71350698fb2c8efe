/*
 * Binds a JSON object holding an int status and a list of Students entries, skipping unknown keys;
 * a missing students key leaves the list null.
 */
package com.galdavia.network.model.response.teacher;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Observation {

    private int status;
    private List<Students> students;

    public int getStatus() {
        return status;
    }

    public List<Students> getStudents() {
        return students;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStudents(List<Students> students) {
        this.students = students;
    }

}

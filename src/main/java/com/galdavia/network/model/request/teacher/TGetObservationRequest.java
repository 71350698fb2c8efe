/*
 * Plain holder for five long identifiers, each with a getter and a setter and no logic between
 * them.
 */
package com.galdavia.network.model.request.teacher;

public class TGetObservationRequest {

    /**
     * All five default to 0 until set, so an unset id cannot be told from a real 0; no session id
     * field is present.
     */
    private long of_assign_id, of_assignmentkit,rubric_id,rubrics_record_id,student_id;

    public void setOf_assign_id(long of_assign_id) {
        this.of_assign_id = of_assign_id;
    }

    public void setOf_assignmentkit(long of_assignmentkit) {
        this.of_assignmentkit = of_assignmentkit;
    }

    public void setRubric_id(long rubric_id) {
        this.rubric_id = rubric_id;
    }

    public void setRubrics_record_id(long rubrics_record_id) {
        this.rubrics_record_id = rubrics_record_id;
    }

    public void setStudent_id(long student_id) {
        this.student_id = student_id;
    }

    public long getOf_assign_id() {
        return of_assign_id;
    }

    public long getOf_assignmentkit() {
        return of_assignmentkit;
    }

    public long getRubric_id() {
        return rubric_id;
    }

    public long getRubrics_record_id() {
        return rubrics_record_id;
    }

    public long getStudent_id() {
        return student_id;
    }
}

/*
 * Maps each course tab to the string getType returns, which often differs from the constant name
 * and mixes spaces and underscores. For example, CONTENT gives "Course" and TEACHER_NOTES gives
 * "TeacherNotes".
 */
package com.galdavia.lms.base.enums;

public enum TabsType {

    OVERVIEW("Overview"), CONTENT("Course"), OMBOOK("OMBook"), ASSESSMENTS("Assessments"),
    COURSE_PLAN("Course_Plan"), TEACH_KIT("Teach Kit"), DISCUSSIONS("Discussions"),
    SCHEDULE("Schedule"), PRACTICE_RECORDINGS("Practice_Recordings"),
    TEACHER_NOTES("TeacherNotes"), RESOURCES("Resources");

    final String id;


    TabsType(String id) {
        this.id = id;
    }

    public String getType() {
        return id;
    }
}

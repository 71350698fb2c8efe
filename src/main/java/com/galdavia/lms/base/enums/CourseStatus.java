/*
 * Course states with display labels; EXPIRED shows as "Overdue" and NOT_STARED as "Not Started".
 */
package com.galdavia.lms.base.enums;

public enum CourseStatus {
    IN_PROGRESS("In Progress"),
    NOT_STARED("Not Started"),
    COMPLETED("Completed"),
    EXPIRED("Overdue"),
    ACTIVE("Active");

    final String id;

    CourseStatus(String type){
        id = type;
    }

    public String getType(){
        return id;
    }
}

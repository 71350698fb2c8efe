/*
 * Five tab names with display strings, read through getName rather than getType.
 */
package com.galdavia.lms.base.enums;

public enum CustomTabName {
    HOME("Home"),
    SEARCH("Search"),
    MY_COURSES("My Courses"),
    ASSESSMENTS("Assessments"),
    PROFILE("Profile");

    final String id;

    CustomTabName(String type) {
        id = type;
    }

    public String getName() {
        return id;
    }
}

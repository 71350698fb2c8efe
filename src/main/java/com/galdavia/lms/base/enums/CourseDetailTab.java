/*
 * Two course detail tabs; Others carries the label "More".
 */
package com.galdavia.lms.base.enums;

public enum CourseDetailTab {
    Content("Content"),
    Others("More");

    final String id;
    CourseDetailTab(String type) {
        id = type;
    }

    public String getType() {
        return id;
    }
}

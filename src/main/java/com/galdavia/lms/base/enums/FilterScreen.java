/*
 * Two screen identifiers whose labels equal the constant names, ASSESSSMENT_LIST spelling
 * included.
 */
package com.galdavia.lms.base.enums;

public enum FilterScreen {
    COURSE_LIST("COURSE_LIST"),
    ASSESSSMENT_LIST("ASSESSSMENT_LIST");

    final String id;

    FilterScreen(String type) {
        id = type;
    }

    public String getType() {
        return id;
    }
}

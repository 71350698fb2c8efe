/*
 * An immutable pair of a title and a value string, holding one label and value row for
 * AssessmentDetailsAdapter.
 */
package com.galdavia.lms.assessments.utils;

public class AStringItem {
    private final String title;
    private final String value;

    public AStringItem(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}

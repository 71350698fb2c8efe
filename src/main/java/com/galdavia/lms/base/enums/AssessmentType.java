/*
 * Distinguishes online from offline assessments, each with its label text.
 */
package com.galdavia.lms.base.enums;

public enum AssessmentType {
    ONLINE("Online"),
    OFFLINE("Offline");

    final String id;

    AssessmentType(String type) {
        id = type;
    }

    public String getType() {
        return id;
    }
}

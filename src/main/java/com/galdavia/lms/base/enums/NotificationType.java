/*
 * Notification kinds whose string values equal the constant names, so each value matches its
 * name() exactly.
 */
package com.galdavia.lms.base.enums;

public enum NotificationType {
    GREETINGS("GREETINGS"),
    CATALOG_COURSE_DETAILS("CATALOG_COURSE_DETAILS"),
    POPUP_QUESTION("POPUP_QUESTION"),
    BADGE_EARNED("BADGE_EARNED"),
    LEVEL_UP("LEVEL_UP"),
    MONTHLY_WINNER("MONTHLY_WINNER");

    final String id;

    NotificationType(String type) {
        id = type;
    }

    public String getType() {
        return id;
    }
}

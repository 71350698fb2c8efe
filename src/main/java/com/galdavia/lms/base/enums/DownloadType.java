/*
 * Two download kinds, quiz resource and question option, each with its label.
 */
package com.galdavia.lms.base.enums;

public enum DownloadType {
    QUIZ_RESOURCE("Quiz Resource"),
    QUESTION_OPTION("Question Option");

    final String id;

    DownloadType(String type) {
        id = type;
    }

    public String getType() {
        return id;
    }
}

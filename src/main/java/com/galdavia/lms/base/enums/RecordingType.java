/*
 * Maps each recording source to the display string getType returns, such as "Ombook Practice".
 */
package com.galdavia.lms.base.enums;

public enum RecordingType {

    OMBOOK_PRACTICE("Ombook Practice"), QUIZ_AUIDO_RECORDING("Quiz Auido Recording");

    final String id;


    RecordingType(String id) {
        this.id = id;
    }

    public String getType() {
        return id;
    }
}

/*
 * Module completion criteria coded 0 to 3: checkbox, time, quiz and assignment.
 */
package com.galdavia.lms.base.enums;

public enum ModuleCompletionCatria {
    CHECKBOX(0),
    TIME(1),
    QUIZ(2),
    ASSIGNMENT(3);

    final int id;

    ModuleCompletionCatria(int type) {
        id = type;
    }

    public int getType() {
        return id;
    }
}

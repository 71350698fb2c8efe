/*
 * Assignment statuses with title-case labels, including RESET and STARTED, which
 * AssignmentServerStatus lacks; IN_NEXT_ATTEMPT is labelled "Next Attempt".
 */
package com.galdavia.lms.base.enums;

public enum AssignmentStatus {

    DUE("Due"),
    EVALUATED("Evaluated"),
    IN_PROGRESS("In Progress"),
    NEEDS_EVALUATION("Needs Evaluation"),
    IN_NEXT_ATTEMPT("Next Attempt"),
    MISSED("Missed"),
    NOT_STARTED("Not Started"),
    ALL("All"),
    SUBMITTED("Submitted"),
    RESET("Reset"),
    STARTED("Started");

    final String id;

    AssignmentStatus(String type) {
        id = type;
    }

    public String getType() {
        return id;
    }
}

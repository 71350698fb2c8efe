/*
 * Assignment statuses with their strings, which are upper case with spaces except SUBMITTED
 * ("Submitted"); IN_NEXT_ATTEMPT maps to "NEXT ATTEMPT".
 */
package com.galdavia.lms.base.enums;

public enum AssignmentServerStatus {
    DUE("DUE"),
    EVALUATED("EVALUATED"),
    IN_PROGRESS("IN PROGRESS"),
    NEEDS_EVALUATION("NEEDS EVALUATION"),
    IN_NEXT_ATTEMPT("NEXT ATTEMPT"),
    MISSED("MISSED"),
    NOT_STARTED("NOT STARTED"),
    SUBMITTED("Submitted"),
    ALL("ALL");

    final String id;

    AssignmentServerStatus(String type) {
        id = type;
    }

    public String getType() {
        return id;
    }
}

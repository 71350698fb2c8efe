/*
 * Codes the order rules 0 to 2 through getType, matching each constant's ordinal.
 */
package com.galdavia.lms.base.enums;

public enum TraversalRule {

    SEQUENTIAL(0), ANY_ORDER(1), WEEKLY(2);

    final int id;


    TraversalRule(int id) {
        this.id = id;
    }

    public int getType() {
        return id;
    }
}

/*
 * Codes view kinds starting at 1: ITEM gives 1 and VIEW_MORW gives 2.
 */
package com.galdavia.lms.base.enums;

public enum ViewType {
    ITEM(1), VIEW_MORW(2);

    final int id;


    ViewType(int id) {
        this.id = id;
    }

    public int getType() {
        return id;
    }
}

/*
 * Numbers content kinds from 0 (NO_OMBOOK) to 4 (PACK).
 */
package com.galdavia.lms.base.enums;

public enum ContentType {
    NO_OMBOOK(0),
    SINGLE(1),
    SINGLE_SELECT(2),
    MULTIPLE(3),
    PACK(4);

    final int id;

    ContentType(int type) {
        id = type;
    }

    public int getType() {
        return id;
    }
}

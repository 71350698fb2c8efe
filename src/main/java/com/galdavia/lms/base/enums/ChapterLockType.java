/*
 * Chapter progress states with integer codes from 0 for LOCK to 4 for PENDING.
 */
package com.galdavia.lms.base.enums;

public enum ChapterLockType {
    LOCK(0),
    OPEN(1),
    INPROGRESS(2),
    COMPLETED(3),
    PENDING(4);

    final int id;

    ChapterLockType(int type) {
        id = type;
    }

    public int getType() {
        return id;
    }
}

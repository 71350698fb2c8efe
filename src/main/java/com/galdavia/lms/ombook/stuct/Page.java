/*
 * Extends the stored page record with two added values, a completion flag and a lock type, each
 * set and read through plain accessors.
 */
package com.galdavia.lms.ombook.stuct;

import com.galdavia.lms.db.Ombookpage;

public class Page extends Ombookpage {
    boolean completed;
    int lockType;

    public int getLockType() {
        return lockType;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setLockType(int lockType) {
        this.lockType = lockType;
    }

}

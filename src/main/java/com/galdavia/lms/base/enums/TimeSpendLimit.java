/*
 * Holds a fixed integer limit read by getLimit: 1800 for VIDEO_LIMIT and 600 for OTHERS_LIMIT.
 */
package com.galdavia.lms.base.enums;

public enum TimeSpendLimit {

    VIDEO_LIMIT(1800), OTHERS_LIMIT(600);

    private final int limit;

    TimeSpendLimit(int limit) {
        this.limit = limit;
    }

    public int getLimit() {
        return limit;
    }
}

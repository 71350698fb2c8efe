/*
 * Codes iOS as 0 and Android as 1.
 */
package com.galdavia.lms.base.enums;

public enum Platform {
    iOS(0), Android(1);

    final int id;

    Platform(int type) {
        id = type;
    }

    public int getType() {
        return id;
    }
}

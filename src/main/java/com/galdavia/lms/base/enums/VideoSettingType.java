/*
 * Codes the two video settings starting at 1, not 0: Quality is 1 and PlayBackSpeed is 2.
 */
package com.galdavia.lms.base.enums;

public enum VideoSettingType {

    Quality(1), PlayBackSpeed(2);

    final int id;


    VideoSettingType(int id) {
        this.id = id;
    }

    public int getType() {
        return id;
    }

}

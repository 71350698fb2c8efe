/*
 * Maps each playback speed to the label getType returns; for example, ONE_PT_TWO_FIVE gives
 * "1.25x".
 */
package com.galdavia.lms.base.enums;

public enum PlaybackSpeed {

    ZERO_PT_FIVE("0.5x"), NORMAL("Normal"), ONE_PT_TWO_FIVE("1.25x"), ONE_PT_FIVE("1.5x"), TWO("2");


    final String id;


    PlaybackSpeed(String id) {
        this.id = id;
    }

    public String getType() {
        return id;
    }
}

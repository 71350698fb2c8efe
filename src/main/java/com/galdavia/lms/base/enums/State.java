/*
 * Three plain states, expanded, collapsed and idle, with no attached value.
 */
package com.galdavia.lms.base.enums;

public enum State {

    EXPANDED,
    COLLAPSED,
    IDLE
}

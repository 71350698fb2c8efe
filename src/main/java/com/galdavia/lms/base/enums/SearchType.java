/*
 * Search contexts with no attached code, so only each constant's name and ordinal identify it.
 */
package com.galdavia.lms.base.enums;

public enum SearchType {

    COURSE,
    NOTIFICATION,
    ASSESSMENT_LIST,
    DOMAIN,
    T_COURSES,
    TEACHKIT_DELETE,

}

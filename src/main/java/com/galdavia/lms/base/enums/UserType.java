package com.galdavia.lms.base.enums;

/**
 * User types as the login response gives them (PREF_USER_TYPE).
 */
public enum UserType {
    STUDENT("student"), TEACHER("teacher"), GUEST("guest");

    final String type;

    UserType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}

/*
 * Maps each social login provider to the string code "1" or "2" from getType.
 */
package com.galdavia.lms.base.enums;

public enum SocailLoginType {

    GOOGLE("1"), FACEBOOK("2");

    final String id;


    SocailLoginType(String id) {
        this.id = id;
    }

    public String getType() {
        return id;
    }
}

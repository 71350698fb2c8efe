package com.galdavia.uimodule.util;

/**
 * What a school accepts as user name at sign-up and login (site setting registration_username).
 */
public enum RegistrationType {
    EMAIL("email"), PHONE("phone"), PHONE_OR_EMAIL("phone_or_email");

    private final String type;

    RegistrationType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}

package com.galdavia.lms.base.utils;

/**
 * A menu entry: its label and icon.
 */
public class MenuModule {

    private final String name;
    private final int rid;

    public MenuModule(String name, int rid) {
        this.name = name;
        this.rid = rid;
    }

    public String getName() {
        return name;
    }

    public int getRid() {
        return rid;
    }
}

/*
 * Three overview tabs, each with a lowercase snake_case key.
 */
package com.galdavia.lms.base.enums;

public enum OverviewTabs {
    OVERVIEW("overview"),
    Topics_Covered("topics_covered"),
    FAQ("faq");
    final String id;
    OverviewTabs(String type) {
        id = type;
    }

    public String getType() {
        return id;
    }
}

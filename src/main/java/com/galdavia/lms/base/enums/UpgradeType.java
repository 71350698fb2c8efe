/*
 * Codes upgrade prompts 0 to 2 through getType, from NO_UPGRADE to FORCE_UPGRADE.
 */
package com.galdavia.lms.base.enums;

public enum UpgradeType {

    NO_UPGRADE(0), REMIND_UPGRADE(1), FORCE_UPGRADE(2);

    final int id;


    UpgradeType(int id) {
        this.id = id;
    }

    public int getType() {
        return id;
    }
}

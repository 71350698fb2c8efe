/*
 * Offline content levels coded 0 (OMBOOK) to 3 (TEACHKIT).
 */
package com.galdavia.lms.base.enums;

public enum OfflineContentType {

    OMBOOK(0),
    CHAPTER(1),
    PAGE(2),
    TEACHKIT(3);
    final int id;

    OfflineContentType(int type) {
        id = type;
    }

    public int getType() {
        return id;
    }
}

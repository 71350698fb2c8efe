/*
 * Assigns the integer codes 1 to 5 to five bottom item kinds.
 */
package com.galdavia.lms.base.enums;

public interface BottomItemType {

    int TOPICS = 1;
    int STUDENTS = 2;
    int CLASESS = 3;
    int TEACHKIT = 4;
    int OMBOOK = 5;
}

/*
 * Asks the implementer to activate the given pack course.
 */
package com.galdavia.lms.home.listener;

import com.galdavia.lms.db.PackCourse;

public interface PackActivateListener {

    void activatePackourse(PackCourse packCourse);
}

/*
 * Declares an empty singleton object with no members or state.
 */
package com.galdavia.lms.teacher.student.utils

object ObservationUtils

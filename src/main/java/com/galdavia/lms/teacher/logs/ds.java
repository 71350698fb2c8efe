/*
 * Declares an empty public class with no fields or methods.
 */
package com.galdavia.lms.teacher.logs;

public class ds {
}

/*
 * Declares an empty public class with no fields or methods.
 */
package com.galdavia.lms.practice.repordings;

public class ds {
}

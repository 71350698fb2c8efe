/*
 * Declares an empty class with no fields or methods.
 */
package com.galdavia.network.model.response.teacher;

public class Rdict {
}

/*
 * Declares an empty class in the search package, with no fields or methods.
 */
package com.galdavia.lms.search;

public class SearchPlaceholder {
}

/*
 * Immutable value pairing a lable string with an integer count.
 */
package com.galdavia.lms.teacher.home.data

data class SearchLandingItem(val lable: String, val count: Int)

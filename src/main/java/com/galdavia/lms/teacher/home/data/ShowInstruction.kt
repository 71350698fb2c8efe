/*
 * Pairs a lable with a mutable checked flag that can be toggled in place.
 */
package com.galdavia.lms.teacher.home.data

data class ShowInstruction(val lable: String, var checked: Boolean)

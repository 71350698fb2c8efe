/*
 * The two observation results, each carrying its string label.
 */
package com.galdavia.lms.base.enums

enum class ObservationStatusType(val type:String){
    Passed("Passed"),FAILED("FAILED")
}

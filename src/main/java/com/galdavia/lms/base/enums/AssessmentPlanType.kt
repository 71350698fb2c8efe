/*
 * Names the two kinds of assessment plan, each carrying its string label.
 */
package com.galdavia.lms.base.enums

enum class AssessmentPlanType(val type: String) {
    Observation("Observation"),
    Submission("Submission")
}

/*
 * Mutable request body for an observation submission; numeric fields default to zero, strings to
 * empty, and course_id to null until assigned.
 */
package com.galdavia.network.model.request.teacher

class SubmitObservationRequest {
    var show_addon: Long = 0L
    var r_record: Long = 0L
    var json: String = ""
    var overall_comments: String = ""
    var of_assign_id: Long = 0L
    var student_id: Long = 0L
    var qa_id: Long = 0L
    var rubric_id: Long = 0L
    var of_ak: Long = 0L
    var final_score: Float = 0.0F
    var title: String  = ""
    var course_id:Long? = null

}

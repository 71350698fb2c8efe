/*
 * Request body carrying just of_assign_id and a json string, both defaulting empty.
 */
package com.galdavia.network.model.request.teacher

class SubmitObservationWithoutRubricsRequest {
    var of_assign_id: Long = 0L
    var json: String = ""
}

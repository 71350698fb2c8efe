/*
 * Record with all-nullable fields; ids default to zero, marks and comments to null.
 */
package com.galdavia.network.model.request.teacher

data class WRJson (
    var s_id : Long? = 0L,
    var of_ak : Long? = 0L,
    var marks  : Float? = null,
    var overall_comments  : String? = null
)

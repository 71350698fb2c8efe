/*
 * Callbacks for a nullable list of SearchLandingItem, a list of TCourse suggestions, or an error
 * message.
 */
package com.galdavia.lms.teacher.home.listeners

import com.galdavia.lms.db.teacher.TCourse
import com.galdavia.lms.teacher.home.data.SearchLandingItem

import java.util.ArrayList

interface TSearchLandingListenr {
    fun onSuccess(items: List<SearchLandingItem>?)

    fun onSuccessTCourseSuggestionTitle(
        mData: ArrayList<TCourse>
    )

    fun onError(message: String)
}

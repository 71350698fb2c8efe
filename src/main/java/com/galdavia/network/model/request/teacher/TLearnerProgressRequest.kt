/*
 * Progress request whose session_id is read from saved preferences when each instance is created.
 */
package com.galdavia.network.model.request.teacher

import com.galdavia.util.SMAPreference

class TLearnerProgressRequest {
    /**
     * Evaluated once per instance, so later preference changes do not reach an existing request.
     */
    var session_id: String? = SMAPreference.getFromPref("PREF_IS_SESSION_ID", "")
    internal var learner_id: Int = 0
    internal var batch_id: Int = 0
}

/*
 * Carries only the session id, read from preferences when constructed.
 */
package com.galdavia.network.model.request.catalog;

import com.galdavia.util.SMAPreference;

public class CatalogListRequest {
    private String session_id = SMAPreference.getFromPref("PREF_IS_SESSION_ID","");

}

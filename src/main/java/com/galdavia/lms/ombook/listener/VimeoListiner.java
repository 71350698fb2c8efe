/*
 * Callback for a Vimeo video lookup, receiving either the parsed video or the Volley error.
 */
package com.galdavia.lms.ombook.listener;

import com.android.volley.VolleyError;
import com.galdavia.lms.db.VimeoVideo;

public interface VimeoListiner {
    void onSuccess(VimeoVideo videoResponse);

    void onError(VolleyError error);
}

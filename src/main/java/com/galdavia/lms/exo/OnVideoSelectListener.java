/*
 * Callback for a chosen Vimeo video, passing its url along with the video record.
 */
package com.galdavia.lms.exo;

import com.galdavia.lms.db.VimeoVideo;

public interface OnVideoSelectListener {
    void onVimeoSelect(String url, VimeoVideo video);
}

/*
 * Starts playback on the given VideoUrlPlayManger whenever the view it is attached to is clicked.
 */
package com.galdavia.lms.catalog.fragment

import android.view.View
import com.galdavia.lms.ombook.manager.VideoUrlPlayManger

internal class PlayVideoClickListener constructor(private val videoManager: VideoUrlPlayManger) : View.OnClickListener {

    override fun onClick(v: View?) {

        videoManager.play()
    }
}

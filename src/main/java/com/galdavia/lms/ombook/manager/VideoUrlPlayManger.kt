/*
 * Chooses a player for a video URL by matching substrings and starts it. The network check comes
 * first and shows a toast when there is no connection.
 */
package com.galdavia.lms.ombook.manager

import com.galdavia.lms.R
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.base.utils.ScreenLauncher
import com.galdavia.lms.ombook.listener.VideoListener
import com.galdavia.lms.ombook.videos.VideoPlayer
import com.galdavia.lms.ombook.videos.VimeoPlayer
import com.galdavia.lms.ombook.videos.YoutubePlayer

class VideoUrlPlayManger(
        var activity: BaseActivity?,
        val url: String,
        val thubmnail: String
) : VideoListener {

    var player: VideoPlayer? = null

    override fun play() {
        // A null activity yields false, but the guard below also requires a non-null activity, so
        // playback still goes ahead.
        val isAvailable: Boolean = activity?.isNetworkConnectionAvailable(false) ?: false
        if (activity != null && !isAvailable) {
            val message = activity?.getString(R.string.no_network)
            activity?.showShortToast(message)
            return
        }

        if (url.contains("www.youtube.com/watch?") || url.contains("https://youtu.be/")) {
            player = YoutubePlayer(activity, url, thubmnail)
            player?.play()
        } else if (url.contains(VideoListener.VIMEO_STRING)) {
            // This branch only builds the player. The trailing lambda gets a link and video and
            // opens the player screen with them.
            player = VimeoPlayer(activity, url, thubmnail, null, false, null) { link, video -> ScreenLauncher.launchCOPlayerActivity(activity, link, thubmnail, true, video) }
        } else {
            // Fallback for any other URL.
            player = VideoPlayer(activity, url, thubmnail)
            player?.play()
        }
    }

    override fun onPauseVideo() {

    }

    override fun onResumeVideo() {

    }
}

package com.galdavia.lms.ombook.videos

import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.base.utils.ScreenLauncher

class InteractiveVideoPlayer(activity: BaseActivity, videoTitle: String, page: String) : VideoPlayer(activity, videoTitle, page) {
    /**
     * Playback opens a separate screen, which is given only the page.
     */
    override fun play() {
        ScreenLauncher.launchInteractiveVideoActivity(this.activity, this.page)
    }

}

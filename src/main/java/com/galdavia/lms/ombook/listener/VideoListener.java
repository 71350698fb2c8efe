/*
 * Playback controls for a video player, plus URL fragments that callers look for inside a page
 * address to tell YouTube and Vimeo links apart.
 */
package com.galdavia.lms.ombook.listener;

public interface VideoListener {
    String YOUTUBE = "youtube";
    String YOUTUBE_1 = "www.youtube.com/watch?";
    String YOUTUBE_2 = "https://youtu.be/";
    String YOUTUBE_3 = "https://www.youtube.com/watch?";
    CharSequence VIMEO = "https://vimeo.com/";
    CharSequence VIMEO_2 = "https://player.vimeo.com/video/";
    CharSequence VIMEO_STRING = "vimeo";
    void play();
    void onPauseVideo();
    void onResumeVideo();
}

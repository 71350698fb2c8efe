/*
 * Base video player holding the activity, the page URL and a thumbnail. Its default play()
 * launches COPlayerActivity through ScreenLauncher with the page URL. Subclasses override play()
 * and the pause hook. The helpers parse YouTube URLs into an id and start/end offsets, and
 * VideoInfo returns those offsets in milliseconds.
 */
package com.galdavia.lms.ombook.videos;

import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.utils.ScreenLauncher;
import com.galdavia.lms.base.utils.Utils;
import com.galdavia.lms.db.VimeoVideo;
import com.galdavia.lms.ombook.listener.VideoListener;
import com.galdavia.util.SMALog;

public class VideoPlayer implements VideoListener {
    protected BaseActivity activity;
    protected String page;
    private String thumbnail;
    private VideoListener videListener;

    private VideoPlayer() {

    }

    @Override
    public void onResumeVideo() {
    }

    protected String getYouTubeVideoIdURL() {
        if (page.startsWith("https://youtu.be/")) {
            return page.replace("https://youtu.be/", "");
        } else if (page.startsWith("www.youtube.com/watch?")) {
            return page.replace("https://youtu.be/", "");
        } else if (page.startsWith("https://www.youtube.com/watch?")) {
            return page.replace("https://www.youtube.com/watch?", "");
        } else {
            return page.replace("www.youtube.com/watch?", "");
        }
    }

    /**
     * Splits on "&" and sums t=, start= and end= values. For example "v=abc&t=1h2m3s&end=90": 1h
     * adds 3600 and leaves "2m3s", 2m adds 120 and leaves "3s", 3s adds 3. That gives start 3723,
     * end 90 and id "abc". Without "&" the whole string minus "v=" becomes the id, and start and
     * end stay 0.
     */
    protected VideoInfo getYouTubeVideoParameterStart(String url) {
        VideoInfo videoInfo = new VideoInfo();
        int start = 0;
        int end = 0;
        if (String.valueOf(url).contains("&")) {

            String[] params = url.split("&");
            int hour, minutes, seconds;
            for (String param : params) {
                // t= is matched with startsWith, but the other keys use contains, so the order of
                // these checks decides which key a parameter counts as.
                if (param.startsWith("t=")) {
                    String sTime = param.replace("t=", "");
                    if (sTime.contains("h")) {
                        String[] hours = sTime.split("h");
                        hour = Utils.getIntFromString(hours[0]) * 60 * 60;
                        start += hour;
                        if (hours.length > 1) {
                            sTime = hours[1];
                        }
                    }
                    if (sTime.contains("m")) {
                        String[] mins = sTime.split("m");
                        minutes = Utils.getIntFromString(mins[0]) * 60;
                        start += minutes;
                        if (mins.length > 1) {
                            sTime = mins[1];
                        }
                    }
                    if (sTime.contains("s")) {
                        String[] sec = sTime.split("s");
                        seconds = Utils.getIntFromString(sec[0]);
                        start += seconds;
                        if (sec.length > 1) {
                            sTime = sec[1];
                        }
                    }
                } else if (param.contains("start=")) {
                    // start= replaces rather than adds, so a later start= overrides any earlier t=
                    // total.
                    start = Utils.getIntFromString(param.replace("start=", ""));
                } else if (param.contains("end=")) {
                    end = Utils.getIntFromString(param.replace("end=", ""));

                } else if (param.contains("v=")) {
                    videoInfo.setVideoID(param.replace("v=", ""));
                }
            }
        } else {
            videoInfo.setVideoID(url.replace("v=", ""));
        }
        videoInfo.setEnd(end);
        videoInfo.setStart(start);
        return videoInfo;
    }

    /**
     * play() passes the full page URL as the videoId argument.
     */
    protected void openVideo(final String videoId, VimeoVideo vimeoVideo) {
        ScreenLauncher.launchCOPlayerActivity(activity, videoId, thumbnail, false, vimeoVideo);
    }

    @Override
    public void play() {
        SMALog.d(" video url " + page);
        openVideo(page, null);
    }

    public void setVideListener(VideoListener videListener) {
        this.videListener = videListener;
    }

    public VideoPlayer(BaseActivity activity, String page, String thumbnail) {
        this.activity = activity;
        this.page = page;
        this.thumbnail = thumbnail;
    }

    @Override
    public void onPauseVideo() {

    }

    /**
     * Stores the offsets in seconds; the getters multiply by 1000, so a start of 3723 is read as
     * 3723000 ms.
     */
    class VideoInfo {
        private String videoID;
        private int start;
        private int end;

        public String getVideoID() {
            return videoID;
        }

        public void setVideoID(String videoID) {
            this.videoID = videoID;
        }

        public int getEnd() {
            return end * 1000;
        }

        public void setEnd(int end) {
            this.end = end;
        }

        public int getStart() {
            return start * 1000;
        }

        public void setStart(int start) {
            this.start = start;
        }
    }
}

package com.galdavia.lms.exo;

import com.galdavia.lms.ombook.fragment.VideoFragment;

/**
 * OMBook video page (mp4 / vimeo): thumbnail that opens the ExoPlayer screen.
 */
public class VideoPlayerFragment extends VideoFragment {
}

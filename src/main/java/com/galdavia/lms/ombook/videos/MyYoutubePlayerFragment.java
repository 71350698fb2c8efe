/*
 * Hosts a YouTubePlayerView in a fragment. The video URL arrives through the arguments bundle, and
 * a known URL prefix is stripped to get the id that is loaded once the player is ready. The view
 * is registered as a lifecycle observer, and the player is also stopped explicitly in onPause.
 */
package com.galdavia.lms.ombook.videos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.galdavia.lms.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

/**
 * user interface gets a custom YouTubePlayerView, and thus gets to
 * manage the Youtube player View's lifecycle. It also gets a
 * YouTubePlayerListener from where we can "listen" to the
 * video various events.
 * use the {@link #newInstance} factory method to
 * create an instance of this fragment.
 */
public class MyYoutubePlayerFragment extends Fragment {

    private String videoUrl;
    private YouTubePlayerView youTubePlayerView;

    private String getYouTubeVideoIdURL(final String videoUrl) {
        if (videoUrl.startsWith("https://youtu.be/")) {
            return videoUrl.replace("https://youtu.be/", "");
        } else if (videoUrl.startsWith("www.youtube.com/watch?")) {
            return videoUrl.replace("https://youtu.be/", "");
        } else if (videoUrl.startsWith("https://www.youtube.com/watch?")) {
            return videoUrl.replace("https://www.youtube.com/watch?", "");
        } else {
            return videoUrl.replace("www.youtube.com/watch?", "");
        }
    }

    /**
     * Putting the URL in the arguments bundle rather than a field lets it survive when the system
     * recreates the fragment.
     */
    public static MyYoutubePlayerFragment newInstance(String videoUrl) {
        MyYoutubePlayerFragment fragment = new MyYoutubePlayerFragment();
        Bundle args = new Bundle();
        args.putString("url", videoUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // If the "url" key is missing the URL becomes an empty string; without any arguments
            // the field stays null.
            videoUrl = getArguments().getString("url", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myyoutube_player, container, false);
        youTubePlayerView = view.findViewById(R.id.youtube_player_view);
        youTubePlayerView.onStop();
        // Registering the view as a lifecycle observer lets it follow this fragment's lifecycle
        // events.
        getLifecycle().addObserver(youTubePlayerView);
        youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(YouTubePlayer youTubePlayer) {
                // Playback starts at 0 seconds; start offsets in the URL are not applied here.
                youTubePlayer.loadVideo(getYouTubeVideoIdURL(videoUrl), 0);
            }
        });
        return view;
    }

    @Override
    public void onPause() {
        // PracticeVideoYouTubePlayer also calls this method directly to pause, which is why the
        // view is null-checked.
        if (youTubePlayerView != null)
            youTubePlayerView.onStop();
        super.onPause();
    }
}

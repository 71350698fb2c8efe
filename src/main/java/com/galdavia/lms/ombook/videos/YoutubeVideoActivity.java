/*
 * Hosts a YouTube player fragment built from the "url" extra of the starting intent.
 */
package com.galdavia.lms.ombook.videos;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.galdavia.lms.base.activity.SinglePaneActivity;

public class YoutubeVideoActivity extends SinglePaneActivity {

    @Override
    public Fragment createFragment() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String url = bundle.getString("url", "");
            return MyYoutubePlayerFragment.newInstance(url);
        }
        // With no extras, no fragment is created; if extras exist but the "url" key is missing,
        // the fragment gets an empty URL instead.
        return null;
    }

}

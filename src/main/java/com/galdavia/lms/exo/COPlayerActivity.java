/*
 * Hosts COPlayerFragment in a single-fragment activity and hands the playback position back to the
 * caller when the user goes back. An IS_FULLSCREEN extra switches to sensor landscape without the
 * status bar, and the screen is kept on in both modes.
 */
package com.galdavia.lms.exo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.galdavia.lms.base.activity.SingleActivity;

public class COPlayerActivity extends SingleActivity {

    private COPlayerFragment playerFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // Orientation and window flags are set before super.onCreate runs.
        if (bundle != null && bundle.getBoolean("IS_FULLSCREEN", false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    @Override
    public Fragment createFragment() {
        playerFragment = new COPlayerFragment();
        return playerFragment;
    }

    @Override
    public void onBackPressed() {
        // The position is returned as VIDEO_CURRENT_POSITION with RESULT_OK only if the fragment
        // was created; otherwise the caller gets the default result.
        if (playerFragment != null) {
            Intent data = new Intent();
            data.putExtra("VIDEO_CURRENT_POSITION", playerFragment.getCurrentPosition());
            setResult(Activity.RESULT_OK, data);
        }
        super.onBackPressed();
    }
}

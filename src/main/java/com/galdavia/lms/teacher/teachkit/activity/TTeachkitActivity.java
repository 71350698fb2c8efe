/*
 * Full-screen activity that keeps the screen on and picks its single fragment from the SCREEN_TYPE
 * int in its launch extras. That fragment is either a teach kit detail screen or a
 * table-of-contents screen, and each is given the whole extras bundle as its arguments.
 */
package com.galdavia.lms.teacher.teachkit.activity;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.SinglePaneActivity;
import com.galdavia.lms.base.enums.ScreenType;
import com.galdavia.lms.teacher.teachkit.fragment.TTeahKitTOCFragment;
import com.galdavia.lms.teacher.teachkit.fragment.TeachKitDetailFragment;

public class TTeachkitActivity extends SinglePaneActivity {

    @Override
    public Fragment createFragment() {
        return getScreenFragment();
    }

    public Fragment getScreenFragment() {

        // getExtras is null when the intent carries no extras, and the getInt call below would
        // then throw.
        Bundle bundle = getIntent().getExtras();
        // Fallback: a SCREEN_TYPE that matches neither branch, or is absent (getInt then yields
        // 0), leaves this empty Fragment with no arguments.
        Fragment fragment = new Fragment();

        int screenType = bundle.getInt("SCREEN_TYPE");

        if (screenType == ScreenType.T_TEACHKIT_DEATAIL.getType()) {

            fragment = new TeachKitDetailFragment();
            fragment.setArguments(bundle);

        } else if (screenType == ScreenType.TOC_PAGES.getType()) {

            fragment = new TTeahKitTOCFragment();
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The title and fullscreen settings come before super.onCreate because a window feature
        // must be requested before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.content_layout;
    }
}

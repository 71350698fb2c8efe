/*
 * Shows the academy's about-us text and the academy name as subtitle, both read from the setting
 * manager when the views are built. A tap anywhere on the container opens a web screen with a
 * fixed title and address taken from string resources. Nothing is loaded from the network, so
 * requestAPICall and updateData do nothing.
 */
package com.galdavia.lms.settings.fragment;

import android.view.View;

import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.fragment.BaseFragment;
import com.galdavia.lms.base.utils.ScreenLauncher;
import com.galdavia.uimodule.views.AppFontTextView;

/**
 * AboutUsFragment shows the academy's about-us text
 */
public class AboutUsFragment extends BaseFragment implements  View.OnClickListener {
    private View rlContainer;
    private AppFontTextView tvAbout;
    private String text;

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_about_us;
    }

    @Override
    protected void initViews( View view) {
        setTitle(getString(R.string.nav_about_us));
        rlContainer = view.findViewById(R.id.rlContainer);
        tvAbout = view.findViewById(R.id.tvAbout);
        // The whole container, not just the text, acts as the link to the web page.
        rlContainer.setOnClickListener(this);
        text = settingManager.getAboutUsText();
        tvAbout.setText(text);
        setSubTitle(settingManager.getAcademyName());

    }


    @Override
    protected void requestAPICall() {

    }

    @Override
    protected void updateData(Object object) {

    }

    @Override
    public void onClick(View v) {
        // Only the container is registered with this listener, so it is the only id handled here.
        switch (v.getId()){
            case R.id.rlContainer:
                ScreenLauncher.launchWebActivity((BaseActivity) getActivity(), getString(R.string.seeklms), getString(R.string.seeklms_url));
                break;
        }

    }
}

/*
 * Hosts each settings-area screen in one single-pane activity, choosing the fragment from the
 * integer SCREEN_TYPE extra of the launching intent. The chosen fragment receives the whole extras
 * bundle as its arguments. When the web-URL screen is shown, the activity keeps a reference to it
 * so the back press can be routed to that fragment first.
 */
package com.galdavia.lms.settings.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.galdavia.lms.base.activity.SinglePaneActivity;
import com.galdavia.lms.base.activity.WebViewUrlFragment;
import com.galdavia.lms.base.enums.ScreenType;
import com.galdavia.lms.offline.fragment.DeleteOfflineContentFragment;
import com.galdavia.lms.settings.fragment.AboutUsFragment;
import com.galdavia.lms.settings.fragment.SettingFragment;
import com.galdavia.lms.settings.fragment.TearmsOfServicesFragment;
import com.galdavia.util.SMALog;

public final class SettingsActivity extends SinglePaneActivity {
    /**
     * Set only when the web-URL branch is chosen, and stays null for every other screen type.
     */
    private WebViewUrlFragment webViewUrlFragment;

    @Override
    public Fragment createFragment() {
        // The single-pane base asks for its content here, so the screen type is resolved once,
        // when the fragment is created.
        return getScreenFragment();
    }


    /**
     * getScreenFragment returns the fragment for the SCREEN_TYPE extra
     */
    public Fragment getScreenFragment() {

        Bundle extras = getIntent().getExtras();
        // Returned unchanged, as an empty fragment with no arguments, when SCREEN_TYPE matches
        // none of the five screen types below.
        Fragment fragment = new Fragment();
        // getInt gives 0 when the key is absent, which then only selects a screen if one of the
        // types below has the value 0.
        int screenType = extras.getInt("SCREEN_TYPE");
        if (screenType== ScreenType.WEB_URL.getType()) {
            // Kept in the field as well as returned, so onBackPressed can reach this fragment
            // later.
            webViewUrlFragment = new WebViewUrlFragment();
            webViewUrlFragment.setArguments(extras);
            fragment = webViewUrlFragment;
        } else if(screenType == ScreenType.ABOUT_US.getType()){
            fragment = new AboutUsFragment();
            fragment.setArguments(extras);

        }else if(screenType == ScreenType.TERMS_SERVICES.getType()){
            fragment = new TearmsOfServicesFragment();
            fragment.setArguments(extras);

        }else if(screenType == ScreenType.USER_PROFILE.getType()){
            fragment = new SettingFragment();
            fragment.setArguments(extras);

        }else if(screenType == ScreenType.DELETE_OFFLINE_CONTENT.getType()){
            fragment = new DeleteOfflineContentFragment();
            fragment.setArguments(extras);

        }

        return fragment;
    }
    @Override
    public void onBackPressed() {
        try{
            // The web fragment's own onBackPressed runs before the activity's, giving it a chance
            // to react to the key press first.
            if(webViewUrlFragment != null) {
                boolean isCanGoBack = webViewUrlFragment.onBackPressed();
                if (isCanGoBack) {
                    super.onBackPressed();
                } else {
                    super.onBackPressed();
                }
            }else{
                super.onBackPressed();
            }
        }catch (Exception e){
            SMALog.e(e);
            super.onBackPressed();
        }

    }

}

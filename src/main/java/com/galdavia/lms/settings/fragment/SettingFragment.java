/*
 * Builds the settings screen from saved preferences and the setting manager: the user's name and
 * photo, the academy name, a list of menu rows and version details. The rows come from the
 * manager's setting list and are handed to SettingAdapter, which handles their clicks. The
 * "powered by" area opens a web screen. Everything is filled once, when the views are created; the
 * API and update hooks do nothing.
 */
package com.galdavia.lms.settings.fragment;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.fragment.BaseFragment;
import com.galdavia.lms.base.utils.ScreenLauncher;
import com.galdavia.lms.base.utils.Utils;
import com.galdavia.lms.settings.adaptor.SettingAdapter;
import com.galdavia.lms.settings.stuct.SettingItem;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.uimodule.views.GlideImageView;
import com.galdavia.util.SMALog;
import com.galdavia.util.SMAPreference;

import java.util.List;

/**
 * SettingFragment shows the user profile, settings menu and version info
 */
public class SettingFragment extends BaseFragment   {

    private AppFontTextView tvName;
    private GlideImageView imgUser;
    private  RecyclerView mRecyclerView;
    private AppFontTextView tvAcademy, tvAppVersion, tvOsVersion;
    private View llPoweredBy;
    @Override
    protected int getLayoutView() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void initViews( View view) {
        imgUser = view.findViewById(R.id.imgUser);
        tvName = view.findViewById(R.id.tvName);
        tvAcademy = view.findViewById(R.id.tvAcademy);
        tvAppVersion = view.findViewById(R.id.tvAppVersion);
        tvOsVersion = view.findViewById(R.id.tvOsVersion);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        llPoweredBy = view.findViewById(R.id.llPoweredBy);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Turned off so the list scrolls together with its parent layout instead of scrolling by
        // itself.
        mRecyclerView.setNestedScrollingEnabled(false);

        // Both preferences default to an empty string, so a missing name shows blank and a missing
        // photo falls back to the placeholder icon below.
        String image_url= SMAPreference.getFromPref("PREF_IS_USER_PHOTO", "");
        String name= SMAPreference.getFromPref("PREF_IS_USER_NAME", "");

        tvName.setText( name);
        // The academy name is wrapped in parentheses, so a name such as "North" appears as
        // "(North)".
        tvAcademy.setText("(" + settingManager.getAcademyName() + ")");
        // A failure while wiring the click handler is logged, and the rest of the screen still
        // gets filled.
        try{
            llPoweredBy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ScreenLauncher.launchWebActivity((BaseActivity) getActivity(), getString(R.string.seeklms), getString(R.string.seeklms_url));

                }
            });
        }catch(Exception e){
            SMALog.e(e);
        }

        if(!TextUtils.isEmpty(image_url)) {
            // The placeholder drawable is passed in for the image loader to use while the photo
            // loads or if it cannot be loaded.
            imgUser.setRoundImageUrl(getActivity(), image_url, Utils.getCDNConfig(), getDrawable(getActivity(), R.drawable.ic_account_circle));
        }else{
            imgUser.setImageResource(R.drawable.ic_account_circle);
        }

          List<SettingItem> settings=  settingManager.getSettingList();

        // The manager goes to the adapter too, so the menu rows can read the support e-mail and
        // terms text when tapped.
        final SettingAdapter adapter   = new SettingAdapter((BaseActivity) getActivity(), settings, settingManager);
          mRecyclerView.setAdapter(adapter);

        // The version shown is this fixed literal rather than a value read from the installed
        // package.
        tvAppVersion.setText("2.2 (7)");
        tvOsVersion.setText(Utils.getAndroidVersion());
    }



    @Override
    protected void requestAPICall() {

    }

    @Override
    protected void updateData(Object object) {

    }


}

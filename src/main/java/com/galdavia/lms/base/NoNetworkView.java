/*
 * Shows a no-connection state in the zero-state area set up by ZeroStateView, with either a
 * caller-supplied or a default message and an action button whose clicks go to a
 * NoNetworkListener.
 */
package com.galdavia.lms.base;

import android.text.TextUtils;
import android.view.View;

import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.listener.NoNetworkListener;

public class NoNetworkView extends ZeroStateView {

    private NoNetworkListener listener;
    private String msg;

    private NoNetworkView(){}

    public void showNoNetworkError(){

        // Needs the views found by the base constructor and an activity for string lookups;
        // without them nothing is shown.
        if (rlZeroStateContainer == null || activity == null) return;
        showZeroStateVisible();
        tvZeroStateAction.setVisibility(View.VISIBLE);
        tvZeroStateHead.setText(activity.getString(R.string.no_connection));
        ivZero.setImageResource(R.drawable.ic_wifi_off);
        if(TextUtils.isEmpty(msg)){
            tvZeroState.setText(activity.getString(R.string.please_check_network_connection));
        }else{
            tvZeroState.setText(msg);
        }

        tvZeroStateAction.setVisibility(View.VISIBLE);
        tvZeroStateAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onNoNetworkError();
                }
            }
        });
    }

    public NoNetworkView(BaseActivity activity, View contentView, String s, NoNetworkListener listener) {
        // No heading and a resId of -2 go to the base class, so the panel starts with the launcher
        // icon and an empty heading until showNoNetworkError fills them in.
        super(activity, contentView, null, -2);
        this.listener = listener;
        this.msg = s;
    }
}

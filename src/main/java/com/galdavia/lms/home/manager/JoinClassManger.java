/*
 * Asks the server for a join link to one scheduled class and opens it with an ACTION_VIEW intent,
 * showing a progress indicator on the calling BaseActivity while the JoinClassAPI request runs and
 * a toast for each failure.
 */
package com.galdavia.lms.home.manager;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.settings.manager.SettingManager;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.api.JoinClassAPI;
import com.galdavia.network.model.response.JoinClassResponse;
import com.galdavia.util.Utils;

public class JoinClassManger implements SMAVolleyListener<JoinClassResponse> {
	BaseActivity activity;
	int sechduleId;

	/**
	 * Private, leaving the two-argument constructor as the way to create an instance.
	 */
	private JoinClassManger() {
	}

	public JoinClassManger(BaseActivity activity, int sechduleId) {
		super();
		this.activity = activity;
		this.sechduleId = sechduleId;
	}

	public void joinClass() {
		if (activity == null) {
			return;
		}

		activity.showSDProgrss();
		// Without a network the user only gets a toast; the request is still sent, and its error
		// callback hides the progress.
		if (!Utils.isInternetAvailable(activity)) {

			if (SettingManager.getInstance().isOfflineSupport()) {
				activity.showShortToast(activity.getString(R.string.offline_data));
			} else {
				activity.showShortToast(activity.getString(R.string.no_network));
			}

		}

		new JoinClassAPI.Builder().setTag(activity).setScheduleId(sechduleId).setListener(this)
				.build().execute();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (activity == null) {
			return;
		}
		activity.showShortToast(error);
		activity.hideSDProgress();
	}

	@Override
	public void onResponse(JoinClassResponse response) {
		if (activity == null || response == null) {
			return;
		}
		activity.hideSDProgress();
		if (response.getStatus() != 1) {
			activity.showShortToast(response.getError_description());
			return;
		}

		// A successful status with an empty or null link is treated as a failure instead of firing
		// an intent with no data.
		if (TextUtils.isEmpty(response.getJoin_class())) {
			activity.showShortToast(activity.getString(R.string.error_join_class));
			return;
		}

		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(response.getJoin_class()));
		activity.startActivity(i);

	}

}

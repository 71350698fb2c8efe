/*
 * Takes a domain name typed by the user and hands it to SchoolManager, which is built with this
 * activity and the name and then started through init. initViews binds the button and text field
 * and registers the activity as the button's listener, so requestAPICall relies on initViews
 * having run first. onClick routes by view id: the button starts the request, and the text field
 * opens the domain search screen. Results from that screen come back through onActivityResult.
 */
package com.galdavia.lms.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.SearchType;
import com.galdavia.lms.base.utils.ScreenLauncher;
import com.galdavia.lms.login.manager.SchoolManager;
import com.galdavia.uimodule.views.AppFontButton;
import com.galdavia.uimodule.views.AppFontEditText;
import com.galdavia.util.IPreferenceConstants;

public class DomainChoserActivity extends BaseActivity implements IPreferenceConstants, View.OnClickListener {

	private AppFontButton btnDomain;
	private AppFontEditText etDomainname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void updateData() {

	}

	private void setSearchCourse(Intent data) {
		if (data == null) {
			return;
		}
		Bundle bundle = data.getExtras();
		if (bundle == null) {
			return;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btnDomain) {
			requestAPICall();
		} else if (id == R.id.etDomainname) {
			ScreenLauncher.launchDomainSearch(this, SearchType.DOMAIN);
		}
	}

	@Override
	protected void initViews() {
		initProgressbar();
		btnDomain = (AppFontButton) findViewById(R.id.btnDomain);
		etDomainname = (AppFontEditText) findViewById(R.id.etDomainname);
		btnDomain.setOnClickListener(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	protected void requestAPICall() {
		// TextUtils.isEmpty treats zero-length text as empty, so whitespace-only input still
		// passes and reaches SchoolManager.
		String domainName = etDomainname.getText().toString();
		if (TextUtils.isEmpty(domainName)) {
			showShortToast(getString(R.string.please_enter_domain));
			return;
		}
		SchoolManager manger = new SchoolManager(this, domainName, false, null);
		manger.init();
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.activity_domain;
	}

	@Override
	public void onPermissionGranted() {
		// Leave it empty
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only search results with non-null data and RESULT_OK reach setSearchCourse; every
		// request code still falls through to the superclass call below.
		if (requestCode == REQUEST_SEARCH) {
			if (data == null) {
				return;
			}
			if (resultCode == RESULT_OK) {
				setSearchCourse(data);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}

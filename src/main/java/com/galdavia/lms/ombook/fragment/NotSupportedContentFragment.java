/*
 * Shows a fixed layout for a page whose content type cannot be displayed. initViews checks that
 * the base class holds a page, then calls updateData, which does nothing.
 */
package com.galdavia.lms.ombook.fragment;

import android.view.View;

import com.galdavia.lms.R;
import com.galdavia.lms.base.fragment.OMBookPageBaseFragment;
import com.galdavia.util.SMALog;

public class NotSupportedContentFragment extends OMBookPageBaseFragment {
    @Override
    protected void initViews(View view) {
        if (page == null) {
            SMALog.e("invalid  page object");
            return;
        }
        updateData(null);
    }

    @Override
    protected void updateData(Object data) {

    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_ombook_not_supported;
    }

    @Override
    protected void requestAPICall() {

    }
}

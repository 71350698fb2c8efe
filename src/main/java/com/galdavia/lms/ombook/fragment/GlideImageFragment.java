/*
 * Displays a single book page image through GlideImageView, taking the page from the fragment
 * arguments. initViews reads the page and binds the views, then updateData sets placeholders and
 * starts the load, choosing the CDN or plain URL path from the settings.
 */
package com.galdavia.lms.ombook.fragment;

import android.os.Bundle;
import android.view.View;

import com.galdavia.lms.R;
import com.galdavia.lms.base.fragment.OMBookPageBaseFragment;
import com.galdavia.lms.base.utils.Utils;
import com.galdavia.lms.db.Ombookpage;
import com.galdavia.uimodule.views.GlideImageView;
import com.galdavia.util.SMALog;

public class GlideImageFragment extends OMBookPageBaseFragment {

    /**
     * Declaring page here hides the inherited field, so this fragment uses only the page read from
     * its arguments.
     */
    private Ombookpage page;
    private GlideImageView photoView;
    private View rlLoadingView;

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_image;
    }

    @Override
    protected void initViews(View view) {
        Bundle bundle = getArguments();
        // Without arguments or a page, the views stay unbound and updateData is never called.
        if (bundle == null) {
            SMALog.e("empty bundle");
            return;
        }
        page = (Ombookpage) bundle.getSerializable("KEY_OMBOOKPAGE");
        if (page == null) {
            SMALog.e("invalid  page object");
            return;
        }
        photoView = (GlideImageView) view.findViewById(R.id.photoView);
        rlLoadingView = view.findViewById(R.id.rlLoadingView);
        updateData(null);
    }

    @Override
    protected void updateData(Object data) {
        photoView.setDefaultImageResId(R.drawable.ic_no_image);
        photoView.setErrorImageResId(R.drawable.ic_no_image);
        photoView.setLoadingView(rlLoadingView);
        SMALog.d(" url " + page.getUrl());
        // Both paths pass the CDN configuration; the setting decides only whether the CDN loader
        // or the plain URL loader is used.
        if (settingManager.isCDN()) {
            photoView.setCDNImage(getContext(), page.getUrl(), Utils.getCDNConfig());
        } else {
            photoView.setImageUrl(getContext(), page.getUrl(), Utils.getCDNConfig());
        }
    }

    @Override
    protected void requestAPICall() {

    }
}

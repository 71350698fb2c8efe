/*
 * Shows a media page as a thumbnail that starts playback through VideoManager when tapped. Audio
 * pages get a fixed icon, while other pages get a background and, if present, a remote thumbnail;
 * a tap handler is added only when the page has an offline URL.
 */
package com.galdavia.lms.ombook.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.OMBookPageType;
import com.galdavia.lms.base.fragment.OMBookPageBaseFragment;
import com.galdavia.lms.base.utils.Utils;
import com.galdavia.lms.ombook.manager.VideoManager;
import com.galdavia.uimodule.views.GlideImageView;
import com.galdavia.util.SMALog;

public class VideoFragment extends OMBookPageBaseFragment {

    private GlideImageView thumbnail;
    private View play;
    private View rlLoadingView;
    public static final int REQ_START_STANDALONE_PLAYER = 1;

    private VideoManager videoManager;


    @Override
    protected int getLayoutView() {
        return R.layout.fragment_video;
    }



    protected void initViews(View rootView) {
        if (page == null) {
            SMALog.e("invalid  page object");
            return;
        }
        rlLoadingView = rootView.findViewById(R.id.rlLoadingView);

        SMALog.e("page " + page.toString());
        play = rootView.findViewById(R.id.play);
        thumbnail = (GlideImageView) rootView.findViewById(R.id.thumbnail);
        // updateData runs before videoManager is assigned; the click handler reads the field only
        // when tapped, by which time it is set.
        updateData(page);
        videoManager = new VideoManager((BaseActivity) getActivity(), page, rlLoadingView, null);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void requestAPICall() {

    }

    public void onOmBookPageChanged(int position, int totalCount) {

    }


    @Override
    protected void updateData(Object data) {
        try {
            String url = page.getOfflineUrl(getActivity());
            // Audio pages get a fixed icon and never load a remote thumbnail.
            if (page.getPtype() == OMBookPageType.AUDIO.getType()) {
                thumbnail.setImageResource(R.drawable.ic_music_video_pp);
            } else {
                thumbnail.setImageResource(R.drawable.mobile_video_background);
                // The page's thumbnail address is loaded with the CDN settings, and the background
                // drawable is used if the load fails.
                if (!TextUtils.isEmpty(page.getT())) {
                    thumbnail.setImageUrl(VideoFragment.this, page.getT(), Utils.getCDNConfig(), R.drawable.mobile_video_background);
                }
            }

            // With an empty offline URL the thumbnail gets no click handler and only a toast is
            // shown.
            if (!TextUtils.isEmpty(url)) {
                thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        videoManager.play();
                    }
                });
            } else {
                showShortToast(getString(R.string.invalid_path));
            }
        } catch (Exception e) {
            SMALog.e(e);
        }
    }
}

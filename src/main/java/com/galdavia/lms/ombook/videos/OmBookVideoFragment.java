/*
 * Shows a book page as a video by inflating fragment_ombook_video and letting OmBookVideoManager
 * place a player fragment into resourceContainer.
 */
package com.galdavia.lms.ombook.videos;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.fragment.OMBookPageBaseFragment;
import com.galdavia.uimodule.views.AppFontTextView;

public class OmBookVideoFragment extends OMBookPageBaseFragment {
    private AppFontTextView tvErrorVideo;
    private LinearLayout resourceContainer;
    private RelativeLayout rlLoadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_ombook_video;
    }

    @Override
    protected void initViews(View view) {
        // Passes an empty thumbnail and the resourceContainer id, which is where the manager's
        // fragment transaction puts the player.
        OmBookVideoManager omBookVideoManager = new OmBookVideoManager((BaseActivity) getActivity(), page, "", getFragmentManager(),
                tvErrorVideo, resourceContainer, R.id.resourceContainer, rlLoadingView);

        // The return value is discarded; the call's only effect is the fragment transaction it
        // commits.
        omBookVideoManager.getPlayerFragment();

    }


    @Override
    protected void updateData(Object object) {

    }

    @Override
    protected void requestAPICall() {

    }
}

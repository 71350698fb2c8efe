/*
 * Shows a practice page: its title, a start button that opens the practice activity for this page,
 * and two child fragments, a VideoFragment and a DefaultFragment, each placed in its own
 * container. Both children receive the same arguments bundle, which holds the page and
 * IS_PRACTICE_PAGE set to true.
 */
package com.galdavia.lms.ombook.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.fragment.OMBookPageBaseFragment;
import com.galdavia.lms.base.utils.ScreenLauncher;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.util.SMALog;

public class OMBookPracticePageFragment extends OMBookPageBaseFragment {
    private FragmentManager frgmentManager;
    private LinearLayout llParent;
    private View startRecording;
    private AppFontTextView videoTitle;

    @Override
    protected void initViews(View view) {
        if (page == null) {
            SMALog.e("invalid  page object");
            return;
        }
        startRecording = view.findViewById(R.id.startRecording);
        videoTitle = (AppFontTextView) view.findViewById(R.id.tvTitle);
        llParent = (LinearLayout) view.findViewById(R.id.llParent);

        updateData(null);
    }

    @Override
    protected void updateData(Object data) {
        try {
            videoTitle.setText(page.getPtitle());
            // The click handler reads the page field when clicked and hands it to ScreenLauncher
            // with the hosting activity.
            startRecording.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaseActivity activity = (BaseActivity) getActivity();
                    ScreenLauncher.launchPracticePageActivity(activity, page);
                }
            });

            // The child fragments go through getChildFragmentManager, which ties them to this
            // fragment's lifecycle.
            frgmentManager = getChildFragmentManager();
            // One Bundle is shared by both children, and its KEY_OMBOOKPAGE key is the same key
            // ImageFragment reads its page from.
            Bundle bundle = new Bundle();
            bundle.putSerializable("KEY_OMBOOKPAGE", page);
            bundle.putBoolean("IS_PRACTICE_PAGE", true);
            Fragment annotation = new DefaultFragment();
            annotation.setArguments(bundle);
            Fragment lyrics = new VideoFragment();
            lyrics.setArguments(bundle);
            FragmentTransaction ft = frgmentManager.beginTransaction();

            // Android Fragment Transaction replace layout with fragment
            // Put Lyrics Fragment Class inside lyricsContainer Layout.
            ft.replace(R.id.lyricsContainer, lyrics);

            // Commit the fragment transaction.
            ft.commit();


            // A separate transaction places the annotation fragment. Because both transactions use
            // replace, calling updateData again swaps out the earlier children instead of adding
            // new ones.
            FragmentTransaction ft2 = frgmentManager.beginTransaction();

            // Android Fragment Transaction replace layout with fragment
            ft2.replace(R.id.annotationContainer, annotation);

            // Commit the fragment transaction.
            ft2.commit();

        } catch (Exception e) {
            // Any exception is only logged, and whatever was set before it stays in place.
            SMALog.e(e);
        }
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_ombook_practice_page_parent;
    }

    @Override
    protected void requestAPICall() {

    }
}

/*
 * A list screen for one chapter, built entirely from data passed in the fragment arguments; no
 * network request is made despite the method names. initViews reads the ChapterJson and prepares a
 * vertical RecyclerView, then calls requestAPICall. That call shows the progress indicator and
 * hands the chapter's page list to updateData, which sets the titles, attaches the adapter and
 * hides the progress. The order matters: ombookchapter and recyclerView must be set before
 * requestAPICall runs.
 */
package com.galdavia.lms.catalog.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.fragment.BaseFragment;
import com.galdavia.lms.catalog.adaptor.CCourseTOCPageAdaptor;
import com.galdavia.network.model.response.ChapterJson;
import com.galdavia.uimodule.util.RecyclerDivider;
import com.galdavia.util.SMALog;

import java.util.List;

public class CCourseTOCPageFragment extends BaseFragment {

    private ChapterJson ombookchapter;
    private CCourseTOCPageAdaptor tocAdaptor;
    private RecyclerView recyclerView;

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_list;
    }

    @Override
    protected void initViews(View rootview) {
        Bundle bundle = getArguments();
        // A missing bundle or chapter only logs and returns early. No list is set up and
        // requestAPICall is never reached, so the screen stays empty.
        if (bundle == null) {
            SMALog.e("empty bundle");
            return;
        }
        ombookchapter = (ChapterJson) bundle.getSerializable("KEY_OMBOOK_CHAPTER");

        if (ombookchapter == null) {
            SMALog.e("invalid  ombookchapter object");
            return;
        }

        recyclerView = (RecyclerView) rootview.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RecyclerDivider(2));


        requestAPICall();

    }

    @Override
    protected void requestAPICall() {
        try {
            showActivityProgress();
            updateData(ombookchapter.getLpages());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void updateData(Object object) {
        try {
            // The page list is cast without a type check. Anything that is not a List throws here,
            // and the catch below logs it.
            List lpages = (List) object;
            setTitle(ombookchapter.getTitle());
            // The subtitle is set to the same chapter title as the main title.
            setSubTitle(ombookchapter.getTitle());
            tocAdaptor = new CCourseTOCPageAdaptor((BaseActivity) getActivity(), lpages);
            recyclerView.setAdapter(tocAdaptor);
            hideActivityProgress();
        } catch (Exception e) {
            SMALog.e(e);
        }
    }


}

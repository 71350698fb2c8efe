/*
 * Lists a teach kit's pages in a divided vertical list, marking the page given in the arguments.
 * initViews reads the arguments and sets the title from the locally stored teach kit. It then
 * creates a TTeachKitDetailManager with this fragment as its listener and requests the pages. The
 * manager answers through onSuccessTeachKits or one of the error callbacks. Each answer is
 * filtered to TTeachkitpage items; the first one builds the adapter and later ones refresh it.
 * Each callback returns early once the fragment is detached; otherwise it hides the progress shown
 * by requestAPICall.
 */
package com.galdavia.lms.teacher.teachkit.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.fragment.BaseFragment;
import com.galdavia.lms.db.Ombookpage;
import com.galdavia.lms.db.teacher.TTeachkit;
import com.galdavia.lms.db.teacher.TTeachkitpage;
import com.galdavia.lms.teacher.batches.manager.TTeachKitDetailManager;
import com.galdavia.lms.teacher.teachkit.adaptor.TTeachKitTOCPageAdaptor;
import com.galdavia.lms.teacher.teachkit.listener.TeachkitDetailListener;
import com.galdavia.uimodule.util.RecyclerDivider;
import com.galdavia.util.SMALog;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the pages of a teach kit; picking one returns it to the teach kit reader.
 */
public class TTeahKitTOCFragment extends BaseFragment implements TeachkitDetailListener {
    private RecyclerView recyclerView;
    private TTeachKitTOCPageAdaptor tocAdaptor;
    private TTeachKitDetailManager manager;
    private TTeachkitpage selectPage;
    private int teachkitId;
    private boolean hideInstruction;

    @Override
    protected void initViews(View view) {
        Bundle bundle = getArguments();
        // Without arguments nothing is set up: no list, no manager, and no pages are requested.
        if (bundle == null) {
            SMALog.e("empty bundle");
            return;
        }
        teachkitId = bundle.getInt("KEY_TEACHKIT_ID", -2);
        selectPage = (TTeachkitpage) bundle.getSerializable("KEY_TEACHKIT_PAGE");
        // A missing flag counts as true.
        hideInstruction = bundle.getBoolean("KEY_T_HIDE_INSTRCTION", true);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RecyclerDivider(2));
        TTeachkit teachkit = TTeachkit.getTeachKit(teachkitId);
        if (teachkit != null) {
            setTitle(teachkit.getTitle());
        }
        // new Handler() binds to the looper of the thread that runs initViews.
        manager = new TTeachKitDetailManager((BaseActivity) getActivity(), teachkitId, new Handler(), this);
        requestAPICall();
    }

    @Override
    protected void requestAPICall() {
        showActivityProgress();
        manager.getTeachKitPages(hideInstruction);
    }

    @Override
    protected void updateData(Object object) {
        List<TTeachkitpage> pages = new ArrayList<>();
        // Only TTeachkitpage items are kept, so other Ombookpage kinds in the answer are dropped.
        // An object that is not a List fails the cast here.
        for (Object page : (List<?>) object) {
            if (page instanceof TTeachkitpage) {
                pages.add((TTeachkitpage) page);
            }
        }
        if (tocAdaptor == null) {
            // The adapter is created once, with this fragment and the preselected page. Later
            // answers only pass it a new list.
            tocAdaptor = new TTeachKitTOCPageAdaptor((BaseActivity) getActivity(), pages, this, selectPage);
            recyclerView.setAdapter(tocAdaptor);
        } else {
            tocAdaptor.refreshList(pages);
        }
        hideActivityProgress();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_list;
    }

    @Override
    public void onSuccessTeachKits(List<? extends Ombookpage> teachKitList) {
        // The answer can arrive after the fragment has left its activity. This check then stops it
        // from touching views or the activity.
        if (!isAdded()) return;
        updateData(teachKitList);
    }

    @Override
    public void onErrorTeachKits() {
        if (!isAdded()) return;
        hideActivityProgress();
    }

    @Override
    public void onError(VolleyError error) {
        if (!isAdded()) return;
        showShortToast(error);
        hideActivityProgress();
    }

    @Override
    public void onError(String error) {
        if (!isAdded()) return;
        showShortToast(error);
        hideActivityProgress();
    }
}

/*
 * Controls an empty-state panel inside an activity's layout. The constructor looks up the
 * container, heading, text, image and action button under a root view, sets their initial content
 * and hides the panel; the show and hide methods then toggle its visibility. Subclasses fill in
 * their own content through the protected fields.
 */
package com.galdavia.lms.base;

import android.view.View;
import android.widget.ImageView;

import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.uimodule.views.AppFontButton;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.util.SMALog;

public class ZeroStateView {
    /**
     * These view fields stay null when the root view is null, and the show and hide methods then
     * do nothing.
     */
    protected View  rlZeroStateContainer;
    protected AppFontTextView tvZeroState;
    protected AppFontTextView tvZeroStateHead;
    protected AppFontButton tvZeroStateAction;
    protected ImageView ivZero;
    protected BaseActivity activity;
    private String message;
    private int resId;
    private View rootViewl;

    protected ZeroStateView() {
    }


    public void hideZeroStateVisible() {
        if (rlZeroStateContainer != null && activity != null) {
            rlZeroStateContainer.setVisibility(View.GONE);
        }

    }

    public void showZeroSateAction(String title, View.OnClickListener listener) {

        if (tvZeroStateAction != null) {
            tvZeroStateAction.setText(title);
            tvZeroStateAction.setVisibility(View.VISIBLE);
            tvZeroStateAction.setOnClickListener(listener);
        }
    }

    public void showZeroStateVisible() {
        if (rlZeroStateContainer != null && activity != null) {
            rlZeroStateContainer.setVisibility(View.VISIBLE);
        }
    }

    public ZeroStateView(BaseActivity activity, View rootView, String message, int resId) {
        this.activity = activity;
        this.rootViewl = rootView;
        this.message = message;
        this.resId = resId;

        init();
    }

    private void init() {
        // When a root view is present, activity must be non-null, because the retry label is read
        // from it.
        if(rootViewl == null) return;

        rlZeroStateContainer = rootViewl.findViewById(R.id.rlZeroStateContainer);
        tvZeroStateAction = (AppFontButton) rootViewl.findViewById(R.id.tvZeroStateAction);
        ivZero = (ImageView) rootViewl.findViewById(R.id.ivZero);
        tvZeroStateHead = (AppFontTextView) rootViewl.findViewById(R.id.tvZeroStateHead);
        tvZeroState = (AppFontTextView) rootViewl.findViewById(R.id.tvZeroState);
        tvZeroStateAction.setText(activity.getString(R.string.retry));

        // A layout without the image view keeps the views it found but skips the icon, the texts
        // and hiding the panel.
        if (ivZero == null) {
            SMALog.d("loading view null");
            return;
        }
        // Only positive ids are used as drawables; 0 or a negative value, such as the -2 passed by
        // NoNetworkView, falls back to the launcher icon.
        if (resId > 0) {
            ivZero.setImageResource(resId);
        } else {
            ivZero.setImageResource(R.mipmap.ic_launcher);
        }
        tvZeroState.setText("");
        tvZeroStateHead.setText(message);

        tvZeroStateAction.setVisibility(View.GONE);
        hideZeroStateVisible();
    }

    public void showZeroStateVisible(String head) {

        // Unlike the no-argument version, this also replaces the heading text.
        if (rlZeroStateContainer == null || activity == null) return;
        rlZeroStateContainer.setVisibility(View.VISIBLE);
        tvZeroStateHead.setText(head);
    }
}

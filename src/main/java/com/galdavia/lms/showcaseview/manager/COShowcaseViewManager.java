/*
 * Runs a guided tour over a list of COSVData steps with the ShowcaseView library, highlighting one
 * view at a time. setList supplies the steps, then show() builds a single ShowcaseView for the
 * step at counter. Each button click notifies the listener and advances counter. It then either
 * re-targets the same ShowcaseView through setShowcase or, past the last step, hides it, resets
 * state, stores false under the preference key and reports completion. counter and showing are
 * shared state between show(), the click handler and hide().
 */
package com.galdavia.lms.showcaseview.manager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.ActionMenuView;

import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.showcaseview.COSVData;
import com.galdavia.lms.showcaseview.listenr.COShowcaseViewListener;
import com.galdavia.util.SMALog;
import com.galdavia.util.SMAPreference;
import com.github.amlcurran.showcaseview.ShowcaseView;

import java.util.List;

public class COShowcaseViewManager {
    private ShowcaseView showcaseView;
    private List<COSVData> list;
    /**
     * Index of the step on screen; while showing it stays between 0 and list.size()-1.
     */
    private int counter = 0;
    /**
     * True from the end of show() until the tour ends or hide() runs; it stops show() from
     * building a second overlay.
     */
    boolean showing;
    private String key;

    private COShowcaseViewListener listener;
    private BaseActivity activity;

    private COShowcaseViewManager() {
    }

    /**
     * Returns to the first step and clears showing, so a later show() starts the tour again from
     * step 0.
     */
    private void resetvalues(){
        counter = 0;
        showing = false;
    }

    /**
     * Walks the activity toolbar's direct children and returns the first ActionMenuView. It
     * returns null when the toolbar is null or empty, holds none, or an exception is logged.
     */
    public View getActionMenuView() {
        try {
            ViewGroup vg = activity.getToolbar();
            if (vg != null && vg.getChildCount() > 0) {
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View v = vg.getChildAt(i);
                    if (v instanceof ActionMenuView) {
                        return v;
                    }
                }
            }
        }catch (Exception e){
            SMALog.e(e);
        }
        return null;
    }

    public ShowcaseView getShowcaseView(){
        return showcaseView;
    }

    /**
     * Hides the overlay if one was built and resets counter; unlike the end of a tour, it neither
     * calls the listener nor writes the preference.
     */
    public void hide(){
        if(showcaseView != null){
            showcaseView.hide();
        }
        resetvalues();
    }

    public boolean isShowing(){
        return showing;
    }

    public void setList(List<COSVData> list) {
        this.list = list;
    }

    /**
     * Re-targets the overlay already built by show(), so show() must have run and list must be
     * set.
     */
    public void setShowcase(COSVData cosvData, int counter){
        showcaseView.setShowcase(cosvData.getViewTarget(), true);
        showcaseView.setContentText(cosvData.getContent());
        showcaseView.setContentTitle(cosvData.getTitle());
        String nxt = activity.getString(R.string.next);
        String finish = activity.getString(R.string.got_it);
        String btn = nxt;
        // The button reads got_it only on the last index: with 3 steps, counter 2 equals size-1,
        // while counters 0 and 1 read next.
        if(counter == (list.size()-1)){
            btn = finish;
        }
        showcaseView.setButtonText(btn);
    }


    public void show(){
        // Nothing to show with no list or when counter is already past the end, e.g. counter 3
        // with 3 steps.
        if(list == null || list.size() <= counter){
            return;
        }
        // Only one overlay at a time; a repeated call while it is visible is ignored.
        if(showing){
            return;
        }
        if(list.size() <= counter){
            return;
        }

        COSVData cosvData = this.list.get(counter);
        // blockAllTouches keeps taps from reaching the screen underneath, so the button is the way
        // through the tour.
        showcaseView = new ShowcaseView.Builder(activity)
                .withMaterialShowcase()
                .setStyle(R.style.CustomShowcaseTheme)
                .blockAllTouches()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{
                            if(activity == null){
                                return;
                            }
                            // The listener hears about the advance before counter moves, and it
                            // gets no arguments.
                            if(list.size() > counter) {
                                COSVData cosvData = list.get(counter);
                                if(cosvData != null) {
                                    if (listener != null) {
                                        listener.onNextShowcaseView();
                                    }
                                }
                            }
                            // Trace with 2 steps: the first click makes counter 1 and shows step 1
                            // with the got_it text; the second makes counter 2, which ends the
                            // tour.
                            counter++;
                            if(counter >= list.size()){
                                showcaseView.hide();
                                resetvalues();
                                // The key is written only when the whole tour has been clicked
                                // through.
                                SMAPreference.setInPref(key, false);
                                if (listener != null) {
                                    listener.onFinishShowcaseView();
                                }
                                return;
                            }
                            if(list.size() > counter) {
                                COSVData cosvData = list.get(counter);
                                setShowcase(cosvData, counter);
                            }
                        }catch (Exception e){
                            // Any failure during a click is logged and the overlay stays as it is.
                            SMALog.e(e);
                        }
                    }
                })
                .build();

        //moving the button to bottom right
        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lps.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Converts 90dp to pixels: with density 2.0 the margin is 180 on every side.
        int margin = Float.valueOf(90f * (activity.getResources().getDisplayMetrics().density)).intValue();
        lps.setMargins(margin, margin, margin, margin);
        showcaseView.setButtonPosition(lps);

        // The first step is filled in after the button is placed, and showing is set only once
        // everything is built.
        setShowcase(cosvData, counter);
        showing = true;
    }


    public COShowcaseViewManager(BaseActivity activity, String key, COShowcaseViewListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.key = key;
    }
}

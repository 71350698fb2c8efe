/*
 * Reports which view was clicked and the position it belongs to.
 */
package com.galdavia.lms.assessments.listener;

import android.view.View;

public interface ViewsClicked
{
    public void onViewClicked(View view, int position);
}

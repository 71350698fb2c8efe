// Stand-in for BottomBar 2.3.1 (not served here): one tab, an icon over a title, with a count badge.
package com.roughike.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomBarTab extends LinearLayout {
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView badgeView;

    BottomBarTab(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        FrameLayout iconFrame = new FrameLayout(context);
        iconView = new ImageView(context);
        iconFrame.addView(iconView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        badgeView = new TextView(context);
        badgeView.setTextSize(10);
        badgeView.setTextColor(Color.WHITE);
        badgeView.setBackgroundColor(Color.RED);
        badgeView.setVisibility(GONE);
        iconFrame.addView(badgeView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        addView(iconFrame);
        titleView = new TextView(context);
        titleView.setTextSize(12);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        addView(titleView);
    }

    void setIcon(Drawable icon) {
        iconView.setImageDrawable(icon);
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setBadgeCount(int count) {
        badgeView.setText(String.valueOf(count));
        // Here the badge shows whenever the count is above zero, even on the selected tab;
        // BottomBar itself also hides a badge while its tab is selected when badges are set to
        // hide on active tabs.
        badgeView.setVisibility(count > 0 ? VISIBLE : GONE);
    }

    void setColor(int color, boolean active) {
        iconView.setColorFilter(color);
        titleView.setTextColor(color);
        setAlpha(active ? 1f : 0.6f);
    }
}

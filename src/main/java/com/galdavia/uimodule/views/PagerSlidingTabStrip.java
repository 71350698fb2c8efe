/*
 * Shows one TextView tab per page of a ViewPager's adapter in a horizontally scrolling
 * LinearLayout, and paints an indicator bar under the current tab, a full-width underline and
 * vertical dividers beneath them. setViewPager must be called first: it registers the private
 * PageListener and builds the tabs through notifyDataSetChanged, and the methods that later use
 * pager depend on it being set. The listener stores currentPosition and currentPositionOffset,
 * which onDraw uses to slide the indicator during a swipe, and selectedPosition, which
 * updateTabStyles uses to pick text colour and typeface; it then passes each event on to the
 * optional delegate. Style setters store a value and then either re-run updateTabStyles, for
 * values applied to the tab views, or only invalidate, for colours painted in onDraw.
 */
package com.galdavia.uimodule.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Tab titles of a ViewPager in a horizontal strip, with an indicator under the selected tab
 * (after astuetz's PagerSlidingTabStrip), plus active/inactive text colours and typefaces.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * The only child of the scroll view; child i is the tab of page i, and getTab, changeTitle,
     * scrollToChild and onDraw all rely on that index match.
     */
    private final LinearLayout tabsContainer;
    private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A single instance, so setViewPager can remove it before adding it and a repeated call on the
     * same pager leaves one registration.
     */
    private final PageListener pageListener = new PageListener();

    private ViewPager pager;
    /**
     * Gets every pager event after the strip has handled it; null means no delegate.
     */
    private ViewPager.OnPageChangeListener delegatePageListener;

    private int tabCount;
    /**
     * The left page of a swipe as reported by onPageScrolled; currentPositionOffset is the
     * fraction, from 0 up to 1, moved towards the next page, while selectedPosition is the page
     * the pager last selected.
     */
    private int currentPosition;
    private int selectedPosition;
    private float currentPositionOffset;

    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    private int activateTextColor = 0xFF666666;
    private int deactivateTextColor = Color.GRAY;
    /**
     * When true, every tab gets width 0 and weight 1, so all tabs share the strip's width equally
     * instead of wrapping their text.
     */
    private boolean shouldExpand;

    private final int indicatorHeight;
    private final int underlineHeight;
    private final int dividerPadding;
    private final int tabPadding;
    private final int dividerWidth;
    /**
     * Stays 0 until setMarginForTabs sets it.
     */
    private int tabMargin;
    /**
     * Held in pixels, because updateTabStyles applies it with COMPLEX_UNIT_PX.
     */
    private int tabTextSize;
    /**
     * Null leaves a tab's current typeface unchanged, because updateTabStyles skips null.
     */
    private Typeface selectedTypeface;
    private Typeface normalTypeface;
    /**
     * The last x passed to scrollTo, so scrollToChild skips repeat calls for the same x.
     */
    private int lastScrollX;
    private final int scrollOffset;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill-viewport stretches the container to at least the strip's width, so expanded tabs
        // fill it; setWillNotDraw(false) is needed because a ViewGroup otherwise skips onDraw,
        // where everything but the tabs is painted.
        setFillViewport(true);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        // Converted once for the display's density; at xhdpi (density 2) the indicator is 6 px and
        // scrollOffset 104 px.
        indicatorHeight = dp(3);
        underlineHeight = dp(2);
        dividerPadding = dp(12);
        tabPadding = dp(16);
        dividerWidth = dp(1);
        scrollOffset = dp(52);
        // 12 sp, scaled by the user's font size and stored in pixels.
        tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());

        rectPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setStrokeWidth(dividerWidth);
    }

    /**
     * The cast truncates, so dp(3) at density 1.5 gives 4.5, then 4.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Throws IllegalStateException unless the adapter is set first. Removing the listener before
     * adding it keeps one registration when called again.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /**
     * Rebuilds every tab from the adapter; call after the page count or titles change. A null
     * title becomes empty text.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        tabCount = adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = adapter.getPageTitle(i);
            addTab(i, title == null ? "" : title.toString());
        }
        // Both positions start on the pager's current page, so the indicator and the text styles
        // are right before any page event arrives.
        currentPosition = selectedPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    private void addTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setMaxLines(2);
        tab.setFocusable(true);
        // A click only moves the pager; the strip's restyling and scrolling follow from the
        // PageListener callbacks this triggers.
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(position);
            }
        });
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tabsContainer.addView(tab, position, newTabLayoutParams());
    }

    private LinearLayout.LayoutParams newTabLayoutParams() {
        LinearLayout.LayoutParams params = shouldExpand
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.setMargins(tabMargin, 0, tabMargin, 0);
        return params;
    }

    /**
     * Also reapplies layout params, which is how changes to shouldExpand or tabMargin reach tabs
     * that already exist.
     */
    private void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            View v = tabsContainer.getChildAt(i);
            v.setLayoutParams(newTabLayoutParams());
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                // Pixel units, so tabTextSize is not scaled a second time.
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
                boolean selected = i == selectedPosition;
                Typeface typeface = selected ? selectedTypeface : normalTypeface;
                if (typeface != null) {
                    tab.setTypeface(typeface);
                }
                tab.setTextColor(selected ? activateTextColor : deactivateTextColor);
            }
        }
    }

    /** The tab view at the position (e.g. the target of a showcase). */
    public View getTab(int position) {
        return tabsContainer.getChildAt(position);
    }

    /**
     * An index with no tab gives null from getChildAt, so nothing changes; the adapter's title
     * returns on the next notifyDataSetChanged.
     */
    public void changeTitle(int index, String title) {
        View tab = tabsContainer.getChildAt(index);
        if (tab instanceof TextView) {
            ((TextView) tab).setText(title);
        }
    }

    /** Space on both sides of every tab. */
    public void setMarginForTabs() {
        // A fixed 4 dp on each side, so neighbouring tabs are 8 dp apart.
        tabMargin = dp(4);
        updateTabStyles();
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        updateTabStyles();
        requestLayout();
    }

    public void setTextSize(int textSizePx) {
        this.tabTextSize = textSizePx;
        updateTabStyles();
    }

    public void setTypeface(Typeface selectedTypeface, Typeface normalTypeface) {
        this.selectedTypeface = selectedTypeface;
        this.normalTypeface = normalTypeface;
        updateTabStyles();
    }

    /**
     * The indicator, underline and divider colours are read only in onDraw, so a redraw is enough;
     * text colours need updateTabStyles instead.
     */
    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setActivateTextColor(int activateTextColor) {
        this.activateTextColor = activateTextColor;
        updateTabStyles();
    }

    public void setDeactivateTextColor(int deactivateTextColor) {
        this.deactivateTextColor = deactivateTextColor;
        updateTabStyles();
    }

    /**
     * Scrolls so the tab's left edge plus offset sits scrollOffset from the strip's left edge.
     * Example: a tab at left 300 px, offset 0 and scrollOffset 104 px give scrollTo(196).
     */
    private void scrollToChild(int position, int offset) {
        if (tabCount == 0) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        // Page 0 at rest is the only case left unshifted, so the strip returns to x 0 rather than
        // -scrollOffset.
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    /**
     * Draws in the container's coordinates, the ones tab getLeft and getRight use, because the
     * canvas is already shifted by the scroll.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        int height = getHeight();

        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // Blends the two tabs' edges by the offset: with the current tab at 0..100, the next at
        // 100..250 and offset 0.4, the indicator spans 40..160. The last tab has no neighbour, so
        // it keeps its own edges.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        rectPaint.setColor(indicatorColor);
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);

        rectPaint.setColor(underlineColor);
        // Spans the whole container, which is wider than the strip when the tabs scroll.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

        dividerPaint.setColor(dividerColor);
        // A divider after every tab but the last, inset by dividerPadding at top and bottom.
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Keeps the strip following the swipe: half of a 200 px tab gives an offset of 100 px.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            View tab = tabsContainer.getChildAt(position);
            // A position with no tab gives null, and the scroll is skipped.
            if (tab != null) {
                scrollToChild(position, (int) (positionOffset * tab.getWidth()));
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // At rest, the strip snaps to the selected tab with no offset.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Only the text styles follow selection; the indicator follows onPageScrolled.
            selectedPosition = position;
            updateTabStyles();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }
    }
}

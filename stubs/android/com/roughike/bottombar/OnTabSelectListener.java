// Stand-in for BottomBar 2.3.1 (not served here): told which tab was selected.
package com.roughike.bottombar;

public interface OnTabSelectListener {
    void onTabSelected(int tabId);
}

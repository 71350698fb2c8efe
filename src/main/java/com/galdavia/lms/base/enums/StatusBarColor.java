/*
 * Links each status bar style to an Android color resource ID. getType returns that ID rather than
 * a color, so it must be resolved through Resources first.
 */
package com.galdavia.lms.base.enums;

import com.galdavia.lms.R;

public enum StatusBarColor {

    GREY(R.color.dark_gray), splash_COLOR_PRIMARY_DARK_STATSUBAR(R.color.splash_bgcolorPrimaryDarkStatsuBar),
    APP_BAR(R.color.colorPrimaryDarkStatsuBar),OFFLINE(R.color.offline_statusbar);

    final int id;


    StatusBarColor(int id) {
        this.id = id;
    }

    public int getType() {
        return id;
    }
}

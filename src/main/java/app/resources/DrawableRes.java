/*
 * Lists int identifiers for drawable entries as literal constants, split into an ayp_ group and a
 * notification group. Each value is copied into any class that uses it when that class is
 * compiled.
 */
package app.resources;

public final class DrawableRes {

    /**
     * The ayp_ values cover 2131165288 through 2131165297 with no gaps, but they are declared out
     * of numeric order. For example, ayp_ic_youtube_24dp (2131165296) comes before
     * ayp_ic_menu_24dp (2131165293).
     */
    public static final int ayp_ic_youtube_24dp = 2131165296;
    public static final int ayp_ic_menu_24dp = 2131165293;
    public static final int ayp_shape_rounded_corners = 2131165297;
    public static final int ayp_ic_fullscreen_24dp = 2131165291;
    public static final int ayp_ic_fullscreen_exit_24dp = 2131165292;
    public static final int ayp_background_item_selected = 2131165288;
    public static final int ayp_ic_pause_36dp = 2131165294;
    public static final int ayp_ic_play_36dp = 2131165295;
    public static final int ayp_drop_shadow_bottom = 2131165289;
    public static final int ayp_drop_shadow_top = 2131165290;

    /**
     * The notification values run in declaration order from 2131165689 to 2131165700, each one
     * above the last.
     */
    public static final int notification_action_background = 2131165689;
    public static final int notification_bg = 2131165690;
    public static final int notification_bg_low = 2131165691;
    public static final int notification_bg_low_normal = 2131165692;
    public static final int notification_bg_low_pressed = 2131165693;
    public static final int notification_bg_normal = 2131165694;
    public static final int notification_bg_normal_pressed = 2131165695;
    public static final int notification_icon_background = 2131165696;
    public static final int notification_template_icon_bg = 2131165697;
    public static final int notification_template_icon_low_bg = 2131165698;
    public static final int notification_tile_bg = 2131165699;
    public static final int notify_panel_notification_icon_bg = 2131165700;
}

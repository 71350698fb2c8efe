/*
 * Gives int identifiers for string entries as compile-time constants, which are copied into each
 * class that uses them.
 */
package app.resources;

public final class StringRes {

    public static final int ayp_open_video_in_youtube = 2131755105;
    public static final int ayp_play_button = 2131755106;
    public static final int ayp_full_screen_button = 2131755102;
    public static final int ayp_null_time = 2131755104;
    public static final int ayp_live = 2131755103;

    /**
     * The two custom-action values, 2131755100 and 2131755101, sit just below the other ayp_
     * values, which run from 2131755102 to 2131755106.
     */
    public static final int ayp_custom_action_left = 2131755100;
    public static final int ayp_custom_action_right = 2131755101;

    public static final int status_bar_notification_info_overflow = 2131755599;
}

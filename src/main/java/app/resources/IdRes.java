/*
 * Supplies int identifiers for view and tag entries as compile-time constants, in three blocks.
 * The first names player controls such as the seekbar, menu and play-pause button. The second
 * holds tag and mode names, and the third holds notification-layout parts and position words. Each
 * is a static final int set from a literal, so readers of these fields get the number compiled in
 * and must be rebuilt if a value changes.
 */
package app.resources;

public final class IdRes {

    /**
     * Numbers in this block are not ordered by declaration. text (2131231468) comes first, yet
     * controls_container (2131230874) is the smallest value in the block.
     */
    public static final int text = 2131231468;
    public static final int menu_root = 2131231218;
    public static final int video_title = 2131231713;
    public static final int menu_button = 2131231212;
    public static final int live_video_indicator = 2131231101;
    public static final int custom_action_left_button = 2131230889;
    public static final int custom_action_right_button = 2131230890;
    public static final int youtube_player_seekbar = 2131231732;
    public static final int controls_container = 2131230874;
    public static final int progress = 2131231291;
    public static final int extra_views_container = 2131230956;
    public static final int play_pause_button = 2131231282;
    public static final int fullscreen_button = 2131230986;
    public static final int panel = 2131231269;
    public static final int youtube_button = 2131231731;
    public static final int recycler_view = 2131231334;
    public static final int drop_shadow_top = 2131230919;
    public static final int drop_shadow_bottom = 2131230918;

    /**
     * tag_unhandled_key_event_manager and tag_unhandled_key_listeners take adjacent numbers,
     * 2131231462 and 2131231463. tag_transition_group in the last block takes 2131231461, just
     * below them.
     */
    public static final int async = 2131230772;
    public static final int blocking = 2131230795;
    public static final int forever = 2131230977;
    public static final int item_touch_helper_previous_elevation = 2131231064;
    public static final int tag_unhandled_key_event_manager = 2131231462;
    public static final int tag_unhandled_key_listeners = 2131231463;

    /**
     * This block mixes short generic names such as left, right, start, end, top and bottom with
     * notification_ parts. In this class they are all plain distinct ints, and the word chosen
     * gives them no other meaning.
     */
    public static final int action_container = 2131230743;
    public static final int action_divider = 2131230745;
    public static final int action_image = 2131230746;
    public static final int action_text = 2131230753;
    public static final int actions = 2131230754;
    public static final int bottom = 2131230798;
    public static final int chronometer = 2131230846;
    public static final int end = 2131230925;
    public static final int icon = 2131230996;
    public static final int icon_group = 2131230997;
    public static final int info = 2131231037;
    public static final int italic = 2131231060;
    public static final int left = 2131231086;
    public static final int line1 = 2131231090;
    /**
     * line1 and line3 have consecutive values, 2131231090 and 2131231091.
     */
    public static final int line3 = 2131231091;
    public static final int none = 2131231247;
    public static final int normal = 2131231248;
    public static final int notification_background = 2131231252;
    public static final int notification_main_column = 2131231253;
    public static final int notification_main_column_container = 2131231254;
    public static final int right = 2131231348;
    public static final int right_icon = 2131231349;
    public static final int right_side = 2131231351;
    public static final int start = 2131231433;
    public static final int tag_transition_group = 2131231461;
    /**
     * text2 sits in this block, but its value, 2131231470, is two above that of text (2131231468)
     * in the first block.
     */
    public static final int text2 = 2131231470;
    public static final int time = 2131231483;
    public static final int title = 2131231485;
    public static final int top = 2131231492;
}

/*
 * Declares int identifiers for dimension entries as constants in three blocks: names starting with
 * ayp_, names starting with item_touch_helper_, and a mixed block. Each is a static final int set
 * from a literal, so any class that reads one gets the number built in at compile time and must be
 * rebuilt if a value here changes.
 */
package app.resources;

public final class DimenRes {

    /**
     * In this block the numbers rise by one in declaration order, from 2131099735 to 2131099739.
     */
    public static final int ayp_12sp = 2131099735;
    public static final int ayp_8dp = 2131099736;
    public static final int ayp_menu_dialog_container_margin = 2131099737;
    public static final int ayp_menu_item_padding = 2131099738;
    public static final int ayp_menu_item_text_size = 2131099739;

    /**
     * These three are consecutive, from 2131099996 to 2131099998.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131099996;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131099997;
    public static final int item_touch_helper_swipe_escape_velocity = 2131099998;

    /**
     * Values in this block are not one run. The compat_ entries go from 2131099852 to 2131099858,
     * the fastscroll_ entries from 2131099965 to 2131099967, and the notification_ entries start
     * at 2131100154.
     */
    public static final int compat_button_inset_horizontal_material = 2131099852;
    public static final int compat_button_inset_vertical_material = 2131099853;
    public static final int compat_button_padding_horizontal_material = 2131099854;
    public static final int compat_button_padding_vertical_material = 2131099855;
    public static final int compat_control_corner_material = 2131099856;
    public static final int compat_notification_large_icon_max_height = 2131099857;
    public static final int compat_notification_large_icon_max_width = 2131099858;
    public static final int fastscroll_default_thickness = 2131099965;
    public static final int fastscroll_margin = 2131099966;
    public static final int fastscroll_minimum_range = 2131099967;
    public static final int notification_action_icon_size = 2131100154;
    public static final int notification_action_text_size = 2131100155;
    public static final int notification_big_circle_margin = 2131100156;
    public static final int notification_content_margin_start = 2131100157;
    public static final int notification_large_icon_height = 2131100158;
    public static final int notification_large_icon_width = 2131100159;
    public static final int notification_main_column_padding_top = 2131100160;
    public static final int notification_media_narrow_margin = 2131100161;
    public static final int notification_right_icon_size = 2131100162;
    public static final int notification_right_side_padding_top = 2131100163;
    public static final int notification_small_icon_background_padding = 2131100164;
    public static final int notification_small_icon_size_as_large = 2131100165;
    public static final int notification_subtext_size = 2131100166;
    /**
     * Declaration order does not follow value order here: notification_top_pad_large_text
     * (2131100168) comes before notification_top_pad (2131100167). This changes nothing, because
     * each constant is read by name.
     */
    public static final int notification_top_pad_large_text = 2131100168;
    public static final int notification_top_pad = 2131100167;
}

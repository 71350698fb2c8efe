/*
 * Keeps int identifiers for named colors as constants. Each is a static final int set from a
 * literal, so any class that reads one gets its value copied in when it is compiled, and must be
 * rebuilt if a value here changes.
 */
package app.resources;

public final class ColorRes {

    public static final int ayp_red = 2131034147;
    public static final int ayp_menu_text = 2131034146;
    public static final int ayp_menu_icons = 2131034145;
    public static final int ayp_item_selected = 2131034144;
    public static final int ayp_drop_shadow = 2131034143;

    public static final int notification_action_color_filter = 2131034328;
    public static final int notification_icon_bg_color = 2131034329;
    public static final int ripple_material_light = 2131034354;
    public static final int secondary_text_default_material_light = 2131034360;
}

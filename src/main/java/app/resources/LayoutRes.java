/*
 * Names int identifiers for layout entries as literal constants, four under ayp_ and six under
 * notification_. Each value is compiled into any class that reads it.
 */
package app.resources;

public final class LayoutRes {

    public static final int ayp_menu_item = 2131427374;
    public static final int ayp_player_menu = 2131427375;
    public static final int ayp_empty_layout = 2131427373;
    public static final int ayp_default_player_ui = 2131427372;

    /**
     * notification_template_part_chronometer and notification_template_part_time are consecutive,
     * 2131427632 and 2131427633.
     */
    public static final int notification_action = 2131427619;
    public static final int notification_action_tombstone = 2131427620;
    public static final int notification_template_custom_big = 2131427627;
    public static final int notification_template_icon_group = 2131427628;
    public static final int notification_template_part_chronometer = 2131427632;
    public static final int notification_template_part_time = 2131427633;
}

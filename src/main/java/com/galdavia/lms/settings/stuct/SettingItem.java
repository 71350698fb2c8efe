/*
 * Menu-entry value with no setters, pairing a numeric menu id with a drawable resource id and a
 * display label; the nested enum supplies the label texts, and SettingManager builds its settings
 * list from these ids and labels.
 */
package com.galdavia.lms.settings.stuct;

public class SettingItem {

    /**
     * Fixed menu ids that SettingManager.getSettingList passes to the three-argument constructor.
     */
    public static final int MENU_ID_TELL_FRIEND = 301;
    public static final int MENU_ID_RATE_APP = 302;
    public static final int MENU_ID_CONTACT_US = 303;
    public static final int MENU_ID_ABOUT_US = 304;
    public static final int MENU_ID_LOG_OUT = 305;
    public static final int MENU_ID_OFFLINE_CONTENT = 307;
    public static final int MENU_ID_TERM_OF_SERVICE = 308;
    private int menuId;
    private int resourceId;
    private String label;

    private SettingItem()
    {}

    public String getLabel() {
        return label;
    }

    public int getMenuId() {
        return menuId;
    }

    public int getResourceId() {
        return resourceId;
    }


    /**
     * Leaves menuId at 0, which matches none of the MENU_ID constants.
     */
    public SettingItem(int resId, String label) {
        this.resourceId = resId;
        this.label = label;
    }

    public SettingItem(int id, int resId, String label) {
        this.menuId = id;
        this.resourceId = resId;
        this.label = label;
    }

    public enum SettingMenuType{
        NOTIFICATIONS("Notifications"),
        Tell_a_Friends("Tell a Friend"),
        Rate_App("Rate Us"),
        Contact_Us("Contact Us"),
        About_Us("About Us"),
        Term_of_Services("Terms of Services"),
        Logout("SignOut"),
        Offline_Content("Offline Content");

        final String id;

        SettingMenuType(String pId) {
            id = pId;
        }
        /**
         * Returns the display text, not a code; for example, Logout gives "SignOut".
         */
        public String getType() {
            return id;
        }

    }

}

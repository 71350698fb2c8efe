/*
 * SettingsTable is an application-level settings record persisted through Sugar ORM. It holds the
 * organisation name, logo, status, login option flags, a notification flag, offline content and an
 * About_and_help object. The class has only plain accessors and two constructors, and neither
 * constructor saves the record.
 */
package com.galdavia.lms.db;

import com.orm.SugarRecord;

import java.io.Serializable;

public class SettingsTable  extends SugarRecord implements Serializable{
    /**
     * Question and Quiz keep nested models as JSON strings, but this field holds the
     * About_and_help object directly.
     */
    private About_and_help about_and_help;
    private String logo;
    private String organisation_name;
    private String status;
    private boolean facebook_login;
    private boolean google_login;
    /**
     * The getter isNotificationEnabled and the setter setNotificationEnabled both drop the field's
     * "is" prefix in different ways. Keep all three names together when renaming any of them.
     */
    private boolean isNotificationEnabled;
    private String offline_content;

    public About_and_help getAbout_and_help() {
        return about_and_help;
    }

    public boolean getFacebook_login() {
        return facebook_login;
    }

    public boolean getGoogle_login() {
        return google_login;
    }

    public String getLogo() {
        return logo;
    }

    public String getOffline_content() {
        return offline_content;
    }

    public String getOrganisation_name() {
        return organisation_name;
    }

    public String getStatus() {
        return status;
    }

    public boolean isNotificationEnabled() {
        return isNotificationEnabled;
    }

    public void setAbout_and_help(About_and_help about_and_help) {
        this.about_and_help = about_and_help;
    }

    public void setFacebook_login(boolean facebook_login) {
        this.facebook_login = facebook_login;
    }

    public void setGoogle_login(boolean google_login) {
        this.google_login = google_login;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setNotificationEnabled(boolean notificationEnabled) {
        isNotificationEnabled = notificationEnabled;
    }

    public void setOffline_content(String offline_content) {
        this.offline_content = offline_content;
    }

    public void setOrganisation_name(String organisation_name) {
        this.organisation_name = organisation_name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Sugar ORM needs this no-argument constructor to create instances when it loads rows.
     */
    public SettingsTable() {
    }

    /**
     * This constructor assigns all eight fields in one call but does not persist them. save() must
     * be called separately to store the record.
     */
    public SettingsTable(About_and_help about_and_help, String logo, String organisation_name, String status, boolean facebook_login, boolean google_login, boolean isNotificationEnabled, String offline_content) {
        this.about_and_help = about_and_help;
        this.logo = logo;
        this.organisation_name = organisation_name;
        this.status = status;
        this.facebook_login = facebook_login;
        this.google_login = google_login;
        this.isNotificationEnabled = isNotificationEnabled;
        this.offline_content = offline_content;
    }
}

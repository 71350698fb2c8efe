/*
 * Verifies a school access code with the server and, when it is accepted, replaces the locally
 * stored site configuration before opening the login screen. init shows a progress indicator and
 * sends a DomainVerifyAPI request whose listener hides it again. On success the listener deletes
 * every Sitesettings row, clears preferences and stores the access code. It then copies the
 * response into preferences and a Sitesettings record through saveSchoolSetting, and launches
 * login. On failure it can show a retry view that calls onNoNetworkError, which runs init again,
 * so one instance can send several requests.
 */
package com.galdavia.lms.login.manager;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.galdavia.lms.R;
import com.galdavia.lms.base.NoNetworkView;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.listener.NoNetworkListener;
import com.galdavia.lms.base.utils.ScreenLauncher;
import com.galdavia.lms.db.Sitesettings;
import com.galdavia.lms.settings.manager.SettingManager;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.api.DomainVerifyAPI;
import com.galdavia.network.model.response.DomainVerifyResponse;
import com.galdavia.util.SMAAppPreference;
import com.galdavia.util.SMALog;
import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own NoNetworkListener so the retry view built in the error callback can restart
 * verification on this same instance.
 */
public class SchoolManager implements NoNetworkListener {

    /**
     * Every callback checks this before touching the UI; when it is null, init and both responses
     * do nothing.
     */
    private BaseActivity activity;
    /**
     * The code being verified; it is sent as the domain and written to PREF_ACCESS_CODE only after
     * a successful response.
     */
    private String accessCode;
    /**
     * The retry view needs both this flag and emptyView; if either is missing, a failure produces
     * only a toast.
     */
    private boolean showErrorDailog;
    private View emptyView;

    /**
     * Shared by every request that init starts, so a retry reports through the same callbacks and
     * fields.
     */
    SMAVolleyListener<DomainVerifyResponse> listener = new SMAVolleyListener<DomainVerifyResponse>() {
        @Override
        public void onErrorResponse(VolleyError error) {
            if (activity == null)
                return;

            activity.hideSDProgress();
            if (showErrorDailog && emptyView != null) {
                // Chooses the message in three steps: a NoConnectionError gives unable_to_refresh,
                // another error with a non-empty localized message uses that text, and anything
                // else (including a null error) gives oops.
                String message = error instanceof NoConnectionError ? activity.getString(R.string.unable_to_refresh) : ((error != null && !TextUtils.isEmpty(error.getLocalizedMessage())) ? error.getLocalizedMessage() : activity.getString(R.string.oops));
                new NoNetworkView(activity, emptyView, message, SchoolManager.this).showNoNetworkError();
            }
            // The toast is shown whether or not the retry view was shown.
            activity.showShortToast(error);
        }

        @Override
        public void onResponse(DomainVerifyResponse response) {
            if (activity == null)
                return;

            activity.hideSDProgress();
            // Only status 1 changes stored data; any other status just hides the progress
            // indicator and stays on the current screen.
            if (response.getStatus() == 1) {
                //clear old data
                try {
                    // Wrapped on its own so a database failure is printed and the preference reset
                    // and save still go ahead.
                    SugarRecord.deleteAll(Sitesettings.class);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Clearing must come before the access code is stored, and the code must be stored
                // before saveSchoolSetting, because that method reads PREF_ACCESS_CODE to pick the
                // record it fills.
                SMAAppPreference.clear();
                SMAAppPreference.setInPref("PREF_ACCESS_CODE", accessCode);
                saveSchoolSetting(response);
                ScreenLauncher.launchLoginActivity(activity);
            }
        }
    };

    /**
     * Ignores its argument and leaves every field unset, so init on such an instance returns at
     * once.
     */
    private SchoolManager(FragmentActivity activity) {

    }

    /**
     * Returns the first Sitesettings row whose accesscode matches, or a new unsaved instance when
     * none matches. A failed query is printed and treated as no match, so a caller always gets a
     * non-null record with the code already set.
     */
    private static Sitesettings getSiteSetting(String accessCode) {
        List<Sitesettings> sitesettingsList = new ArrayList<>();
        try {
            sitesettingsList = SugarRecord.find(Sitesettings.class, " accesscode = ? ", accessCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Sitesettings sitesetting = null;
        if (sitesettingsList.size() == 0) {
            sitesetting = new Sitesettings();
        } else {
            sitesetting = sitesettingsList.get(0);
        }
        sitesetting.setAccesscode(accessCode);
        return sitesetting;
    }

    public static void saveSchoolSetting(DomainVerifyResponse response) {
        try {
            if (response.getStatus() == 1) {
                // The access code stored by the listener just before this call; the fallback is
                // used only when no code was ever stored.
                String pre_domain = SMAAppPreference.getFromPref("PREF_ACCESS_CODE", "3050");
                SMAAppPreference.setInPref("PREF_LMS_URL", response.getLms_domain());
                SMAAppPreference.setInPref("PREF_ORGANISATION_NAME", response.getSite_details().getName());
                SMAAppPreference.setInPref("PREF_LOGO", response.getSite_details().getLogo());
                SMAAppPreference.setInPref("site_name", response.getSite_name());

                //online settings save here
                Sitesettings sitesetting = getSiteSetting(pre_domain);
                // site_details is read without a null check; a missing object raises an exception
                // that the outer catch logs, leaving the preferences written above in place and
                // the record unsaved.
                DomainVerifyResponse.SiteDetails siteDetails = response.getSite_details();
                sitesetting.setAccesscode(pre_domain);

                sitesetting.setAbout(siteDetails.getAbout());
                sitesetting.setAccount_status(siteDetails.getAccount_status());
                sitesetting.setCity(siteDetails.getCity());
                sitesetting.setCms_custom_site(siteDetails.getCms_custom_site());
                sitesetting.setSales_email(siteDetails.getSales_email());
                sitesetting.setDescription(siteDetails.getDescription());
                sitesetting.setCountry(siteDetails.getCountry());
                sitesetting.setTerms_of_service(siteDetails.getTerms_of_service());
                sitesetting.setCountry_name(siteDetails.getCountry_name());
                sitesetting.setLms_site(siteDetails.getLms_site());
                sitesetting.setCms_site(siteDetails.getCms_site());
                sitesetting.setPhone(siteDetails.getPhone());
                sitesetting.setState(siteDetails.getState());
                sitesetting.setLms_custom_site(siteDetails.getLms_custom_site());
                sitesetting.setLogo(siteDetails.getLogo());
                sitesetting.setSupport_email(siteDetails.getSupport_email());
                sitesetting.setName(siteDetails.getName());
                sitesetting.setOwner_name(response.getOwner_name());
                sitesetting.setSite_name(response.getSite_name());
                sitesetting.setCms_domain(response.getCms_domain());

                DomainVerifyResponse.SiteSetting setting = siteDetails.getSite_setting();
                // The record may be an existing row, so each branch writes every social, vimeo and
                // label field explicitly, using empty strings when absent, to avoid keeping values
                // from an earlier site.
                if (setting != null) {
                    sitesetting.setMobile_embed_blog_url(setting.getMobile_embed_blog_url());
                    sitesetting.setReg_adult_child(setting.getReg_adult_child());
                    sitesetting.setApp_registration(setting.getApp_registration());
                    sitesetting.setCourse_catalog(setting.getCourse_catalog());
                    sitesetting.setApp_gamification_settings(setting.getApp_gamification_settings());
                    sitesetting.setApp_course_catalog(setting.getApp_course_catalog());
                    sitesetting.setApp_blog(setting.getApp_blog());
                    sitesetting.setApp_disable_assessments_tab(setting.getApp_disable_assessments_tab());

                    sitesetting.setReg_phone_number(setting.getReg_phone_number());
                    sitesetting.setReg_social_facebook(setting.getReg_social_facebook());
                    sitesetting.setReg_social_google(setting.getReg_social_google());
                    sitesetting.setReg_social_google(setting.getReg_social_google());


                    // The secret and key are taken from the same social_auth_facebook object, and
                    // both are blanked when that object is missing.
                    if (setting.getSocial_auth_facebook() != null) {
                        sitesetting.setFb_secret(setting.getSocial_auth_facebook().getSecret());
                        sitesetting.setFb_key(setting.getSocial_auth_facebook().getKey());
                    } else {
                        sitesetting.setFb_secret("");
                        sitesetting.setFb_key("");
                    }

                    if (setting.getSocial_auth_google() != null) {
                        sitesetting.setGoogle_key(setting.getSocial_auth_google().getKey());
                        sitesetting.setGoogle_secret(setting.getSocial_auth_google().getSecret());
                    } else {
                        sitesetting.setGoogle_key("");
                        sitesetting.setGoogle_secret("");
                    }

                    if (setting.getVimeo_settings() != null)
                        sitesetting.setVimeo_settings(setting.getVimeo_settings().getToken());
                    else
                        sitesetting.setVimeo_settings("");

                    // Default country and the calling-code list are copied as given, with no null
                    // handling.
                    sitesetting.setCountry_code(setting.getSite_default_country());
                    sitesetting.setCountry_code_list(setting.getCountry_calling_code());

                    if (setting.getCustom_app_labels() != null) {
                        sitesetting.setCustom_lbl_home(setting.getCustom_app_labels().getHome());
                        sitesetting.setCustom_lbl_search(setting.getCustom_app_labels().getSearch());
                        sitesetting.setCustom_lbl_mycourse(setting.getCustom_app_labels().getMy_courses());
                        sitesetting.setCustom_lbl_assessment(setting.getCustom_app_labels().getAssessments());
                        sitesetting.setCustom_lbl_profile(setting.getCustom_app_labels().getProfile());
                    } else {
                        sitesetting.setCustom_lbl_home("");
                        sitesetting.setCustom_lbl_search("");
                        sitesetting.setCustom_lbl_mycourse("");
                        sitesetting.setCustom_lbl_assessment("");
                        sitesetting.setCustom_lbl_profile("");
                    }

                    sitesetting.setLogin_with_otp(setting.getLogin_with_otp());
                    sitesetting.setValidate_registration_username_with_otp(setting.getValidate_registration_username_with_otp());
                    // A missing registration username is stored as an empty string instead of
                    // null.
                    if (setting.getRegistration_username() != null)
                        sitesetting.setRegistration_username(setting.getRegistration_username());
                    else
                        sitesetting.setRegistration_username("");


                } else {
                    // When the response has no site_setting, these three flags are set to -2 and
                    // every key, secret and vimeo token is blanked. Other site_setting fields keep
                    // whatever the record already held.
                    sitesetting.setCourse_catalog(-2);
                    sitesetting.setReg_social_facebook(-2);
                    sitesetting.setReg_social_google(-2);
                    sitesetting.setGoogle_key("");
                    sitesetting.setGoogle_secret("");
                    sitesetting.setVimeo_settings("");
                    sitesetting.setFb_secret("");
                    sitesetting.setFb_key("");
                }

                sitesetting.setCdn(siteDetails.isCdn());
                // The boolean flags are stored as integers, 1 for true and 0 for false.
                sitesetting.setOfflineombook(siteDetails.isOffline_ombook() == true ? 1 : 0);
                sitesetting.setOfflinecontent(siteDetails.isOffline_teachkit() == true ? 1 : 0);
                sitesetting.setPdf_js_url(siteDetails.getPdf_js_url());
                sitesetting.setAccount_status(siteDetails.getAccount_status());
                // Inserts a new row or updates the matched one, depending on what getSiteSetting
                // returned.
                sitesetting.save();

            }
        } catch (Exception ex) {
            // Any failure in reading the response or saving is only logged, so the caller still
            // launches login.
            SMALog.e(ex);
        }


        // Runs after the try block, so SettingManager is re-initialised even when the status was
        // not 1 or saving failed.
        SettingManager settingManager = SettingManager.getInstance();
        settingManager.init();
    }

    /**
     * Tags the request with this instance and shows the progress indicator first; both response
     * callbacks hide it again.
     */
    public void init() {
        if (activity == null)
            return;
        activity.showSDProgrss();
        new DomainVerifyAPI.Builder().setTag(this).setDomain(accessCode).setListener(listener).build().execute();
    }

    /**
     * Called by the retry view; it simply repeats the same verification with the stored access
     * code.
     */
    @Override
    public void onNoNetworkError() {
        init();
    }

    /**
     * symbordSiteUrl is kept as the access code that init sends and the listener later stores.
     */
    public SchoolManager(BaseActivity activity, String symbordSiteUrl, boolean showErrorDailog, View emptyView) {
        this.activity = activity;
        this.accessCode = symbordSiteUrl;
        this.showErrorDailog = showErrorDailog;
        this.emptyView = emptyView;
    }
}

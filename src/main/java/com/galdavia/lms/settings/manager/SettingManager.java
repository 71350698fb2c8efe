/*
 * Exposes one stored site-settings record as typed answers for the rest of the app: feature flags,
 * texts, registration modes, tab labels and URLs. The record is looked up in the local Sugar ORM
 * database by the access code saved in preferences. The single shared instance loads it in its
 * constructor via init(), and every query then reads the cached field, so callers see database
 * changes only after init() runs again. When no record was found, each query falls back to false,
 * an empty string, null or the default tab name.
 */
package com.galdavia.lms.settings.manager;

import android.text.TextUtils;

import com.galdavia.lms.R;
import com.galdavia.lms.base.enums.CustomTabName;
import com.galdavia.lms.base.fragment.BaseFragment;
import com.galdavia.lms.db.Sitesettings;
import com.galdavia.lms.settings.stuct.SettingItem;
import com.galdavia.network.APIEndpoint;
import com.galdavia.network.model.response.DomainVerifyResponse;
import com.galdavia.uimodule.util.RegistrationType;
import com.galdavia.util.SMAAppPreference;
import com.galdavia.util.SMALog;
import com.orm.SugarRecord;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;

public class SettingManager {


    /**
     * Cached record that every query reads; it stays null until init() finds a matching row, which
     * is why each method checks it first.
     */
    Sitesettings sitesettings = null;
    private static SettingManager instance;

    private SettingManager() {
        init();
    }

    /**
     * Creates the instance on the first call, so the database lookup in init() happens then rather
     * than at class load.
     */
    public static SettingManager getInstance() {
        if (instance == null) instance = new SettingManager();
        return instance;
    }

    public String getDefaultCountry(){
        if (sitesettings != null) {
            return sitesettings.getCountry_code();
        }
        return "";
    }

    /**
     * Scans the parsed country list for the first entry whose short name matches, ignoring case,
     * and returns its calling code; returns null when the list is unavailable or nothing matches.
     */
    public String getCountryCode(String countryShortName) {
        List<DomainVerifyResponse.CountryCallingCode> countryMap = getCountryMap();
        if (countryMap != null) {
            for( DomainVerifyResponse.CountryCallingCode countryCallingCode: countryMap ){
                if(countryCallingCode !=null && countryCallingCode.getCountry_short().equalsIgnoreCase(countryShortName)){
                    return countryCallingCode.getCc();
                }
            }
        }
        return null;
    }

    /**
     * Re-parses the stored JSON array string on every call, so the result is not cached; the list
     * from Arrays.asList is fixed-size.
     */
    public List<DomainVerifyResponse.CountryCallingCode> getCountryMap() {
        if (sitesettings != null) {

            // An empty or null string yields null rather than an empty list, and so does a parse
            // failure, which is only logged.
            if (TextUtils.isEmpty(sitesettings.getCountry_code_list()))
                return null;
            ObjectMapper mapper = new ObjectMapper();

            try {
                return Arrays.asList(mapper.readValue(sitesettings.getCountry_code_list(),
                        DomainVerifyResponse.CountryCallingCode[].class));
            }
            catch (IOException e) {
                SMALog.e(e );
            } catch (Exception e) {
                SMALog.e( e );
            }
        }
        return null;
    }

    /**
     * Site flags are stored as ints; only the value 1 counts as enabled, so 0 or any other value
     * reads as off.
     */
    public boolean hideBottomAssessmentTab() {
        return sitesettings != null && sitesettings.getApp_disable_assessments_tab() == 1;
    }

    public boolean isAppBlogEnabled() {
        return sitesettings != null && sitesettings.getApp_blog() == 1;
    }

    public boolean isAppCourseCatalogEnabled() {
        return sitesettings != null && sitesettings.getApp_course_catalog() == 1;
    }

    public boolean isCDN(){
        if(sitesettings != null){
            return sitesettings.isCdn();
        }
        return false;
    }

    public boolean isGamificationEnabled() {
        return sitesettings != null && sitesettings.getApp_gamification_settings() == 1;
    }

    /**
     * Teachers get offline support whatever the settings say; students need a loaded record with
     * its offline flag at 1; any other role gets false. For example, with the flag at 0 a student
     * gets false while a teacher gets true.
     */
    public boolean isOfflineSupport() {
        return (BaseFragment.isTeacher()) ||
                ((BaseFragment.isStudent())
                        && (sitesettings != null) && (sitesettings.isOfflineOMBookSupport() == 1));
    }

    public boolean isLoginWithOTP() {
        return sitesettings != null && sitesettings.getLogin_with_otp() == 1;
    }

    public boolean isCourseCatalog() {
        return sitesettings!=null && sitesettings.getCourse_catalog()==1;
    }
    
    /**
     * Changes only the loaded record in memory and does nothing when none is loaded; this method
     * writes nothing back to the database.
     */
    public void setGamificationSetting(int gamificationEnable) {
        if (sitesettings != null) {
            sitesettings.setApp_gamification_settings(gamificationEnable);
        }
    }

    public String getTermsOfServiceText() {
        if (sitesettings != null) {
            return sitesettings.getTerms_of_service();
        }
        return "";
    }

    public String getAboutUsText() {
        if (sitesettings != null) {
            return sitesettings.getDescription();
        }
        return "";
    }

    public String getViemoToken() {
        if (sitesettings != null) {
            return sitesettings.getVimeo_settings();
        }

        return "";
    }

    public String getAcademyName() {
        if (sitesettings != null) {
            return sitesettings.getName();
        }

        return "";
    }

    public String getSupportEmail() {
        if (sitesettings != null) {
            return sitesettings.getSupport_email();
        }

        return "";
    }

    public String getRegistrationUsername() {
        if (sitesettings != null) {
            return sitesettings.getRegistration_username();
        }

        return "";
    }

    public boolean getRegAdultChild() {
        return sitesettings != null && sitesettings.getReg_adult_child() == 1;
    }

    public boolean getAppRegistration() {
        return sitesettings != null && sitesettings.getApp_registration() == 1;
    }

    public boolean getPhoneRegistration() {
        return sitesettings != null && sitesettings.getApp_registration() == 1;
    }

    /**
     * Builds a fresh list on each call, in display order: tell a friend, offline content (teachers
     * only), rate app, contact us, terms, about us, log out; labels come from SettingMenuType.
     */
    public List<SettingItem> getSettingList() {
        List<SettingItem> settingList = new ArrayList<>();
        settingList.clear();
        settingList.add(new SettingItem(SettingItem.MENU_ID_TELL_FRIEND, R.drawable.ic_share_black_24dp, SettingItem.SettingMenuType.Tell_a_Friends.getType() ));

        if (BaseFragment.isTeacher()) {
            settingList.add(new SettingItem(SettingItem.MENU_ID_OFFLINE_CONTENT, R.drawable.ic_offline_pin_black_24dp, SettingItem.SettingMenuType.Offline_Content.getType() ));
        }
        settingList.add(new SettingItem(SettingItem.MENU_ID_RATE_APP, R.drawable.ic_rate_review_black_24dp, SettingItem.SettingMenuType.Rate_App.getType() ));
        settingList.add(new SettingItem(SettingItem.MENU_ID_CONTACT_US,R.drawable.ic_email_black_24dp, SettingItem.SettingMenuType.Contact_Us.getType() ));
        settingList.add(new SettingItem(SettingItem.MENU_ID_TERM_OF_SERVICE, R.drawable.ic_file_document_box, SettingItem.SettingMenuType.Term_of_Services.getType() ));
        settingList.add(new SettingItem(SettingItem.MENU_ID_ABOUT_US,R.drawable.ic_information, SettingItem.SettingMenuType.About_Us.getType() ));
        settingList.add(new SettingItem(SettingItem.MENU_ID_LOG_OUT, R.drawable.ic_logout, SettingItem.SettingMenuType.Logout.getType() ));

        return settingList;
    }

    /**
     * Finds Sitesettings rows by the saved access code, using the preference default when none is
     * stored, and keeps the first match; if no row matches, the field keeps its previous value, so
     * a later call never clears it.
     */
    public void init() {
        List<Sitesettings> sitesettingsList = SugarRecord.find(Sitesettings.class, " accesscode = ? ", SMAAppPreference.getFromPref( "PREF_ACCESS_CODE", "3050" ));
        if (sitesettingsList != null && sitesettingsList.size() > 0) {
            sitesettings = sitesettingsList.get(0);
        }
    }

    /**
     * Matches the requested tab by name and returns the site's custom label when it is non-empty,
     * otherwise the tab's built-in name; a tab not listed here, or no loaded record, also gets the
     * built-in name.
     */
    public String getTabName(CustomTabName customTabName) {
        if (sitesettings != null) {
            if (customTabName.getName().equals(CustomTabName.HOME.getName())) {
                if(!TextUtils.isEmpty(sitesettings.getCustom_lbl_home()))
                    return sitesettings.getCustom_lbl_home();
                else
                    return CustomTabName.HOME.getName();
            } else if (customTabName.getName().equals(CustomTabName.SEARCH.getName())) {
                if (!TextUtils.isEmpty(sitesettings.getCustom_lbl_search()))
                    return sitesettings.getCustom_lbl_search();
                else
                    return CustomTabName.SEARCH.getName();
            } else if (customTabName.getName().equals(CustomTabName.MY_COURSES.getName())) {
                if(!TextUtils.isEmpty(sitesettings.getCustom_lbl_mycourse()))
                    return sitesettings.getCustom_lbl_mycourse();
                else
                    return CustomTabName.MY_COURSES.getName();
            } else if (customTabName.getName().equals(CustomTabName.ASSESSMENTS.getName())) {
                if(!TextUtils.isEmpty(sitesettings.getCustom_lbl_assessment()))
                    return sitesettings.getCustom_lbl_assessment();
                else
                    return CustomTabName.ASSESSMENTS.getName();
            } else if (customTabName.getName().equals(CustomTabName.PROFILE.getName())) {
                if(!TextUtils.isEmpty(sitesettings.getCustom_lbl_profile()))
                    return sitesettings.getCustom_lbl_profile();
                else
                    return CustomTabName.PROFILE.getName();
            }
        }
        return customTabName.getName();
    }

    /**
     * Inserts the stored blog URL into the endpoint's format template; returns null when there is
     * no record or the URL is empty.
     */
    public String getBlogUrl() {
        if (sitesettings != null && !TextUtils.isEmpty( sitesettings.getMobile_embed_blog_url() ) ) {
            return String.format( APIEndpoint.CATALOG_ENROLL.getURL(), sitesettings.getMobile_embed_blog_url() );
        }

        return null;
    }

    public boolean isSignupWithOTP() {
        return sitesettings != null && sitesettings.getValidate_registration_username_with_otp() == 1;
    }

    public boolean getFBLoginEnable() {
        return sitesettings != null && sitesettings.getReg_social_facebook() == 1;
    }
    public boolean getRegPhoneNumber() { return sitesettings != null && sitesettings.getReg_phone_number() == 1; }

    public boolean getGoogleLoginEnable() {
        return sitesettings != null && sitesettings.getReg_social_google() == 1;
    }

    public boolean isEmailTypeEnabled() {
        if (sitesettings != null) {
            // equalsIgnoreCase is called on the constant, so a null stored mode simply yields
            // false.
            return RegistrationType.EMAIL.getType().equalsIgnoreCase(getRegistrationUsername());
        }
        return false;
    }

    public boolean isPhoneOrEmailTypeEnabled() {
        if (sitesettings != null) {
            return RegistrationType.PHONE_OR_EMAIL.getType().equalsIgnoreCase(getRegistrationUsername());
        }
        return false;
    }

    public boolean isPhoneTypeEnabled() {
        if (sitesettings != null) {
            return RegistrationType.PHONE.getType().equalsIgnoreCase(getRegistrationUsername());
        }
        return false;
    }

    /**
     * With CDN on, the stored LMS base URL from preferences (empty by default) is prefixed to the
     * stored PDF.js path without checking that path; otherwise the path is returned if non-empty,
     * else an empty string.
     */
    public String getPDFJSUrl() {
        if (sitesettings != null) {
            if(isCDN()){
                return  SMAAppPreference.getFromPref("PREF_LMS_URL", "")+ sitesettings.getPdf_js_url();
            }else if(!TextUtils.isEmpty(sitesettings.getPdf_js_url())){
                return sitesettings.getPdf_js_url();
            }
        }
        return "";
    }
}

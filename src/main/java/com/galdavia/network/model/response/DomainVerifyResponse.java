/*
 * Models a site configuration read from JSON by Jackson into a tree of nested types. The top level
 * holds domain and owner strings plus a SiteDetails object. SiteDetails holds profile, contact and
 * URL strings, boolean switches and a SiteSetting. SiteSetting holds int switches, a list of
 * CountryCallingCode entries, custom tab labels, two SocialAuth key and secret pairs and a
 * VimeoSettings. Jackson fills this tree top down, calling each setter with the decoded child, so
 * each level is reached only through its parent's getter and any level is null when its key is
 * missing.
 */
package com.galdavia.network.model.response;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DomainVerifyResponse extends ValueObject implements Serializable {

    /**
     * Domain and owner strings are stored as received; nothing here validates or normalises them.
     */
    private String cms_domain;
    private String lms_domain;
    private String owner_name;
    /**
     * Null when the response has no site_details key, so callers reaching site_setting or anything
     * deeper must check each level first.
     */
    private SiteDetails site_details;
    /**
     * A top-level name read from its own key, separate from SiteDetails.name; nothing here keeps
     * the two in step.
     */
    private String site_name;

    public String getCms_domain() {
        return cms_domain;
    }

    public String getLms_domain() {
        return lms_domain;
    }

    public String getOwner_name() {
        return owner_name;
    }

    /**
     * Returns the stored object itself, so changes made through it show up in this response.
     */
    public SiteDetails getSite_details() {
        return site_details;
    }

    public String getSite_name() {
        return site_name;
    }

    public void setCms_domain(String cms_domain) {
        this.cms_domain = cms_domain;
    }

    public void setLms_domain(String lms_domain) {
        this.lms_domain = lms_domain;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public void setSite_details(SiteDetails site_details) {
        this.site_details = site_details;
    }

    public void setSite_name(String site_name) {
        this.site_name = site_name;
    }

    /**
     * One element of SiteSetting.country_calling_code; Jackson builds one instance per array
     * element through the setters below.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CountryCallingCode implements Serializable {

        private String cc;
        private String country;
        private String country_short;
        private boolean selected;

        public String getCc() {
            return cc;
        }

        public String getCountry() {
            return country;
        }

        public String getCountry_short() {
            return country_short;
        }

        public void setCc(String cc) {
            this.cc = cc;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setCountry_short(String country_short) {
            this.country_short = country_short;
        }
    }

    /**
     * Nested under site_details; every String stays null and every boolean stays false when its
     * key is absent, so false cannot tell an explicit false from a missing key.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class SiteDetails implements Serializable {

        /**
         * Free-text strings such as about and description are stored as sent, with no trimming or
         * length limit.
         */
        private String about;
        /**
         * A string rather than an enum, so any status text the server sends is accepted as is.
         */
        private String account_status;
        /**
         * Exposed through isCdn, the is-prefixed form that Jackson and bean tools accept as the
         * getter for a primitive boolean.
         */
        private boolean cdn;
        private String city;
        private String cms_custom_site;
        private String cms_site;
        private String country;
        private String country_name;
        private String description;
        private String lms_custom_site;
        private String lms_site;
        private String logo;
        private String name;
        private boolean offline_ombook;
        private boolean offline_teachkit;
        /**
         * Kept as a string; nothing here checks that it is a well-formed URL.
         */
        private String pdf_js_url;
        /**
         * Phone and email strings are kept as sent; no format checks run here.
         */
        private String phone;
        private String sales_email;
        /**
         * Nested object, null when absent, so getSite_setting must be checked before reading any
         * switch from it.
         */
        private SiteSetting site_setting;
        private String state;
        private String support_email;
        private String terms_of_service;

        public String getAbout() {
            return about;
        }

        public String getAccount_status() {
            return account_status;
        }

        public String getCity() {
            return city;
        }

        public String getCms_custom_site() {
            return cms_custom_site;
        }

        public String getCms_site() {
            return cms_site;
        }

        public String getCountry() {
            return country;
        }

        public String getCountry_name() {
            return country_name;
        }

        public String getDescription() {
            return description;
        }

        public String getLms_custom_site() {
            return lms_custom_site;
        }

        public String getLms_site() {
            return lms_site;
        }

        public String getLogo() {
            return logo;
        }

        public String getName() {
            return name;
        }

        public String getPdf_js_url() {
            return pdf_js_url;
        }

        public String getPhone() {
            return phone;
        }

        public String getSales_email() {
            return sales_email;
        }

        public SiteSetting getSite_setting() {
            return site_setting;
        }

        public String getState() {
            return state;
        }

        public String getSupport_email() {
            return support_email;
        }

        public String getTerms_of_service() {
            return terms_of_service;
        }

        public boolean isCdn() {
            return cdn;
        }

        public boolean isOffline_ombook() {
            return offline_ombook;
        }

        public boolean isOffline_teachkit() {
            return offline_teachkit;
        }

        public void setAbout(String about) {
            this.about = about;
        }

        public void setAccount_status(String account_status) {
            this.account_status = account_status;
        }

        public void setCdn(boolean cdn) {
            this.cdn = cdn;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCms_custom_site(String cms_custom_site) {
            this.cms_custom_site = cms_custom_site;
        }

        public void setCms_site(String cms_site) {
            this.cms_site = cms_site;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setCountry_name(String country_name) {
            this.country_name = country_name;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setLms_custom_site(String lms_custom_site) {
            this.lms_custom_site = lms_custom_site;
        }

        public void setLms_site(String lms_site) {
            this.lms_site = lms_site;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOffline_ombook(boolean offline_ombook) {
            this.offline_ombook = offline_ombook;
        }

        public void setOffline_teachkit(boolean offline_teachkit) {
            this.offline_teachkit = offline_teachkit;
        }

        public void setPdf_js_url(String pdf_js_url) {
            this.pdf_js_url = pdf_js_url;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setSales_email(String sales_email) {
            this.sales_email = sales_email;
        }

        public void setSite_setting(SiteSetting site_setting) {
            this.site_setting = site_setting;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setSupport_email(String support_email) {
            this.support_email = support_email;
        }

        public void setTerms_of_service(String terms_of_service) {
            this.terms_of_service = terms_of_service;
        }
    }

    /**
     * Most switches here are ints rather than booleans, so callers decide what each number means;
     * an absent key leaves 0, which cannot be told apart from an explicit 0.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class SiteSetting implements Serializable {

        private int app_blog;
        private int app_course_catalog;
        private int app_disable_assessments_tab;
        private int app_gamification_settings;
        private int app_registration;
        /**
         * Jackson decodes each array element into a CountryCallingCode; null when the key is
         * absent, and the getter returns this same list.
         */
        private List<CountryCallingCode> country_calling_code;
        private int course_catalog;
        private CustomAppLabels custom_app_labels;
        /**
         * Read as an int like the reg_* switches; its setter stores whatever number arrives, with
         * no range check.
         */
        private int login_with_otp;
        private String mobile_embed_blog_url;
        private int reg_adult_child;
        private int reg_phone_number;
        private int reg_social_facebook;
        private int reg_social_google;
        /**
         * A String rather than an int switch, so its allowed values are whatever the server sends.
         */
        private String registration_username;
        /**
         * Stored as received; not checked against the country_calling_code list.
         */
        private String site_default_country;
        /**
         * Two separate SocialAuth objects read from their own keys; either may be null
         * independently of the matching reg_social_* int.
         */
        private SocialAuth social_auth_facebook;
        private SocialAuth social_auth_google;
        /**
         * Another int switch; as with the others, 0 is also the value left when the key is
         * missing.
         */
        private int validate_registration_username_with_otp;
        /**
         * Null when absent, so getVimeo_settings must be checked before reading the token.
         */
        private VimeoSettings vimeo_settings;

        public int getApp_blog() {
            return app_blog;
        }

        public int getApp_course_catalog() {
            return app_course_catalog;
        }

        public int getApp_disable_assessments_tab() {
            return app_disable_assessments_tab;
        }

        public int getApp_gamification_settings() {
            return app_gamification_settings;
        }

        public int getApp_registration() {
            return app_registration;
        }

        public List<CountryCallingCode> getCountry_calling_code() {
            return country_calling_code;
        }

        public int getCourse_catalog() {
            return course_catalog;
        }

        public CustomAppLabels getCustom_app_labels() {
            return custom_app_labels;
        }

        public int getLogin_with_otp() {
            return login_with_otp;
        }

        public String getMobile_embed_blog_url() {
            return mobile_embed_blog_url;
        }

        public int getReg_adult_child() {
            return reg_adult_child;
        }

        public int getReg_phone_number() {
            return reg_phone_number;
        }

        public int getReg_social_facebook() {
            return reg_social_facebook;
        }

        public int getReg_social_google() {
            return reg_social_google;
        }

        public String getRegistration_username() {
            return registration_username;
        }

        public String getSite_default_country() {
            return site_default_country;
        }

        public SocialAuth getSocial_auth_facebook() {
            return social_auth_facebook;
        }

        public SocialAuth getSocial_auth_google() {
            return social_auth_google;
        }

        public int getValidate_registration_username_with_otp() {
            return validate_registration_username_with_otp;
        }

        public VimeoSettings getVimeo_settings() {
            return vimeo_settings;
        }

        public void setApp_disable_assessments_tab(int app_disable_assessments_tab) {
            this.app_disable_assessments_tab = app_disable_assessments_tab;
        }

        public void setApp_registration(int app_registration) {
            this.app_registration = app_registration;
        }

        public void setCountry_calling_code(List<CountryCallingCode> country_calling_code) {
            this.country_calling_code = country_calling_code;
        }

        public void setCourse_catalog(int course_catalog) {
            this.course_catalog = course_catalog;
        }

        public void setCustom_app_labels(CustomAppLabels custom_app_labels) {
            this.custom_app_labels = custom_app_labels;
        }

        public void setLogin_with_otp(int login_with_otp) {
            this.login_with_otp = login_with_otp;
        }

        public void setMobile_embed_blog_url(String mobile_embed_blog_url) {
            this.mobile_embed_blog_url = mobile_embed_blog_url;
        }

        public void setReg_adult_child(int reg_adult_child) {
            this.reg_adult_child = reg_adult_child;
        }

        public void setReg_phone_number(int reg_phone_number) {
            this.reg_phone_number = reg_phone_number;
        }

        public void setReg_social_facebook(int reg_social_facebook) {
            this.reg_social_facebook = reg_social_facebook;
        }

        public void setReg_social_google(int reg_social_google) {
            this.reg_social_google = reg_social_google;
        }

        public void setRegistration_username(String registration_username) {
            this.registration_username = registration_username;
        }

        public void setSite_default_country(String site_default_country) {
            this.site_default_country = site_default_country;
        }

        public void setSocial_auth_facebook(SocialAuth social_auth_facebook) {
            this.social_auth_facebook = social_auth_facebook;
        }

        public void setSocial_auth_google(SocialAuth social_auth_google) {
            this.social_auth_google = social_auth_google;
        }

        public void setValidate_registration_username_with_otp(int validate_registration_username_with_otp) {
            this.validate_registration_username_with_otp = validate_registration_username_with_otp;
        }

        public void setVimeo_settings(VimeoSettings vimeo_settings) {
            this.vimeo_settings = vimeo_settings;
        }

        /**
         * Has no ignoreUnknown annotation, so a label key other than the five mapped below goes to
         * the mapper's unknown-property setting rather than being skipped.
         */
        public static class CustomAppLabels {

            @JsonProperty(value = "Assessments")
            private String assessments;
            @JsonProperty(value = "Home")
            private String home;
            /**
             * The JSON key contains a space, which no Java identifier can hold, so the annotation
             * is what links that key to this field.
             */
            @JsonProperty(value = "My Courses")
            private String my_courses;
            @JsonProperty(value = "Profile")
            private String profile;
            @JsonProperty(value = "Search")
            private String search;

            public String getAssessments() {
                return assessments;
            }

            public String getHome() {
                return home;
            }

            public String getMy_courses() {
                return my_courses;
            }

            public String getProfile() {
                return profile;
            }

            public String getSearch() {
                return search;
            }

            public void setAssessments(String assessments) {
                this.assessments = assessments;
            }

            public void setHome(String home) {
                this.home = home;
            }

            public void setMy_courses(String my_courses) {
                this.my_courses = my_courses;
            }

            public void setProfile(String profile) {
                this.profile = profile;
            }

            public void setSearch(String search) {
                this.search = search;
            }
        }

        /**
         * Also lacks ignoreUnknown, so any key besides token inside vimeo_settings goes to the
         * mapper's unknown-property setting.
         */
        public static class VimeoSettings {

            private String token;

            public String getToken() {
                return token;
            }

            public void setToken(String token) {
                this.token = token;
            }
        }
    }

    /**
     * Shared by social_auth_facebook and social_auth_google, so both are read into the same key
     * and secret shape; unknown keys in either are skipped.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class SocialAuth {

        /**
         * Key and secret are stored as received strings, each null when its key is absent.
         */
        private String key;
        private String secret;

        public String getKey() {
            return key;
        }

        public String getSecret() {
            return secret;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setSecret(String secret) {
            this.secret = secret;
        }
    }
}

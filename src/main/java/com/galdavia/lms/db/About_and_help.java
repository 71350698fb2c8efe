/*
 * Sugar ORM record holding three strings: an about-page URL, a terms-of-service URL and a contact
 * email. Being Serializable, one instance can be passed around whole.
 */
package com.galdavia.lms.db;

import com.orm.SugarRecord;

import java.io.Serializable;

public class About_and_help extends SugarRecord implements Serializable {
    private String about_url;
    private String terms_of_service_url;

    /**
     * Sugar ORM creates rows it reads through a no-argument constructor.
     */
    public About_and_help() {
    }

    private String contact_email;

    public String getAbout_url() {
        return about_url;
    }

    public String getContact_email() {
        return contact_email;
    }

    public String getTerms_of_service_url() {
        return terms_of_service_url;
    }

    public void setAbout_url(String about_url) {
        this.about_url = about_url;
    }

    public void setContact_email(String contact_email) {
        this.contact_email = contact_email;
    }

    public void setTerms_of_service_url(String terms_of_service_url) {
        this.terms_of_service_url = terms_of_service_url;
    }

    /**
     * Arguments come in the order terms, email, about, which differs from the field declaration
     * order, so callers must match by position.
     */
    public About_and_help(String terms_of_service_url, String contact_email, String about_url) {
        this.terms_of_service_url = terms_of_service_url;
        this.contact_email = contact_email;
        this.about_url = about_url;
    }
}

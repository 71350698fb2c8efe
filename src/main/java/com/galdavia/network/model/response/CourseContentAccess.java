/*
 * Holds a has_access flag plus an access_info text, a self_study_expiry_date string and a
 * user_removed_from_batch int, each exposed through a getter/setter pair that a bean-based mapper
 * binds by name.
 */
package com.galdavia.network.model.response;

import java.io.Serializable;

/**
 * Has no ignore-unknown annotation and does not extend ValueObject, so how extra keys are handled
 * depends on the mapper that reads it.
 */
public class CourseContentAccess implements Serializable {


    public int getUser_removed_from_batch() {
        return user_removed_from_batch;
    }

    public void setUser_removed_from_batch(int user_removed_from_batch) {
        this.user_removed_from_batch = user_removed_from_batch;
    }

    public String getSelf_study_expiry_date() {
        return self_study_expiry_date;
    }

    public void setSelf_study_expiry_date(String self_study_expiry_date) {
        this.self_study_expiry_date = self_study_expiry_date;
    }

    private String self_study_expiry_date;
    private int user_removed_from_batch;

    public boolean isHas_access() {
        return has_access;
    }

    public String getAccess_info() {
        return access_info;
    }

    public void setAccess_info(String access_info) {
        this.access_info = access_info;
    }

    public void setHas_access(boolean has_access) {
        this.has_access = has_access;
    }

    /**
     * Stays false when the key is absent or never set.
     */
    private boolean has_access;
    private String access_info;
}

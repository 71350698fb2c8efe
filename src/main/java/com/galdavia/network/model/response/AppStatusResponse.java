/*
 * Deserialization target for an app status reply made of two parts: an AppStatus block with
 * version and upgrade fields, and a school status block of another response type. Both levels
 * ignore unknown keys, so extra fields in the reply do not break parsing; absent keys leave ints
 * at 0, the boolean false and references null. Callers read the result through the getters, and
 * nothing here interprets the codes.
 */
package com.galdavia.network.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AppStatusResponse extends ValueObject implements Serializable {
    private AppStatus app_status;
    /**
     * Typed as DomainVerifyResponse, so that class's own mapping rules govern the nested school
     * status object.
     */
    private DomainVerifyResponse school_status;

    public AppStatus getApp_status() {
        return app_status;
    }

    public DomainVerifyResponse getSchool_status() {
        return school_status;
    }

    public void setApp_status(AppStatus app_status) {
        this.app_status = app_status;
    }

    public void setSchool_status(DomainVerifyResponse school_status) {
        this.school_status = school_status;
    }

    /**
     * Annotated separately, because the outer class's ignoreUnknown setting does not cover this
     * nested type.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class AppStatus{
        private String app_version;
        /**
         * These int codes are stored exactly as received; no range or meaning is enforced here,
         * and a missing key reads as 0.
         */
        private int device_support,status,upgrade_type,version_code;
        private String upgrade_msg;
        private boolean clear_local_storage;

        public String getApp_version() {
            return app_version;
        }

        public int getDevice_support() {
            return device_support;
        }

        public int getStatus() {
            return status;
        }

        public String getUpgrade_msg() {
            return upgrade_msg;
        }

        public int getUpgrade_type() {
            return upgrade_type;
        }

        public int getVersion_code() {
            return version_code;
        }

        /**
         * Jackson treats an is-prefixed getter on a boolean as its accessor, so this one maps to
         * the property clear_local_storage.
         */
        public boolean isClear_local_storage() {
            return clear_local_storage;
        }

        /**
         * Jackson lowercases the leading capital of the accessor suffix, so setApp_version binds
         * the JSON key app_version; renaming an accessor changes the key it binds.
         */
        public void setApp_version(String app_version) {
            this.app_version = app_version;
        }

        public void setClear_local_storage(boolean clear_local_storage) {
            this.clear_local_storage = clear_local_storage;
        }

        public void setDevice_support(int device_support) {
            this.device_support = device_support;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUpgrade_msg(String upgrade_msg) {
            this.upgrade_msg = upgrade_msg;
        }

        public void setUpgrade_type(int upgrade_type) {
            this.upgrade_type = upgrade_type;
        }

        public void setVersion_code(int version_code) {
            this.version_code = version_code;
        }
    }

}

/*
 * Holds the values of an app status request: seven string fields set one at a time through
 * setters, plus a session id taken from preferences when the object is created. Jackson ignores
 * unknown properties when reading it.
 */
package com.galdavia.network.model.request;

import com.galdavia.util.SMAPreference;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AppStatusRequest implements Serializable {

    private String access_code;
    private String key;
    private String package_name;
    private String platform;
    private String salt;
    private String sdk_version;
    /**
     * Evaluated once per instance, at construction, so a session id stored later is not picked up.
     * The class has no setter for it.
     */
    private String session_id=SMAPreference.getFromPref("PREF_IS_SESSION_ID","");
    private String version_code;


    public void setAccess_code(String access_code) {
        this.access_code = access_code;
    }

    public void setKey(String key) {
        this.key = key;
    }


    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public void setSdk_version(String sdk_version) {
        this.sdk_version = sdk_version;
    }


    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }


}

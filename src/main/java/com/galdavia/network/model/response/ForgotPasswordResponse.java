/*
 * Holds the reply read from JSON for a forgot-password request: two strings, sendto and
 * session_id, each null when missing.
 */
package com.galdavia.network.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ForgotPasswordResponse extends ValueObject implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable after recompiles, as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String sendto ;
    private String session_id ;

    public String getSendto() {
        return sendto;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSendto(String sendto) {
        this.sendto = sendto;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }
}

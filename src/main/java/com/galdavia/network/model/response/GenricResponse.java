/*
 * Holds one boolean, delete_log, read from JSON through its setter; it reads false both when sent
 * as false and when absent, and unknown keys are skipped.
 */
package com.galdavia.network.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GenricResponse extends ValueObject implements Serializable {

    private boolean delete_log;

    public boolean isDelete_log() {
        return delete_log;
    }

    public void setDelete_log(boolean delete_log) {
        this.delete_log = delete_log;
    }
}

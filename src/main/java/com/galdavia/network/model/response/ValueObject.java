/*
 * Base class for the response beans, holding the status, error code, error description and message
 * bound from the JSON. It also keeps a cached-response flag and a response time that are set
 * through their own setters. Subclasses inherit all of these along with the SimpleObservable base.
 */
package com.galdavia.network.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * base class for response deserialize pojo's
 *
 * */

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class ValueObject extends SimpleObservable<ValueObject> implements Serializable {

    /**
     * Accessors are named isCachedResponse and getResponseTime, so Jackson sees the properties as
     * cachedResponse and responseTime, not as these field names.
     */
    private boolean isCachedResponse;
    private long mResponseTime;
    /**
     * Primitive, so a reply without a status key reads as 0.
     */
    private int status;
    private String error_description;
    /**
     * Protected, unlike the fields above, so subclasses can use error_code and msg directly
     * without the accessors.
     */
    protected int error_code;
    protected String msg;

    public int getError_code() {
        return error_code;
    }

    public String getError_description() {
        return error_description;
    }

    public String getMsg() {
        return msg;
    }

    public long getResponseTime() {
        return mResponseTime;
    }

    public int getStatus() {
        return status;
    }

    public boolean isCachedResponse() {
        return isCachedResponse;
    }

    public void setCachedResponse(boolean isCachedResponse) {
        this.isCachedResponse = isCachedResponse;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setError_description(String error_description) {
        this.error_description = error_description;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResponseTime(long mResponseTime) {
        this.mResponseTime = mResponseTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

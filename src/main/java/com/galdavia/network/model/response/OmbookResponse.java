/*
 * Wraps an OmbookRes under the ombook key together with the course's content access details,
 * extending ValueObject and skipping unknown keys; either field is null when its key is absent.
 */
package com.galdavia.network.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OmbookResponse extends ValueObject implements Serializable {
    private CourseContentAccess content_access_details;
    private OmbookRes ombook;

    public CourseContentAccess getContent_access_details() {
        return content_access_details;
    }

    public OmbookRes getOmbook() {
        return ombook;
    }

    public void setContent_access_details(CourseContentAccess content_access_details) {
        this.content_access_details = content_access_details;
    }

    public void setOmbook(OmbookRes ombook) {
        this.ombook = ombook;
    }
}

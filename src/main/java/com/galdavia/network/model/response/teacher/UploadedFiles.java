package com.galdavia.network.model.response.teacher;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/** A file uploaded with an observation; {@code type} is IMAGE or OTHER (ADD marks the add button). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UploadedFiles implements Serializable {

    private String name;
    private String url;
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

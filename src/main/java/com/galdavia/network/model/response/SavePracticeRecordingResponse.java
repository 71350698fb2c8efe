/*
 * Result of saving a practice recording, read from JSON as six strings: file data, its URL, a
 * message, a question id, a submission value and a URL. The message accessors override those of
 * ValueObject and use the msg field declared here.
 */
package com.galdavia.network.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SavePracticeRecordingResponse extends ValueObject
        implements Serializable {
    private static final long serialVersionUID = 1L;
    private String filedata;
    private String filedata_url;
    private String msg;
    private String qid;
    /**
     * Kept as an unparsed string, like qid.
     */
    private String submission;
    private String url;

    public String getFiledata() {
        return this.filedata;
    }

    public String getFiledata_url() {
        return this.filedata_url;
    }

    /**
     * Paired with setMsg below; both use the msg field of this class.
     */
    @Override
    public String getMsg() {
        return this.msg;
    }

    public String getQid() {
        return this.qid;
    }

    public String getSubmission() {
        return this.submission;
    }

    public String getUrl() {
        return this.url;
    }

    public void setFiledata(String filedata) {
        this.filedata = filedata;
    }

    public void setFiledata_url(String filedataUrl) {
        this.filedata_url = filedataUrl;
    }

    @Override
    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public void setSubmission(String submission) {
        this.submission = submission;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

/*
 * Holds a single reply read from JSON, typed as DiscussionDetailResponse.CommentsRes; keys this
 * class does not declare are skipped.
 */
package com.galdavia.network.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DiscussionReplyResponse extends ValueObject implements Serializable {

    private DiscussionDetailResponse.CommentsRes reply;

    public DiscussionDetailResponse.CommentsRes getReply() {
        return reply;
    }

    public void setReply(DiscussionDetailResponse.CommentsRes reply) {
        this.reply = reply;
    }
}

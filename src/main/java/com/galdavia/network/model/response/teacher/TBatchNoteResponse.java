/*
 * Wraps the batch_comments list of a response and skips unknown keys.
 */
package com.galdavia.network.model.response.teacher;

import com.galdavia.network.model.response.ValueObject;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TBatchNoteResponse extends ValueObject implements Serializable {

    private List<BatchComment> batch_comments;

    /**
     * Jackson binds the batch_comments key through the setter, but the getter's bean name is
     * batchComments, so Jackson output would use that key instead.
     */
    public List<BatchComment> getBatchComments() {
        return batch_comments;
    }

    public void setBatch_comments(List<BatchComment> batch_comments) {
        this.batch_comments = batch_comments;
    }
}

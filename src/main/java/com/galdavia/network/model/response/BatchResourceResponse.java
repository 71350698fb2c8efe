/*
 * Wraps the resources array of a batch reply, which Jackson binds straight into the private field
 * by its @JsonProperty name.
 */
package com.galdavia.network.model.response;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class BatchResourceResponse extends ValueObject implements Serializable {
    @JsonProperty("resources")
    private List<BatchResource> batchResourceList;

    public List<BatchResource> getBatchResourceList() {
        return batchResourceList;
    }
}

/*
 * Holds a single join_class string read from JSON; it is null when the key is absent, and any
 * other key is skipped.
 */
package com.galdavia.network.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class JoinClassResponse extends ValueObject implements Serializable {

    private String join_class;

    public String getJoin_class() {
        return join_class;
    }

    public void setJoin_class(String join_class) {
        this.join_class = join_class;
    }
}

/*
 * Wraps a single search string and carries no session id. Jackson ignores unknown properties when
 * reading it.
 */
package com.galdavia.network.model.request;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DomainSuggestionRequest implements Serializable {
    private String searchString;

    public void setSearchString(String searchString) {
        this.searchString = searchString;
    }
}

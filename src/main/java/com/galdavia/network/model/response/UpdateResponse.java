package com.galdavia.network.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/** Answer of a notification update: only the status. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UpdateResponse extends ValueObject implements Serializable {
}

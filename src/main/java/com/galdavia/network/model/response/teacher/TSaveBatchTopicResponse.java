/*
 * Declares no properties of its own; ignoreUnknown skips every JSON key its supertype does not
 * bind.
 */
package com.galdavia.network.model.response.teacher;

import com.galdavia.network.model.response.ValueObject;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TSaveBatchTopicResponse extends ValueObject implements Serializable {
}

package com.galdavia.network.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/** Answer of clearing all notifications: only the status. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClearNotificationResponse extends ValueObject implements Serializable {
}

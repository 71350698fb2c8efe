/*
 * Adds no fields to ValueObject, only a fixed serialVersionUID for Java serialization.
 */
package com.galdavia.network.model.response;

import java.io.Serializable;

public class LogOutResponse extends ValueObject implements Serializable {
    private static final long serialVersionUID = 1L;
}

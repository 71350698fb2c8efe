/*
 * Holds two string constants for code that implements or references this interface.
 */
package com.galdavia.util;

public interface IConstantUtil {

    String FROM_PROFILE = "from_profile";
    String FROM_LOGOUT = "from_logout";

}

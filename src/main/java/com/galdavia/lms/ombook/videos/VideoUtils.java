/*
 * Declares a utility class with no members other than a public no-argument constructor.
 */
package com.galdavia.lms.ombook.videos;

public class VideoUtils {
    public VideoUtils() {
    }
}

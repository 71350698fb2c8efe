/*
 * Extends the row model with a profile name, image string and caption, all fixed at construction
 * with no setters.
 */
package com.galdavia.uimodule.widgets;

public class UserProfileElement extends Element {
    private String profileCaption;
    private String profileImage;
    private String profileName;

    /**
     * Runs Element's no-arg constructor, so tag, title and icon stay null; note the argument order
     * is name, image, then caption.
     */
    public UserProfileElement(String profileName, String profileImage, String profileCaption) {
        this.profileName = profileName;
        this.profileCaption = profileCaption;
        this.profileImage = profileImage;
    }

    public String getProfileName() {
        return this.profileName;
    }

    public String getProfileCaption() {
        return this.profileCaption;
    }

    public String getProfileImage() {
        return this.profileImage;
    }
}

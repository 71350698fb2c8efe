// Stand-in for Firebase Auth 19.x (not served here): a signed-in user (there is none here).
package com.google.firebase.auth;

public abstract class FirebaseUser {
    public abstract String getUid();

    public abstract String getEmail();

    public abstract String getDisplayName();

    public abstract String getProviderId();
}

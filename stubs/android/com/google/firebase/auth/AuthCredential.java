// Stand-in for Firebase Auth 19.x (not served here): a sign-in credential.
package com.google.firebase.auth;

public abstract class AuthCredential {
    public abstract String getProvider();
}

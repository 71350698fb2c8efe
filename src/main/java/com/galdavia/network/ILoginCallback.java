package com.galdavia.network;

/**
 * Told by {@link SMAVolley} when the LMS ends the user's session, so that the app logs out.
 */
public interface ILoginCallback {

    /** The account's access was revoked or it was signed in elsewhere (HTTP 403). */
    void displayACDActivity();

    /** The session expired or is unknown to the server (HTTP 401). */
    void displayLoginActivity();
}

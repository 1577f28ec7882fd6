/*
 * Stand-in for Google Play services sign-in (a sign-in service, not rebuilt): the status codes that
 * the stand-in gives.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInStatusCodes {
    public static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignInStatusCodes() { }

    /**
     * Only the cancel code gets a name here; Play services name the other codes too.
     */
    public static String getStatusCodeString(int statusCode) {
        return statusCode == SIGN_IN_CANCELLED ? "Sign in action cancelled" : "unknown status code: " + statusCode;
    }
}

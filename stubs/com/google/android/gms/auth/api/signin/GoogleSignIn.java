/*
 * Stand-in for Google Play services sign-in (a sign-in service, not rebuilt): the sign-in screen's
 * answer comes back as the activity's result, carrying the chosen account in these extras.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_ID_TOKEN = "id_token";
    public static final String EXTRA_DISPLAY_NAME = "display_name";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_PHOTO_URL = "photo_url";

    private static GoogleSignInAccount lastSignedInAccount;

    private GoogleSignIn() { }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    /**
     * Ignores the context and keeps the account only in memory, unlike Play services, which
     * remember it across restarts.
     */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }

    static void signOut() {
        lastSignedInAccount = null;
    }

    /**
     * A result without an account (cancelled, or no data) fails with SIGN_IN_CANCELLED.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        Bundle extras = data != null ? data.getExtras() : null;
        if (extras == null || extras.getString(EXTRA_ID) == null) {
            int code = GoogleSignInStatusCodes.SIGN_IN_CANCELLED;
            return Task.failed(new ApiException(code, GoogleSignInStatusCodes.getStatusCodeString(code)));
        }
        lastSignedInAccount = new GoogleSignInAccount(extras.getString(EXTRA_ID), extras.getString(EXTRA_ID_TOKEN),
                extras.getString(EXTRA_DISPLAY_NAME), extras.getString(EXTRA_EMAIL), extras.getString(EXTRA_PHOTO_URL));
        return Task.completed(lastSignedInAccount);
    }
}

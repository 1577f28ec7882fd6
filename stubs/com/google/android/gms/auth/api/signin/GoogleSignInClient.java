/*
 * Stand-in for Google Play services sign-in (a sign-in service, not rebuilt): the sign-in screen's
 * intent, and sign-out and revoke, which forget the signed-in account.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_SERVER_CLIENT_ID = "server_client_id";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN).putExtra(EXTRA_SERVER_CLIENT_ID, options.getServerClientId());
    }

    public Task<Void> signOut() {
        GoogleSignIn.signOut();
        return Task.completed(null);
    }

    /**
     * Only forgets the account here, like signOut; Play services also revoke the app's granted
     * access.
     */
    public Task<Void> revokeAccess() {
        GoogleSignIn.signOut();
        return Task.completed(null);
    }
}

/*
 * Stand-in for Facebook's SDK (a sign-in service, not rebuilt): turns the stand-in login screen's
 * activity result into the registered login callback's outcome.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public class CallbackManager {
    private FacebookCallback<LoginResult> loginCallback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void registerLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    /**
     * Answers only the login screen's request code; returns whether the result was handled.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE || loginCallback == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            loginCallback.onCancel();
            return true;
        }
        Bundle extras = data != null && data.getExtras() != null ? data.getExtras() : new Bundle();
        String token = extras.getString(LoginManager.EXTRA_ACCESS_TOKEN);
        String userId = extras.getString(LoginManager.EXTRA_USER_ID);
        if (resultCode != Activity.RESULT_OK || token == null || userId == null) {
            loginCallback.onError(new FacebookException("Login failed: no access token in the result"));
            return true;
        }
        // Unlike Facebook's SDK, whose access token holds no name or email, this stub takes both
        // from the result's extras and keeps them on the token.
        AccessToken accessToken = new AccessToken(token, userId, extras.getString(LoginManager.EXTRA_NAME),
                extras.getString(LoginManager.EXTRA_EMAIL), extras.getLong(LoginManager.EXTRA_EXPIRES));
        AccessToken.setCurrentAccessToken(accessToken);
        loginCallback.onSuccess(new LoginResult(accessToken));
        return true;
    }
}

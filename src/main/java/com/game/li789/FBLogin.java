/*
 * Bridges Facebook login to native code. initialize registers mFacebookCallback with the
 * LoginManager through a CallbackManager, and the activity must pass its results through
 * onActivityResult for the callback to fire. On success, a Graph "me" request fetches id, name and
 * email, caches name and email, starts an avatar download on a background thread, and reports the
 * user to native code. Cancel, error, logout and avatar completion are each reported through their
 * own native method.
 */
package com.game.li789;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class FBLogin {
    static final String TAG = "FBLogin";
    /**
     * Set once by initialize. login uses it as the host activity, and the avatar download uses it
     * to return to the UI thread.
     */
    static Activity gActivity;
    static CallbackManager gCallbackManager;
    /**
     * Filled from the Graph response and reset to "" by logout and shutdown. Both are null before
     * the first successful login.
     */
    static String currentUserName;
    static String currentUserEmail;

    static private FacebookCallback<LoginResult> mFacebookCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            Log.i(TAG, "onSuccess: " + loginResult);
            // Kept final so the nested Graph callback can read the token string after the request
            // completes.
            final AccessToken accessToken = loginResult.getAccessToken();
            if (accessToken == null) {
                Log.i(TAG, "onSuccess -> ERROR: No access token");
                nativeLoginError("No access token");
                return;
            }

            // using graph to retrieve user extra information (name, email)
            GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
                @Override
                public void onCompleted(JSONObject object, GraphResponse response) {
                    // Every value starts as "", so a missing field or a null response object still
                    // reaches nativeLoginSuccess as an empty string.
                    String userId = "";
                    String userName = "";
                    String userEmail = "";
                    String userToken = "";
                    try {
                        if (object != null) {
                            userId = object.has("id") ? object.getString("id") : "";
                            userName = object.has("name") ? object.getString("name") : "";
                            userEmail = object.has("email") ? object.getString("email") : "";
                        }
                        if (accessToken != null) {
                            userToken = accessToken.getToken();
                        }

                        // store locally user information
                        currentUserName = userName;
                        // The avatar download and the success call that follow both happen only if
                        // reading the JSON fields succeeded.
                        currentUserEmail = userEmail;

                        // fetching and store at good resolution user avatar locally
                        saveFacebookProfilePicture(userId);

                        // sending login callback to native world
                        nativeLoginSuccess(userId, userToken, userName, userEmail);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        nativeLoginError(e.getMessage());
                    }
                }
            });
            Bundle parameters = new Bundle();
            // Limits the /me response to these three fields. The callback above reads exactly
            // these keys.
            parameters.putString("fields", "email,id,name");
            request.setParameters(parameters);
            // Returns at once. onCompleted runs later, when the response arrives.
            request.executeAsync();
        }

        @Override
        public void onCancel() {
            Log.i(TAG, "onCancel");
            nativeLoginCancel();
        }

        @Override
        public void onError(FacebookException e) {
            Log.i(TAG, "onError: " + e.toString());
            e.printStackTrace();
            nativeLoginError(e.getMessage());
        }
    };

    public FBLogin() { }

    public static String getAvatarFilePath(String userId) {
        // For example, userId "123" gives "<storage path>/fb_123.png".
        return AppActivity.getPathStorage() + "/fb_" + userId + ".png";
    }

    public static String getAvatarUrl(String userId) {
        return "https://graph.facebook.com/" + userId + "/picture?type=large";
    }

    public static String getUserEmail() {
        return currentUserEmail;
    }

    public static String getUserId() {
        // Read from the SDK's current token each time, not from a cached field, so the value
        // reflects the latest login or logout.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null ? accessToken.getUserId() : "";
    }

    public static String getUserName() {
        return currentUserName;
    }

    public static String getUserToken() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null ? accessToken.getToken() : "";
    }

    public static boolean initialize(Activity activity) {
        // A non-null callback manager means the callback is already registered, so a repeat call
        // returns true without registering it again.
        if (gCallbackManager != null) {
            return true;
        }

        if (activity == null) {
            return false;
        }

        gActivity = activity;
        gCallbackManager = CallbackManager.Factory.create();

        // Register callback
        LoginManager.getInstance().registerCallback(gCallbackManager, mFacebookCallback);

        return true;
    }

    public static boolean isLoggedIn() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // Requires a token that has not expired. An expired token counts as logged out, and
        // logout() then does nothing.
        return accessToken != null && !accessToken.isExpired();
    }

    public static void login(String[] permissions) {
        Log.i(TAG, "login: " + Arrays.toString(permissions));

        try {
            // Any exception thrown while starting the login is reported through nativeLoginError
            // instead of propagating to the caller.
            LoginManager.getInstance().logInWithReadPermissions(gActivity, Arrays.asList(permissions));
        } catch (Exception e) {
            e.printStackTrace();
            nativeLoginError(e.getMessage());
        }
    }

    public static void logout() {
        if (!isLoggedIn()) {
            return;
        }

        // Read before logOut, which clears the current token, so nativeLogout still receives the
        // old user id and token.
        String userId = getUserId();
        String userToken = getUserToken();

        // reset current user information
        currentUserName = "";
        currentUserEmail = "";

        LoginManager.getInstance().logOut();
        nativeLogout(userId, userToken);
    }

    /**
     * Implemented in native code. Each is the only channel by which these results leave Java.
     */
    private static native void nativeAvatarDownloaded(String url, String filePath);
    private static native void nativeLoginCancel();
    private static native void nativeLoginError(String error);
    private static native void nativeLoginSuccess(String userId, String token, String username, String email);
    private static native void nativeLogout(String userId, String token);

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (gCallbackManager != null) {
            // Without this forwarding, the CallbackManager never passes the login result to
            // mFacebookCallback.
            gCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void saveFacebookProfilePicture(final String userId) {
        // The download and file write run on a new thread, and only the native notification
        // returns to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String filePath = getAvatarFilePath(userId);
                    final URL url = new URL(getAvatarUrl(userId));
                    InputStream input = url.openConnection().getInputStream();
                    // A stream that cannot be decoded yields null, and the compress call then
                    // throws into the catch below, so no native callback is made.
                    Bitmap bitmap = BitmapFactory.decodeStream(input);
                    input.close();
                    final FileOutputStream fos = new FileOutputStream(new File(filePath));
                    try {
                        // PNG is lossless, so the quality value of 100 does not affect the output.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            Log.i(TAG, "Download avatar for user: " + userId);
                            nativeAvatarDownloaded(url.toString(), filePath);
                        }
                    };
                    // Native callbacks are made on the UI thread, once the file is written and closed.
                    gActivity.runOnUiThread(runnable);
                    // Safe to run once the callback is posted, because the posted runnable uses
                    // only the URL and the file path.
                    bitmap.recycle();
                } catch (Exception e) {
                    Log.i(TAG, "saveFacebookProfilePicture -> ERROR");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * gActivity is kept. Clearing gCallbackManager lets a later initialize create a new manager
     * and register the callback again.
     */
    public static void shutdown() {
        currentUserName = "";
        currentUserEmail = "";
        gCallbackManager = null;
    }
}

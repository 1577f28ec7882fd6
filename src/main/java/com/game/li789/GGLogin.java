/*
 * Wraps Google Sign-In for native game code. initialize stores the activity and builds sign-in
 * options that ask for an email and an ID token, and login opens the sign-in screen under
 * RC_SIGN_IN. The host activity must forward its results to onActivityResult, which starts a
 * background download of the profile photo and then calls nativeLoginSuccess, or calls
 * nativeLoginError on failure. The account getters, logout and revokeAccess all read the cached
 * account through the shared gActivity, so initialize has to run first, and shutdown clears that
 * shared state.
 */
package com.game.li789;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

public class GGLogin {
    static final String TAG = "GGLogin";
    /**
     * Request code that ties the sign-in result back to this class; onActivityResult ignores every
     * other code.
     */
    static final int RC_SIGN_IN = 10001;

    /**
     * Set by initialize and nulled by shutdown; login reports an error and logout and revokeAccess
     * return early while it is null.
     */
    static GoogleSignInOptions gOptions;
    /**
     * Held statically so sign-in, sign-out and the avatar callback can all reach the activity; the
     * lint suppression silences the leak warning that a static Activity field raises.
     */
    @SuppressLint("StaticFieldLeak")
    private static Activity gActivity;

    /**
     * Within this class these two are only written by shutdown, which sets both to empty strings.
     */
    static String currentUserName;
    static String currentUserEmail;

    /**
     * The path is the storage directory plus "gg_", the user id and ".png", so user id 123 gives
     * "<storage>/gg_123.png"; a null id becomes "gg_null.png" through string concatenation.
     */
    public static String getAvatarFilePath(String userId) {
        return AppActivity.getPathStorage() + "/gg_" + userId + ".png";
    }

    /**
     * Returns "" when no account is cached or the account has no photo; saveProfilePicture reads
     * the URL from here rather than taking it as an argument.
     */
    public static String getAvatarUrl() {
        String avatarUrl = "";
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(gActivity);
        if (account != null && account.getPhotoUrl() != null) {
            avatarUrl = account.getPhotoUrl().toString();
        }
        return avatarUrl;
    }

    /**
     * The "" default applies only when no account is cached; otherwise the account's value is
     * returned as is, and the library may report it as null.
     */
    public static String getUserEmail() {
        String userEmail = "";
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(gActivity);
        if (account != null) {
            userEmail = account.getEmail();
        }
        Log.d(TAG, "getUserEmail -> " + userEmail);
        return userEmail;
    }

    /**
     * The account id names the avatar file and is captured by logout and revokeAccess for their
     * native callbacks.
     */
    public static String getUserId() {
        String userId = "";
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(gActivity);
        if (account != null) {
            userId = account.getId();
        }
        Log.d(TAG, "getUserId -> " + userId);
        return userId;
    }

    public static String getUserName() {
        String userName = "";
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(gActivity);
        if (account != null) {
            userName = account.getDisplayName();
        }
        Log.d(TAG, "getUserName -> " + userName);
        return userName;
    }

    /**
     * A token is present only because initialize called requestIdToken; the empty default applies
     * only when no account is cached.
     */
    public static String getUserToken() {
        String userToken = "";
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(gActivity);
        if (account != null) {
            userToken = account.getIdToken();
        }
        // The token itself is a credential, so only its presence is logged
        Log.d(TAG, "getUserToken -> " + (userToken == null || userToken.isEmpty() ? "empty" : "present"));
        return userToken;
    }

    /**
     * getResult rethrows a failed sign-in as ApiException, whose numeric status goes to native as
     * a decimal string with its message. On success the avatar download starts on its own thread
     * and nativeLoginSuccess does not wait for it; the file is reported later through
     * nativeAvatarDownloaded. A null account reaches neither native callback.
     */
    private static void handleLoginResult(Task<GoogleSignInAccount> task) {
        Log.d(TAG, "handleLoginResult");
        try {
            GoogleSignInAccount account = task.getResult(ApiException.class);
            if (account != null) {
                Log.d(TAG, "handleLoginResult -> SUCCESS -> Account id: " + account.getId());
                saveProfilePicture(account.getId());
                nativeLoginSuccess(account.getId(), account.getIdToken(), account.getDisplayName(), account.getEmail());
            } else {
                Log.d(TAG, "handleLoginResult -> SUCCESS -> Account invalid");
            }
        } catch (ApiException e) {
            // getStatusCodeString turns the numeric code into a readable name, and it is used only
            // in this log line.
            Log.e(TAG, "handleLoginResult -> code: " + e.getStatusCode() + ", message: " + GoogleSignInStatusCodes.getStatusCodeString(e.getStatusCode()));
            nativeLoginError(String.valueOf(e.getStatusCode()), e.getMessage());
        }
    }

    /**
     * A null activity returns false and leaves the state untouched. Calling it again replaces both
     * the activity and the options.
     */
    public static boolean initialize(Activity activity) {
        if (activity == null) {
            return false;
        }

        gActivity = activity;

        // DEFAULT_SIGN_IN plus requestEmail and requestIdToken makes the returned account carry an
        // email and an ID token issued for the given server client id; getUserToken and
        // nativeLoginSuccess pass that token on.
        gOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .build();

        Log.d(TAG, "initialize -> getLogSessionId: " + gOptions.getLogSessionId());
        Log.d(TAG, "initialize -> getServerClientId: " + gOptions.getServerClientId());

        return true;
    }

    /**
     * Only checks whether the library has a cached account; no network call is made here.
     */
    public static boolean isLoggedIn() {
        boolean logged = GoogleSignIn.getLastSignedInAccount(gActivity) != null;
        Log.d(TAG, "isLoggedIn -> " + logged);
        return logged;
    }

    /**
     * The permissions array is only logged; the requested scopes come from gOptions. The result
     * arrives later through onActivityResult, and -1001 is the code reported when initialize has
     * not run.
     */
    public static void login(final String[] permissions) {
        if (gActivity == null || gOptions == null) {
            Log.e(TAG, "login -> Activity or options null");
            nativeLoginError(String.valueOf(-1001), "Login: activity or options null");
            return;
        }

        Log.i(TAG, "login -> Permissions: " + Arrays.toString(permissions));

        // A new client is built on each call from the stored options.
        GoogleSignInClient client = GoogleSignIn.getClient(gActivity, gOptions);
        Intent signInIntent = client.getSignInIntent();
        gActivity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    public static void logout() {
        Log.d(TAG, "logout");

        if (gOptions == null) {
            Log.d(TAG, "logout -> Options null");
            return;
        }

        // The id and token are read before sign-out starts, because once the cached account is
        // cleared the getters could no longer supply them.
        final String userId = getUserId();
        final String userToken = getUserToken();

        GoogleSignInClient client = GoogleSignIn.getClient(gActivity, gOptions);
        // Registered against gActivity as an activity-scoped listener; the task is not inspected,
        // so nativeLogout fires on completion whether sign-out succeeded or not.
        client.signOut().addOnCompleteListener(gActivity, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                Log.d(TAG, "Logout -> Process complete");
                nativeLogout(userId, userToken);
            }
        });
    }

    /**
     * Callbacks into the native layer; the error code reaches nativeLoginError as a decimal
     * string.
     */
    private static native void nativeAvatarDownloaded(String url, String path);

    private static native void nativeLoginError(String errorCode, String errorMessage);

    private static native void nativeLoginSuccess(String userId, String userToken, String userName, String userEmail);

    private static native void nativeLogout(String userId, String userToken);

    private static native void nativeRevokeAccess(String userId, String userToken);

    /**
     * The host activity's onActivityResult can forward every result here, since only RC_SIGN_IN is
     * acted on. resultCode is not checked; the task built from the intent carries success or
     * failure.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.i(TAG, "onActivityResult -> requestCode: " + requestCode + ", resultCode: " + resultCode);

        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> taskResult = GoogleSignIn.getSignedInAccountFromIntent(intent);
            handleLoginResult(taskResult);
        }
    }

    /**
     * Same order as logout: id and token are captured first, and nativeRevokeAccess runs once the
     * revoke task completes, whatever its outcome.
     */
    public static void revokeAccess() {
        Log.d(TAG, "revokeAccess");

        if (gOptions == null) {
            Log.d(TAG, "revokeAccess -> Options null");
            return;
        }

        final String userId = getUserId();
        final String userToken = getUserToken();

        GoogleSignInClient client = GoogleSignIn.getClient(gActivity, gOptions);
        client.revokeAccess().addOnCompleteListener(gActivity, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                Log.d(TAG, "Revoke -> Process complete");
                nativeRevokeAccess(userId, userToken);
            }
        });
    }

    /**
     * Runs on a new thread so the network read and file write stay off the caller's thread. Any
     * exception is printed and swallowed, including the MalformedURLException that new URL throws
     * for an empty URL, so nativeAvatarDownloaded is not called and native code gets no error.
     */
    private static void saveProfilePicture(final String userId) {
        Log.d(TAG, "saveProfilePicture -> userId: " + userId);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String path = getAvatarFilePath(userId);
                    final String url = getAvatarUrl();

                    URL photoUrl = new URL(url);

                    Log.d(TAG, "saveProfilePicture -> path: " + path);
                    Log.d(TAG, "saveProfilePicture -> url: " + url);

                    InputStream input = photoUrl.openConnection().getInputStream();
                    Bitmap bmp = BitmapFactory.decodeStream(input);
                    input.close();
                    FileOutputStream fos = new FileOutputStream(new File(path));
                    try {
                        // PNG is lossless, so the quality value of 100 has no effect on the
                        // output.
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                    } finally {
                        fos.close();
                    }

                    Runnable callback = new Runnable() {
                        @Override
                        public void run() {
                            Log.d(TAG, "saveProfilePicture -> CALLBACK -> userId: " + userId);
                            nativeAvatarDownloaded(url, path);
                        }
                    };

                    // The native callback is posted to the UI thread instead of running on this
                    // worker; the bitmap can be recycled right after, because the callback only
                    // needs the url and path strings.
                    gActivity.runOnUiThread(callback);
                    bmp.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * After this, login reports -1001 and logout and revokeAccess return early until initialize
     * runs again.
     */
    public static void shutdown() {
        gOptions = null;
        gActivity = null;
        currentUserName = "";
        currentUserEmail = "";
    }
}

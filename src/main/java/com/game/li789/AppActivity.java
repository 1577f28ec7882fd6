package com.game.li789;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher activity: creates the bridges that the native engine calls and forwards their activity
 * results.
 */
public class AppActivity extends Activity {
    /**
     * The store's public key is not part of this repository; the app's own key goes here.
     */
    private static final String BILLING_PUBLIC_KEY = "YOUR_BILLING_PUBLIC_KEY";

    /**
     * The app's writable files folder, where avatars are saved.
     */
    public static String getPathStorage() {
        // Needs AppApplication to exist already; StartTest checks that this equals the activity's
        // files folder.
        return AppApplication.getContext().getFilesDir().getAbsolutePath();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppAnalyzer.initialize(getApplication());
        DBHelper.initialize(this);
        FBLogin.initialize(this);
        GGLogin.initialize(this);
        GPSBillingHelper.initialize(this, BILLING_PUBLIC_KEY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three get every result; in the tests each answers its own request code (Facebook's
        // 64206, GGLogin.RC_SIGN_IN, billing's 999).
        FBLogin.onActivityResult(requestCode, resultCode, data);
        GGLogin.onActivityResult(requestCode, resultCode, data);
        GPSBillingHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Shuts down in the reverse order of onCreate.
        GPSBillingHelper.shutdown();
        GGLogin.shutdown();
        FBLogin.shutdown();
        DBHelper.shutdown();
        AppAnalyzer.shutdown();
        super.onDestroy();
    }
}

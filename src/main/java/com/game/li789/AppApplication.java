/*
 * Application subclass that installs multidex support while the base context is attached, then
 * stores the application context in a static field during onCreate so that other code can reach it
 * through getContext.
 */
package com.game.li789;

import android.content.Context;

import androidx.multidex.MultiDexApplication;
import androidx.multidex.MultiDex;

public class AppApplication extends MultiDexApplication {
    public static final String TAG = "AppActivity";

    private static Context context;

    /**
     * Returns null until onCreate has run init().
     */
    public static Context getContext() {
        return context;
    }

    private void init() {
        context = getApplicationContext();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }
}

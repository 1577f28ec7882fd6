/*
 * Static facade that logs each call and then forwards initialization, shutdown, event tracking and
 * purchase tracking to FBAnalyzer unchanged.
 */
package com.game.li789;

import android.app.Application;
import android.os.Bundle;
import android.util.Log;

public class AppAnalyzer {
    static final String TAG = "AppAnalyzer";

    public AppAnalyzer() { }

    public static boolean initialize(Application application) {
        Log.i(TAG, "initialize");
        // Passes FBAnalyzer's result through, so false means the application was null or the event
        // logger could not be created.
        return FBAnalyzer.initialize(application);
    }

    public static void shutdown() {
        FBAnalyzer.shutdown();
    }

    public static void trackingEvent(String eventName, Bundle param) {
        Log.i(TAG, "trackingEvent -> eventName: " + eventName);
        FBAnalyzer.trackingEvent(eventName, param);
    }

    public static void trackingPurchase(String value, String currency, Bundle param) {
        Log.i(TAG, "trackingPurchase -> value: " + value + ", currency: " + currency);
        FBAnalyzer.trackingPurchase(value, currency, param);
    }
}

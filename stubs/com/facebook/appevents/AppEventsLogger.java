/*
 * Stand-in for Facebook's SDK (an analytics service, not rebuilt): logs each event that it is
 * given under its own tag instead of sending it.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsLogger {
    public static final String TAG = "AppEventsLogger";

    private AppEventsLogger() { }

    /**
     * The context is ignored here; the real SDK reads the app's settings from it.
     */
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i(TAG, "logEvent -> name: " + eventName + ", params: " + parameters);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        Log.i(TAG, "logEvent -> name: " + eventName + ", value: " + valueToSum + ", params: " + parameters);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        Log.i(TAG, "logPurchase -> amount: " + purchaseAmount + ", currency: " + currency);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        Log.i(TAG, "logPurchase -> amount: " + purchaseAmount + ", currency: " + currency + ", params: " + parameters);
    }
}

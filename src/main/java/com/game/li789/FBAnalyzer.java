/*
 * Wraps a Facebook AppEventsLogger held in a static field. initialize creates it once from the
 * Application, shutdown drops it, and both tracking methods log and return without sending
 * anything while it is null. Events may carry a numeric "valueToSum" entry inside their Bundle,
 * which is taken out and passed as the event's value.
 */
package com.game.li789;

import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;

public class FBAnalyzer {
    static final String TAG = "FBAnalyzer";
    /**
     * Null before initialize, after a failed initialize, and after shutdown. Both tracking methods
     * check it first.
     */
    static AppEventsLogger Logger = null;

    public static boolean initialize(Application application) {
        String log;
        // A repeat call leaves the existing logger in place and still returns true.
        if (Logger != null) {
            log = "initialize -> Already done";
        } else {
            if (application == null) {
                log = "initialize -> Invalid application instance";
                Log.i(TAG, log);
                return false;
            }

            try {
                Logger = AppEventsLogger.newLogger(application);
                log = "initialize -> DONE";
            } catch (Exception e) {
                Log.i(TAG, "initialize -> Error");
                e.printStackTrace();
                Logger = null;
                return false;
            }
        }

        Log.i(TAG, log);
        return true;
    }

    public static void shutdown() {
        Logger = null;
    }

    public static void trackingEvent(String eventName, Bundle param) {
        Log.i(TAG, "trackingEvent -> eventName: " + eventName);

        if (Logger == null) {
            Log.i(TAG, "trackingEvent -> eventName: " + eventName + " -> Not initialized");
            return;
        }

        double valueToSum = 0.0;
        // param is used without a null check, so callers must pass a Bundle, even an empty one.
        if (param.containsKey("valueToSum")) {
            valueToSum = param.getDouble("valueToSum");
            // The entry is removed from the caller's Bundle so it is not also sent as a plain
            // event parameter.
            param.remove("valueToSum");
        }

        // Only a positive value uses the overload with a sum. For example, valueToSum 2.5 gives
        // logEvent(name, 2.5, param), while 0 or a missing key gives logEvent(name, param).
        if (valueToSum > 0.0) {
            Logger.logEvent(eventName, valueToSum, param);
        } else {
            Logger.logEvent(eventName, param);
        }
    }

    public static void trackingPurchase(String value, String currency, Bundle param) {
        Log.i(TAG, "trackingPurchase -> value: " + value + ", currency: " + currency);

        if (Logger == null) {
            Log.i(TAG, "trackingPurchase -> Not initialized");
            return;
        }

        if (param != null) {
            // value is parsed exactly as a decimal string, e.g. "0.99", and currency must be an
            // ISO 4217 code such as "USD". A malformed value or code throws from BigDecimal or
            // Currency.getInstance, and nothing here catches it.
            Logger.logPurchase(new BigDecimal(value), Currency.getInstance(currency), param);
        } else {
            Logger.logPurchase(new BigDecimal(value), Currency.getInstance(currency));
        }
    }
}

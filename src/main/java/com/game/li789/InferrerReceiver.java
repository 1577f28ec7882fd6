/*
 * Receives a broadcast whose "referrer" extra holds a URL-encoded query string. It saves the whole
 * string in the app's private preferences, then also saves any utm_source and utm_campaign values
 * found in it. Pairs are split on the encoded separators %26 and %3D, so only a referrer that is
 * still encoded is broken into keys.
 */
package com.game.li789;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public class InferrerReceiver extends BroadcastReceiver {
    private static final String TAG = "InferrerReceiver";

    private static final String INFERRER_URL_PREF_NAME = "INFERRER_URL";
    private static final String UTM_SOURCE_PREF_NAME = "utm_source";
    private static final String UTM_CAMPAIGN_PREF_NAME = "utm_campaign";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "onReceive");

        String referrer = intent.getStringExtra("referrer");
        Log.i(TAG, "onReceive -> Inferrer url: " + referrer);

        // A broadcast without the extra gives null, and nothing is written.
        if (referrer != null) {
            Log.i(TAG, "onReceive -> Inferrer url: " + referrer);
            SharedPreferences prefs = AppApplication.getContext().getSharedPreferences("li789.fishing.game", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(INFERRER_URL_PREF_NAME, referrer);

            // Example: "utm_source%3Dads%26utm_campaign%3Dlaunch%26x%3D1" saves utm_source=ads and
            // utm_campaign=launch and ignores x. A pair without %3D splits into one part and is
            // skipped, and any parts after the second are dropped.
            String[] pairs = referrer.split("%26");
            for (String pair : pairs) {
                String[] entry = pair.split("%3D");
                if (entry.length >= 2) {
                    String key = entry[0];
                    String value = entry[1];
                    Log.i(TAG, "onReceive -> " + key + ": " + value);
                    if (UTM_SOURCE_PREF_NAME.equals(key) || UTM_CAMPAIGN_PREF_NAME.equals(key)) {
                        editor.putString(key, value);
                    }
                }
            }

            // commit writes synchronously, so the values are stored before onReceive returns.
            editor.commit();
        }
    }
}

/*
 * Stand-in for the in-app billing helper and the app store behind it (outside code; billing is not
 * rebuilt). The store answers unpaid: it holds a purchase only when the buy screen's result brings
 * RESULT_OK with the purchase's JSON data (EXTRA_PURCHASE_DATA), or when a test puts one in with
 * holdPurchase. The key is kept, and nothing is verified with it.
 */
package j.a.a.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class d_2 {
    private static final String TAG = "IabHelper";
    public static final String ACTION_BUY = "com.android.vending.billing.PURCHASE";
    public static final String EXTRA_PRODUCT_ID = "productId";
    public static final String EXTRA_PAYLOAD = "developerPayload";
    public static final String EXTRA_PURCHASE_DATA = "INAPP_PURCHASE_DATA";

    /**
     * The store's owned, unconsumed purchases, by token.
     */
    private static final Map<String, j.a.a.a.g_2> store = new LinkedHashMap<String, j.a.a.a.g_2>();

    /** Consume listener. */
    public interface c_2 {
        void a(j.a.a.a.g_2 purchase, j.a.a.a.e_2 result);
    }

    /** Purchase finished listener. */
    public interface e_2 {
        void a(j.a.a.a.e_2 result, j.a.a.a.g_2 purchase);
    }

    /** Setup finished listener. */
    public interface f_2 {
        void a(j.a.a.a.e_2 result);
    }

    /** Inventory query listener. */
    public interface g_2 {
        void a(j.a.a.a.e_2 result, j.a.a.a.f_2 inventory);
    }

    private final String key;
    private boolean debug;
    private int pendingRequestCode = -1;
    private e_2 pendingListener;

    public d_2(Activity activity, String key) {
        this.key = key;
    }

    /**
     * Puts an owned purchase into the store, as a purchase made elsewhere would.
     */
    public static void holdPurchase(j.a.a.a.g_2 purchase) {
        store.put(purchase.f(), purchase);
    }

    private void debug(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }

    public void a(boolean enableDebugLogging) {
        debug = enableDebugLogging;
    }

    public void a() {
        debug("Disposing.");
        pendingListener = null;
        pendingRequestCode = -1;
    }

    public void a(f_2 listener) {
        debug("Starting in-app billing setup.");
        listener.a(new j.a.a.a.e_2(true, "Setup successful."));
    }

    /**
     * Answers on the main thread after the call returns.
     */
    public void a(final g_2 listener) {
        debug("Querying owned items.");
        final j.a.a.a.f_2 inventory = new j.a.a.a.f_2(new ArrayList<j.a.a.a.g_2>(store.values()));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(new j.a.a.a.e_2(true, "Inventory refresh successful."), inventory);
            }
        });
    }

    /**
     * Opens the buy screen; the answer comes only through the activity's result.
     */
    public void a(Activity activity, String productId, int requestCode, e_2 listener, String payload) {
        debug("Launching buy intent for " + productId + ". Request code: " + requestCode);
        pendingRequestCode = requestCode;
        pendingListener = listener;
        Intent intent = new Intent(ACTION_BUY).putExtra(EXTRA_PRODUCT_ID, productId).putExtra(EXTRA_PAYLOAD, payload);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns whether the result was the pending purchase's.
     */
    public boolean a(int requestCode, int resultCode, Intent data) {
        if (requestCode != pendingRequestCode || pendingListener == null) {
            return false;
        }
        e_2 listener = pendingListener;
        pendingListener = null;
        pendingRequestCode = -1;
        String purchaseData = data != null ? data.getStringExtra(EXTRA_PURCHASE_DATA) : null;
        if (resultCode != Activity.RESULT_OK || purchaseData == null) {
            debug("Purchase not completed. Result code: " + resultCode);
            listener.a(new j.a.a.a.e_2(false, "Purchase not completed (result code " + resultCode + ")"), null);
            return true;
        }
        j.a.a.a.g_2 purchase;
        try {
            purchase = new j.a.a.a.g_2(purchaseData);
        } catch (JSONException e) {
            listener.a(new j.a.a.a.e_2(false, "Failed to parse purchase data."), null);
            return true;
        }
        holdPurchase(purchase);
        listener.a(new j.a.a.a.e_2(true, "Success"), purchase);
        return true;
    }

    public void a(j.a.a.a.g_2 purchase, c_2 listener) {
        debug("Consuming " + purchase.e() + ", token: " + purchase.f());
        boolean held = store.remove(purchase.f()) != null;
        listener.a(purchase, new j.a.a.a.e_2(held, held ? "Successful consume of " + purchase.e()
                : "Item not owned: " + purchase.e()));
    }
}

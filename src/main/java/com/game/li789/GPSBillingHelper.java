/*
 * Runs an in-app purchase flow through the d_2 helper and reports each stage to native code.
 * initialize creates the helper and starts its setup, whose listener then runs an inventory query
 * that fills mInventory. purchase launches a flow that ends in mPurchaseFinishedListener, which
 * records the purchase in mPurchases, sends nativeNotifyPurchaseQueued and hands the purchase to
 * mIABHelper with mConsumeFinishedListener. On success that listener stores the purchase through
 * DBHelper, removes it from memory and sends nativeNotifyPurchaseVerify. mBuyable makes purchase
 * refuse a new flow until the previous one ends, and the host activity must forward its results to
 * onActivityResult.
 */
package com.game.li789;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.util.Log;

import j.a.a.a.d_2;
import j.a.a.a.e_2;
import j.a.a.a.f_2;
import j.a.a.a.g_2;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GPSBillingHelper {
    private static final String TAG = "GPSBillingHelper";
    /**
     * Passed with each purchase flow; onActivityResult forwards every result to the helper without
     * filtering on this code.
     */
    private static final int REQUEST_CODE = 999;

    private static Activity mActivity;
    private static d_2 mIABHelper;
    /**
     * Replaced on each successful inventory query and null until the first one completes;
     * consumeAllPurchases expects it to be set.
     */
    private static f_2 mInventory;
    /**
     * Keyed by purchase.f(), the value the logs label as the token, so a second purchase with the
     * same value replaces the first.
     */
    private static Map<String, g_2> mPurchases = new ConcurrentHashMap<String, g_2>();
    /**
     * False until initialize sets it; cleared when a flow launches, when a purchase succeeds or
     * when setup fails; set back to true after a purchase failure or at the end of the consume
     * listener.
     */
    private static boolean mBuyable = false;

    public static boolean canPurchase() {
        return mBuyable;
    }

    /**
     * Delegates to DBHelper; the rows it clears are the ones consumeAllVerifiedPurchases and
     * getVerifiedPurchases read.
     */
    public static void clearVerifiedPurchases() {
        Log.i(TAG, "clearVerifiedPurchases");
        DBHelper.clearVerifiedPurchases();
    }

    // Listener that's called when we finish querying the items and subscriptions we own
    private static d_2.g_2 mGotInventoryListener = new d_2.g_2() {
        // A true result.b() is treated as failure and leaves the previous mInventory in place;
        // only the other case replaces it.
        public void a(e_2 result, f_2 inventory) {
            Log.i(TAG, "onQueryInventoryFinished -> Query inventory finished");
            if (result.b()) {
                Log.i(TAG, "onQueryInventoryFinished -> Failed to query inventory: " + result);
                return;
            }
            Log.i(TAG, "onQueryInventoryFinished -> Query inventory was successful");
            mInventory = inventory;
        }
    };

    /**
     * Every purchase from mInventory.a() is handed to mIABHelper with mConsumeFinishedListener;
     * the return value only says whether at least one was handed over, so an empty list returns
     * false. Each result arrives later through the listener, which sets mBuyable back to true.
     */
    public static boolean consumeAllPurchases() {
        Log.i(TAG, "consumeAllPurchases");

        boolean started = false;

        for (g_2 purchase : mInventory.a()) {
            Log.i(TAG, "consumeAllPurchases -> In-completed purchase -> " + String.format("orderId: %s, productId: %s, token: %s", purchase.b(), purchase.e(), purchase.f()));
            mIABHelper.a(purchase, mConsumeFinishedListener);
            started = true;
        }

        return started;
    }

    /**
     * Replays every purchase stored through DBHelper to native as nativeNotifyPurchaseVerify,
     * reading the columns order_id, package_name, product_id, token, purchase_time and guid. Rows
     * are not deleted here; deleteVerifiedPurchase removes one by order id.
     */
    public static boolean consumeAllVerifiedPurchases() {
        Log.i(TAG, "consumeAllVerifiedPurchases");

        boolean started = false;

        List<ContentValues> purchases = DBHelper.getVerifiedPurchases();
        for (ContentValues purchase : purchases) {
            String orderId = purchase.getAsString("order_id");
            String packageName = purchase.getAsString("package_name");
            String productId = purchase.getAsString("product_id");
            String token = purchase.getAsString("token");
            String purchaseTime = purchase.getAsString("purchase_time");
            String guid = purchase.getAsString("guid");
            Log.i(TAG, "consumeAllVerifiedPurchases -> Interrupted purchase -> " + String.format("orderId: %s, productId: %s, token: %s", orderId, productId, token));
            nativeNotifyPurchaseVerify(orderId, packageName, productId, token, purchaseTime, guid);
            started = true;
        }

        return started;
    }

    /**
     * Returns true at once, before the UI-thread lookup runs and whether or not a matching
     * purchase exists; an unknown product is skipped without a callback and exceptions are only
     * logged.
     */
    public static boolean consumePurchase(final String productId) {
        Log.i(TAG, "consumePurchase -> " + String.format("productId: %s", productId));

        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    g_2 purchase = getPurchase(productId);
                    if (purchase != null) {
                        mIABHelper.a(purchase, mConsumeFinishedListener);
                    }
                } catch (Exception e) {
                    Log.i(TAG, "consumeProduct -> Error: " + e.toString());
                }
            }
        });

        return true;
    }

    public static void deleteVerifiedPurchase(String orderId) {
        Log.i(TAG, "deleteVerifiedPurchase" + String.format("orderId: %s", orderId));
        DBHelper.deleteVerifiedPurchase(orderId);
    }

    /**
     * Passes the product id to mInventory.b and removes every entry of mPurchases whose e() equals
     * it, so getPurchase no longer finds it in the map.
     */
    private static void finishPurchase(String productId) {
        Log.i(TAG, "finishPurchase -> " + String.format("productId: %s", productId));

        if (mInventory != null) {
            mInventory.b(productId);
        }

        if (mPurchases != null) {
            // Purchases are keyed by token, so they are matched by product id here
            Iterator<g_2> iterator = mPurchases.values().iterator();
            while (iterator.hasNext()) {
                if (productId != null && productId.equals(iterator.next().e())) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * mInventory is searched before mPurchases, so when a product id is in both, the inventory
     * entry is returned; null means neither holds it.
     */
    private static g_2 getPurchase(String productId) {
        Log.i(TAG, "getPurchase -> " + String.format("productId: %s", productId));

        if (mInventory != null) {
            for (g_2 purchase : mInventory.a()) {
                if (purchase.e().equals(productId)) {
                    return purchase;
                }
            }
        }

        if (mPurchases != null) {
            for (g_2 purchase : mPurchases.values()) {
                if (purchase.e().equals(productId)) {
                    return purchase;
                }
            }
        }

        return null;
    }

    /**
     * Builds the JSON by hand. The countdown i places a comma after every object but the last:
     * with two rows i goes 2 to 1 (comma) then 1 to 0 (none), giving {"purchases":[{...},{...}]},
     * and no rows give {"purchases":[]}.
     */
    public static String getVerifiedPurchases() {
        Log.i(TAG, "getVerifiedPurchases");

        StringBuilder sb = new StringBuilder();
        sb.append("{\"purchases\":[");

        List<ContentValues> purchases = DBHelper.getVerifiedPurchases();
        int i = purchases.size();
        for (ContentValues purchase : purchases) {
            sb.append("{");
            sb.append(String.format("\"orderId\": \"%s\",", purchase.getAsString("order_id")));
            sb.append(String.format("\"productId\": \"%s\",", purchase.getAsString("product_id")));
            sb.append(String.format("\"token\": \"%s\"", purchase.getAsString("token")));
            sb.append("}");

            if (--i != 0) {
                sb.append(",");
            }
        }

        return sb.append("]}").toString();
    }

    // Callback for when a purchase is finished
    private static d_2.e_2 mPurchaseFinishedListener = new d_2.e_2() {
        // Both failure paths, a true result.b() or a null or unverified purchase, set mBuyable
        // back to true and send nativeNotifyPurchaseFailed. On success mBuyable stays false until
        // the consume listener finishes, and native hears nativeNotifyPurchaseQueued before the
        // purchase is handed to mIABHelper.
        public void a(e_2 result, g_2 purchase) {
            Log.i(TAG, "onPurchaseFinished -> Purchase finished -> result: " + result + ", purchase: " + purchase);

            if (result.b()) {
                Log.i(TAG, "onPurchaseFinished -> Error purchasing: " + result.a());
                mBuyable = true;
                nativeNotifyPurchaseFailed();
                return;
            }

            if (purchase == null || !verifyDeveloperPayload(purchase)) {
                Log.i(TAG, "onPurchaseFinished -> Error purchasing -> Authenticity verification failed");
                mBuyable = true;
                nativeNotifyPurchaseFailed();
                return;
            }

            Log.i(TAG, "onPurchaseFinished -> Purchase successful -> Token: " + purchase.f());
            mBuyable = false;
            mPurchases.put(purchase.f(), purchase);

            String orderId = purchase.b();
            String packageName = purchase.c();
            String productId = purchase.e();
            String token = purchase.f();
            // The purchase time d() becomes a string by concatenation, and guid reuses that same
            // string.
            String purchaseTime = purchase.d() + "";
            String guid = purchaseTime;
            nativeNotifyPurchaseQueued(orderId, packageName, productId, token, purchaseTime, guid);
            mIABHelper.a(purchase, mConsumeFinishedListener);
        }
    };

    /**
     * Returns false without launching while mBuyable is false. Otherwise it launches and clears
     * mBuyable; if the launch throws, mBuyable stays true and the method returns false. The return
     * value therefore tells whether a flow started: true then launch succeeds gives true, true
     * then exception gives false.
     */
    public static boolean purchase(final String productId, final String payload) {
        Log.i(TAG, "purchase -> " + String.format("productId: %s, payload: %s", productId, payload));

        if (!mBuyable) {
            Log.i(TAG, "purchase -> Device is busy");
            return false;
        }

        try {
            Log.i(TAG, "purchase -> " + String.format("Launching purchase flow for item -> productId: %s, payload: %s", productId, payload));
            mIABHelper.a(mActivity, productId, REQUEST_CODE, mPurchaseFinishedListener, payload);
            mBuyable = false;
        } catch (Exception e) {
            Log.i(TAG, "purchase -> Error: " + e.toString());
        }

        return !mBuyable;
    }

    // Called when consumption is complete
    private static d_2.c_2 mConsumeFinishedListener = new d_2.c_2() {
        // When result.c() is true, the purchase is stored through DBHelper before finishPurchase
        // and the native notice, so consumeAllVerifiedPurchases can replay it until
        // deleteVerifiedPurchase removes it. Otherwise native gets nativeNotifyPurchaseFailed.
        // Both branches end by setting mBuyable back to true.
        public void a(g_2 purchase, e_2 result) {
            Log.i(TAG, "onConsumeFinished -> Consumption finished -> purchase: " + purchase + ", result: " + result);

            if (result.c()) {
                Log.i(TAG, "onConsumeFinished -> Consumption successful -> Provisioning");
                Log.i(TAG, "onConsumeFinished -> IAB Token: " + purchase.f());

                String orderId = purchase.b();
                String packageName = purchase.c();
                String productId = purchase.e();
                String token = purchase.f();
                String purchaseTime = purchase.d() + "";
                String guid = purchaseTime;
                DBHelper.storeVerifiedPurchase(orderId, packageName, productId, token, purchaseTime, guid);
                finishPurchase(purchase.e());
                nativeNotifyPurchaseVerify(orderId, packageName, productId, token, purchaseTime, guid);
            } else {
                Log.i(TAG, "onConsumeFinished -> Error while consuming: " + result.a());
                nativeNotifyPurchaseFailed();
            }

            Log.i(TAG, "onConsumeFinished -> End consumption flow");
            mBuyable = true;
        }
    };

    private static native void nativeNotifyPurchaseFailed();

    private static native void nativeNotifyPurchaseQueued(String orderId, String packageName, String productId, String token, String purchaseTime, String guid);

    private static native void nativeNotifyPurchaseVerify(String orderId, String packageName, String productId, String token, String purchaseTime, String guid);

    /**
     * Must be called from the host activity's onActivityResult; it does nothing before initialize
     * or after shutdown.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mIABHelper != null) {
            mIABHelper.a(requestCode, resultCode, data);
        }
    }

    /**
     * The key goes to the d_2 constructor unchanged. mBuyable is set to true right after setup
     * starts, before its listener runs; a failed setup later sets it to false, and a successful
     * one queries the inventory with mGotInventoryListener.
     */
    public static void initialize(Activity activity, String key) {
        Log.i(TAG, "initialize -> " + String.format("key: %s", key));

        mActivity = activity;

        mIABHelper = new d_2(mActivity, key);
        mIABHelper.a(true);

        Log.i(TAG, "initialize -> Starting setup");
        mIABHelper.a(new d_2.f_2() {
            public void a(e_2 result) {
                Log.i(TAG, "initialize -> Setup finished");

                if (!result.c()) {
                    Log.i(TAG, "initialize -> Problem setting up in-app billing: " + result.a());
                    mBuyable = false;
                    return;
                }

                mIABHelper.a(mGotInventoryListener);
            }
        });

        mBuyable = true;
    }

    /**
     * Only the helper and activity are cleared; mInventory, mPurchases and mBuyable are left as
     * they are, so canPurchase can still return true afterwards.
     */
    public static void shutdown() {
        Log.i(TAG, "shutdown");

        if (mIABHelper != null) {
            mIABHelper.a();
        }

        mActivity = null;
        mIABHelper = null;
    }

    /**
     * Runs the inventory query on the UI thread; the new inventory arrives through
     * mGotInventoryListener, and exceptions from the query are only logged.
     */
    public static void syncPurchases() {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    Log.i(TAG, "syncPurchases -> Setup successful -> Querying inventory");
                    mIABHelper.a(mGotInventoryListener);
                } catch (Exception e) {
                    Log.i(TAG, "syncPurchases -> Error: " + e.toString());
                }
            }
        });
    }

    // The developer payload is not checked; every purchase is accepted
    private static boolean verifyDeveloperPayload(g_2 purchase) {
        // Its only caller is mPurchaseFinishedListener, which treats a false return as a failed
        // purchase.
        Log.i(TAG, "verifyDeveloperPayload -> " + String.format("productId: %s", purchase.e()));
        return true;
    }
}

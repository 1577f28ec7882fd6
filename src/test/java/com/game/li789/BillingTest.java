/*
 * Drives GPSBillingHelper and DBHelper through the launched app and checks the engine calls and
 * the verified-purchase JSON. A new purchase goes through the buy screen opened for request 999.
 * Owned purchases are first held with d_2.holdPurchase and then picked up by syncPurchases.
 */
package com.game.li789;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import j.a.a.a.d_2;
import j.a.a.a.g_2;

import org.junit.Test;

import java.util.Arrays;

public class BillingTest extends AppTestBase {
    private static String purchaseData(String orderId, String productId, String token) {
        return String.format("{\"orderId\":\"%s\",\"packageName\":\"com.game.li789\",\"productId\":\"%s\","
                + "\"purchaseTime\":1700000000000,\"purchaseToken\":\"%s\",\"developerPayload\":\"p\"}", orderId, productId, token);
    }

    /**
     * Expected engine-call text: order id, package, product and token, then 1700000000000 in both
     * of the last two places, matching the two time values that DBHelper.storeVerifiedPurchase is
     * given below.
     */
    private static String notified(String call, String orderId, String productId, String token) {
        return call + "(" + orderId + ", com.game.li789, " + productId + ", " + token + ", 1700000000000, 1700000000000)";
    }

    @Test
    public void paidPurchaseIsQueuedStoredAndVerified() {
        assertTrue(GPSBillingHelper.purchase("gems", "p"));
        // While the first buy screen is still open, a second purchase is refused.
        assertFalse(GPSBillingHelper.purchase("gems", "p"));
        Intent buyScreen = answer(999, OK, new Intent().putExtra(d_2.EXTRA_PURCHASE_DATA, purchaseData("o1", "gems", "t1")));

        assertEquals("gems", buyScreen.getStringExtra(d_2.EXTRA_PRODUCT_ID));
        // Queued comes before verify, and both carry the fields of the purchase data in the
        // answer.
        assertEquals(Arrays.asList(notified("nativeNotifyPurchaseQueued", "o1", "gems", "t1"),
                notified("nativeNotifyPurchaseVerify", "o1", "gems", "t1")), engineCalls());
        assertEquals("{\"purchases\":[{\"orderId\": \"o1\",\"productId\": \"gems\",\"token\": \"t1\"}]}",
                GPSBillingHelper.getVerifiedPurchases());
        assertTrue(GPSBillingHelper.canPurchase());
    }

    @Test
    public void cancelledPurchaseFailsAndPurchaseCanStartAgain() {
        GPSBillingHelper.purchase("gems", "p");
        // A cancelled buy screen gives nativeNotifyPurchaseFailed with no arguments. After that, a
        // new purchase is accepted again.
        answer(999, CANCELED, null);

        assertEquals(Arrays.asList("nativeNotifyPurchaseFailed()"), engineCalls());
        assertTrue(GPSBillingHelper.purchase("gems", "p"));
    }

    @Test
    public void ownedPurchasesAreSyncedConsumedAndVerified() throws Exception {
        d_2.holdPurchase(new g_2(purchaseData("o2", "coins", "t2")));
        GPSBillingHelper.syncPurchases();
        // Sync and consume work through posts to the main thread, hence idle after each before
        // checking.
        idle();
        GPSBillingHelper.consumePurchase("coins");
        idle();
        assertEquals(Arrays.asList(notified("nativeNotifyPurchaseVerify", "o2", "coins", "t2")), engineCalls());

        d_2.holdPurchase(new g_2(purchaseData("o3", "gold", "t3")));
        d_2.holdPurchase(new g_2(purchaseData("o4", "ruby", "t4")));
        GPSBillingHelper.syncPurchases();
        idle();
        assertTrue(GPSBillingHelper.consumeAllPurchases());

        // The log holds every call of the test, so o2 comes first from the earlier consume.
        // consumeAllPurchases then verifies only o3 and o4, in the order they were held; o2 is not
        // verified a second time.
        assertEquals(Arrays.asList(notified("nativeNotifyPurchaseVerify", "o2", "coins", "t2"),
                notified("nativeNotifyPurchaseVerify", "o3", "gold", "t3"),
                notified("nativeNotifyPurchaseVerify", "o4", "ruby", "t4")), engineCalls());
        assertTrue(GPSBillingHelper.getVerifiedPurchases().contains("\"orderId\": \"o4\""));
    }

    @Test
    public void verifiedPurchaseStoreSendsDeletesAndClears() {
        DBHelper.storeVerifiedPurchase("o5", "com.game.li789", "gems", "t5", "1700000000000", "1700000000000");
        DBHelper.storeVerifiedPurchase("o6", "com.game.li789", "gold", "t6", "1700000000000", "1700000000000");
        // A repeated order is dropped: the store is keyed by order id.
        DBHelper.storeVerifiedPurchase("o6", "com.game.li789", "gold", "t6", "1700000000000", "1700000000000");
        // Only one verify each for o5 and o6, two calls in all even though o6 was stored twice.
        assertTrue(GPSBillingHelper.consumeAllVerifiedPurchases());
        assertEquals(Arrays.asList(notified("nativeNotifyPurchaseVerify", "o5", "gems", "t5"),
                notified("nativeNotifyPurchaseVerify", "o6", "gold", "t6")), engineCalls());

        GPSBillingHelper.deleteVerifiedPurchase("o5");
        assertEquals("{\"purchases\":[{\"orderId\": \"o6\",\"productId\": \"gold\",\"token\": \"t6\"}]}",
                GPSBillingHelper.getVerifiedPurchases());
        GPSBillingHelper.clearVerifiedPurchases();
        // After clearing, the JSON keeps its wrapper with an empty array.
        assertEquals("{\"purchases\":[]}", GPSBillingHelper.getVerifiedPurchases());
    }
}

/*
 * Stand-in for the native engine's side of GPSBillingHelper (a Robolectric shadow): each native
 * callback is logged through Engine.
 */
package com.game.li789.engine;

import com.game.li789.GPSBillingHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Under Robolectric, GPSBillingHelper's static native methods run these bodies instead, which
 * reach no native code and only pass Engine.received the method name followed by the arguments in
 * order.
 */
@Implements(GPSBillingHelper.class)
public class ShadowGPSBillingHelper {
    @Implementation
    protected static void nativeNotifyPurchaseFailed() {
        Engine.received("nativeNotifyPurchaseFailed");
    }

    @Implementation
    protected static void nativeNotifyPurchaseQueued(String orderId, String packageName, String productId, String token, String purchaseTime, String guid) {
        Engine.received("nativeNotifyPurchaseQueued", orderId, packageName, productId, token, purchaseTime, guid);
    }

    @Implementation
    protected static void nativeNotifyPurchaseVerify(String orderId, String packageName, String productId, String token, String purchaseTime, String guid) {
        Engine.received("nativeNotifyPurchaseVerify", orderId, packageName, productId, token, purchaseTime, guid);
    }
}

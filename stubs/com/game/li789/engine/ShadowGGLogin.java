/*
 * Stand-in for the native engine's side of GGLogin (a Robolectric shadow): each native callback is
 * logged through Engine.
 */
package com.game.li789.engine;

import com.game.li789.GGLogin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Under Robolectric, GGLogin's static native methods run these bodies instead, which reach no
 * native code and only pass Engine.received the method name followed by the arguments in order.
 */
@Implements(GGLogin.class)
public class ShadowGGLogin {
    @Implementation
    protected static void nativeAvatarDownloaded(String url, String path) {
        Engine.received("nativeAvatarDownloaded", url, path);
    }

    @Implementation
    protected static void nativeLoginError(String errorCode, String errorMessage) {
        Engine.received("nativeLoginError", errorCode, errorMessage);
    }

    @Implementation
    protected static void nativeLoginSuccess(String userId, String userToken, String userName, String userEmail) {
        Engine.received("nativeLoginSuccess", userId, userToken, userName, userEmail);
    }

    @Implementation
    protected static void nativeLogout(String userId, String userToken) {
        Engine.received("nativeLogout", userId, userToken);
    }

    @Implementation
    protected static void nativeRevokeAccess(String userId, String userToken) {
        Engine.received("nativeRevokeAccess", userId, userToken);
    }
}

/*
 * Stand-in for the native engine's side of FBLogin (a Robolectric shadow): each native callback is
 * logged through Engine.
 */
package com.game.li789.engine;

import com.game.li789.FBLogin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Under Robolectric, FBLogin's static native methods run these bodies instead, which reach no
 * native code and only pass Engine.received the method name followed by the arguments in order.
 */
@Implements(FBLogin.class)
public class ShadowFBLogin {
    @Implementation
    protected static void nativeAvatarDownloaded(String url, String filePath) {
        Engine.received("nativeAvatarDownloaded", url, filePath);
    }

    @Implementation
    protected static void nativeLoginCancel() {
        Engine.received("nativeLoginCancel");
    }

    @Implementation
    protected static void nativeLoginError(String error) {
        Engine.received("nativeLoginError", error);
    }

    @Implementation
    protected static void nativeLoginSuccess(String userId, String token, String username, String email) {
        Engine.received("nativeLoginSuccess", userId, token, username, email);
    }

    @Implementation
    protected static void nativeLogout(String userId, String token) {
        Engine.received("nativeLogout", userId, token);
    }
}

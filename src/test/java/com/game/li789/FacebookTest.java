/*
 * Checks AppAnalyzer's events and purchases as they are logged under AppEventsLogger.TAG, and
 * FBLogin's login, cancel, error and logout as they reach the engine. Each login is answered
 * through the login screen's request code and then waits until the avatar has been saved. Only
 * after that do tests compare calls by their position.
 */
package com.game.li789;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;

import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class FacebookTest extends AppTestBase {
    /**
     * FBLogin's avatar URL is fixed on the real server: this handler serves a picture in its place,
     * so that no test needs the network.
     */
    @BeforeClass
    public static void serveAvatars() {
        // The JVM accepts only one URL handler factory per run, hence a single @BeforeClass setup.
        // Returning null for every protocol other than https keeps the built-in handlers for those
        // protocols. Each https connection skips any network step and serves the same small PNG.
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) {
                return new URLConnection(url) {
                    @Override
                    public void connect() { }

                    @Override
                    public InputStream getInputStream() {
                        return new ByteArrayInputStream(picture());
                    }
                };
            }
        });
    }

    /**
     * Logs in through the login screen and waits until the avatar is saved.
     */
    private void login(String userId, String token) throws InterruptedException {
        FBLogin.login(new String[] {"email", "public_profile"});
        answer(LoginManager.REQUEST_CODE, OK, new Intent().putExtra(LoginManager.EXTRA_USER_ID, userId)
                .putExtra(LoginManager.EXTRA_ACCESS_TOKEN, token).putExtra(LoginManager.EXTRA_NAME, "Ann Lee")
                .putExtra(LoginManager.EXTRA_EMAIL, "ann@example.com"));
        // The awaited call's two arguments come from FBLogin's own getters for that user id.
        awaitEngineCall("nativeAvatarDownloaded(" + FBLogin.getAvatarUrl(userId) + ", " + FBLogin.getAvatarFilePath(userId) + ")");
    }

    @Test
    public void trackingEventSendsValueToSumAsTheValue() {
        Bundle params = new Bundle();
        params.putDouble("valueToSum", 2.5);
        params.putString("level", "3");
        AppAnalyzer.trackingEvent("level_up", params);
        Bundle zero = new Bundle();
        zero.putDouble("valueToSum", 0);
        AppAnalyzer.trackingEvent("open", zero);

        // trackingEvent removes valueToSum from the caller's Bundle and passes it as the event
        // value, 2.5 here. With a value of 0, the event is logged with no value part at all, as
        // the second line shows.
        assertFalse(params.containsKey("valueToSum"));
        assertEquals("logEvent -> name: level_up, value: 2.5, params: Bundle[{level=3}]", logged(AppEventsLogger.TAG).get(0));
        assertEquals("logEvent -> name: open, params: Bundle[{}]", logged(AppEventsLogger.TAG).get(1));
    }

    @Test
    public void trackingPurchaseWithAndWithoutParams() {
        Bundle params = new Bundle();
        params.putString("item", "gem");
        AppAnalyzer.trackingPurchase("4.99", "USD", params);
        AppAnalyzer.trackingPurchase("1", "EUR", null);

        assertEquals("logPurchase -> amount: 4.99, currency: USD, params: Bundle[{item=gem}]", logged(AppEventsLogger.TAG).get(0));
        // The amount string "4.99" is logged as 4.99. With null params, the form without a params
        // part is used.
        assertEquals("logPurchase -> amount: 1, currency: EUR", logged(AppEventsLogger.TAG).get(1));
    }

    @Test
    public void loginSuccessReachesNativeAndTheGetters() throws Exception {
        login("u1", "tok1");

        assertTrue(engineCalls().contains("nativeLoginSuccess(u1, tok1, Ann Lee, ann@example.com)"));
        assertTrue(FBLogin.isLoggedIn());
        assertEquals("u1", FBLogin.getUserId());
        assertEquals("tok1", FBLogin.getUserToken());
        assertEquals("Ann Lee", FBLogin.getUserName());
        assertEquals("ann@example.com", FBLogin.getUserEmail());
    }

    @Test
    public void loginCancelAndErrorReachNative() {
        FBLogin.login(new String[] {"email"});
        answer(LoginManager.REQUEST_CODE, CANCELED, null);
        FBLogin.login(new String[] {"email"});
        // An OK result that has a user id but no access token counts as an error, so the second
        // engine call is nativeLoginError with a message that starts "Login failed".
        answer(LoginManager.REQUEST_CODE, OK, new Intent().putExtra(LoginManager.EXTRA_USER_ID, "u1"));

        assertEquals("nativeLoginCancel()", engineCalls().get(0));
        assertTrue(engineCalls().get(1).startsWith("nativeLoginError(Login failed"));
    }

    @Test
    public void logoutSendsTheOutgoingUserAndClearsIt() throws Exception {
        login("u2", "tok2");
        FBLogin.logout();

        assertTrue(engineCalls().contains("nativeLogout(u2, tok2)"));
        assertFalse(FBLogin.isLoggedIn());
        // Once logged out, name and email read as empty strings, not null.
        assertEquals("", FBLogin.getUserName());
        assertEquals("", FBLogin.getUserEmail());
    }

    @Test
    public void avatarIsSavedBeforeNativeIsTold() throws Exception {
        login("u3", "tok3");

        assertEquals("nativeLoginSuccess(u3, tok3, Ann Lee, ann@example.com)", engineCalls().get(0));
        // The avatar URL starts with the user's graph.facebook.com path, and it is saved in the
        // app's files folder as fb_<id>.png.
        assertTrue(engineCalls().get(1).startsWith("nativeAvatarDownloaded(https://graph.facebook.com/u3/"));
        assertTrue(new File(AppActivity.getPathStorage() + "/fb_u3.png").length() > 0);
    }
}

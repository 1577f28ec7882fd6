/*
 * Checks GGLogin's sign-in, cancel, logout and revoke as they reach the engine. Each sign-in
 * answers RC_SIGN_IN with the user's extras and waits until the avatar has been copied to
 * gg_<id>.png in the files folder.
 */
package com.game.li789;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

public class GoogleTest extends AppTestBase {
    /**
     * Signs in through the sign-in screen and waits until the avatar is saved.
     */
    private void login(String userId, String token) throws Exception {
        File photo = new File(activity.getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(photo);
        out.write(picture());
        out.close();
        // The photo URL points at a local file in the cache folder, so the avatar download reads
        // that file; FacebookTest's handler covers only https.
        String photoUrl = photo.toURI().toString();

        GGLogin.login(new String[] {"email"});
        answer(GGLogin.RC_SIGN_IN, OK, new Intent().putExtra(GoogleSignIn.EXTRA_ID, userId)
                .putExtra(GoogleSignIn.EXTRA_ID_TOKEN, token).putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, "Bo Chan")
                .putExtra(GoogleSignIn.EXTRA_EMAIL, "bo@example.com").putExtra(GoogleSignIn.EXTRA_PHOTO_URL, photoUrl));
        String path = AppActivity.getPathStorage() + "/gg_" + userId + ".png";
        awaitEngineCall("nativeAvatarDownloaded(" + photoUrl + ", " + path + ")");
        assertTrue(new File(path).length() > 0);
    }

    @Test
    public void loginSuccessReachesNativeAndSavesTheAvatar() throws Exception {
        login("g1", "idt1");

        assertEquals("nativeLoginSuccess(g1, idt1, Bo Chan, bo@example.com)", engineCalls().get(0));
        assertTrue(GGLogin.isLoggedIn());
        assertEquals("g1", GGLogin.getUserId());
        assertEquals("idt1", GGLogin.getUserToken());
        assertEquals("Bo Chan", GGLogin.getUserName());
        assertEquals("bo@example.com", GGLogin.getUserEmail());
    }

    @Test
    public void cancelledLoginAndLoginBeforeInitializeReachNativeAsErrors() {
        GGLogin.login(new String[] {"email"});
        answer(GGLogin.RC_SIGN_IN, CANCELED, null);
        GGLogin.shutdown();
        GGLogin.login(new String[] {"email"});

        // A cancelled sign-in reaches native as code 12501, and a login after shutdown as -1001,
        // each with a message after the code.
        assertTrue(engineCalls().get(0).startsWith("nativeLoginError(12501, "));
        assertTrue(engineCalls().get(1).startsWith("nativeLoginError(-1001, "));
    }

    @Test
    public void logoutAndRevokeSendTheOutgoingUser() throws Exception {
        login("g2", "idt2");
        GGLogin.logout();
        assertFalse(GGLogin.isLoggedIn());
        login("g3", "idt3");
        GGLogin.revokeAccess();

        // Both logout and revoke report the user who was signed in at that moment, and leave no
        // user signed in.
        assertTrue(engineCalls().contains("nativeLogout(g2, idt2)"));
        assertTrue(engineCalls().contains("nativeRevokeAccess(g3, idt3)"));
        assertFalse(GGLogin.isLoggedIn());
    }
}

/*
 * Checks that launching wires the manifest's AppApplication and the storage path, and that
 * destroying the activity shuts AppAnalyzer down.
 */
package com.game.li789;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {
    @Test
    public void startJoinsEverythingAndDestroyShutsItDown() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppApplication);
        assertEquals(RuntimeEnvironment.getApplication(), AppApplication.getContext());
        assertEquals(activity.getFilesDir().getAbsolutePath(), AppActivity.getPathStorage());
        assertTrue(GPSBillingHelper.canPurchase());
        // Only an initialised FBLogin accepts a null activity.
        assertTrue(FBLogin.initialize(null));

        controller.pause().stop().destroy();
        AppAnalyzer.trackingEvent("after_destroy", new Bundle());
        // Once shut down, AppAnalyzer drops events, so nothing is logged under
        // AppEventsLogger.TAG.
        assertTrue(logged(AppEventsLogger.TAG).isEmpty());
    }
}

/*
 * Each test starts with AppActivity taken through its full setup, so every bridge is initialised,
 * and ends with the remaining lifecycle run unless the test already destroyed the activity. Native
 * calls are read back as the log lines under Engine.TAG, each in the form name(args). Results that
 * are posted to the main thread only appear after the main looper is drained, which idle,
 * awaitEngineCall and answer all do.
 */
package com.game.li789;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.game.li789.engine.Engine;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Launches the app as the program joins it, and reads the calls that reach the engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void close() {
        // Tests such as StartTest destroy the activity themselves, so teardown runs the rest of
        // the lifecycle only while it is still alive.
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static List<String> logged(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    protected static List<String> engineCalls() {
        return logged(Engine.TAG);
    }

    /**
     * A small PNG picture, as an avatar server would give.
     */
    protected static byte[] picture() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    /**
     * Waits for a call that background work posts to the main thread.
     */
    protected static void awaitEngineCall(String call) throws InterruptedException {
        // Polls at most 500 times with a 20 ms sleep, about 10 seconds in all, and drains the main
        // looper on each round so that posted calls can land. The final assert then lists every
        // logged call if the wanted one never came.
        for (int i = 0; i < 500 && !engineCalls().contains(call); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue("no engine call " + call + " in " + engineCalls(), engineCalls().contains(call));
    }

    /**
     * Answers the screen that the activity opened last for a result, as that screen would.
     */
    protected Intent answer(int requestCode, int resultCode, Intent data) {
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Fails on an unexpected code, for example when the test expects 999 but the login screen
        // was opened with 64206.
        if (started == null || started.requestCode != requestCode) {
            fail("no screen opened for request " + requestCode);
        }
        // AppActivity hands this result on to FBLogin, GGLogin and GPSBillingHelper. The opened
        // intent is returned so that a test can check the extras it was started with.
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        idle();
        return started.intent;
    }

    protected static final int OK = Activity.RESULT_OK;
    protected static final int CANCELED = Activity.RESULT_CANCELED;
}

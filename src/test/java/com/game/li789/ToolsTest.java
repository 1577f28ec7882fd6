/*
 * Checks the install-referrer receiver's saved preferences, FileUtils' append, read and clear, and
 * Utils' MD5 and capitalize.
 */
package com.game.li789;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void installReferrerBroadcastKeepsReferrerAndUtmValues() {
        // URL-encoded, it reads utm_source=x&utm_campaign=y&other=z. The raw string is kept under
        // INFERRER_URL, each utm_ pair under its own key, and "other" is not kept.
        String referrer = "utm_source%3Dx%26utm_campaign%3Dy%26other%3Dz";
        context.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
        shadowOf(Looper.getMainLooper()).idle();

        SharedPreferences prefs = context.getSharedPreferences("li789.fishing.game", Context.MODE_PRIVATE);
        assertEquals(referrer, prefs.getString("INFERRER_URL", null));
        assertEquals("x", prefs.getString("utm_source", null));
        assertEquals("y", prefs.getString("utm_campaign", null));
        assertFalse(prefs.contains("other"));
    }

    @Test
    public void fileWritesAppendReadAndClear() {
        FileUtils.writeToFile("save.txt", "one\ntwo", context);
        FileUtils.writeToFile("save.txt", "\nthree", context);
        // The second write appends to the first. The text read back ends every line with a
        // newline, including the last.
        assertEquals("one\ntwo\nthree\n", FileUtils.readFromFile("save.txt", context));

        FileUtils.clearDataOnFile("save.txt", context);
        assertEquals("", FileUtils.readFromFile("save.txt", context));
        // A missing file reads as an empty string.
        assertEquals("", FileUtils.readFromFile("missing.txt", context));
    }

    @Test
    public void md5AndCapitalize() {
        // MD5 gives 32 lower-case hex digits. capitalize raises the first letter of each word,
        // keeps the double space, and leaves an empty string empty.
        assertEquals("5d41402abc4b2a76b9719d911017c592", Utils.MD5("hello"));
        assertEquals("Big Blue  Fish", Utils.capitalize("big blue  fish"));
        assertEquals("", Utils.capitalize(""));
    }
}

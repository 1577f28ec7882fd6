package com.game.li789;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start: launches the app under Robolectric (its application from the manifest,
 * then AppActivity through create, resume and destroy) with its log printed to the terminal.
 * Run with: mvn -q test-compile exec:java (the pom streams the log to standard output).
 */
public class AppStart {
    @RunWith(RobolectricTestRunner.class)
    public static class Launch {
        @Test
        public void run() {
            // Runs the whole lifecycle, so the shutdowns in onDestroy run too.
            Robolectric.buildActivity(AppActivity.class).setup().pause().stop().destroy();
        }
    }

    public static void main(String[] args) {
        // Launch runs as a JUnit test because Robolectric builds its Android environment through
        // its test runner.
        Result result = JUnitCore.runClasses(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Robolectric leaves its main thread running, so the program ends here.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}

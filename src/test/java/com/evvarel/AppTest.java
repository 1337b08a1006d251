/*
 * Base class for the Robolectric tests. Before each test it points the API root at a stub server
 * serving stubs/youtube-videos.json and sets the connectivity flag back to true, since both are
 * static fields a test can leave changed. waitFor gives subclasses a polling wait, and shown gives
 * the fragment now in the main container.
 */
package com.evvarel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.evvarel.parsing.Constants;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import youtubestub.YouTubeStubServer;

/**
 * Runs each test against the YouTube stub server of stubs/ on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static YouTubeStubServer server;

    @Before
    public void pointAtStubServer() throws IOException {
        // Kept in a static field and created only on first use, so later tests reuse the running
        // server.
        if (server == null) {
            server = new YouTubeStubServer(new File("stubs/youtube-videos.json"));
        }
        Constants.ROOT_URL = server.getRootUrl();
        Constants.IS_INTERNET = true;
    }

    /**
     * Runs the main looper, letting background loads finish, until the condition holds.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds of a 10 ms sleep, which lets background loads run, and 10 ms of
        // main-looper time, which delivers their callbacks. That is about ten seconds before
        // giving up.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // Fails without a message if the condition never held.
        assertTrue(condition.getAsBoolean());
    }

    static Fragment shown(AppCompatActivity activity) {
        // Null when nothing has been committed to the container yet.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}

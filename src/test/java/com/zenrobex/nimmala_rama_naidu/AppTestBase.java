/*
 * Gives every Robolectric test a local backend `Server` that `startServer` starts before the test
 * and `stopServer` stops after it. `serve` restarts that server on a changed copy of the seed JSON
 * that `seed` reads. The helpers take the place of a plain main-looper idle, because requests
 * answer on real threads. `waitFor` polls a condition while draining the main looper, and the
 * toast, started-activity and share helpers build on it. `signIn` writes the user row the screens
 * read.
 */
package com.zenrobex.nimmala_rama_naidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import backend.Server;
import com.zenrobex.nimmala_rama_naidu.db.DataBaseClass;
import com.zenrobex.nimmala_rama_naidu.db.GetSet;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.Callable;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Runs each test under Robolectric against a fresh server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Server server;

    @Before
    public void startServer() throws Exception {
        // Started anew before each test, so a test that stops or reseeds the server leaves the
        // next one unaffected.
        server = Server.start();
        // FileProvider keeps its roots in a static cache; each test has its own storage folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // `getDeclaredField` can reach a non-public field, and `setAccessible` lets `get` read it.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The server stand-in's seed data, to change and serve. */
    protected static JSONObject seed() throws Exception {
        // Parsed fresh on each call, so callers can mutate the returned object without touching
        // the file or other tests; the path is relative to the working directory.
        return new JSONObject(new String(Files.readAllBytes(new File("stubs/backend/seed.json").toPath()), "UTF-8"));
    }

    /** Restarts the server stand-in on this seed. */
    protected void serve(JSONObject seed) throws Exception {
        // Each call writes to a new temporary folder, so reseeding twice in one test never
        // overwrites a seed still in use.
        File dir = Files.createTempDirectory("seed").toFile();
        Files.write(new File(dir, "seed.json").toPath(), seed.toString().getBytes("UTF-8"));
        // The property names the folder holding `seed.json` only while `Server.start` runs.
        System.setProperty("backend.dir", dir.getPath());
        try {
            server = Server.start();
        } finally {
            // Cleared even when start throws, so the next test's `startServer` reads the default
            // seed again.
            System.clearProperty("backend.dir");
        }
    }

    /** Runs the main looper until the condition holds (requests answer on real threads). */
    protected static void waitFor(Callable<Boolean> condition) {
        // Deadline of 15 seconds of wall time, since the answers come from real threads, not the
        // looper clock.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                // Runs main-looper tasks posted so far, so callbacks that worker threads handed to
                // the UI thread happen before the condition is checked.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                // The short sleep gives worker threads time to finish their requests between
                // polls.
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // Any exception from the condition fails the test at once instead of being retried.
            throw new AssertionError(e);
        }
        // Reached only when the deadline passes without the condition ever holding.
        fail("condition not met in time");
    }

    /**
     * Compares only the latest toast, so a matching toast followed by another one does not satisfy
     * it.
     */
    protected static void waitForToast(final String text) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * Peeking leaves the intent queued; the final `getNextStartedActivity` consumes it, so the
     * next call sees only later starts.
     */
    protected static Intent waitForStarted(final Activity from) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(from).getNextStartedActivity();
    }

    /** Clicks a share button; the image loads through Picasso, whose dispatcher batches on the clock. */
    protected static Intent shared(final Activity a, View button) {
        button.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Each poll also advances the clock by 100 ms, so Picasso's batched dispatch on
                // the main looper gets to run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return shadowOf(a).peekNextStartedActivity() != null;
            }
        });
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent, which carries the image and is what callers
        // inspect.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());
        try {
            // Decoding through the content resolver shows the `content` URI opens a readable
            // image, not just that a URI was set.
            assertNotNull(BitmapFactory.decodeStream(a.getContentResolver().openInputStream(image)));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return send;
    }

    /** Stores row "1" as the sign-in screens do, for the seed user with this server id. */
    protected static void signIn(String userId, String name, String mobile) {
        // Writes the row through the app's own `DataBaseClass`, so screens that read the stored
        // user see a signed-in account.
        new DataBaseClass(RuntimeEnvironment.getApplication()).insertCompleteData(
                new GetSet("1", userId, name, mobile, "01-01-1990", "", "male", ""));
    }

    /**
     * Assumes the id names a `TextView` under root; a missing view ends in a
     * `NullPointerException`.
     */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}

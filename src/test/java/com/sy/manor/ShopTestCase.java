package com.sy.manor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stub.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a fresh shop stand-in per test, reached through the JVM's proxy
 * settings, and helpers that run the main looper until the stand-in's answers are in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestCase {

    protected ShopServer server;

    @Before
    public void startServer() {
        server = ShopServer.startAsProxyTarget();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    protected static void until(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            sleep();
        }
        throw new AssertionError("timed out");
    }

    /** Runs the main looper for a while, for answers that change nothing a test can wait on. */
    protected static void settle() {
        for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    protected static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** The activity that the given one started last, opened as the system would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    protected static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the toast with this text. */
    protected static void toast(String expected) {
        until(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }
}

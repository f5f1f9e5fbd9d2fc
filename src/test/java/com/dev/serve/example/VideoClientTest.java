/*
 * Robolectric tests that drive the video client through its screens by typing into fields, tapping
 * buttons found by their text and idling the main looper. One test checks the order of the login
 * form checks, a refused login and the saved form. Another checks the device list rows and which
 * rows open video. A third checks that frames reach the video view and that going back rebuilds
 * the device list file. Helpers open activities, wait on conditions and read list rows without a
 * laid-out list.
 */
package com.dev.serve.example;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.consts.Constants;
import com.myView.MyVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 22, the video client from its start (LoginActivity) against the device SDK stand-in:
 * login, device list, live video and back.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoClientTest {

    @Test
    public void loginChecksRunInOrderAndARefusedLoginLeavesTheSavedForm() {
        LoginActivity login = open(LoginActivity.class);
        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the connected network so it can be restored after the no-network case.
        NetworkInfo connected = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        type(login, R.id.userName, "admin");
        tapText(login, "登录");
        // The network check comes first: it fires even though the user name is filled in.
        assertEquals("网络未连接", ShadowToast.getTextOfLatestToast());

        shadowOf(cm).setActiveNetworkInfo(connected);
        // A single space counts as an empty user name.
        type(login, R.id.userName, " ");
        tapText(login, "登录");
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        type(login, R.id.userName, "admin");
        tapText(login, "登录");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.textPassword, "000000");
        tapText(login, "登录");
        assertEquals("请输入服务器地址", ShadowToast.getTextOfLatestToast());
        type(login, R.id.serverIp, "198.51.100.5");
        type(login, R.id.serverPort, "");
        tapText(login, "登录");
        assertEquals("请输入端口", ShadowToast.getTextOfLatestToast());
        // A port too large for an int gets the same message as an empty one.
        type(login, R.id.serverPort, "90000000000");
        // Clearing the toasts shows the next message is new, not the one left from the empty port.
        ShadowToast.reset();
        tapText(login, "登录");
        assertEquals("请输入端口", ShadowToast.getTextOfLatestToast());
        // None of the rejected forms got as far as opening a dialog.
        assertNull(ShadowDialog.getLatestDialog());

        // A wrong password: the dialog closes, the form stays for another try.
        type(login, R.id.serverPort, "9000");
        tapText(login, "登录");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Waits, idling the main looper, until the refusal toast appears.
        until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("000000", text(login, R.id.textPassword));

        // The fields are saved (not the password) and shown again.
        LoginActivity again = open(LoginActivity.class);
        assertEquals("admin", text(again, R.id.userName));
        assertEquals("", text(again, R.id.textPassword));
        assertEquals("198.51.100.5", text(again, R.id.serverIp));
        assertEquals("9000", text(again, R.id.serverPort));
    }

    @Test
    public void goodLoginShowsTheDeviceListAndOnlyOnlineDevicesOpenVideo() {
        // login() returns once the list's loading dialog has closed.
        DevListActivity list = login();
        ListView rows = (ListView) list.findViewById(R.id.devManageView);
        // Four devices, with an offline one in the last row.
        assertEquals(4, rows.getAdapter().getCount());
        assertEquals("庄园大门", row(rows, 0, R.id.devName));
        assertEquals("通道2", row(rows, 2, R.id.devChn));
        assertEquals("鱼塘", row(rows, 3, R.id.devName));
        // Row icons are compared by the drawable resource they were created from.
        assertEquals(R.drawable.dev_online, icon(rows, 0));
        assertEquals(R.drawable.dev_unline, icon(rows, 3));

        // Tapping the offline row starts nothing; tapping the online row at position 2 starts
        // VideoActivity.
        rows.performItemClick(null, 3, 3);
        assertNull(shadowOf(list).getNextStartedActivity());
        rows.performItemClick(null, 2, 2);
        Intent video = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
    }

    @Test
    public void videoFramesReachTheViewAndBackStartsAFreshList() {
        DevListActivity list = login();
        ((ListView) list.findViewById(R.id.devManageView)).performItemClick(null, 1, 1);
        // Replays the intent from the list click into a new VideoActivity and takes it through
        // setup.
        ActivityController<VideoActivity> screen =
                Robolectric.buildActivity(VideoActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        VideoActivity video = screen.get();
        MyVideoView view = (MyVideoView) video.findViewById(R.id.myVideoView);
        // The title joins the device name and the channel with a space.
        assertEquals("果园东区 通道1", text(video, R.id.tilte_name));
        // The test treats is_drawblack going false as a frame having been drawn.
        until(() -> !view.is_drawblack);
        assertTrue(video.isNormalPlay());

        File devListFile = new File(Constants.DEVICELIST_PASTH);
        // Deleting the saved device list first shows that the fresh list screen writes it again.
        assertTrue(devListFile.delete());
        tapText(video, "<");
        assertTrue(video.isFinishing());
        // After destroy, the view is back to drawing black.
        screen.pause().stop().destroy();
        assertTrue(view.is_drawblack);
        Intent back = shadowOf(video).getNextStartedActivity();
        assertEquals(DevListActivity.class.getName(), back.getComponent().getClassName());
        DevListActivity fresh = open(DevListActivity.class, back);
        // Waits for the fresh list's loading dialog to close before checking the file and the
        // rows.
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(devListFile.exists());
        assertEquals(4, ((ListView) fresh.findViewById(R.id.devManageView)).getAdapter().getCount());
    }

    /** Logs in as admin from the start screen and opens the device list it starts. */
    private static DevListActivity login() {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.userName, "admin");
        // Logs in with password 123456 and types no port, so the port field keeps whatever the
        // form starts with.
        type(login, R.id.textPassword, "123456");
        type(login, R.id.serverIp, "198.51.100.5");
        tapText(login, "登录");
        // The login screen finishing shows that the login succeeded and the next screen was
        // started.
        until(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(DevListActivity.class.getName(), next.getComponent().getClassName());
        DevListActivity list = open(DevListActivity.class, next);
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        return list;
    }

    private static View rowView(ListView rows, int position) {
        // Builds a fresh row with a null convertView, so rows can be read without the ListView
        // laying out children.
        return rows.getAdapter().getView(position, null, rows);
    }

    private static String row(ListView rows, int position, int id) {
        return ((TextView) rowView(rows, position).findViewById(id)).getText().toString();
    }

    private static int icon(ListView rows, int position) {
        ImageView image = (ImageView) rowView(rows, position).findViewById(R.id.devImage);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private static <T extends Activity> T open(Class<T> type) {
        // Starts the activity with a plain explicit intent for its class.
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs the activity through create, start and resume; idling then runs the tasks it
        // posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    private static void until(BooleanSupplier done) {
        // Each pass idles the looper, then sleeps 20 ms so work on other threads can post back.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("timed out");
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the view that shows this text (the screens' buttons have no ids). */
    private static void tapText(Activity activity, String text) {
        // Throws NullPointerException if no view shows the text.
        find(activity.getWindow().getDecorView(), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first TextView, buttons included, whose text matches
     * exactly, or null.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}

package com.sy.manor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sy.manor.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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

    /** The content of the popup window shown last; it must be showing. */
    protected static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        return window.getContentView();
    }

    // ---- the shop stand-in and the user --------------------------------------------------------

    /** Posts a form to the shop stand-in's API (directly, not through the app) and returns its answer. */
    protected JsonObject post(String api, String... form) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < form.length; i += 2) {
                if (body.length() > 0) body.append('&');
                body.append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
            }
            URL url = new URL("http://127.0.0.1:" + server.port() + "/byzy/ctrl/" + api + ".jhtml");
            HttpURLConnection c = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Makes a user on the shop server, as another phone would; the user's id. */
    protected String register(String phone, String password) {
        JsonObject answer = post("apiUser/register", "user_phone", phone, "password", password);
        assertEquals(answer.toString(), "1", answer.get("code").getAsString());
        return answer.getAsJsonObject("data").getAsJsonArray("user").get(0).getAsJsonObject().get("user_id").getAsString();
    }

    /** Makes a user on the shop server and logs in through LoginActivity; the user's id. */
    protected String logIn(String phone, String password) {
        String id = register(phone, password);
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.login_phonenumber, phone);
        type(login, R.id.login_password, password);
        tap(login, R.id.login_login);
        until(login::isFinishing);
        return id;
    }

    // ---- lists -----------------------------------------------------------------------------------

    /** The list with this id; for a pull-to-refresh list, the list inside it. */
    protected static ListView list(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView() : (ListView) view;
    }

    /** The shown row of the list for the item at this position. */
    protected static View row(Activity activity, int id, int item) {
        ListView list = list(activity, id);
        return list.getChildAt(list.getHeaderViewsCount() + item - list.getFirstVisiblePosition());
    }

    protected static void clickRow(Activity activity, int id, int item) {
        ListView list = list(activity, id);
        int position = list.getHeaderViewsCount() + item;
        list.performItemClick(row(activity, id, item), position, list.getItemIdAtPosition(position));
    }

    /** The texts of each row the list shows, joined by "|" (rows without text left out). */
    protected static List<String> rowTexts(Activity activity, int id) {
        ListView list = list(activity, id);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder b = new StringBuilder();
            texts(list.getChildAt(i), b);
            if (b.length() > 0) rows.add(b.toString());
        }
        return rows;
    }

    /** Appends the texts of the shown text views under v, each after a "|". */
    protected static void texts(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            if (b.length() > 0) b.append('|');
            b.append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), b);
        }
    }

    // ---- fingers ---------------------------------------------------------------------------------

    /** A finger drags the view by dy pixels (down if positive) and lets go; then a second of frames runs. */
    protected static void drag(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = dy > 0 ? 10 : view.getHeight() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
        for (int i = 0; i < 50; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Scrolls to the end of the list and drags it up with a finger, so it loads the next page. */
    protected static void pullUp(PullToRefreshAdapterViewBase<? extends AbsListView> list) {
        AbsListView rows = list.getRefreshableView();
        int footers = rows instanceof ListView ? ((ListView) rows).getFooterViewsCount() : 0;
        rows.setSelection(rows.getCount() - 1 - footers);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        drag(list, -600);
    }

    /**
     * A finger pulls the layout down and lets go; the spinner starts. Robolectric runs the
     * spinner's view animation but not View.onAnimationEnd, where SwipeRefreshLayout tells its
     * listener, so that call is made here as the framework would at the animation's end.
     */
    protected static void pullToRefresh(SwipeRefreshLayout layout) {
        drag(layout, 600);
        assertTrue(layout.isRefreshing());
        try {
            Field circle = SwipeRefreshLayout.class.getDeclaredField("mCircleView");
            circle.setAccessible(true);
            Method end = View.class.getDeclaredMethod("onAnimationEnd");
            end.setAccessible(true);
            end.invoke(circle.get(layout));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        settle();
    }
}

package com.sy.manor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sy.manor.activity.FillPersonDataActivity;
import com.sy.manor.activity.JiFenDetailActivity;
import com.sy.manor.activity.LoginActivity;
import com.sy.manor.activity.MainActivity;
import com.sy.manor.activity.MyCardActivity;
import com.sy.manor.activity.MyJiFenActivity;
import com.sy.manor.activity.MyShouCangActivity;
import com.sy.manor.activity.MyXingChengActivity;
import com.sy.manor.activity.ShopDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: cards, points, favourites and my trips, from the Mine tab of a logged-in user. */
@Config(qualifiers = "w360dp-h1000dp")
public class MemberTest extends ShopTestCase {

    private static final String PHONE = "13800138000";

    @Test
    public void cardsListTheUsersCouponsByType() {
        MainActivity main = loggedInMine();
        tap(main, R.id.mine_my_card);
        MyCardActivity cards = next(main, MyCardActivity.class);
        assertEquals(Arrays.asList(
                "¥10.0|代金券|满99元可以使用|有效期：2024-01-01至2030-12-31|未使用",
                "¥0.0|礼品券|免费选购礼品|有效期：2024-01-01至2030-12-31|未使用",
                "¥20.0|活动券|满199元可以使用|有效期：2024-01-01至2030-12-31|未使用"), rows(cards, R.id.card_list));
        assertFalse(cards.findViewById(R.id.kajuan_kongbai).isShown());
    }

    @Test
    public void pointsShowTheTotalKeptAtLoginAndTheirHistory() {
        MainActivity main = loggedInMine();
        tap(main, R.id.mine_my_jifen);
        MyJiFenActivity points = next(main, MyJiFenActivity.class);
        assertEquals("100", text(points.getWindow().getDecorView(), R.id.jifen_wodejifen));

        tap(points, R.id.jifen_bar_lishijifen);
        JiFenDetailActivity history = next(points, JiFenDetailActivity.class);
        List<String> rows = rows(history, R.id.jifen_detail_list);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).matches("注册赠送\\|\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\|\\+100"));
        assertFalse(history.findViewById(R.id.jifen_detail_kongbai).isShown());
    }

    @Test
    public void favouritesListTheStarredGoodsOpenThemAndRemoveThem() {
        MainActivity main = loggedInMine();
        star("101");
        star("103");
        tap(main, R.id.mine_my_shoucang);
        MyShouCangActivity favourites = next(main, MyShouCangActivity.class);
        assertEquals(Arrays.asList("洛川红富士苹果|¥12.8/斤|删除", "有机西红柿|¥8.8/斤|删除"), rows(favourites, R.id.shoucang_listview));

        clickRow(favourites, R.id.shoucang_listview, 0);
        Intent product = shadowOf(favourites).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("103", product.getStringExtra("goosId"));

        row(favourites, R.id.shoucang_listview, 0).findViewById(R.id.shoucang_item_del).performClick();
        until(() -> rows(favourites, R.id.shoucang_listview).size() == 1);
        assertEquals(Arrays.asList("有机西红柿|¥8.8/斤|删除"), rows(favourites, R.id.shoucang_listview));
        assertEquals(1, post("apiGoos/getCollection", "user_id", "1").getAsJsonObject("data").getAsJsonArray("collectionList").size());

        row(favourites, R.id.shoucang_listview, 0).findViewById(R.id.shoucang_item_del).performClick();
        until(() -> favourites.findViewById(R.id.shoucang_kongbai).isShown());
        assertFalse(favourites.findViewById(R.id.shoucang_listview).isShown());
    }

    @Test
    public void myTripsListTheTripsSignedUpFor() {
        MainActivity main = loggedInMine();
        FillPersonDataActivity fill = open(FillPersonDataActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FillPersonDataActivity.class).putExtra("trip_id", "2"));
        type(fill, R.id.fill_phone, PHONE);
        type(fill, R.id.fill_card, "110101199001011234");
        type(fill, R.id.fill_number, "2");
        type(fill, R.id.fill_adress, "北京市东城区");
        tap(fill, R.id.fill_baoming);
        toast("报名成功");

        tap(main, R.id.mine_my_xingcheng);
        MyXingChengActivity trips = next(main, MyXingChengActivity.class);
        assertEquals(Arrays.asList("洛川果园两日游|2030-09-20"), rows(trips, R.id.wodexingcheng_listview));
        assertFalse(trips.findViewById(R.id.guide_head).isShown());
    }

    @Test
    public void emptyListsShowTheirEmptyStates() {
        MainActivity main = loggedInMine();
        tap(main, R.id.mine_my_shoucang);
        MyShouCangActivity favourites = next(main, MyShouCangActivity.class);
        assertTrue(favourites.findViewById(R.id.shoucang_kongbai).isShown());
        assertFalse(favourites.findViewById(R.id.shoucang_listview).isShown());

        tap(main, R.id.mine_my_xingcheng);
        MyXingChengActivity trips = next(main, MyXingChengActivity.class);
        assertTrue(trips.findViewById(R.id.guide_head).isShown());
        assertEquals(0, rows(trips, R.id.wodexingcheng_listview).size());
    }

    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void favouritesLoadTheNextPageOnPullUpAndTheFirstAgainOnPullDown() {
        MainActivity main = loggedInMine();
        for (int id = 101; id <= 111; id++) post("apiGoos/setCollection", "user_id", "1", "goods_id", String.valueOf(id));
        tap(main, R.id.mine_my_shoucang);
        MyShouCangActivity favourites = next(main, MyShouCangActivity.class);
        List<String> first = rows(favourites, R.id.shoucang_listview);
        assertEquals(10, first.size());
        assertEquals("信阳毛尖|¥188.0/盒|删除", first.get(1));

        drag(favourites.findViewById(R.id.shoucang_listview), -1);
        until(() -> rows(favourites, R.id.shoucang_listview).size() == 11);
        assertEquals("有机西红柿|¥8.8/斤|删除", rows(favourites, R.id.shoucang_listview).get(10));

        drag(favourites.findViewById(R.id.shoucang_listview), 1);
        until(() -> rows(favourites, R.id.shoucang_listview).size() == 10);
        assertEquals(first, rows(favourites, R.id.shoucang_listview));
    }

    // ---------------------------------------------------------------------------------------

    /** Makes a user on the shop server, logs in through LoginActivity and opens the Mine tab. */
    private MainActivity loggedInMine() {
        post("apiUser/register", "user_phone", PHONE, "password", "secret1");
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.login_phonenumber, PHONE);
        type(login, R.id.login_password, "secret1");
        tap(login, R.id.login_login);
        until(login::isFinishing);
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.table_mine);
        return main;
    }

    /** Stars a product on its page. */
    private static void star(String goodsId) {
        ShopDetailActivity product = open(ShopDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class).putExtra("goosId", goodsId));
        tap(product, R.id.scroll_shoucang);
        toast("收藏成功");
    }

    private static ListView list(Activity activity, int id) {
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    /** The shown row of the list for the item at this position. */
    private static View row(Activity activity, int id, int item) {
        ListView list = list(activity, id);
        return list.getChildAt(list.getHeaderViewsCount() + item - list.getFirstVisiblePosition());
    }

    private static void clickRow(Activity activity, int id, int item) {
        ListView list = list(activity, id);
        int position = list.getHeaderViewsCount() + item;
        list.performItemClick(row(activity, id, item), position, list.getItemIdAtPosition(position));
    }

    /** The texts of each row the list shows, joined by "|". */
    private static List<String> rows(Activity activity, int id) {
        View view = activity.findViewById(id);
        ListView list = view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView() : (ListView) view;
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder b = new StringBuilder();
            texts(list.getChildAt(i), b);
            if (b.length() > 0) rows.add(b.toString());
        }
        return rows;
    }

    private static void texts(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            if (b.length() > 0) b.append('|');
            b.append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), b);
        }
    }

    /** A finger drags the view by 600 pixels (direction 1 down, -1 up) and lets go. */
    private static void drag(View view, int direction) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = direction > 0 ? 10 : view.getHeight() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + direction * i * 60, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + direction * 600, 0));
        for (int i = 0; i < 50; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** A form POST to the shop server (through the JVM's proxy), for the state a job starts from. */
    private static JsonObject post(String api, String... kv) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < kv.length; i += 2) {
                if (form.length() > 0) form.append('&');
                form.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL("http://203.0.113.10/byzy/ctrl/" + api + ".jhtml").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }
}

/*
 * Checks the member screens reached from the Mine tab of MainActivity, against the shop server
 * from ShopTestCase: coupons, points and their history, favourites, and signed-up trips. Each test
 * starts with loggedInMine, which logs in before MainActivity opens. Some tests then add server
 * state, either by starring goods on their product pages, by posting favourites straight to the
 * API, or by signing up through FillPersonDataActivity. After that they tap into the screen under
 * test. Empty states are checked by which of the list and its placeholder view is shown.
 */
package com.sy.manor;

import android.content.Intent;

import com.sy.manor.activity.FillPersonDataActivity;
import com.sy.manor.activity.JiFenDetailActivity;
import com.sy.manor.activity.MainActivity;
import com.sy.manor.activity.MyCardActivity;
import com.sy.manor.activity.MyJiFenActivity;
import com.sy.manor.activity.MyShouCangActivity;
import com.sy.manor.activity.MyXingChengActivity;
import com.sy.manor.activity.ShopDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: cards, points, favourites and my trips, from the Mine tab of a logged-in user. */
@Config(qualifiers = "w360dp-h1000dp")
public class MemberTest extends ShopTestCase {

    /**
     * Phone used both for the login and in the trip sign-up form.
     */
    private static final String PHONE = "13800138000";

    @Test
    public void cardsListTheUsersCouponsByType() {
        MainActivity main = loggedInMine();
        tap(main, R.id.mine_my_card);
        MyCardActivity cards = next(main, MyCardActivity.class);
        // Three coupon rows, each with amount, type, rule, validity and state. The placeholder
        // view stays hidden while rows exist.
        assertEquals(Arrays.asList(
                "¥10.0|代金券|满99元可以使用|有效期：2024-01-01至2030-12-31|未使用",
                "¥0.0|礼品券|免费选购礼品|有效期：2024-01-01至2030-12-31|未使用",
                "¥20.0|活动券|满199元可以使用|有效期：2024-12-31至2030-01-01|未使用"), rowTexts(cards, R.id.card_list));
        assertFalse(cards.findViewById(R.id.kajuan_kongbai).isShown());
    }

    @Test
    public void pointsShowTheTotalKeptAtLoginAndTheirHistory() {
        MainActivity main = loggedInMine();
        tap(main, R.id.mine_my_jifen);
        MyJiFenActivity points = next(main, MyJiFenActivity.class);
        // A newly made user has a total of 100, and the history holds one matching entry.
        assertEquals("100", text(points.getWindow().getDecorView(), R.id.jifen_wodejifen));

        tap(points, R.id.jifen_bar_lishijifen);
        JiFenDetailActivity history = next(points, JiFenDetailActivity.class);
        List<String> rows = rowTexts(history, R.id.jifen_detail_list);
        assertEquals(1, rows.size());
        // The entry's time varies, so the row is matched by a pattern: a name, a yyyy-MM-dd
        // HH:mm:ss time and +100, with '|' escaped. The row itself is the failure message.
        assertTrue(rows.get(0), rows.get(0).matches("注册赠送\\|\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\|\\+100"));
        assertFalse(history.findViewById(R.id.jifen_detail_kongbai).isShown());
    }

    @Test
    public void favouritesListTheStarredGoodsOpenThemAndRemoveThem() {
        MainActivity main = loggedInMine();
        // Goods 101 is starred before 103, yet row 0 is 103's, as the click below shows, so the
        // latest star is listed first.
        star("101");
        star("103");
        tap(main, R.id.mine_my_shoucang);
        MyShouCangActivity favourites = next(main, MyShouCangActivity.class);
        assertEquals(Arrays.asList("洛川红富士苹果|¥12.8/斤|删除", "有机西红柿|¥8.8/斤|删除"), rowTexts(favourites, R.id.shoucang_listview));

        clickRow(favourites, R.id.shoucang_listview, 0);
        Intent product = shadowOf(favourites).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), product.getComponent().getClassName());
        // The extra key is "goosId", the same key star opens ShopDetailActivity with.
        assertEquals("103", product.getStringExtra("goosId"));

        // Deleting row 0 removes goods 103 from both the list and the server's collection, which
        // then holds one item.
        row(favourites, R.id.shoucang_listview, 0).findViewById(R.id.shoucang_item_del).performClick();
        until(() -> rowTexts(favourites, R.id.shoucang_listview).size() == 1);
        assertEquals(Arrays.asList("有机西红柿|¥8.8/斤|删除"), rowTexts(favourites, R.id.shoucang_listview));
        assertEquals(1, post("apiGoos/getCollection", "user_id", "1").getAsJsonObject("data").getAsJsonArray("collectionList").size());

        // Deleting the last favourite hides the list and shows the placeholder.
        row(favourites, R.id.shoucang_listview, 0).findViewById(R.id.shoucang_item_del).performClick();
        until(() -> favourites.findViewById(R.id.shoucang_kongbai).isShown());
        assertFalse(favourites.findViewById(R.id.shoucang_listview).isShown());
    }

    @Test
    public void myTripsListTheTripsSignedUpFor() {
        MainActivity main = loggedInMine();
        // The sign-up form is opened directly with trip_id "2". The success toast is checked
        // before the trips list is opened.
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
        assertEquals(Arrays.asList("洛川果园两日游|2030-09-20"), rowTexts(trips, R.id.wodexingcheng_listview));
        // With a trip listed, the guide_head placeholder stays hidden.
        assertFalse(trips.findViewById(R.id.guide_head).isShown());
    }

    @Test
    public void emptyListsShowTheirEmptyStates() {
        MainActivity main = loggedInMine();
        tap(main, R.id.mine_my_shoucang);
        MyShouCangActivity favourites = next(main, MyShouCangActivity.class);
        // With no favourites or trips, each screen shows its placeholder instead of rows.
        assertTrue(favourites.findViewById(R.id.shoucang_kongbai).isShown());
        assertFalse(favourites.findViewById(R.id.shoucang_listview).isShown());

        tap(main, R.id.mine_my_xingcheng);
        MyXingChengActivity trips = next(main, MyXingChengActivity.class);
        assertTrue(trips.findViewById(R.id.guide_head).isShown());
        assertEquals(0, rowTexts(trips, R.id.wodexingcheng_listview).size());
    }

    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void favouritesLoadTheNextPageOnPullUpAndTheFirstAgainOnPullDown() {
        MainActivity main = loggedInMine();
        // Eleven goods, 101 to 111, are starred through the API. The first page shows ten rows,
        // which leaves one for the next page.
        for (int id = 101; id <= 111; id++) post("apiGoos/setCollection", "user_id", "1", "goods_id", String.valueOf(id));
        tap(main, R.id.mine_my_shoucang);
        MyShouCangActivity favourites = next(main, MyShouCangActivity.class);
        List<String> first = rowTexts(favourites, R.id.shoucang_listview);
        assertEquals(10, first.size());
        assertEquals("信阳毛尖|¥188.0/盒|删除", first.get(1));

        // Pulling up loads the next page and appends goods 101, starred first, as the eleventh
        // row. Pulling down then reloads the first page alone, so the list matches the first ten
        // rows again.
        drag(favourites.findViewById(R.id.shoucang_listview), -600);
        until(() -> rowTexts(favourites, R.id.shoucang_listview).size() == 11);
        assertEquals("有机西红柿|¥8.8/斤|删除", rowTexts(favourites, R.id.shoucang_listview).get(10));

        drag(favourites.findViewById(R.id.shoucang_listview), 600);
        until(() -> rowTexts(favourites, R.id.shoucang_listview).size() == 10);
        assertEquals(first, rowTexts(favourites, R.id.shoucang_listview));
    }

    // ---------------------------------------------------------------------------------------

    /** Makes a user on the shop server, logs in through LoginActivity and opens the Mine tab. */
    private MainActivity loggedInMine() {
        // The login comes first, so MainActivity opens as a logged-in user.
        logIn(PHONE, "secret1");
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.table_mine);
        return main;
    }

    /** Stars a product on its page. */
    private static void star(String goodsId) {
        ShopDetailActivity product = open(ShopDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class).putExtra("goosId", goodsId));
        tap(product, R.id.scroll_shoucang);
        // Each call checks for the success toast, so every star is confirmed before the next step.
        toast("收藏成功");
    }
}

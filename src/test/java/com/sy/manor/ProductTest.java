/*
 * Drives the product page, its review list and the trip sign-up through Robolectric against the
 * ShopServer that ShopTestCase starts fresh before each test. Each test opens screens with open or
 * next, waits with until while the main looper delivers server answers, then checks texts, toasts,
 * popups, dialogs and the clipboard. The app's effects are also checked on the server itself with
 * post, which bypasses the app. The private helpers at the end open a goods page and wait for its
 * title, pick "copy link" in the share chooser, and skip a list's header and footer rows.
 */
package com.sy.manor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sy.manor.activity.AllPingJiaActivity;
import com.sy.manor.activity.FillPersonDataActivity;
import com.sy.manor.activity.MainActivity;
import com.sy.manor.activity.QueRenDingDanActivity;
import com.sy.manor.activity.ShopDetailActivity;
import com.sy.manor.activity.TourActivity;
import com.sy.manor.adapter.MyAdapter;
import com.sy.manor.beans.PingJiaBean;
import com.sy.manor.viewtools.RadioGroupEx;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 7–9 of the browsing issue: the product page, its reviews, and trips with their sign-up. */
public class ProductTest extends ShopTestCase {

    /**
     * Shared by the three tests that log in; logIn registers the phone again in each test, which
     * works because each test gets an empty server.
     */
    private static final String PHONE = "13800001234";
    private static final String PASSWORD = "abc123";

    /** Job 7: from a home goods tile to the product page: pictures, price, latest review, tabs, share. */
    @Test
    public void productPageShowsTheGoodsItsTabsAndSharesItsLink() {
        MainActivity main = open(MainActivity.class);
        GridView grid = (GridView) main.findViewById(R.id.home_grid_shop);
        // The home grid fills from a server answer, so clicking before it has items would click
        // nothing.
        until(() -> grid.getAdapter().getCount() > 0);
        // A null view with position 0 reaches the grid's item click listener as the first goods
        // tile.
        grid.performItemClick(null, 0, 0);
        ShopDetailActivity detail = next(main, ShopDetailActivity.class);
        // The detail page loads its goods after open has already settled, so the test waits for
        // the expected title instead of reading it at once.
        until(() -> "有机西红柿".equals(text(root(detail), R.id.shop_title)));

        // Goods 101 has three pictures. The dot row holds one dot per picture, and clicking the
        // third dot (index 2) moves the pager to item 2.
        assertEquals(3, ((ViewPager) detail.findViewById(R.id.shop_scroll_img)).getAdapter().getCount());
        LinearLayout dots = (LinearLayout) detail.findViewById(R.id.bottom_id);
        assertEquals(3, dots.getChildCount());
        dots.getChildAt(2).performClick();
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.shop_scroll_img)).getCurrentItem());
        assertEquals("¥8.8/斤", text(root(detail), R.id.shop_money));
        // The server holds two reviews of goods 101. reviewsPageAndAddOne adds 21 more and then
        // expects 23.
        assertEquals("商品评价(2)", text(root(detail), R.id.scroll_pingjia));
        assertEquals("王先生", text(root(detail), R.id.user_name));
        assertEquals("包装结实，没有一个压坏的。", text(root(detail), R.id.user_pingjia));

        WebView web = (WebView) detail.findViewById(R.id.pic_and_txt_web);
        // The shadow records the URL the WebView was asked to load, with no network use; the goods
        // id in it matches the tile that was clicked.
        assertEquals("http://shop.example/byzy/ctrl/junApi/titleTo.jhtml?goods_id=101", shadowOf(web).getLastLoadedUrl());
        // tap idles the main looper, so the switch to the parameters tab has taken effect before
        // the list is read.
        tap(detail, R.id.scroll_group2);
        ListView params = (ListView) detail.findViewById(R.id.can_shu_list);
        assertEquals(3, params.getAdapter().getCount());
        assertEquals("产地:   山东寿光", params.getAdapter().getItem(0));

        // This test never logs in, so the favourite and buy-now buttons answer only with the
        // not-logged-in toasts.
        tap(detail, R.id.scroll_shoucang);
        assertEquals("您还未登录", toast());
        tap(detail, R.id.scroll_lijigoumai);
        assertEquals("您还未登录，不能购买", toast());

        tap(detail, R.id.scroll_toshare);
        // Sharing works without login; copyLink checks that the first chooser item is "copy link"
        // and returns the clipboard text.
        assertEquals("http://203.0.113.10/ctrl/junApi/partakeOf?goods_id=101", copyLink(detail));
    }

    /** Job 7, logged in: the star goes on and off on the server, the spec popup adds to the cart or buys now. */
    @Test
    public void loggedInFavouriteCartAndBuyNow() {
        // The returned id is the server's user id, used below to query favourites and the cart
        // directly.
        String userId = logIn(PHONE, PASSWORD);
        ShopDetailActivity detail = openGoods("101");

        ImageView star = (ImageView) detail.findViewById(R.id.shoucang_star);
        // The star's bitmaps are compared by reference: after one tap it must be another object,
        // and after the second tap the very same object as before.
        Bitmap off = ((BitmapDrawable) star.getDrawable()).getBitmap();
        tap(detail, R.id.scroll_shoucang);
        toast("收藏成功");
        assertNotSame(off, ((BitmapDrawable) star.getDrawable()).getBitmap());
        // The favourite is checked on the server, not only on the star, so the toast alone cannot
        // pass the test.
        assertEquals(1, post("apiGoos/getCollection", "user_id", userId).getAsJsonObject("data").getAsJsonArray("collectionList").size());
        tap(detail, R.id.scroll_shoucang);
        toast("已取消收藏");
        assertSame(off, ((BitmapDrawable) star.getDrawable()).getBitmap());
        assertEquals(0, post("apiGoos/getCollection", "user_id", userId).getAsJsonObject("data").getAsJsonArray("collectionList").size());

        tap(detail, R.id.scroll_jiarushopcar);
        // popup returns the content of the latest popup window and asserts that it is showing.
        View pop = popup();
        assertEquals("加入购物车", text(pop, R.id.pop_shop_txt));
        assertEquals("¥8.8/1斤装", text(pop, R.id.pop_shop_money));
        RadioGroupEx specs = (RadioGroupEx) pop.findViewById(R.id.pop_guige);
        assertEquals(2, specs.getChildCount());
        // Choosing the second spec (index 1) switches the price to the 5斤装 price and shows its
        // stock of 80.
        specs.getChildAt(1).performClick();
        assertEquals("¥39.9/5斤装", text(pop, R.id.pop_shop_money));
        assertEquals("库存80", text(pop, R.id.pop_shop_kucun));
        pop.findViewById(R.id.pop_jia).performClick();
        pop.findViewById(R.id.pop_jia).performClick();
        pop.findViewById(R.id.pop_jian).performClick();
        // Plus, plus, minus ending at 2 means the count starts at 1: 1 → 2 → 3 → 2.
        assertEquals("2", text(pop, R.id.pop_shangpinshu));
        pop.findViewById(R.id.pop_lijigoumai).performClick();
        toast("已加入购物车");
        // id "0" with pagesize "20" asks for the first page of the cart.
        JsonArray cart = post("apiGoos/selectShopping", "user_id", userId, "id", "0", "pagesize", "20")
                .getAsJsonObject("data").getAsJsonArray("shopping");
        assertEquals(1, cart.size());
        assertEquals("5斤装", cart.get(0).getAsJsonObject().get("specName").getAsString());
        assertEquals(2, cart.get(0).getAsJsonObject().get("goodsCount").getAsInt());

        // The same popup layout opens with the buy-now title. The extras asserted below carry the
        // first spec and a count of 1, not the 5斤装 × 2 just put in the cart.
        tap(detail, R.id.scroll_lijigoumai);
        pop = popup();
        assertEquals("立即购买", text(pop, R.id.pop_shop_txt));
        pop.findViewById(R.id.pop_lijigoumai).performClick();
        QueRenDingDanActivity confirm = next(detail, QueRenDingDanActivity.class);
        assertEquals(1, ((ListView) confirm.findViewById(R.id.queren_list)).getAdapter().getCount());
        Intent order = confirm.getIntent();
        // The confirm screen takes parallel lists, one entry per order line: goods id, count, spec
        // name, spec price and goods name.
        assertEquals(Arrays.asList("101"), order.getStringArrayListExtra("key"));
        assertEquals(Arrays.asList(1), order.getIntegerArrayListExtra("value"));
        assertEquals(Arrays.asList("1斤装"), order.getStringArrayListExtra("specname"));
        assertEquals(Arrays.asList("8.8"), order.getStringArrayListExtra("specprice"));
        assertEquals(Arrays.asList("有机西红柿"), order.getStringArrayListExtra("name"));

        // Goods 201 has no specs, so the popup shows no spec buttons and its confirm button only
        // gives the spec error toast.
        ShopDetailActivity noSpecs = openGoods("201");
        tap(noSpecs, R.id.scroll_jiarushopcar);
        assertEquals(0, ((RadioGroupEx) popup().findViewById(R.id.pop_guige)).getChildCount());
        popup().findViewById(R.id.pop_lijigoumai).performClick();
        assertEquals("产品规格参数异常，无法添加购物车", toast());
    }

    /** Job 7: a page whose goods did not come (no such goods) ignores add-to-cart, buy-now and share. */
    @Test
    public void pageWithoutItsGoodsIgnoresCartBuyAndShare() {
        logIn(PHONE, PASSWORD);
        // The extra key is "goosId", the same key that openGoods uses. Goods 999 is unknown to the
        // server, which leads to the not-found toast.
        ShopDetailActivity detail = open(ShopDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class).putExtra("goosId", "999"));
        toast("商品不存在");
        tap(detail, R.id.scroll_jiarushopcar);
        tap(detail, R.id.scroll_lijigoumai);
        tap(detail, R.id.scroll_toshare);
        // Each test runs in a fresh Robolectric application, so a null latest popup and dialog
        // means none of the three taps opened anything; the page also stays open.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(detail.isFinishing());
    }

    /** Job 8: the review list pages by 20; empty text and logged-out give toasts; a new review refreshes it. */
    @Test
    public void reviewsPageAndAddOne() {
        // A second user, registered without the app, is the author of the 21 extra reviews; with
        // the two already on the server they make 23.
        String otherId = register("13900000000", PASSWORD);
        for (int i = 1; i <= 21; i++) post("apiGoos/feedback", "goods_id", "101", "userid", otherId, "content", "评价" + i);

        ShopDetailActivity detail = openGoods("101");
        assertEquals("商品评价(23)", text(root(detail), R.id.scroll_pingjia));
        tap(detail, R.id.shop_chakanpingjia);
        AllPingJiaActivity reviews = next(detail, AllPingJiaActivity.class);
        PullToRefreshListView list = (PullToRefreshListView) reviews.findViewById(R.id.pingjia_list);
        ListView rows = list.getRefreshableView();
        // The first page holds 20 reviews; count leaves out the list's header and footer rows.
        until(() -> count(rows) == 20);
        // The newest review comes first, so the last one posted, "评价21", is on top.
        assertEquals("评价21", review(rows, 0));
        // a row used again for a review without a face shows the default head, not the last reviewer's
        ImageView head = (ImageView) row(reviews, R.id.pingjia_list, 0).findViewById(R.id.pingjia_icon);
        until(() -> head.getDrawable() instanceof BitmapDrawable && shadowOf(head.getDrawable()).getCreatedFromResId() != R.mipmap.icon_people);
        PingJiaBean.ConListBean faceless = new Gson().fromJson("{\"discussName\":\"小李\",\"discussMsg\":\"好\"}", PingJiaBean.ConListBean.class);
        // A new adapter's getView gets the shown row as its convertView and a bean with only a
        // name and a message, as the list does when it reuses a row.
        new MyAdapter(Collections.singletonList(faceless)).getView(0, row(reviews, R.id.pingjia_list, 0), rows);
        assertEquals(R.mipmap.icon_people, shadowOf(head.getDrawable()).getCreatedFromResId());
        // pullUp scrolls to the last item and drags 600 px upward, which asks for the next page.
        pullUp(list);
        // The second page adds the remaining 3 reviews: 20 + 3 = 23.
        until(() -> count(rows) == 23);
        assertEquals("西红柿很沙，小时候的味道。", review(rows, 22));

        type(reviews, R.id.pingjia_bianji, "新鲜好吃");
        tap(reviews, R.id.pingjia_tijiao);
        assertEquals("请登录后再进行评价", toast());
        // Logging in opens LoginActivity on its own. The later toasts show that the open review
        // page notices the new login when it submits.
        logIn(PHONE, PASSWORD);
        type(reviews, R.id.pingjia_bianji, "");
        tap(reviews, R.id.pingjia_tijiao);
        assertEquals("评价内容不能为空!", toast());
        type(reviews, R.id.pingjia_bianji, "新鲜好吃");
        tap(reviews, R.id.pingjia_tijiao);
        toast("评价成功");
        // After a successful review the list shows its first 20 rows again with the new review on
        // top, and the input field is cleared.
        until(() -> count(rows) == 20 && "新鲜好吃".equals(review(rows, 0)));
        assertEquals("", text(root(reviews), R.id.pingjia_bianji));
    }

    /** Job 9: the home trip picture opens the trip; copy link; sign-up checks its fields and reaches the server. */
    @Test
    public void tripPageAndSignUp() {
        MainActivity main = open(MainActivity.class);
        // The trip picture is tapped only after the home grid has items, which shows that the home
        // data has arrived.
        until(() -> ((GridView) main.findViewById(R.id.home_grid_shop)).getAdapter().getCount() > 0);
        tap(main, R.id.home_tour);
        TourActivity tour = next(main, TourActivity.class);
        until(() -> "寿光蔬菜采摘一日游".equals(text(root(tour), R.id.tour_detail_name)));
        // The price is shown as the bare number 198.0, with no currency sign.
        assertEquals("198.0", text(root(tour), R.id.tour_detail_money));
        assertEquals("30", text(root(tour), R.id.tour_detail_number));
        assertEquals("http://app.example/byzy/ctrl/junApi/tripDetail.jhtml?trip_id=1",
                shadowOf((WebView) tour.findViewById(R.id.tour_web)).getLastLoadedUrl());

        tap(tour, R.id.tour_detail_bar_share);
        assertEquals("http://203.0.113.10/ctrl/junApi/partakeOf?xing_id=1", copyLink(tour));

        tap(tour, R.id.tour_baoming);
        assertEquals("您还未登录，请登录", toast());
        String userId = logIn(PHONE, PASSWORD);
        tap(tour, R.id.tour_baoming);
        FillPersonDataActivity fill = next(tour, FillPersonDataActivity.class);

        // The sign-up form checks empty fields in the order phone, ID card number, head count and
        // address, with one toast each.
        tap(fill, R.id.fill_baoming);
        assertEquals("请填写手机号", toast());
        type(fill, R.id.fill_phone, "12345");
        tap(fill, R.id.fill_baoming);
        assertEquals("请填写身份证号", toast());
        type(fill, R.id.fill_card, "370700199001011234");
        tap(fill, R.id.fill_baoming);
        assertEquals("请填写报名人数", toast());
        type(fill, R.id.fill_number, "2");
        tap(fill, R.id.fill_baoming);
        assertEquals("请填写地址", toast());
        type(fill, R.id.fill_adress, "山东寿光");
        tap(fill, R.id.fill_baoming);
        // The phone format is checked only once every field is filled, so "12345" is refused here
        // and the form stays open.
        toast("请输入正确的手机号");
        assertFalse(fill.isFinishing());

        type(fill, R.id.fill_phone, PHONE);
        tap(fill, R.id.fill_baoming);
        toast("报名成功");
        // A successful sign-up closes the form, and the server then lists exactly one trip for the
        // user: trip 1.
        assertTrue(fill.isFinishing());
        JsonArray trips = post("apiActivity/getMyTrip", "user_id", userId, "id", "0", "pagesize", "20")
                .getAsJsonObject("data").getAsJsonArray("mytrip");
        assertEquals(1, trips.size());
        assertEquals("1", trips.get(0).getAsJsonObject().get("trip_id").getAsString());
    }

    // ------------------------------------------------------------------------------------

    private ShopDetailActivity openGoods(String goodsId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class);
        // ShopDetailActivity reads the goods id under the key "goosId".
        intent.putExtra("goosId", goodsId);
        ShopDetailActivity detail = open(ShopDetailActivity.class, intent);
        // Waiting for any non-empty title fits every goods id that exists; for an unknown id it
        // would time out after ten seconds.
        until(() -> !text(root(detail), R.id.shop_title).isEmpty());
        return detail;
    }

    private static View root(Activity activity) {
        // The decor view covers the whole window, so text can find a view anywhere on the screen.
        return activity.getWindow().getDecorView();
    }

    /** Picks "copy link" in the share chooser and returns what it put on the clipboard. */
    private static String copyLink(Activity activity) {
        // The share button shows its chooser as an AlertDialog; item 0 must be "copy link" before
        // it is clicked.
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("复制链接", shadowOf(chooser).getItems()[0].toString());
        shadowOf(chooser).clickOnItem(0);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Clicking "copy link" puts the URL in the primary clip's first item.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static String review(ListView rows, int i) {
        // getItemAtPosition counts the header rows, so the header count is added to turn a review
        // index into a list position.
        return ((PingJiaBean.ConListBean) rows.getItemAtPosition(rows.getHeaderViewsCount() + i)).getDiscussMsg();
    }

    private static int count(ListView rows) {
        // The pull-to-refresh list's adapter counts its header and footer views too, so both are
        // taken off to count only reviews.
        return rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount();
    }
}

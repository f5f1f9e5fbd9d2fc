/*
 * Drives the manor tab of MainActivity and the farm screens it opens under Robolectric, against
 * the shop server from ShopTestCase, checking the farm list, banners and dots, farm videos, the
 * adoption order and adopted farms. Each test reaches the tab through manorTab, which waits until
 * both farms are listed, then taps views and compares texts, video URIs and started intents.
 * Logged-in tests post server state (address, orders) and call logIn before any screen opens.
 * adoptOnTheServer and server.setOrderStatus put an order in status "2", after which its farm is
 * listed under my farms.
 */
package com.sy.manor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.VideoView;

import com.google.gson.JsonObject;
import com.sy.manor.activity.BannerDetailsActivity;
import com.sy.manor.activity.MainActivity;
import com.sy.manor.activity.ManorAdoptActivity;
import com.sy.manor.activity.ManorFarmActivity;
import com.sy.manor.activity.QueRenDingDanActivity;
import com.sy.manor.activity.ShouHuoDiZhiActivity;
import com.sy.manor.activity.VideoPlayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: the manor tab, the farm page with its adoption, and the adopted farm with its videos. */
@Config(qualifiers = "w360dp-h1000dp")
public class ManorTest extends ShopTestCase {

    /**
     * Row text of the first farm (goods 201 on the server), in the '|'-joined form the rowTexts
     * assertions compare: title, farm name and intro. FARM2 is the second farm, goods 202.
     */
    private static final String FARM1 = "认养一分菜地|寿光绿野农场|寿光绿野农场位于弥河岸边，有机认证菜地三百亩。";
    private static final String FARM2 = "认养一棵苹果树|洛川山谷果园|洛川山谷果园海拔一千一百米，昼夜温差大，苹果着色好。";
    /**
     * Prefix of every expected video URI, double slash included, since the assertions compare
     * whole strings.
     */
    private static final String VIDEO = "http://203.0.113.10//upload/";

    @Test
    public void manorTabListsTheFarmsUnderBannersWithDots() {
        // manorTab has already waited for both rows, so the list can be compared at once.
        MainActivity main = manorTab();
        assertEquals(Arrays.asList(FARM1, FARM2), rowTexts(main, R.id.manor_list));
        ViewPager pager = main.findViewById(R.id.manor_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(".*.", dots(main)); // the banners start turning at once

        // The jump skips the animation, and the full dot moves to the last place; the dots follow
        // the page index one to one.
        pager.setCurrentItem(2, false);
        assertEquals("..*", dots(main));
        // The click goes to the page view that is on screen, which currentPage finds.
        currentPage(pager).performClick();
        Intent banner = shadowOf(main).getNextStartedActivity();
        assertEquals(BannerDetailsActivity.class.getName(), banner.getComponent().getClassName());
        // Page index 2 opens banner id "3", and the details URL carries the same id as its
        // banner_id query parameter.
        assertEquals("3", banner.getStringExtra("banner_id"));
        assertEquals("http://203.0.113.10/byzy/ctrl/junApi/banner.jhtml?banner_id=3", banner.getStringExtra("banner_url"));

        // Row 1 is the second farm, so the farm page shows its per-tree price rather than the
        // first farm's yearly one.
        clickRow(main, R.id.manor_list, 1);
        ManorFarmActivity farm = next(main, ManorFarmActivity.class);
        assertEquals("1280.0/棵", text(farm.getWindow().getDecorView(), R.id.video_money));
    }

    @Test
    public void myFarmsWhenLoggedOutToastAndGoBackToTheFarms() {
        MainActivity main = manorTab();
        // Logged out, my farms only raises a toast; once the looper settles, the radio group is
        // back on the farms button.
        tap(main, R.id.my_farm);
        assertEquals("您还未登录，无法获得领养数据", toast());
        settle();
        assertEquals(R.id.farm, ((RadioGroup) main.findViewById(R.id.manor_table)).getCheckedRadioButtonId());
        // The farm list, the three banners and the three dots all survive the bounce back.
        assertEquals(Arrays.asList(FARM1, FARM2), rowTexts(main, R.id.manor_list));
        assertEquals(3, ((ViewPager) main.findViewById(R.id.manor_pager)).getAdapter().getCount());
        assertEquals(3, dots(main).length());

        // A pull to refresh while logged out reloads the farms tab. The wait ends when the spinner
        // stops, and the same farms, banners and dots must still be there.
        pullToRefresh((SwipeRefreshLayout) main.findViewById(R.id.manor_refresh));
        until(() -> !((SwipeRefreshLayout) main.findViewById(R.id.manor_refresh)).isRefreshing());
        assertEquals(Arrays.asList(FARM1, FARM2), rowTexts(main, R.id.manor_list));
        assertEquals(3, ((ViewPager) main.findViewById(R.id.manor_pager)).getAdapter().getCount());
        assertEquals(3, dots(main).length());
    }

    @Test
    public void farmPageFoldsItsTextsSwitchesAreasAndAsksForLogin() {
        MainActivity main = manorTab();
        clickRow(main, R.id.manor_list, 0);
        ManorFarmActivity farm = next(main, ManorFarmActivity.class);
        View screen = farm.getWindow().getDecorView();
        // The first farm is priced per year at 980.0, the unit price the adoption popup later
        // uses.
        assertEquals("980.0/年", text(screen, R.id.video_money));
        VideoView video = farm.findViewById(R.id.xiaoping_shipin);
        assertEquals(VIDEO + "farm1/site.mp4", shadowOf(video).getVideoURIString());

        // headers[i] folds texts[i] open and shut, and says[i] is the text it must show while
        // open; the second one repeats the intro from the farm's row.
        int[] headers = {R.id.video_adopt, R.id.video_farm, R.id.video_environment};
        int[] texts = {R.id.video_adopt_detail, R.id.video_farm_detail, R.id.video_environment_detail};
        String[] says = {"认养后农场为您专人种植，每周拍摄生长记录，成熟后免费配送。", "寿光绿野农场位于弥河岸边，有机认证菜地三百亩。", "只用农家肥和生物防虫，不用化肥农药。"};
        for (int i = 0; i < 3; i++) {
            assertFalse(farm.findViewById(texts[i]).isShown());
            tap(farm, headers[i]);
            assertTrue(farm.findViewById(texts[i]).isShown());
            assertEquals(says[i], text(screen, texts[i]));
            tap(farm, headers[i]);
            assertFalse(farm.findViewById(texts[i]).isShown());
        }

        // Each area tab swaps the same VideoView to that area's file, and the site tab returns to
        // the file the page opened with.
        int[] tabs = {R.id.video_a, R.id.video_b, R.id.video_c, R.id.video_d, R.id.video_site};
        String[] files = {"farm1/area_a.mp4", "farm1/area_b.mp4", "farm1/area_c.mp4", "farm1/area_d.mp4", "farm1/site.mp4"};
        for (int i = 0; i < tabs.length; i++) {
            tap(farm, tabs[i]);
            assertEquals(VIDEO + files[i], shadowOf(video).getVideoURIString());
        }

        // Logged out, the adopt button gives only a toast, and no popup window is created.
        tap(farm, R.id.video_want_adopt);
        assertEquals("您还未登录，不能领养", toast());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void leavingTheAppWhileTheFarmsLoadNeitherCrashesNorKeepsTurningTheBanners() {
        // logIn comes before setup, so MainActivity starts as a logged-in user. The controller is
        // kept so the activity can be paused, stopped and destroyed by hand.
        logIn("13800138000", "secret1");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        tap(main, R.id.table_manor);
        until(() -> rowTexts(main, R.id.manor_list).size() == 2);
        ViewPager pager = main.findViewById(R.id.manor_pager);
        // Switching to my farms and back makes the tab ask for the farms anew.
        tap(main, R.id.my_farm);
        settle();
        tap(main, R.id.farm); // the farms are asked for again, and the app is left before they come
        screen.pause().stop().destroy();
        settle();

        // The page is read after the teardown. Over seven seconds of main-looper time it must not
        // change, so no banner turning is left running after destroy.
        int page = pager.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(page, pager.getCurrentItem());
    }

    @Test
    public void adoptingAFarmOrdersItAndMakesItMyFarmOncePaid() {
        logIn("13800138000", "secret1");
        post("apiAdress/addAddress", "user_id", "1", "consignee_name", "张三", "consignee_phone", "13800138000",
                "adress", "山东省寿光市弥河镇", "Isdefault", "0");
        open(ShouHuoDiZhiActivity.class); // keeps the default address for the order
        MainActivity main = manorTab();
        clickRow(main, R.id.manor_list, 0);
        ManorFarmActivity farm = next(main, ManorFarmActivity.class);

        // The first tap opens the choice popup and dims the farm window to alpha 0.7; dismissing
        // it must bring alpha back to 1.
        tap(farm, R.id.video_want_adopt);
        assertEquals(0.7f, farm.getWindow().getAttributes().alpha, 0.001f);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss(); // back key or a touch outside
        assertEquals(1f, farm.getWindow().getAttributes().alpha, 0.001f);

        tap(farm, R.id.video_want_adopt);
        View popup = popup();
        // The popup shows the first farm's title and its 980.0 price. Two plus taps and one minus
        // leave the count at 2.
        assertEquals("认养一分菜地", text(popup, R.id.pop_shop_yixuan));
        assertEquals("¥980.0", text(popup, R.id.pop_shop_money));
        popup.findViewById(R.id.pop_jia).performClick();
        popup.findViewById(R.id.pop_jia).performClick();
        popup.findViewById(R.id.pop_jian).performClick();
        assertEquals("2", text(popup, R.id.pop_shangpinshu));
        // Buying passes parallel lists to the order screen: goods id 201, quantity 2 and the spec
        // name. The amount due is 2 × 980.0 = 1960.00, waited for with until.
        popup.findViewById(R.id.pop_lijigoumai).performClick();
        QueRenDingDanActivity confirm = next(farm, QueRenDingDanActivity.class);
        assertEquals(Collections.singletonList("201"), confirm.getIntent().getStringArrayListExtra("key"));
        assertEquals(Collections.singletonList(2), confirm.getIntent().getIntegerArrayListExtra("value"));
        assertEquals(Collections.singletonList("年"), confirm.getIntent().getStringArrayListExtra("specname"));
        until(() -> "需支付金额：¥1960.00".equals(text(confirm.getWindow().getDecorView(), R.id.queren_money)));

        // Paying through zhifubao ends in a failure toast. The order still exists on the server
        // with total 1960.0 and quantity 2.
        tap(confirm, R.id.queren_pay);
        popup().findViewById(R.id.zhifubao).performClick();
        toast("支付失败");
        JsonObject order = post("apiOrder/getOrder", "userid", "1", "status", "-1").getAsJsonObject("data")
                .getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals(1960.0, order.get("total_fee").getAsDouble(), 0.001);
        assertEquals(2, order.getAsJsonArray("goodslist").get(0).getAsJsonObject().get("goods_quantity").getAsInt());
        // The order is not in status "2", so my farms stays empty.
        tap(main, R.id.my_farm);
        settle();
        assertEquals(Collections.emptyList(), rowTexts(main, R.id.manor_list));

        // Status "2" is the one adoptOnTheServer sets for a paid order. After a pull to refresh,
        // the farm is listed, and its row opens the adopted page with its first record's title.
        server.setOrderStatus(order.get("id").getAsString(), "2");
        pullToRefresh((SwipeRefreshLayout) main.findViewById(R.id.manor_refresh));
        until(() -> rowTexts(main, R.id.manor_list).size() == 1);
        assertEquals(Collections.singletonList(FARM1), rowTexts(main, R.id.manor_list));
        clickRow(main, R.id.manor_list, 0);
        ManorAdoptActivity adopted = next(main, ManorAdoptActivity.class);
        assertEquals("第一次施肥", text(adopted.getWindow().getDecorView(), R.id.live_video1_shifei));
    }

    @Test
    public void myFarmsFollowTheOrdersOnPullToRefreshAndTheFarmsTabStays() {
        logIn("13800138000", "secret1");
        MainActivity main = manorTab();
        tap(main, R.id.my_farm);
        settle();
        // Logged in with no orders, my farms is empty.
        assertEquals(Collections.emptyList(), rowTexts(main, R.id.manor_list));

        // Goods 202 is the second farm, so only FARM2 appears after the refresh.
        adoptOnTheServer("202");
        pullToRefresh((SwipeRefreshLayout) main.findViewById(R.id.manor_refresh));
        until(() -> rowTexts(main, R.id.manor_list).size() == 1);
        assertEquals(Collections.singletonList(FARM2), rowTexts(main, R.id.manor_list));

        // Back on the farms button, both farms, three banners and three dots return, so showing my
        // farms did not wipe the farms tab.
        tap(main, R.id.farm);
        until(() -> rowTexts(main, R.id.manor_list).size() == 2);
        assertEquals(Arrays.asList(FARM1, FARM2), rowTexts(main, R.id.manor_list));
        assertEquals(3, ((ViewPager) main.findViewById(R.id.manor_pager)).getAdapter().getCount());
        assertEquals(3, dots(main).length());
    }

    @Test
    public void adoptedFarmSwitchesStreamsFoldsItsIntroAndOpensItsVideos() {
        logIn("13800138000", "secret1");
        // One paid order for goods 201 puts the first farm, alone, under my farms.
        adoptOnTheServer("201");
        MainActivity main = manorTab();
        tap(main, R.id.my_farm);
        until(() -> rowTexts(main, R.id.manor_list).size() == 1);
        clickRow(main, R.id.manor_list, 0);
        ManorAdoptActivity adopted = next(main, ManorAdoptActivity.class);
        View screen = adopted.getWindow().getDecorView();

        VideoView video = adopted.findViewById(R.id.xiaoping_shipin);
        // The adopted page opens on the site video; area A switches it, and video_site_adopt
        // switches back.
        assertEquals(VIDEO + "farm1/site.mp4", shadowOf(video).getVideoURIString());
        tap(adopted, R.id.video_a);
        assertEquals(VIDEO + "farm1/area_a.mp4", shadowOf(video).getVideoURIString());
        tap(adopted, R.id.video_site_adopt);
        assertEquals(VIDEO + "farm1/site.mp4", shadowOf(video).getVideoURIString());

        // The adoption text folds open and shut as on the farm page.
        assertFalse(adopted.findViewById(R.id.video_adopt_detail).isShown());
        tap(adopted, R.id.video_adopt);
        assertTrue(adopted.findViewById(R.id.video_adopt_detail).isShown());
        assertEquals("认养后农场为您专人种植，每周拍摄生长记录，成熟后免费配送。", text(screen, R.id.video_adopt_detail));
        tap(adopted, R.id.video_adopt);
        assertFalse(adopted.findViewById(R.id.video_adopt_detail).isShown());

        // Tapping the second record starts an activity with its URI in the "play" extra. The first
        // is followed into VideoPlayActivity, whose VideoView plays it.
        assertEquals("第一次施肥", text(screen, R.id.live_video1_shifei));
        assertEquals("搭架引蔓", text(screen, R.id.live_video2_shifei));
        tap(adopted, R.id.live_video2);
        assertEquals(VIDEO + "farm1/record2.mp4", shadowOf(adopted).getNextStartedActivity().getStringExtra("play"));
        tap(adopted, R.id.live_video1);
        VideoPlayActivity player = next(adopted, VideoPlayActivity.class);
        assertEquals(VIDEO + "farm1/record1.mp4", shadowOf((VideoView) player.findViewById(R.id.video_play)).getVideoURIString());

        // The ad view opens BannerDetailsActivity for banner 1, with the banner's name in the
        // extras.
        tap(adopted, R.id.live_guanggao);
        Intent banner = shadowOf(adopted).getNextStartedActivity();
        assertEquals(BannerDetailsActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals("1", banner.getStringExtra("banner_id"));
        assertEquals("春耕认养季", banner.getStringExtra("banner_name"));
    }

    @Test
    public void adoptedFarmOpensWithoutBannersAndItsEmptyBannerOpensNothing() {
        logIn("13800138000", "secret1");
        adoptOnTheServer("201");
        MainActivity main = manorTab();
        // Banners are cleared after manorTab has loaded them, so only screens opened from here on
        // find none.
        server.clearBanners();
        tap(main, R.id.my_farm);
        until(() -> rowTexts(main, R.id.manor_list).size() == 1);
        clickRow(main, R.id.manor_list, 0);
        ManorAdoptActivity adopted = next(main, ManorAdoptActivity.class);
        // The page still fills its records, and tapping the empty ad view starts nothing.
        assertEquals("第一次施肥", text(adopted.getWindow().getDecorView(), R.id.live_video1_shifei));
        tap(adopted, R.id.live_guanggao);
        assertEquals(null, shadowOf(adopted).getNextStartedActivity());
    }

    // ---------------------------------------------------------------------------------------

    /** The server's state after the user (id 1) has ordered and paid one unit of a farm's goods. */
    private void adoptOnTheServer(String goodsId) {
        // Adds an address and submits one order of one unit. The response's code must be "1", with
        // the whole response as the failure message.
        post("apiAdress/addAddress", "user_id", "1", "consignee_name", "张三", "consignee_phone", "13800138000",
                "adress", "山东省寿光市弥河镇", "Isdefault", "0");
        JsonObject r = post("apiOrder/submitOrder", "userid", "1", "address_id", "1", "pay_id", "2", "total_fee", "1000",
                "details", "[{\"goods_id\":\"" + goodsId + "\",\"goods_quantity\":\"1\"}]");
        assertEquals(r.toString(), "1", r.get("code").getAsString());
        // Order "1" is set to status "2", the same status the adoption test sets before the farm
        // shows under my farms.
        server.setOrderStatus("1", "2");
    }

    private static MainActivity manorTab() {
        // Returns only once the farm list shows its two rows, so callers can read the list, pager
        // and dots at once.
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.table_manor);
        until(() -> rowTexts(main, R.id.manor_list).size() == 2);
        return main;
    }

    /** The dots under the banners: "*" for the full one, "." for an empty one. */
    private static String dots(Activity main) {
        // The dot row is found by bottom_id under the pager's parent.
        ViewGroup dots = ((View) main.findViewById(R.id.manor_pager).getParent()).findViewById(R.id.bottom_id);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < dots.getChildCount(); i++) {
            // Each dot is read by the resource its drawable was made from. Any other image gives
            // '?', so a wrong drawable fails the comparison; three banners with page 1 shown give
            // ".*.".
            int res = shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
            b.append(res == R.mipmap.point_full ? '*' : res == R.mipmap.point_empty ? '.' : '?');
        }
        return b.toString();
    }

    private static View currentPage(ViewPager pager) {
        // settle lets the pager finish laying out after setCurrentItem.
        settle();
        // The pager's children are the page views it has built, which need not be in page order.
        // The shown one is found by position: its left edge equals the pager's scroll offset.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        throw new AssertionError("no page shown");
    }
}

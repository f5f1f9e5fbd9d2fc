/*
 * Drives the browsing screens inside Robolectric against the shop test server and, for failure
 * cases, small local HTTP servers started by failingServer(). A test picks which server the app
 * reaches by setting the http.proxyPort system property to that server's port. Tests open screens,
 * wait for loaded data with until(), then read adapters, views and started intents, including page
 * order in product lists, sort tabs, banner turning and search history kept in SqlHelper. names()
 * and grid() read the goods held by a product list's inner GridView.
 */
package com.sy.manor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.sy.manor.activity.BannerDetailsActivity;
import com.sy.manor.activity.MainActivity;
import com.sy.manor.activity.ProducteActivity;
import com.sy.manor.activity.ProducteListActivity;
import com.sy.manor.activity.SeachActivity;
import com.sy.manor.activity.ShopDetailActivity;
import com.sy.manor.activity.TourActivity;
import com.sy.manor.adapter.ProDetailAdapter;
import com.sy.manor.beans.HomeBean;
import com.sy.manor.beans.ProducteListBean;
import com.sy.manor.utils.SqlHelper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1–6 of the browsing issue: home, banner page, area lists, product lists, classify, search. */
public class BrowseTest extends ShopTestCase {

    /** Job 1: the home tab fills from the server, turns its banners, refreshes, and each part opens its screen. */
    @Test
    public void homeTabFillsTurnsRefreshesAndOpensEachScreen() {
        // a server that fails every call at first: the home tab says so, and the trip picture only says "敬请期待"
        HttpServer failing = failingServer();
        // Points the http.proxyPort property at the failing server, so the home calls made while
        // opening go there.
        System.setProperty("http.proxyPort", String.valueOf(failing.getAddress().getPort()));
        MainActivity main = open(MainActivity.class);
        // The home tab has already got its failure answers, so the local server can stop before
        // the checks.
        failing.stop(0);
        GridView goods = (GridView) main.findViewById(R.id.home_grid_shop);
        assertEquals(0, goods.getAdapter().getCount());
        assertTrue(ShadowToast.showedToast("加载失败"));
        tap(main, R.id.home_tour);
        assertEquals("敬请期待", toast());
        // Without tour data, the tour picture only shows a toast and starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());

        // pull to refresh asks again, now of the shop
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) main.findViewById(R.id.home_refresh);
        // Pulling to refresh asks the home data again, now from the shop server.
        pullToRefresh(refresh);
        // Waits for both the seven goods and the end of the refresh, so the assertions below read
        // finished data.
        until(() -> goods.getAdapter().getCount() == 7 && !refresh.isRefreshing());
        settle();
        assertEquals(3, ((GridView) main.findViewById(R.id.home_product_grid)).getAdapter().getCount());
        assertEquals(3, ((GridView) main.findViewById(R.id.home_local_grid)).getAdapter().getCount());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < goods.getAdapter().getCount(); i++) {
            shown.add(((HomeBean.DataBean.GoodslistBean) goods.getAdapter().getItem(i)).getGoods_name());
        }
        // The goods keep the server's order, which the adapter must not change.
        assertEquals(Arrays.asList("有机西红柿", "有机黄瓜", "洛川红富士苹果", "赣南脐橙", "散养土鸡蛋", "黑猪五花肉", "五常大米"), shown);
        assertEquals("有机西红柿", text(goods.getChildAt(0), R.id.hot_name));
        // The price text joins the price and its unit: price 8.8 with unit 斤 shows ¥8.8/斤.
        assertEquals("¥8.8/斤", text(goods.getChildAt(0), R.id.hot_price));
        assertEquals("销量：320", text(goods.getChildAt(0), R.id.hot_sale));
        ImageView tour = (ImageView) main.findViewById(R.id.home_tour);
        // The tour picture loads asynchronously, so the test waits until a bitmap has been set.
        until(() -> tour.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);

        // three banners, one dot each, turning every 3 s
        ViewPager pager = (ViewPager) main.findViewById(R.id.home_pager);
        LinearLayout dots = (LinearLayout) main.findViewById(R.id.bottom_id);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        int page = pager.getCurrentItem();
        // The dot drawn full marks the current banner page.
        assertEquals(page, fullDot(dots));
        for (int turn = 1; turn <= 3; turn++) {
            // Each 3 s of looper time turns one page, wrapping at three: starting on page 2, turn
            // 1 gives (2 + 1) % 3 = 0, and the full dot moves with it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals((page + turn) % 3, pager.getCurrentItem());
            assertEquals((page + turn) % 3, fullDot(dots));
        }

        ((ViewPager) main.findViewById(R.id.home_pager)).getChildAt(0).performClick();
        // Tapping the first banner page starts the banner screen; its URL must end with the banner
        // path and the same banner_id it carries.
        Intent banner = shadowOf(main).getNextStartedActivity();
        assertEquals(BannerDetailsActivity.class.getName(), banner.getComponent().getClassName());
        assertTrue(banner.getStringExtra("banner_url").endsWith("/byzy/ctrl/junApi/banner.jhtml?banner_id=" + banner.getStringExtra("banner_id")));

        // Area items start the product list with type, id and fromType; product areas send
        // fromType 3, local areas 4.
        Intent area = clickItem(main, R.id.home_product_grid, 1);
        assertEquals(ProducteListActivity.class.getName(), area.getComponent().getClassName());
        assertEquals(Arrays.asList("生态水果", "32", "3"),
                Arrays.asList(area.getStringExtra("type"), area.getStringExtra("id"), area.getStringExtra("fromType")));
        Intent local = clickItem(main, R.id.home_local_grid, 2);
        assertEquals(Arrays.asList("地方名茶", "43", "4"),
                Arrays.asList(local.getStringExtra("type"), local.getStringExtra("id"), local.getStringExtra("fromType")));
        Intent shop = clickItem(main, R.id.home_grid_shop, 2);
        assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
        // The goods grid passes the goods id under the extra name goosId.
        assertEquals("103", shop.getStringExtra("goosId"));

        tap(main, R.id.home_tour);
        // After the refresh the tour data exists, so the same tap now starts TourActivity with the
        // list of two tours.
        Intent trip = shadowOf(main).getNextStartedActivity();
        assertEquals(TourActivity.class.getName(), trip.getComponent().getClassName());
        assertEquals(2, ((List<?>) trip.getSerializableExtra("tours")).size());
        tap(main, R.id.home_product);
        assertEquals("tag1", shadowOf(main).getNextStartedActivity().getStringExtra("tag"));
        tap(main, R.id.home_local);
        assertEquals("tag2", shadowOf(main).getNextStartedActivity().getStringExtra("tag"));
        tap(main, R.id.home_bar_seach);
        assertEquals(SeachActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 1: after a home without a banner list, a pull to refresh still shows the banners that come. */
    @Test
    public void bannersComeAfterAHomeWithoutThem() {
        // This home answer has empty lists and no banner list at all, so the pager starts with a
        // single page.
        HttpServer local = failingServer("{\"code\":\"1\",\"data\":{\"product_area\":[],\"loc_area\":[],\"goodslist\":[]}}");
        System.setProperty("http.proxyPort", String.valueOf(local.getAddress().getPort()));
        MainActivity main = open(MainActivity.class);
        local.stop(0);
        ViewPager pager = (ViewPager) main.findViewById(R.id.home_pager);
        assertEquals(1, pager.getAdapter().getCount());

        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) main.findViewById(R.id.home_refresh);
        pullToRefresh(refresh);
        // After a refresh from the shop server, the pager holds three banners.
        until(() -> pager.getAdapter().getCount() == 3 && !refresh.isRefreshing());
        // There is one dot per banner, three in all.
        assertEquals(3, ((LinearLayout) main.findViewById(R.id.bottom_id)).getChildCount());
    }

    /** Job 2: a banner opens its page in the web view, with its name in the bar. */
    @Test
    public void bannerOpensItsPageWithItsName() {
        MainActivity main = open(MainActivity.class);
        ViewPager pager = (ViewPager) main.findViewById(R.id.home_pager);
        // Banners arrive with the home data, so the test waits for all three before tapping.
        until(() -> pager.getAdapter().getCount() == 3);
        pager.getChildAt(0).performClick();

        BannerDetailsActivity page = next(main, BannerDetailsActivity.class);
        String id = page.getIntent().getStringExtra("banner_id");
        String[] names = {"春耕认养季", "洛川苹果上新", "周末农场游"};
        // Banner ids start at 1 and index the names from 0: banner_id 2 expects names[1], 洛川苹果上新,
        // in the bar.
        assertEquals(names[Integer.parseInt(id) - 1], text(page.getWindow().getDecorView(), R.id.bannerdetail_txt));
        WebView web = (WebView) page.findViewById(R.id.banner_web);
        // The web view must have loaded the banner page for that same id.
        assertEquals("http://203.0.113.10/byzy/ctrl/junApi/banner.jhtml?banner_id=" + id, shadowOf(web).getLastLoadedUrl());
        tap(page, R.id.bannerdetail_back);
        assertTrue(page.isFinishing());
    }

    /** Job 3: the two area lists (tag1, tag2) list their classes, titled, and open the goods of one. */
    @Test
    public void areaListsShowTheirClassesAndOpenTheirGoods() {
        // tag1 opens the product-area list and tag2 the local-area list, each titled and filled
        // from the server with three classes.
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.home_product);
        ProducteActivity products = next(main, ProducteActivity.class);
        ListView list = (ListView) products.findViewById(R.id.produte_listview);
        until(() -> list.getAdapter().getCount() == 3);
        assertEquals("产品专区", text(products.getWindow().getDecorView(), R.id.produte_bar_name));
        list.performItemClick(null, 0, 0);
        ProducteListActivity goods = next(products, ProducteListActivity.class);
        assertEquals("有机蔬菜", text(goods.getWindow().getDecorView(), R.id.pro_detail_bar_name));
        // The first class opens its goods list, titled with the class name, and the goods load
        // after it opens.
        until(() -> names(goods).equals(Arrays.asList("有机西红柿", "有机黄瓜")));

        tap(main, R.id.home_local);
        ProducteActivity locals = next(main, ProducteActivity.class);
        ListView list2 = (ListView) locals.findViewById(R.id.produte_listview);
        until(() -> list2.getAdapter().getCount() == 3);
        assertEquals("地方特产", text(locals.getWindow().getDecorView(), R.id.produte_bar_name));
        // Tapping a local class gives the same three extras as on the home tab, here fromType 4.
        Intent grains = clickItem(locals, R.id.produte_listview, 1);
        assertEquals(ProducteListActivity.class.getName(), grains.getComponent().getClassName());
        assertEquals(Arrays.asList("五谷杂粮", "42", "4"),
                Arrays.asList(grains.getStringExtra("type"), grains.getStringExtra("id"), grains.getStringExtra("fromType")));
        tap(locals, R.id.produte_bar_seach);
        assertEquals(SeachActivity.class.getName(), shadowOf(locals).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 4: a category's goods, re-asked by each sort tab; pulling up at the end finds no more; a tap opens the goods. */
    @Test
    public void productListSortsPagesAndOpensTheGoods() {
        // A category list opened directly with fromType 1 and id 1 loads three goods, and each
        // sort tab asks for them again in its own order.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProducteListActivity.class)
                .putExtra("type", "新鲜蔬菜").putExtra("fromType", "1").putExtra("id", "1");
        ProducteListActivity list = open(ProducteListActivity.class, intent);
        until(() -> names(list).size() == 3);
        assertEquals(Arrays.asList("有机西红柿", "有机黄瓜", "长白山榛蘑"), names(list));

        tap(list, R.id.priceup_list);
        // Price up orders by price from low to high, so the cucumber moves ahead of the tomato.
        until(() -> names(list).equals(Arrays.asList("有机黄瓜", "有机西红柿", "长白山榛蘑")));
        tap(list, R.id.pricedown_list);
        until(() -> names(list).equals(Arrays.asList("长白山榛蘑", "有机西红柿", "有机黄瓜")));
        tap(list, R.id.numup_list);
        until(() -> names(list).equals(Arrays.asList("长白山榛蘑", "有机黄瓜", "有机西红柿")));
        tap(list, R.id.numlist_down);
        // The last tab, numlist_down, gives back the server's first order.
        until(() -> names(list).equals(Arrays.asList("有机西红柿", "有机黄瓜", "长白山榛蘑")));

        // the last page is all there is: pulling up appends nothing and says so
        pullUp((PullToRefreshGridView) list.findViewById(R.id.pro_detail_grid));
        toast("商品暂无");
        assertEquals(Arrays.asList("有机西红柿", "有机黄瓜", "长白山榛蘑"), names(list));

        // Position 2 is the third goods of the first order, whose id is 107.
        grid(list).performItemClick(null, 2, 2);
        Intent shop = shadowOf(list).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("107", shop.getStringExtra("goosId"));
    }

    /** Job 4: a goods tile used again for goods without name, place or price shows none of the last goods'. */
    @Test
    public void reusedGoodsTileShowsOnlyItsOwnGoods() {
        // Two goods are parsed: the first is complete, the second has only an id and a price of
        // -1.
        List<ProducteListBean.DataBean.GoodListBean> goods = new Gson().fromJson(
                "{\"goodList\":[{\"goods_id\":\"108\",\"goods_name\":\"五常大米\",\"goods_place\":\"黑龙江五常\",\"goods_price\":9.8,\"unitStr\":\"斤\"},"
                        + "{\"goods_id\":\"109\",\"goods_price\":-1}]}", ProducteListBean.DataBean.class).getGoodList();
        GridView grid = new GridView(RuntimeEnvironment.getApplication());
        ProDetailAdapter adapter = new ProDetailAdapter(goods);
        // A null convertView makes the adapter inflate a new tile.
        View tile = adapter.getView(0, null, grid);
        assertEquals("五常大米", text(tile, R.id.hot_name));
        // Passing the first tile back as convertView makes the adapter reuse it for the second
        // goods.
        assertSame(tile, adapter.getView(1, tile, grid));
        // The reused tile must show empty name, place and price, with nothing left from 五常大米; a
        // price of -1 is expected to show as empty.
        assertEquals(Arrays.asList("", "", ""), Arrays.asList(text(tile, R.id.hot_name), text(tile, R.id.hot_place), text(tile, R.id.hot_price)));
    }

    /** Job 4: search results arrive with their first page; pulling up appends the next page after it. */
    @Test
    public void searchResultsPageOnFromTheirLastGoods() {
        // the first page as SeachActivity hands it on (here: a server page of one)
        ProducteListBean.DataBean first = new Gson().fromJson(
                "{\"goodList\":[{\"goods_id\":\"108\",\"goods_name\":\"五常大米\",\"goods_price\":9.8,\"unitStr\":\"斤\",\"goods_sales\":\"610\"}]}",
                ProducteListBean.DataBean.class);
        // The first search page is passed in the search extra, so the list shows it without a
        // request.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProducteListActivity.class)
                .putExtra("type", "搜索结果").putExtra("keyword", "五谷").putExtra("search", first);
        ProducteListActivity list = open(ProducteListActivity.class, intent);
        assertEquals("搜索结果", text(list.getWindow().getDecorView(), R.id.pro_detail_bar_name));
        // Asserted at once, with no wait, because this page came in the intent.
        assertEquals(Arrays.asList("五常大米"), names(list));

        // A pull-up asks for the next search page and appends it after the goods already shown.
        pullUp((PullToRefreshGridView) list.findViewById(R.id.pro_detail_grid));
        until(() -> names(list).size() == 2);
        assertEquals(Arrays.asList("五常大米", "沁州黄小米"), names(list));
        pullUp((PullToRefreshGridView) list.findViewById(R.id.pro_detail_grid));
        // A second pull-up finds no more, shows 商品暂无 and keeps the count at two.
        toast("商品暂无");
        assertEquals(2, names(list).size());

        // a sort tab asks the search again from the start with its listType
        tap(list, R.id.pricedown_list);
        // A sort tab asks the search again from the start, and its results replace the list.
        until(() -> names(list).equals(Arrays.asList("沁州黄小米", "五常大米")));
        tap(list, R.id.priceup_list);
        until(() -> names(list).equals(Arrays.asList("五常大米", "沁州黄小米")));
    }

    /** Job 5: the classify tab lists categories and brands from the server, switched by the tab. */
    @Test
    public void classifyTabSwitchesCategoriesAndBrands() {
        // The classify tab loads categories and brands together; only the list of the selected tab
        // is shown.
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.table_class);
        ListView classes = (ListView) main.findViewById(R.id.classify_produte_list);
        ListView brands = (ListView) main.findViewById(R.id.brand_produte_list);
        until(() -> classes.getAdapter().getCount() == 4 && brands.getAdapter().getCount() == 3);
        assertTrue(classes.isShown());
        assertFalse(brands.isShown());

        // A category item starts the product list with fromType 1.
        classes.performItemClick(null, 1, 1);
        Intent fruit = shadowOf(main).getNextStartedActivity();
        assertEquals(ProducteListActivity.class.getName(), fruit.getComponent().getClassName());
        assertEquals(Arrays.asList("时令水果", "2", "1"),
                Arrays.asList(fruit.getStringExtra("type"), fruit.getStringExtra("id"), fruit.getStringExtra("fromType")));

        tap(main, R.id.brand);
        assertTrue(brands.isShown());
        assertFalse(classes.isShown());
        brands.performItemClick(null, 1, 1);
        // A brand item opens a goods list titled with the brand name, filled by a later load.
        ProducteListActivity orchard = next(main, ProducteListActivity.class);
        assertEquals("山谷果园", text(orchard.getWindow().getDecorView(), R.id.pro_detail_bar_name));
        until(() -> names(orchard).equals(Arrays.asList("洛川红富士苹果", "赣南脐橙", "信阳毛尖", "云南普洱茶饼")));

        tap(main, R.id.classify);
        assertTrue(classes.isShown());
        tap(main, R.id.class_bar_seach);
        assertEquals(SeachActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 6: a search opens its results, is saved and listed on the next visit; a saved word searches; clear empties. */
    @Test
    public void searchOpensResultsAndKeepsItsHistory() {
        // A search opens its results, saves the keyword, and lists saved keywords on the next
        // visit; a saved keyword searches again, clear empties the history, an empty keyword is
        // refused, and an unreachable server gives a failure toast.
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.home_bar_seach);
        SeachActivity search = next(main, SeachActivity.class);
        ListView history = (ListView) search.findViewById(R.id.seach_history);
        assertEquals(0, history.getAdapter().getCount());

        type(search, R.id.seach_seach_txt, "苹果");
        tap(search, R.id.seach_seach);
        // The search screen starts the results only after the server has answered, so the test
        // waits for the start.
        until(() -> shadowOf(search).peekNextStartedActivity() != null);
        ProducteListActivity results = next(search, ProducteListActivity.class);
        assertEquals("搜索结果", text(results.getWindow().getDecorView(), R.id.pro_detail_bar_name));
        // The results show at once, since the first page comes with the intent.
        assertEquals(Arrays.asList("洛川红富士苹果", "认养一棵苹果树"), names(results));
        // After a search the box is emptied and the keyword appears in the history.
        assertEquals("", text(search.getWindow().getDecorView(), R.id.seach_seach_txt));
        assertEquals(1, history.getAdapter().getCount());
        assertEquals("苹果", history.getAdapter().getItem(0));

        type(search, R.id.seach_seach_txt, "榴莲");
        tap(search, R.id.seach_seach);
        // A search with no results still saves its keyword: the next visit lists 苹果 then 榴莲.
        toast("搜索内容为空");

        tap(main, R.id.home_bar_seach);
        SeachActivity again = next(main, SeachActivity.class);
        ListView saved = (ListView) again.findViewById(R.id.seach_history);
        assertEquals(Arrays.asList("苹果", "榴莲"), Arrays.asList(saved.getAdapter().getItem(0), saved.getAdapter().getItem(1)));
        saved.performItemClick(null, 0, 0);
        until(() -> shadowOf(again).peekNextStartedActivity() != null);
        // Tapping a saved keyword searches with that keyword, passed on in the keyword extra.
        assertEquals("苹果", shadowOf(again).getNextStartedActivity().getStringExtra("keyword"));

        tap(again, R.id.seach_del);
        assertEquals(0, saved.getAdapter().getCount());
        tap(main, R.id.home_bar_seach);
        // A fresh search screen also shows no history, so clearing removed the saved rows and not
        // only the list on screen.
        assertEquals(0, ((ListView) next(main, SeachActivity.class).findViewById(R.id.seach_history)).getAdapter().getCount());

        type(again, R.id.seach_seach_txt, "");
        tap(again, R.id.seach_seach);
        assertEquals("请输入关键词", toast());
        // An empty keyword is refused before any search, and no row is saved.
        assertTrue(new SqlHelper().query().isEmpty());

        // the shop cannot be reached: the search says it failed
        server.stop();
        type(again, R.id.seach_seach_txt, "大米");
        tap(again, R.id.seach_seach);
        toast("搜索失败");
    }

    // ---------------------------------------------------------------------------------------

    /** A local server that answers every call with a failure code, but the home call with the home given (if any). */
    private static HttpServer failingServer(String... home) {
        try {
            // Binds the loopback address with port 0, so the system picks a free port, which
            // callers read back with getAddress().getPort().
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            http.createContext("/", exchange -> {
                // Only a home path gets the given body, and only when one was passed; every other
                // call gets code 0.
                String answer = home.length > 0 && exchange.getRequestURI().getPath().endsWith("/apiGoos/home.jhtml")
                        ? home[0] : "{\"code\":\"0\",\"msg\":\"维护中\"}";
                byte[] body = answer.getBytes(StandardCharsets.UTF_8);
                // The length is the byte count of the UTF-8 body, not the character count, since
                // each Chinese character takes several bytes.
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            http.start();
            return http;
        } catch (IOException e) {
            // Wraps the checked exception so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }

    private static int fullDot(LinearLayout dots) {
        // Returns the index of the one dot drawn from point_full, or -1 if none is full; a second
        // full dot fails the test.
        int full = -1;
        for (int i = 0; i < dots.getChildCount(); i++) {
            ImageView dot = (ImageView) dots.getChildAt(i);
            if (shadowOf(dot.getDrawable()).getCreatedFromResId() == R.mipmap.point_full) {
                assertEquals(-1, full);
                full = i;
            }
        }
        return full;
    }

    private static Intent clickItem(Activity activity, int gridId, int position) {
        AdapterView<?> grid = (AdapterView<?>) activity.findViewById(gridId);
        // Clicks with a null view and the position as id, then returns the screen start that
        // followed, or null if none.
        grid.performItemClick(null, position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static GridView grid(ProducteListActivity list) {
        // The pull-to-refresh wrapper holds the real GridView, whose adapter has the goods.
        return ((PullToRefreshGridView) list.findViewById(R.id.pro_detail_grid)).getRefreshableView();
    }

    /** The goods names the list's adapter holds, in order. */
    private static List<String> names(ProducteListActivity list) {
        GridView grid = grid(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each item must be a goods bean; the names are read in adapter order.
            names.add(((ProducteListBean.DataBean.GoodListBean) grid.getAdapter().getItem(i)).getGoods_name());
        }
        return names;
    }
}

/*
 * Robolectric tests for the cart, the delivery addresses, order confirmation with coupons and
 * payment, and the order lists with their detail and logistics screens. Each test sets up server
 * state with direct posts (cart lines, addresses, orders) or server.setOrderStatus, then drives
 * the screens and checks both what they show and what the server holds. When a screen closes, its
 * result is passed back by hand with receiveResult, the way the system would. The private helpers
 * force tall layout passes so that list rows exist to be read, and they reach private fields by
 * reflection: a list's refresh listener and the pay request's prepay id.
 */
package com.sy.manor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sy.manor.activity.AllDingDanActivity;
import com.sy.manor.activity.CityActivity;
import com.sy.manor.activity.DingDanDeatils;
import com.sy.manor.activity.MainActivity;
import com.sy.manor.activity.QueRenDingDanActivity;
import com.sy.manor.activity.ShopCarActivity;
import com.sy.manor.activity.ShouHuoDiZhiActivity;
import com.sy.manor.activity.UpDateDiZhiActivity;
import com.sy.manor.activity.WuLiuDetailActivity;
import com.sy.manor.utils.SharePreferenceUtils;
import com.tencent.mm.sdk.modelpay.PayReq;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 16 to 19: cart, addresses, confirm order and pay, orders and logistics. */
public class ShoppingTest extends ShopTestCase {

    @Test
    public void cartListsSelectsCountsDeletesAndChecksOut() throws Exception {
        // The cart is filled on the server before the cart screen opens, so the screen loads both
        // lines in its first fetch.
        String user = logIn("13800001111", "pw123456");
        post("apiGoos/addShopping", "userid", user, "goodsId", "101", "specName", "1斤装", "goodsCount", "2");
        post("apiGoos/addShopping", "userid", user, "goodsId", "103", "specName", "5斤装", "goodsCount", "1");
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.table_shop);
        // The intent is kept so that the cart's result can be handed back to main at the end of
        // the test.
        Intent toCart = shadowOf(main).getNextStartedActivity();
        ShopCarActivity cart = open(ShopCarActivity.class, toCart);

        // The second line added (goods 103, 5斤装 × 1) is shown first, so row 1 is tomatoes × 2.
        List<View> rows = rows(cart, R.id.shop_list);
        assertEquals(2, rows.size());
        assertEquals("洛川红富士苹果", text(rows.get(0), R.id.shop_select_txt));
        assertEquals("59.00元", text(rows.get(0), R.id.shop_qian));
        assertEquals("2", text(rows.get(1), R.id.shop_count_shop));
        rows.get(1).findViewById(R.id.shop_icon_select).performClick();
        // Selecting row 1 alone totals 2 × 8.80 = 17.60.
        assertEquals("17.60", text(cart.getWindow().getDecorView(), R.id.all_money));
        rows.get(1).findViewById(R.id.shop_jia).performClick();
        assertEquals("3", text(rows.get(1), R.id.shop_count_shop));
        // Plus makes 3 × 8.80 = 26.40; the minus below returns to 17.60.
        assertEquals("26.40", text(cart.getWindow().getDecorView(), R.id.all_money));
        rows.get(1).findViewById(R.id.shop_jian).performClick();
        assertEquals("17.60", text(cart.getWindow().getDecorView(), R.id.all_money));
        tap(cart, R.id.shop_kexuan);
        // Select-all adds the 59.00 line: 17.60 + 59.00 = 76.60.
        assertEquals("76.60", text(cart.getWindow().getDecorView(), R.id.all_money));

        tap(cart, R.id.sjop_jiezhang);
        Intent toConfirm = shadowOf(cart).getNextStartedActivity();
        assertEquals(QueRenDingDanActivity.class.getName(), toConfirm.getComponent().getClassName());
        // The checkout extras follow the row order, 103 then 101, with counts 1 and 2.
        assertEquals(Arrays.asList("103", "101"), toConfirm.getStringArrayListExtra("key"));
        assertEquals(Arrays.asList(1, 2), toConfirm.getIntegerArrayListExtra("value"));
        assertEquals(Arrays.asList("5斤装", "1斤装"), toConfirm.getStringArrayListExtra("specname"));
        QueRenDingDanActivity confirm = open(QueRenDingDanActivity.class, toConfirm);
        settle();
        // 76.60 is below the 99 free-freight limit, so the 10.00 freight is added: 76.60 + 10.00 =
        // 86.60.
        assertEquals("需支付金额：¥86.60", text(confirm.getWindow().getDecorView(), R.id.queren_money));

        // Tapping select-all again clears every selection, so only row 0 (goods 103) is selected
        // when delete is tapped.
        tap(cart, R.id.shop_kexuan);
        rows = rows(cart, R.id.shop_list);
        rows.get(0).findViewById(R.id.shop_icon_select).performClick();
        tap(cart, R.id.shop_bar_seach);
        // Delete asks first in an AlertDialog, and its positive button confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toast("删除成功");
        assertEquals(1, rows(cart, R.id.shop_list).size());
        // The line that is left is not selected, so the total drops to 0.00; the server also holds
        // exactly one line.
        assertEquals("0.00", text(cart.getWindow().getDecorView(), R.id.all_money));
        assertEquals(1, new JSONObject(post("apiGoos/selectShopping", "user_id", user).toString()).getJSONObject("data").getJSONArray("shopping").length());

        tap(cart, R.id.shop_bar_back);
        assertTrue(cart.isFinishing());
        shadowOf(main).receiveResult(toCart, shadowOf(cart).getResultCode(), shadowOf(cart).getResultIntent());
        // Once the cart's result is back, main shows its cart tab text in gray.
        assertEquals(Color.GRAY, ((TextView) main.findViewById(R.id.table_shop_txt)).getCurrentTextColor());
    }

    @Test
    public void cartGivesItsToastsLoggedOutAndWithNothingOrTooMuchSelected() throws Exception {
        // No one is logged in, so the cart opens with its empty view shown.
        ShopCarActivity cart = open(ShopCarActivity.class);
        assertTrue(cart.findViewById(R.id.shopcar_kongbai).isShown());
        tap(cart, R.id.shop_bar_seach);
        assertEquals("您未登陆", toast());
        tap(cart, R.id.sjop_jiezhang);
        // Checkout with nothing selected gives the same "select goods" toast whether or not
        // someone is logged in.
        assertEquals("请选择商品", toast());

        String user = logIn("13800001111", "pw123456");
        post("apiGoos/addShopping", "userid", user, "goodsId", "101", "specName", "1斤装", "goodsCount", "1");
        post("apiGoos/addShopping", "userid", user, "goodsId", "102", "specName", "1斤装", "goodsCount", "1");
        // A new cart screen is opened after login so that it loads the two lines just added on the
        // server.
        ShopCarActivity mine = open(ShopCarActivity.class);
        assertEquals(2, rows(mine, R.id.shop_list).size());
        tap(mine, R.id.sjop_jiezhang);
        assertEquals("请选择商品", toast());
        // No activity was started, so checkout stops at the toast.
        assertNull(shadowOf(mine).getNextStartedActivity());
        tap(mine, R.id.shop_bar_seach);
        assertEquals("请选择要删除的商品", toast());
        tap(mine, R.id.shop_kexuan);
        tap(mine, R.id.shop_bar_seach);
        // With every line selected, delete refuses with the batch-delete toast instead of asking
        // to confirm.
        assertEquals("暂不支持批量删除", toast());
    }

    @Test
    public void addressIsAddedAfterItsFieldChecksWithTheAreaPicked() throws Exception {
        String user = logIn("13800001111", "pw123456");
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.table_mine);
        tap(main, R.id.mine_my_shouhuo);
        ShouHuoDiZhiActivity list = next(main, ShouHuoDiZhiActivity.class);
        // A user with no addresses gets a toast as well as the empty view.
        assertEquals("暂无收货地址，请添加", toast());
        assertTrue(list.findViewById(R.id.dizhi_kongbai).isShown());

        tap(list, R.id.dizhi_add_dizhi);
        Intent toAdd = shadowOf(list).getNextStartedActivity();
        UpDateDiZhiActivity add = open(UpDateDiZhiActivity.class, toAdd);
        assertEquals("添加地址", text(add.getWindow().getDecorView(), R.id.addadress_name));
        // The form checks fields in the order name, phone, area, detail, with one toast each.
        tap(add, R.id.add_save);
        assertEquals("姓名不能为空", toast());
        type(add, R.id.add_name, "张三");
        tap(add, R.id.add_save);
        assertEquals("手机号不能为空", toast());
        type(add, R.id.add_phone, "1380000");
        tap(add, R.id.add_save);
        assertEquals("地址不能为空", toast());
        // Positions 18, 2, 2 in the area picker give 广东省 深圳市 南山区, shown in the area field.
        pickArea(add, 18, 2, 2);
        assertEquals("广东省 深圳市 南山区", text(add.getWindow().getDecorView(), R.id.add_address));
        tap(add, R.id.add_save);
        assertEquals("详细地址不能为空", toast());
        type(add, R.id.add_address_detail, "东风路1号");
        tap(add, R.id.add_save);
        // The phone format is checked only once every field is filled, so "1380000" is refused and
        // the form stays open.
        toast("请输入正确的手机号");
        assertFalse(add.isFinishing());
        type(add, R.id.add_phone, "13800002222");
        tap(add, R.id.add_save);
        toast("地址已保存");
        assertTrue(add.isFinishing());

        // The list reloads after the form's result comes back; the test waits for the single new
        // row.
        shadowOf(list).receiveResult(toAdd, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        until(() -> rows(list, R.id.dizhi_listview).size() == 1);
        View row = rows(list, R.id.dizhi_listview).get(0);
        assertEquals("张三", text(row, R.id.dizhi_list_name));
        assertEquals("广东省 深圳市 南山区 东风路1号", text(row, R.id.dizhi_list_dizhi));
        // The stored address is the area text, a space and the detail text, both in the row and on
        // the server.
        assertEquals("广东省 深圳市 南山区 东风路1号", addresses(user).getJSONObject(0).getString("address"));
    }

    @Test
    public void addressIsEditedMadeDefaultAndDeleted() throws Exception {
        String user = logIn("13800001111", "pw123456");
        // Two addresses are seeded: 张三 with Isdefault "0" and 李四 with "1". Row 0 (张三) starts
        // checked, and after 李四 is made default the server holds "0" for 李四.
        post("apiAdress/addAddress", "user_id", user, "consignee_name", "张三", "consignee_phone", "13800002222", "adress", "北京市 北京市 东城区 一号", "Isdefault", "0");
        post("apiAdress/addAddress", "user_id", user, "consignee_name", "李四", "consignee_phone", "13800003333", "adress", "山东省 济南市 历下区 二号", "Isdefault", "1");
        ShouHuoDiZhiActivity list = open(ShouHuoDiZhiActivity.class);
        List<View> rows = rows(list, R.id.dizhi_listview);
        assertEquals(2, rows.size());
        assertTrue(((CheckBox) rows.get(0).findViewById(R.id.dizhi_state)).isChecked());
        assertFalse(((CheckBox) rows.get(1).findViewById(R.id.dizhi_state)).isChecked());

        rows.get(1).findViewById(R.id.dizhi_state).performClick();
        // Making an address the default also stores its consignee name in shared preferences under
        // "adressname"; waiting for it shows the server answer has been handled.
        until(() -> "李四".equals(SharePreferenceUtils.getParam(list, "adressname", "")));
        assertEquals("0", addresses(user).getJSONObject(1).getString("is_default"));
        assertTrue(((CheckBox) rows(list, R.id.dizhi_listview).get(1).findViewById(R.id.dizhi_state)).isChecked());

        rows(list, R.id.dizhi_listview).get(0).findViewById(R.id.dizhi_upda).performClick();
        Intent toEdit = shadowOf(list).getNextStartedActivity();
        UpDateDiZhiActivity edit = open(UpDateDiZhiActivity.class, toEdit);
        assertEquals("编辑地址", text(edit.getWindow().getDecorView(), R.id.addadress_name));
        assertEquals("张三", text(edit.getWindow().getDecorView(), R.id.add_name));
        assertEquals("13800002222", text(edit.getWindow().getDecorView(), R.id.add_phone));
        type(edit, R.id.add_name, "张三丰");
        // Positions 14, 1, 0 give 山东省 青岛市 市南区, the area checked on the server below.
        pickArea(edit, 14, 1, 0);
        type(edit, R.id.add_address_detail, "三号");
        tap(edit, R.id.add_save);
        toast("地址已修改");
        assertTrue(edit.isFinishing());
        shadowOf(list).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        until(() -> text(rows(list, R.id.dizhi_listview).get(0), R.id.dizhi_list_name).equals("张三丰"));
        assertEquals(2, rows(list, R.id.dizhi_listview).size());
        JSONArray onServer = addresses(user);
        assertEquals(2, onServer.length());
        // The server still holds two addresses and the first one has the new text, so saving
        // edited the address instead of adding one.
        assertEquals("山东省 青岛市 市南区 三号", onServer.getJSONObject(0).getString("address"));

        rows(list, R.id.dizhi_listview).get(1).findViewById(R.id.dizhi_del).performClick();
        // Delete asks first; the positive button confirms, and the 李四 row is removed on the screen
        // and on the server.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> rows(list, R.id.dizhi_listview).size() == 1);
        assertEquals(1, addresses(user).length());
        assertEquals("张三丰", addresses(user).getJSONObject(0).getString("consignee_name"));
    }

    @Test
    public void confirmOrderShowsLinesFreightAndChosenAddressThenAlipayLeavesItUnpaid() throws Exception {
        String user = logIn("13800001111", "pw123456");
        post("apiAdress/addAddress", "user_id", user, "consignee_name", "张三", "consignee_phone", "13800002222", "adress", "北京市 北京市 东城区 一号", "Isdefault", "0");
        post("apiAdress/addAddress", "user_id", user, "consignee_name", "李四", "consignee_phone", "13800003333", "adress", "山东省 济南市 历下区 二号", "Isdefault", "1");
        QueRenDingDanActivity confirm = confirmFromCart(open(MainActivity.class), user, "101", "1斤装", 2);
        View screen = confirm.getWindow().getDecorView();
        View line = children(confirm.findViewById(R.id.queren_list)).get(0);
        assertEquals("有机西红柿", text(line, R.id.sahngpinxinxi));
        // One line of goods 101, 1斤装 × 2: 8.80 × 2 = 17.60.
        assertEquals("¥8.80/1斤装", text(line, R.id.shangpinjiage));
        assertEquals("X2", text(line, R.id.sahngpinshuliang));
        assertEquals("合计：¥17.60元", text(line, R.id.hejijine));
        assertEquals("运费：10.00，满99.0包邮", text(screen, R.id.yunfei_guize));
        // 17.60 is below 99, so the 10.00 freight applies: 17.60 + 10.00 = 27.60.
        assertEquals("需支付金额：¥27.60", text(screen, R.id.queren_money));
        // No address has been chosen in this test, so the screen shows the prompt even though the
        // server holds two addresses.
        assertEquals("点击设置默认收获地址", text(screen, R.id.shouhuodizhi));

        tap(confirm, R.id.gotodizhi);
        Intent toList = shadowOf(confirm).getNextStartedActivity();
        ShouHuoDiZhiActivity list = open(ShouHuoDiZhiActivity.class, toList);
        rows(list, R.id.dizhi_listview).get(1).findViewById(R.id.dizhi_state).performClick();
        until(() -> "李四".equals(SharePreferenceUtils.getParam(list, "adressname", "")));
        tap(list, R.id.dizhi_bar_back);
        // After 李四 is made default in the list and the list closes, its result reaches the confirm
        // screen, which then shows 李四's name, phone and address.
        shadowOf(confirm).receiveResult(toList, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("李四", text(screen, R.id.shouhuoren));
        assertEquals("13800003333", text(screen, R.id.dianhua));
        assertEquals("山东省 济南市 历下区 二号", text(screen, R.id.shouhuodizhi));

        View pay = popup(confirm, R.id.queren_pay);
        assertEquals("应支付金额：¥27.60", text(pay, R.id.zhifu_money));
        // Under Robolectric the Alipay choice ends in the failure toast, yet the order already
        // exists on the server unpaid (status "0") with pay_id "2", the 27.60 total and 李四 as
        // consignee.
        pay.findViewById(R.id.zhifubao).performClick();
        toast("支付失败");
        JSONObject order = orders(user, "0").getJSONObject(0);
        assertEquals("2", order.getString("pay_id"));
        assertEquals(27.6, order.getDouble("total_fee"), 0.001);
        assertEquals("李四", order.getString("merber_name"));
        assertEquals("1斤装", order.getJSONArray("goodslist").getJSONObject(0).getString("specName"));
    }

    @Test
    public void couponsFollowTheirTypesAndLimitsAndWeChatPayEndsUnpaid() throws Exception {
        String user = logIn("13800001111", "pw123456");
        post("apiAdress/addAddress", "user_id", user, "consignee_name", "张三", "consignee_phone", "13800002222", "adress", "北京市 北京市 东城区 一号", "Isdefault", "0");
        ShouHuoDiZhiActivity list = open(ShouHuoDiZhiActivity.class);
        // Opening the address list stores the id of the server's single address, "1", under
        // "adressid".
        assertEquals("1", SharePreferenceUtils.getParam(list, "adressid", ""));
        MainActivity main = open(MainActivity.class);
        QueRenDingDanActivity small = confirmFromCart(main, user, "101", "1斤装", 2);
        View cards = popup(small, R.id.mine_my_card);
        List<View> rows = children(cards.findViewById(R.id.pop_card_list));
        // The user starts with three coupons: a voucher usable from 99, a gift coupon and an event
        // coupon.
        assertEquals(3, rows.size());
        assertEquals("代金券", text(rows.get(0), R.id.card_name));
        assertEquals("满99元可以使用", text(rows.get(0), R.id.card_youhui));
        assertEquals("礼品券", text(rows.get(1), R.id.card_name));
        assertEquals("活动券", text(rows.get(2), R.id.card_name));
        assertEquals("有效期：2024-12-31至2030-01-01", text(rows.get(2), R.id.card_time));
        clickItem(cards.findViewById(R.id.pop_card_list), 2);
        // The event coupon (index 2) is refused for this 27.60 order.
        assertEquals("不满足使用条件", toast());
        popup(small, R.id.queren_pay).findViewById(R.id.zhifubao).performClick();
        toast("支付失败");
        // A refused coupon leaves the amount unchanged, and the order is submitted at 27.6.
        assertEquals(27.6, orders(user, "0").getJSONObject(0).getDouble("total_fee"), 0.001);
        clickItem(popup(small, R.id.mine_my_card).findViewById(R.id.pop_card_list), 0);
        assertEquals("不满足使用条件", toast());
        // The voucher needs 99, and 27.60 is below it, so it is refused and the amount stays
        // 27.60.
        assertEquals("需支付金额：¥27.60", text(small.getWindow().getDecorView(), R.id.queren_money));
        clickItem(popup(small, R.id.mine_my_card).findViewById(R.id.pop_card_list), 1);
        assertEquals("已使用礼品券", text(small.getWindow().getDecorView(), R.id.card_txt));
        // The gift coupon is accepted and takes nothing off. After a coupon is applied the label
        // uses a plain colon, unlike the full-width colon before.
        assertEquals("需支付金额:¥27.60", text(small.getWindow().getDecorView(), R.id.queren_money));

        QueRenDingDanActivity big = confirmFromCart(main, user, "110", "250g", 2);
        // At 376.00 the order is above the 99 limit.
        assertEquals("需支付金额：¥376.00", text(big.getWindow().getDecorView(), R.id.queren_money));
        clickItem(popup(big, R.id.mine_my_card).findViewById(R.id.pop_card_list), 0);
        assertEquals("已使用10.0元代金券", text(big.getWindow().getDecorView(), R.id.card_txt));
        // The 10.0 voucher applies: 376.00 − 10.00 = 366.00.
        assertEquals("需支付金额:¥366.00", text(big.getWindow().getDecorView(), R.id.queren_money));
        clickItem(popup(big, R.id.mine_my_card).findViewById(R.id.pop_card_list), 2);
        assertEquals("已使用20.0元活动券", text(big.getWindow().getDecorView(), R.id.card_txt));
        // Choosing the 20.0 event coupon replaces the voucher instead of adding to it: 376.00 −
        // 20.00 = 356.00, not 366.00 − 20.00.
        assertEquals("需支付金额:¥356.00", text(big.getWindow().getDecorView(), R.id.queren_money));
        popup(big, R.id.queren_pay).findViewById(R.id.weixin).performClick();
        toast("订单已提交，请尽快支付");
        Field req = QueRenDingDanActivity.class.getDeclaredField("req");
        req.setAccessible(true);
        // WeChat pay fills the private PayReq field req once the server's prepay answer arrives,
        // so the test waits for a non-null prepay id.
        until(() -> prepayId(req, big) != null);
        assertTrue(prepayId(req, big).startsWith("wx"));
        JSONObject order = orders(user, "0").getJSONObject(0);
        assertEquals("1", order.getString("pay_id"));
        // The submitted order carries pay_id "1" and the 356.00 total after the coupon.
        assertEquals(356.0, order.getDouble("total_fee"), 0.001);

        // Two more orders are submitted directly with card_id "2" and "1". After them the coupon
        // button on a new confirm page reports that there are no coupons.
        post("apiOrder/submitOrder", "userid", user, "address_id", "1", "pay_id", "2", "total_fee", "8.8", "card_id", "2",
                "details", "[{\"goods_id\":\"101\",\"goods_quantity\":\"1\",\"specName\":\"1斤装\"}]");
        post("apiOrder/submitOrder", "userid", user, "address_id", "1", "pay_id", "2", "total_fee", "99", "card_id", "1",
                "details", "[{\"goods_id\":\"110\",\"goods_quantity\":\"1\",\"specName\":\"250g\"}]");
        QueRenDingDanActivity none = confirmFromCart(main, user, "101", "1斤装", 1);
        tap(none, R.id.mine_my_card);
        assertEquals("缺少卡券", toast());
        // One pound is 8.80, below 99, so 8.80 + 10.00 = 18.80.
        assertEquals("需支付金额：¥18.80", text(none.getWindow().getDecorView(), R.id.queren_money));
        popup(none, R.id.queren_pay).findViewById(R.id.weixin).performClick();
        // Paying by WeChat without a coupon still reaches a prepay id.
        until(() -> prepayId(req, none) != null);
    }

    @Test
    public void orderTabsListTheirOrdersWithPaging() throws Exception {
        String user = logIn("13800001111", "pw123456");
        post("apiAdress/addAddress", "user_id", user, "consignee_name", "张三", "consignee_phone", "13800002222", "adress", "北京市 北京市 东城区 一号", "Isdefault", "0");
        // Thirteen unpaid Alipay orders. Moving orders 1 and 2 to statuses "2" and "3" leaves 11
        // unpaid.
        for (int i = 0; i < 13; i++) order(user, "2");
        server.setOrderStatus("1", "2");
        server.setOrderStatus("2", "3");
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.table_mine);
        tap(main, R.id.mine_daifukuan);
        // The unpaid entry of the mine tab opens the order list on the unpaid tab.
        AllDingDanActivity orders = next(main, AllDingDanActivity.class);
        List<View> rows = rows(orders, R.id.dingdan_list);
        // The first page shows 10 of the 11 unpaid orders.
        assertEquals(10, rows.size());
        assertEquals("待付款", text(rows.get(0), R.id.dingdan_state));
        assertEquals("共1件商品，合计8.8元", text(rows.get(0), R.id.dingdan_jijianshangpin));
        assertEquals("8.80元/1斤装", text(children(rows.get(0).findViewById(R.id.dingdan_list_into)).get(0), R.id.dingdan_money));
        pullUp(orders, R.id.dingdan_list);
        // One pull loads the 11th order.
        until(() -> rows(orders, R.id.dingdan_list).size() == 11);
        pullUp(orders, R.id.dingdan_list);
        settle();
        // A second pull finds nothing more and the list stays at 11 rows.
        assertEquals(11, rows(orders, R.id.dingdan_list).size());
        View last = rows(orders, R.id.dingdan_list).get(10);
        ListView list = ((PullToRefreshListView) orders.findViewById(R.id.dingdan_list)).getRefreshableView();
        list.performItemClick(last, list.getPositionForView(last), 0);
        DingDanDeatils detail = next(orders, DingDanDeatils.class);
        // The 11th row opens the order that is 11th (index 10) in the server's unpaid list, so
        // both lists use the same order.
        assertEquals("订单编号:" + orders(user, "0").getJSONObject(10).getString("out_trade_no"),
                text(detail.getWindow().getDecorView(), R.id.orderdetail_number));

        tap(orders, R.id.button4);
        until(() -> rows(orders, R.id.dingdan_list).size() == 1);
        // Each tab shows only its own orders: one each on button4 and button3, none on button5,
        // and the first page of 10 on button1.
        assertEquals("待发货", text(rows(orders, R.id.dingdan_list).get(0), R.id.dingdan_state));
        tap(orders, R.id.button3);
        until(() -> rows(orders, R.id.dingdan_list).size() == 1
                && "待收货".equals(text(rows(orders, R.id.dingdan_list).get(0), R.id.dingdan_state)));
        tap(orders, R.id.button5);
        until(() -> rows(orders, R.id.dingdan_list).isEmpty());
        tap(orders, R.id.button1);
        until(() -> rows(orders, R.id.dingdan_list).size() == 10);

        tap(main, R.id.mine_shouhou);
        AllDingDanActivity after = next(main, AllDingDanActivity.class);
        // The after-sale entry opens the same screen with button5 checked, and it has no orders.
        assertTrue(((RadioButton) after.findViewById(R.id.button5)).isChecked());
        assertTrue(rows(after, R.id.dingdan_list).isEmpty());
    }

    @Test
    public void ordersMoveOnFromTheListAndOpenDetailAndLogistics() throws Exception {
        String user = logIn("13800001111", "pw123456");
        post("apiAdress/addAddress", "user_id", user, "consignee_name", "张三", "consignee_phone", "13800002222", "adress", "北京市 北京市 东城区 一号", "Isdefault", "0");
        // Order 1 has two lines (tomatoes and apples) and Alipay; orders 2 and 3 are one-line
        // Alipay orders; order 4 is a WeChat order.
        post("apiOrder/submitOrder", "userid", user, "address_id", "1", "pay_id", "2", "total_fee", "67.8",
                "details", "[{\"goods_id\":\"101\",\"goods_quantity\":\"1\",\"specName\":\"1斤装\"},{\"goods_id\":\"103\",\"goods_quantity\":\"1\",\"specName\":\"5斤装\"}]");
        order(user, "2");
        order(user, "2");
        post("apiOrder/submitOrder", "userid", user, "address_id", "1", "pay_id", "1", "total_fee", "18.8",
                "details", "[{\"goods_id\":\"101\",\"goods_quantity\":\"1\",\"specName\":\"1斤装\"}]");
        // Order 2 goes to status "2" and order 3 to status "3"; orders 1 and 4 stay unpaid.
        server.setOrderStatus("2", "2");
        server.setOrderStatus("3", "3");
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.table_mine);
        tap(main, R.id.mine_dingdanlan);
        AllDingDanActivity orders = next(main, AllDingDanActivity.class);
        List<View> rows = rows(orders, R.id.dingdan_list);
        // The list shows the newest order first: row 0 is order 4 and row 3 is the two-line order
        // 1.
        assertEquals(4, rows.size());
        assertEquals("去支付", text(rows.get(0), R.id.dingdan_statr_but3));
        List<View> goods = children(rows.get(3).findViewById(R.id.dingdan_list_into));
        assertEquals(2, goods.size());
        assertEquals("洛川红富士苹果", text(goods.get(1), R.id.dingdan_mianshu));
        assertEquals(1, ((ListView) rows.get(0).findViewById(R.id.dingdan_list_into)).getAdapter().getCount());
        // Each row's inner list has one adapter item per order line: 1 for order 4 and 2 for order
        // 1.
        assertEquals(2, ((ListView) rows.get(3).findViewById(R.id.dingdan_list_into)).getAdapter().getCount());

        rows.get(0).findViewById(R.id.dingdan_statr_but3).performClick();
        Field req = AllDingDanActivity.class.getDeclaredField("req");
        req.setAccessible(true);
        // Row 0 is the WeChat order, so its pay button leads to a prepay id in this screen's
        // private req field.
        until(() -> prepayId(req, orders) != null);
        rows.get(3).findViewById(R.id.dingdan_statr_but3).performClick();
        toast("支付失败");
        // Row 3 is the Alipay order 1; its payment fails and the server still holds it at status
        // "0".
        assertEquals("0", orders(user, "-1").getJSONObject(3).getString("status"));

        ListView list = ((PullToRefreshListView) orders.findViewById(R.id.dingdan_list)).getRefreshableView();
        list.performItemClick(rows.get(1), list.getPositionForView(rows.get(1)), 0);
        // Row 1 is order 3, set to "3", and its detail shows 待收货, the address, an SF waybill and
        // the Alipay type.
        DingDanDeatils detail = next(orders, DingDanDeatils.class);
        View d = detail.getWindow().getDecorView();
        assertEquals("待收货", text(d, R.id.order_status));
        assertEquals("张三", text(d, R.id.order_people));
        assertEquals("收货地址:北京市 北京市 东城区 一号", text(d, R.id.order_adress));
        assertTrue(text(d, R.id.order_wuliudetail).startsWith("顺丰速运 SF"));
        assertEquals("支付宝订单", text(d, R.id.orderdetail_type));

        assertEquals("查看物流", text(rows.get(1), R.id.dingdan_statr_but2));
        rows.get(1).findViewById(R.id.dingdan_statr_but2).performClick();
        WuLiuDetailActivity wuliu = next(orders, WuLiuDetailActivity.class);
        View w = wuliu.getWindow().getDecorView();
        // The logistics screen loads from the server, so the test waits for the status text before
        // reading the two trace rows.
        until(() -> text(w, R.id.wuliu_status).equals("物流状态：运输中"));
        assertEquals("承运来源：顺丰速运", text(w, R.id.wuliu_form));
        assertTrue(text(w, R.id.wuliu_number).startsWith("运单编号：SF"));
        List<View> traces = children(wuliu.findViewById(R.id.wuliu_list));
        assertEquals(2, traces.size());
        assertTrue(text(traces.get(0), R.id.kuaidixinxi).startsWith("快件已从"));

        rows.get(2).findViewById(R.id.dingdan_statr_but3).performClick();
        // Row 2 is order 2, set to "2"; its button3 only gives the reminder toast.
        assertEquals("已提醒发货，请耐心等待", toast());
        rows.get(2).findViewById(R.id.dingdan_statr_but1).performClick();
        // Its button1 asks for a refund; the row changes to 待退款 and the server stores status "5".
        until(() -> "待退款".equals(text(rows(orders, R.id.dingdan_list).get(2), R.id.dingdan_state)));
        assertEquals("处理成功", toast());
        rows(orders, R.id.dingdan_list).get(1).findViewById(R.id.dingdan_statr_but3).performClick();
        // Row 1's button3 confirms receipt and the row becomes 已完成; its button1 then removes the
        // order, leaving 3 rows.
        until(() -> "已完成".equals(text(rows(orders, R.id.dingdan_list).get(1), R.id.dingdan_state)));
        rows(orders, R.id.dingdan_list).get(1).findViewById(R.id.dingdan_statr_but1).performClick();
        until(() -> rows(orders, R.id.dingdan_list).size() == 3);
        rows(orders, R.id.dingdan_list).get(2).findViewById(R.id.dingdan_statr_but1).performClick();
        // Row 2 is now order 1, unpaid; its button1 removes it, which leaves order 4 (status "0")
        // and order 2 (status "5") on the server, newest first.
        until(() -> rows(orders, R.id.dingdan_list).size() == 2);
        JSONArray left = orders(user, "-1");
        assertEquals(2, left.length());
        assertEquals("0", left.getJSONObject(0).getString("status"));
        assertEquals("5", left.getJSONObject(1).getString("status"));

        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Uncaught exceptions on any thread are collected instead of ending the test run, and the
        // previous handler is put back in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            server.stop();
            // With the server stopped, paying row 0 must fail without an uncaught exception on any
            // thread.
            rows(orders, R.id.dingdan_list).get(0).findViewById(R.id.dingdan_statr_but3).performClick();
            settle();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(Arrays.asList(), crashes);
    }

    // ---------------------------------------------------------------------------------------

    /** Makes the user's cart hold one line, then checks it out from the cart tab as the user does. */
    private QueRenDingDanActivity confirmFromCart(MainActivity main, String user, String goods, String spec, int count) throws Exception {
        // Up to five lines are removed, one per request, each under the key "card_id"; the loop
        // stops early once the cart is empty.
        for (int i = 0; i < 5; i++) {
            JSONArray lines = new JSONObject(post("apiGoos/selectShopping", "user_id", user).toString()).getJSONObject("data").getJSONArray("shopping");
            if (lines.length() == 0) break;
            post("apiGoos/deleteShopping", "user_id", user, "card_id", lines.getJSONObject(0).getString("card_id"));
        }
        post("apiGoos/addShopping", "userid", user, "goodsId", goods, "specName", spec, "goodsCount", String.valueOf(count));
        // Main has to have stored the free-freight limit 99 under "yf" before checkout, which
        // requires main to be open.
        until(() -> "99".equals(SharePreferenceUtils.getParam(main, "yf", "")));
        tap(main, R.id.table_shop);
        ShopCarActivity cart = next(main, ShopCarActivity.class);
        // Select-all followed by checkout sends the single line to the confirm screen.
        tap(cart, R.id.shop_kexuan);
        tap(cart, R.id.sjop_jiezhang);
        QueRenDingDanActivity confirm = next(cart, QueRenDingDanActivity.class);
        // The amount starts at 0.00 and changes only once the confirm screen has its data, so the
        // test waits for any other amount.
        until(() -> !text(confirm.getWindow().getDecorView(), R.id.queren_money).equals("需支付金额：¥0.00"));
        return confirm;
    }

    /** An unpaid order of one pound of tomatoes, paid by pay_id ("1" WeChat, "2" Alipay), to the first address. */
    private void order(String user, String payId) throws Exception {
        // details is a JSON array text with one object per order line.
        post("apiOrder/submitOrder", "userid", user, "address_id", "1", "pay_id", payId, "total_fee", "8.8",
                "details", "[{\"goods_id\":\"101\",\"goods_quantity\":\"1\",\"specName\":\"1斤装\"}]");
    }

    private JSONArray orders(String user, String status) throws Exception {
        // Status "-1" is used for every order and "0" for unpaid ones; pagesize "100" with id "0"
        // returns them all in one page.
        return new JSONObject(post("apiOrder/getOrder", "userid", user, "status", status, "pagesize", "100", "id", "0").toString())
                .getJSONObject("data").getJSONArray("orders");
    }

    private JSONArray addresses(String user) throws Exception {
        // The same paging parameters return every address of the user in one page.
        return new JSONObject(post("apiAdress/getAdress", "userid", user, "pagesize", "100", "id", "0").toString())
                .getJSONObject("data").getJSONArray("adress");
    }

    private static String prepayId(Field req, Activity activity) {
        try {
            // The field stays null until the app has built a pay request, and its prepayId stays
            // null until the server answers.
            return ((PayReq) req.get(activity)).prepayId;
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** Picks province, city and district by position in CityActivity, opened from the address form. */
    private static void pickArea(UpDateDiZhiActivity form, int province, int city, int district) {
        tap(form, R.id.add_address);
        Intent toCity = shadowOf(form).getNextStartedActivity();
        CityActivity picker = open(CityActivity.class, toCity);
        // The province spinner must hold 31 entries before positions are picked.
        assertEquals(31, ((Spinner) picker.findViewById(R.id.id_province)).getCount());
        ((Spinner) picker.findViewById(R.id.id_province)).setSelection(province);
        // A Spinner reports a new selection only after a layout pass, so each pick is followed by
        // layout and idle before the next spinner is read.
        layout(picker.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) picker.findViewById(R.id.id_city)).setSelection(city);
        layout(picker.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) picker.findViewById(R.id.id_district)).setSelection(district);
        layout(picker.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();
        tap(picker, R.id.btn_confirm);
        assertTrue(picker.isFinishing());
        // The picker's result goes back to the form by hand, which fills the area field.
        shadowOf(form).receiveResult(toCity, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Taps the view that opens a popup window; the popup's content. */
    private static View popup(Activity activity, int opener) {
        // tap idles the main looper, so the popup is showing before popup() reads it.
        tap(activity, opener);
        return popup();
    }

    private static void clickItem(View list, int position) {
        ListView l = (ListView) list;
        // The position is also passed as the item id; idle lets the click's effects reach the
        // screen.
        l.performItemClick(children(l).get(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls a pull-to-refresh list up, as a user does at its end. */
    private static void pullUp(Activity activity, int id) throws Exception {
        // This overload calls the list's OnRefreshListener2 directly by reflection instead of
        // dragging, as the inherited pullUp does.
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(id);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) f.get(list)).onPullUpToRefresh(list);
    }

    /**
     * Layout passes of the window the view is in, as frames would make them, on a tall screen so
     * that a list shows all its rows (a pull-to-refresh list sizes its inner list a pass later).
     */
    private static void layout(View view) {
        View root = view.getRootView();
        shadowOf(Looper.getMainLooper()).idle();
        for (int pass = 0; pass < 2; pass++) {
            forceLayout(root);
            // The measure uses an exact 720 px width and 20000 px height, tall enough that every
            // row of the lists here is laid out and reachable with getChildAt.
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 20000);
        }
    }

    private static void forceLayout(View view) {
        // Marking every view in the tree as needing layout makes measure and layout run again even
        // where nothing changed.
        view.forceLayout();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) forceLayout(((ViewGroup) view).getChildAt(i));
        }
    }

    /** The rows a plain list shows. */
    private static List<View> children(View list) {
        // Without this layout pass a plain list inside a row or popup may have no child views yet.
        layout(list);
        ListView l = (ListView) list;
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < l.getChildCount(); i++) rows.add(l.getChildAt(i));
        return rows;
    }

    /** The rows a pull-to-refresh list shows, after a layout pass. */
    private static List<View> rows(Activity activity, int id) {
        ListView list = ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
        layout(list);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            int pos = list.getPositionForView(row);
            // A position is kept only if it lies between the header and footer positions, so the
            // list's header and footer views are left out.
            if (pos >= list.getHeaderViewsCount() && pos < list.getCount() - list.getFooterViewsCount()) rows.add(row);
        }
        return rows;
    }
}

package com.sy.manor;

import android.content.pm.ApplicationInfo;

import com.sy.manor.activity.MainActivity;
import com.sy.manor.utils.SharePreferenceUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 1: the app starts at MainActivity with its five tabs and keeps the freight rule; its plain http is allowed. */
public class StartTest extends ShopTestCase {

    @Test
    public void startShowsTheTabsAndKeepsTheFreightRule() {
        MainActivity main = open(MainActivity.class);
        until(() -> "99".equals(SharePreferenceUtils.getParam(main, "yf", "")));
        assertEquals("首页", text(main.getWindow().getDecorView(), R.id.table_first_txt));
        assertEquals("我的", text(main.getWindow().getDecorView(), R.id.table_mine_txt));
        assertTrue((main.getApplicationInfo().flags & ApplicationInfo.FLAG_USES_CLEARTEXT_TRAFFIC) != 0);

        tap(main, R.id.table_manor);
        assertTrue(main.findViewById(R.id.manor_list).isShown());
        assertFalse(main.findViewById(R.id.home_product).isShown());
    }
}

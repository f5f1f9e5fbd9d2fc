/*
 * Robolectric tests of the main screen, built on helpers from ShopTestCase. One test opens
 * MainActivity, waits until the "yf" preference reads "99", checks two tab labels and the
 * cleartext flag, then taps the manor tab. The other test switches to the class tab, recreates the
 * activity, and expects home shown again and the class content back to two children.
 */
package com.sy.manor;

import android.content.pm.ApplicationInfo;
import android.view.ViewGroup;

import com.sy.manor.activity.MainActivity;
import com.sy.manor.utils.SharePreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 1: the app starts at MainActivity with its five tabs and keeps the freight rule; its plain http is allowed. */
public class StartTest extends ShopTestCase {

    @Test
    public void startShowsTheTabsAndKeepsTheFreightRule() {
        MainActivity main = open(MainActivity.class);
        // Polls instead of asserting at once, so the check only passes once the preference has
        // been written as "99".
        until(() -> "99".equals(SharePreferenceUtils.getParam(main, "yf", "")));
        assertEquals("首页", text(main.getWindow().getDecorView(), R.id.table_first_txt));
        assertEquals("我的", text(main.getWindow().getDecorView(), R.id.table_mine_txt));
        // The bit is set in the application flags when the manifest allows plain http traffic.
        assertTrue((main.getApplicationInfo().flags & ApplicationInfo.FLAG_USES_CLEARTEXT_TRAFFIC) != 0);

        tap(main, R.id.table_manor);
        assertTrue(main.findViewById(R.id.manor_list).isShown());
        assertFalse(main.findViewById(R.id.home_product).isShown());
    }

    /** Job 1: made again (a turn of the screen), the main screen keeps one of each tab and list, home shown. */
    @Test
    public void recreatedMainKeepsOneOfEachTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        tap(controller.get(), R.id.table_class);
        controller.recreate();
        settle();
        // Read after recreate, so the checks run on the rebuilt activity, not the destroyed one.
        MainActivity main = controller.get();
        assertTrue(main.findViewById(R.id.home_product).isShown());
        assertFalse(main.findViewById(R.id.class_content).isShown());

        tap(main, R.id.table_class);
        // Exactly two children; a duplicate added on recreation would raise the count.
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.class_content)).getChildCount());
        assertTrue(main.findViewById(R.id.classify_produte_list).isShown());
        // Switching to the brand tab must hide the classify list it replaces.
        tap(main, R.id.brand);
        assertTrue(main.findViewById(R.id.brand_produte_list).isShown());
        assertFalse(main.findViewById(R.id.classify_produte_list).isShown());
    }
}

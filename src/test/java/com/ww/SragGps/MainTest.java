/*
 * Checks the main screen: its bottom tabs select their pages in a ViewPager that ignores swipes,
 * and the home page shows the account's device totals in a ring chart whose taps lead to other
 * tabs. page finds the fragment on show by the tag FragmentPagerAdapter gives each page, built
 * from the pager id and the current item.
 */
package com.ww.SragGps;

import static com.ww.SragGps.LoginTest.tabLabels;
import static com.ww.SragGps.LoginTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.ww.SragGps.activity.MainActivity;
import com.ww.SragGps.fragment.AlarmMsgFragment;
import com.ww.SragGps.fragment.HomeFragment;
import com.ww.SragGps.fragment.MineFragment;
import com.ww.SragGps.fragment.VehicleListFragment;
import com.ww.SragGps.widget.RingChartView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.concurrent.Callable;

/** The main tabs, home. */
public class MainTest extends PlatformTest {

    @Test
    public void tabsShowTheirPagesWhichDoNotSwipe() {
        login("demo", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup bar = main.findViewById(R.id.bottomTabBar);
        assertEquals(Arrays.asList("Home", "Vehicles", "Alarms", "Me"), tabLabels(main));
        assertTrue(page(main) instanceof HomeFragment);
        assertTrue(bar.getChildAt(0).isSelected());

        // Tapping a tab selects it and deselects the others, and the pager shows the matching
        // page.
        tap(bar.getChildAt(3));
        assertTrue(page(main) instanceof MineFragment);
        assertTrue(bar.getChildAt(3).isSelected());
        assertFalse(bar.getChildAt(0).isSelected());
        tap(bar.getChildAt(2));
        assertTrue(page(main) instanceof AlarmMsgFragment);
        // the pages do not swipe
        MotionEvent swipe = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 300, 0);
        // Both touch handlers return false, so a drag neither scrolls the pager nor is taken from
        // its children.
        assertFalse(main.mViewPager.onTouchEvent(swipe));
        assertFalse(main.mViewPager.onInterceptTouchEvent(swipe));
        // (a single-device login's tabs, without home: LoginTest's QR-code login)
    }

    @Test
    public void homeShowsTheAccountTotalsAndOpensTheListAndAlarmTabs() {
        login("demo", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RingChartView ring = main.findViewById(R.id.home_ring_chart);
        // the seed: 6 online and 5 offline devices under demo and its stores
        idleUntil("the totals", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // numText is the shown total, and 6 online plus 5 offline gives 11.
                return "11".equals(ReflectionHelpers.getField(ring, "numText"));
            }
        });
        assertEquals(LoginTest.text(R.string.total_dev_count_1), ReflectionHelpers.getField(ring, "titleText"));
        // 500 / 11 is about 45.45, the percentage that 5 of the 11 devices make.
        assertEquals(500f / 11, (Float) ReflectionHelpers.getField(ring, "mPercent"), 0.01f);

        // Tapping the ring opens the vehicle list tab, and the home alarm view below opens the
        // alarm tab.
        tap(ring);
        assertTrue(page(main) instanceof VehicleListFragment);
        tap(((ViewGroup) main.findViewById(R.id.bottomTabBar)).getChildAt(0));
        assertTrue(page(main) instanceof HomeFragment);
        tap(main.findViewById(R.id.home_alarm_msg));
        assertTrue(page(main) instanceof AlarmMsgFragment);
    }

    static Fragment page(MainActivity main) {
        ViewPager pager = main.mViewPager;
        // The tag is FragmentPagerAdapter's form, android:switcher: followed by the pager id and
        // the item position; it is null before that page is created.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem());
    }
}

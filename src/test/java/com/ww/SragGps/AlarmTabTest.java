package com.ww.SragGps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welrodor.utils.common.Acache;
import com.ww.SragGps.activity.MainActivity;
import com.ww.SragGps.adapter.AlarmMsgAdapter;
import com.ww.SragGps.bean.AlarmInfo;
import com.ww.SragGps.bean.IEvent;
import com.ww.SragGps.fragment.AlarmMsgFragment;
import com.ww.SragGps.widget.AlarmFilterDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import platform.PlatformServer;

/** The alarm tab of MainActivity. */
public class AlarmTabTest extends PlatformTest {

    @Test
    public void alarmTabPagesRefreshesSearchesAndFilters() throws Exception {
        login("demo", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(find(main.getWindow().getDecorView(), "Alarms"));
        View tab = fragment(main, AlarmMsgFragment.class).getView();
        RecyclerView list = recycler(tab);
        rows(list, 20);
        assertEquals(Arrays.asList("Over-speed alarm", "\uff1aVan 01"), texts(list.getChildAt(0), R.id.title_tv, R.id.loaction_tv));

        // scrolled to the end: the next page (the last 3 of 23) is added, then no more is asked
        list.scrollBy(0, 100000);
        rows(list, 23);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(texts(tab).contains("No more data"));

        // pulled down at the top: page 1 replaces the list
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        pullDown(list);
        rows(list, 20);

        // a device searched by name and picked in the popup: its alarms only
        ((TextView) tab.findViewById(R.id.filter_et)).setText("Van");
        idleUntil("the popup", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return p != null && p.isShowing() && find(p.getContentView(), "Van 02") != null;
            }
        });
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(Arrays.asList("Van 01", "Van 02"), texts(popup));
        click(find(popup, "Van 02"));
        rows(list, 4);
        assertEquals(Arrays.asList("SOS alarm", "\uff1aVan 02"), texts(list.getChildAt(0), R.id.title_tv, R.id.loaction_tv));

        // the type filter: SOS picked, the list narrows and the choice is kept
        click(tab.findViewById(R.id.filter_tv));
        View dialog = filterDialog();
        click(find(dialog, "SOS alarm"));
        assertTrue(((View) find(dialog, "SOS alarm").getParent()).isActivated());
        click(dialog.findViewById(R.id.sure_btn));
        rows(list, 1);
        assertEquals("99", Acache.get().getString("alarm_filter_cache"));
    }

    /** Filter ids: the kept choice is checked again, 22 brings 23, reset clears the choice. */
    @Test
    public void filterKeepsItsChoiceAndTwentyTwoBringsTwentyThree() throws Exception {
        login("demo", "123456");
        Acache.get().setCache("alarm_filter_cache", "3");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(find(main.getWindow().getDecorView(), "Alarms"));
        View tab = fragment(main, AlarmMsgFragment.class).getView();
        RecyclerView list = recycler(tab);
        rows(list, 2);

        click(tab.findViewById(R.id.filter_tv));
        View dialog = filterDialog();
        assertTrue(((View) scrollTo(dialog, "Vibration alarm").getParent()).isActivated());
        assertFalse(((View) scrollTo(dialog, "SOS alarm").getParent()).isActivated());
        click(scrollTo(dialog, "Resident point alarm"));
        click(dialog.findViewById(R.id.sure_btn));
        // Car 05's resident-point alarms of both types join the two vibration alarms
        rows(list, 4);
        assertEquals("3,22,23", Acache.get().getString("alarm_filter_cache"));

        click(tab.findViewById(R.id.filter_tv));
        dialog = filterDialog();
        click(dialog.findViewById(R.id.reset_btn));
        assertEquals("", Acache.get().getString("alarm_filter_cache"));
        assertFalse(((View) scrollTo(dialog, "Vibration alarm").getParent()).isActivated());
        click(dialog.findViewById(R.id.sure_btn));
        // nothing chosen: the phone language's default types, which leave out 22 and 23 in English
        rows(list, 20);
        for (AlarmInfo alarm : ((AlarmMsgAdapter) list.getAdapter()).getList()) {
            assertNotEquals(22, alarm.getAlarmTypeBean().getAlarmTypeId());
        }
    }

    /** Reset with no alarm types to show (the server is gone): the choice is cleared, no crash. */
    @Test
    public void filterResetsWhenItsTypesFailToLoad() throws Exception {
        login("demo", "123456");
        Acache.get().setCache("alarm_filter_cache", "3");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(find(main.getWindow().getDecorView(), "Alarms"));
        View tab = fragment(main, AlarmMsgFragment.class).getView();
        rows(recycler(tab), 2);

        server.stop();
        click(tab.findViewById(R.id.filter_tv));
        Dialog filter = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            filter = d instanceof AlarmFilterDialog ? d : filter;
        }
        click(filter.findViewById(R.id.reset_btn));
        assertEquals("", Acache.get().getString("alarm_filter_cache"));
    }

    /** A load-more that failed asks for its page again; an alarm id event starts at page 1. */
    @Test
    public void failedLoadMoreIsAskedAgainAndAnAlarmEventStartsAtPageOne() throws Exception {
        login("demo", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(find(main.getWindow().getDecorView(), "Alarms"));
        RecyclerView list = recycler(fragment(main, AlarmMsgFragment.class).getView());
        rows(list, 20);
        int port = server.port();
        server.stop();
        list.scrollBy(0, 100000);                   // page 2 cannot be had: a toast, no rows
        idleUntil("the failure", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        server = PlatformServer.start(port);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);                   // asked again: page 2 comes
        rows(list, 23);

        // a pushed alarm id (over-speed, 2 alarms) filters the list from its first page
        EventBus.getDefault().postSticky(new IEvent(31, Collections.singletonMap("alarmId", "12")));
        rows(list, 2);
    }

    /** The shown type filter dialog's view, once its types have arrived. */
    static View filterDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlarmFilterDialog && d.isShowing()) {
                final View view = d.getWindow().getDecorView();
                idleUntil("the alarm types", new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        return find(view, "SOS alarm") != null;
                    }
                });
                return view;
            }
        }
        throw new AssertionError("no filter dialog shown");
    }

    /** Waits until the list holds count rows. */
    static void rows(final RecyclerView list, final int count) {
        idleUntil(count + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == count;
            }
        });
    }

    /**
     * Pulls the list down as a finger does, far enough to start refreshing. Robolectric does not
     * run the spinner's view animation, whose end tells the layout's listener: that step is done
     * here.
     */
    static void pullDown(View list) throws Exception {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        long t = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        float step = swipe.getResources().getDisplayMetrics().density * 40;
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 10 + i * step, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, 10 + 10 * step, 0));
        assertTrue("refreshing", swipe.isRefreshing());
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    // ---- steps shared by the alarm tests

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Taps the view: the tap goes to it or, if it takes no taps, to the first parent that does
     * (a list's row: the list's item click).
     */
    static void click(View view) {
        while (!view.isClickable()) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                assertTrue(list.performItemClick(view, position, list.getItemIdAtPosition(position)));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            view = (View) view.getParent();
        }
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view showing the text, the list under root scrolled until it is shown. */
    static View scrollTo(View root, String text) {
        View view = find(root, text);
        RecyclerView list = recycler(root);
        for (int i = 0; view == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            view = find(root, text);
        }
        assertNotNull(text, view);
        return view;
    }

    static RecyclerView recycler(View root) {
        if (root instanceof RecyclerView) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView rv = recycler(g.getChildAt(i));
                if (rv != null) {
                    return rv;
                }
            }
        }
        return null;
    }

    /** The shown view whose text is exactly the given one. */
    static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = find(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The texts of the views with these ids under root. */
    static List<String> texts(View root, int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) {
            out.add(((TextView) root.findViewById(id)).getText().toString());
        }
        return out;
    }

    /** The texts shown under root, in order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}

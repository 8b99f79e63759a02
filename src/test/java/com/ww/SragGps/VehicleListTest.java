/*
 * Tests the vehicle tab of the main screen against the server's demo account of twelve devices. It
 * covers the paged list and its counts, the status and offline-age tabs, the store filter dialog,
 * the debounced search, tapping rows, the map page's markers and refresh timer, paging by twenty
 * with pull-to-refresh, and recreation of the main screen. Most tests log in, build MainActivity
 * and open the tab; one logs in with a device and starts on the tab directly. rows binds every
 * adapter position into a fresh holder, so items off screen are read too, and waits go through
 * idleUntil. settle draws the window so the pager finishes a page change, and googleMap finds the
 * map inside the nested fragments.
 */
package com.ww.SragGps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ww.SragGps.activity.DeviceDetailActivity;
import com.ww.SragGps.activity.MainActivity;
import com.ww.SragGps.bean.IEvent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.ww.SragGps.fragment.VehicleGoogleMapFragment;
import com.ww.SragGps.fragment.VehicleListFragment;
import com.ww.SragGps.widget.VehicleAreaDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The vehicle tab of MainActivity: its device list, store filter and map page. */
public class VehicleListTest extends PlatformTest {

    /**
     * main and controller are set when the screen is built; the controller is kept so a test can
     * recreate the screen and repoint main.
     */
    private MainActivity main;
    private ActivityController<MainActivity> controller;

    /** Logs in as demo and opens the vehicle tab, as the user does after login. */
    private void openVehicleTab() {
        login("demo", "123456");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ((ViewGroup) main.findViewById(R.id.bottomTabBar)).getChildAt(1).performClick();
    }

    private TextView text(int id) {
        return main.findViewById(id);
    }

    private RecyclerView list() {
        ViewGroup lf = main.findViewById(R.id.myrecycleview);
        // myrecycleview is a container whose first child is the swipe layout, which in turn holds
        // the RecyclerView. Its second child is the footer used in the paging test.
        return (RecyclerView) ((ViewGroup) lf.getChildAt(0)).getChildAt(0);
    }

    private SwipeRefreshLayout swipe() {
        return (SwipeRefreshLayout) ((ViewGroup) main.findViewById(R.id.myrecycleview)).getChildAt(0);
    }

    /** Each row of the list as the adapter draws it: "name: status line". */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        // Before the list view or its adapter exists there are no rows, so a wait simply keeps
        // polling.
        if (main.findViewById(R.id.myrecycleview) == null || list().getAdapter() == null) {
            return rows;
        }
        RecyclerView rv = list();
        RecyclerView.Adapter adapter = rv.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position is bound into a new holder of view type 0, so its text is read whether
            // or not it is laid out.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, 0);
            adapter.bindViewHolder(holder, i);
            View item = holder.itemView;
            // The status text is trimmed, so rows compare as plain strings such as "Van 01:
            // Moving".
            rows.add(((TextView) item.findViewById(R.id.tv_vehicle_des_title)).getText() + ": "
                    + ((TextView) item.findViewById(R.id.tv_vehicle_des_status)).getText().toString().trim());
        }
        return rows;
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (String row : rows()) {
            // The name is the part before the first ": " in the row.
            names.add(row.substring(0, row.indexOf(": ")));
        }
        return names;
    }

    private void waitNames(final String... expected) {
        // The 600 ms run past the start delay with a margin before polling begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the list's 500 ms start delay
        try {
            idleUntil("rows " + Arrays.toString(expected), new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return names().equals(Arrays.asList(expected));
                }
            });
        } catch (AssertionError e) {
            // The timeout is rethrown with the names actually shown, so a failure says what the
            // list held.
            throw new AssertionError(e.getMessage() + ", shown " + names());
        }
    }

    private void waitText(final int id, final String expected) {
        idleUntil(expected, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(id).getText().toString().equals(expected);
            }
        });
    }

    private void click(int id) {
        main.findViewById(id).performClick();
    }

    /** Taps the row showing the device name (scrolled into view first). */
    private void tapRow(String name) {
        // The position is the adapter order from names(). findViewHolderForAdapterPosition only
        // returns laid-out rows, so the list is scrolled there and idled first.
        int position = names().indexOf(name);
        list().scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list().findViewHolderForAdapterPosition(position).itemView.performClick();
        // Idling after the click runs whatever the click posted, such as starting the detail
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the view and the views in it, in order. */
    static String texts(View view) {
        // Walks the views depth-first, writing a view's own text before its children's, one per
        // line.
        StringBuilder texts = new StringBuilder();
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /**
     * The demo account's twelve devices in the server's list order; every unfiltered wait expects
     * exactly this order.
     */
    static final String[] ALL = {"Van 01", "Van 02", "Truck 03", "Truck 04", "Car 05", "Car 06", "Car 07",
            "Bus 08", "Bike 09", "Taxi 10", "Car 11", "Car 12"};

    @Test
    public void listShowsTheAccountsDevicesAndOpensOne() {
        openVehicleTab();
        waitText(R.id.tv_vehicle_tb_title, "Demo Fleet");
        waitNames(ALL);
        // 12 in all splits into 6 online and 5 offline; the one left over is Car 11, which is in
        // neither list.
        waitText(R.id.rb_vehicle_tab_all, "All(12)");
        assertEquals("Online(6)", text(R.id.rb_vehicle_tab_online).getText().toString());
        assertEquals("Offline(5)", text(R.id.rb_vehicle_status_offline).getText().toString());
        List<String> rows = rows();
        assertEquals("Van 01: Moving", rows.get(0));
        // The static time moves with the clock, so only its tens digit is fixed, allowing 30 to 39
        // min.
        assertTrue(rows.get(2), rows.get(2).matches("Truck 03: Static 3\\dmin"));
        assertEquals("Taxi 10: Overdue", rows.get(9));

        tapRow("Taxi 10");      // overdue: a toast, no screen
        assertEquals(main.getString(R.string.overdue_dev_tips), ShadowToast.getTextOfLatestToast());
        tapRow("Car 11");       // not enabled, no position: nothing
        assertNull(shadowOf(main).getNextStartedActivity());

        tapRow("Truck 03");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DeviceDetailActivity.class.getName(), next.getComponent().getClassName());
        // Opening a device posts a sticky type-1 event carrying its imei and position, read here
        // from the bus.
        IEvent event = EventBus.getDefault().getStickyEvent(IEvent.class);
        assertEquals(1, event.getType());
        assertEquals("868003032150331", event.getString("imei"));
        assertEquals("40.446", event.getString("lat"));
    }

    @Test
    public void storeFilterShowsThePickedStoresDevices() {
        openVehicleTab();
        waitNames(ALL);
        waitText(R.id.rb_vehicle_tab_all, "All(12)");
        click(R.id.vehicle_tb_filter);
        // The wait checks both that the latest dialog is the store dialog and that it is showing.
        idleUntil("store dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof VehicleAreaDialog
                        && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView stores = dialog.findViewById(R.id.area_list);
        assertEquals(3, stores.getCount());
        // The store items carry leading spaces as drawn, while the title shows the picked name
        // without them.
        assertEquals("    South Store", stores.getItemAtPosition(2));
        // The click is given a real item view from the adapter, as a user's tap would be.
        stores.performItemClick(stores.getAdapter().getView(2, null, stores), 2, 2);
        dialog.findViewById(R.id.area_confirm).performClick();

        // The title changes as soon as the choice is confirmed, before the store's devices arrive.
        assertEquals("South Store", text(R.id.tv_vehicle_tb_title).getText().toString());
        waitNames("Taxi 10", "Car 11", "Car 12");
        waitText(R.id.rb_vehicle_tab_all, "All(3)");
        // South Store has three devices, one of them offline.
        assertEquals("Offline(1)", text(R.id.rb_vehicle_status_offline).getText().toString());
    }

    @Test
    public void statusTabsSendTheirFilterCodes() {
        openVehicleTab();
        waitNames(ALL);
        // Each tab reloads from the server with its own filter. The offline-age tabs only show
        // under the offline tab.
        click(R.id.rb_vehicle_tab_online);
        waitNames("Van 01", "Van 02", "Truck 03", "Truck 04", "Bus 08", "Taxi 10");
        assertEquals(View.GONE, main.findViewById(R.id.vehicle_status_offline_tab).getVisibility());

        click(R.id.rb_vehicle_status_offline);
        assertEquals(View.VISIBLE, main.findViewById(R.id.vehicle_status_offline_tab).getVisibility());
        waitNames("Car 05", "Car 06", "Car 07", "Bike 09", "Car 12");
        // The age buckets are one day, seven days and more than a week. Car 05 is in both of the
        // first two, so the seven-day bucket includes the one-day devices.
        click(R.id.rb_vehicle_offline_one_day);
        waitNames("Car 05");
        click(R.id.rb_vehicle_offline_seven_day);
        waitNames("Car 05", "Car 06", "Bike 09");
        click(R.id.rb_vehicle_offline_more_week);
        waitNames("Car 07", "Car 12");
        // Car 07 leads the over-a-week bucket at 12 days offline.
        assertEquals("Car 07: Offline 12d", rows().get(0));

        click(R.id.rb_vehicle_tab_all);
        waitNames(ALL);
        assertEquals(View.GONE, main.findViewById(R.id.vehicle_status_offline_tab).getVisibility());
    }

    @Test
    public void searchIsDebouncedBucketedLocallyAndClearedBackToPages() {
        openVehicleTab();
        waitNames(ALL);
        waitText(R.id.rb_vehicle_tab_all, "All(12)");
        EditText search = main.findViewById(R.id.et_search_content);
        // Two quick edits: only the last text's result must end up shown, and the count follows
        // that result.
        search.setText("T");
        search.setText("Taxi");
        waitNames("Taxi 10");
        waitText(R.id.rb_vehicle_tab_all, "All(1)");

        // The search ignores case: "car" finds the five Car devices, and the counts now describe
        // these results rather than the account.
        search.setText("car");
        waitNames("Car 05", "Car 06", "Car 07", "Car 11", "Car 12");
        waitText(R.id.rb_vehicle_tab_all, "All(5)");
        assertEquals("Online(0)", text(R.id.rb_vehicle_tab_online).getText().toString());
        assertEquals("Offline(4)", text(R.id.rb_vehicle_status_offline).getText().toString());
        // Pull-to-refresh is off while search results are shown.
        assertFalse(swipe().isEnabled());
        // the tabs now filter the results in place, offline ones by days since their status time
        click(R.id.rb_vehicle_status_offline);
        // The result is checked at once with no wait, so the tabs filter in memory without a
        // request.
        assertEquals(Arrays.asList("Car 05", "Car 06", "Car 07", "Car 12"), names());
        click(R.id.rb_vehicle_offline_one_day);
        assertEquals(Arrays.asList("Car 05"), names());
        click(R.id.rb_vehicle_offline_more_week);
        assertEquals(Arrays.asList("Car 07", "Car 12"), names());
        click(R.id.rb_vehicle_offline_seven_day);
        // In memory the seven-day bucket also includes the one-day Car 05, matching the server's
        // buckets.
        assertEquals(Arrays.asList("Car 05", "Car 06"), names());

        // clearing returns to pages from the server, with the chosen tab's filter (Bike 09 is no car)
        click(R.id.ib_clear);
        // Clearing brings back the account-wide count, and the list reloads from the server with
        // the seven-day tab still selected.
        waitText(R.id.rb_vehicle_tab_all, "All(12)");
        assertEquals(View.GONE, main.findViewById(R.id.ib_clear).getVisibility());
        waitNames("Car 05", "Car 06", "Bike 09");
        click(R.id.rb_vehicle_tab_all);
        waitNames(ALL);
    }

    /** A search answered before the list's first page came is shown. */
    @Test
    public void searchAnsweredBeforeTheFirstPageIsShown() {
        openVehicleTab();
        ((EditText) main.findViewById(R.id.et_search_content)).setText("Taxi");   // no page asked for yet
        // Taxi 10 is typed before any page is asked for. The wait passes once the list shows only
        // Taxi 10, whatever the first page's request does.
        idleUntil("Taxi 10 found", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return names().equals(Arrays.asList("Taxi 10"));
            }
        });
    }

    /** A row tapped while a typed search is still unanswered opens the row shown. */
    @Test
    public void rowTappedBeforeTheSearchAnswerOpensTheRowShown() {
        openVehicleTab();
        waitNames(ALL);
        ((EditText) main.findViewById(R.id.et_search_content)).setText("Car");
        // The search for "Car" is still unanswered when Truck 03, on screen, is tapped. The event
        // must carry the imei of the row that was shown.
        tapRow("Truck 03");
        assertEquals("868003032150331", EventBus.getDefault().getStickyEvent(IEvent.class).getString("imei"));
    }

    /** MainActivity recreated on the map page (as after a new device icon): both pages work on. */
    @Test
    public void listAndMapPageWorkAfterMainRecreates() {
        openVehicleTab();
        waitNames(ALL);
        click(R.id.rb_map_view);
        settle(main);
        // recreate destroys the screen and builds a new instance, and main is repointed so later
        // clicks reach it.
        main = controller.recreate().get();
        click(R.id.rb_list_view);
        settle(main);
        waitNames(ALL);
        click(R.id.rb_map_view);
        settle(main);
        final GoogleMap map = googleMap(main);
        idleUntil("markers", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Eleven markers, one for every device but Car 11, which has no position.
                return map.getMarkers().size() == 11;
            }
        });
    }

    /** An IMEI login's map page shows its one device, also after paging settles on it. */
    @Test
    public void imeiLoginsMapPageShowsItsDevice() {
        // This login uses a device's imei as the account, so the list holds that single device.
        login("868003032150331", "150331");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();    // the vehicle tab is first
        waitNames("Truck 03");
        final GoogleMap map = googleMap(main);
        // The marker drawn before the switch, if any, is kept so the wait can tell a redraw from
        // the old marker.
        final Marker before = map.getMarkers().isEmpty() ? null : map.getMarkers().get(0);
        click(R.id.rb_map_view);
        settle(main);
        idleUntil("markers drawn again", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A different marker object at index 0 means the markers were drawn again.
                return !map.getMarkers().isEmpty() && map.getMarkers().get(0) != before;
            }
        });
        assertEquals(1, map.getMarkers().size());
        assertEquals("Truck 03", map.getMarkers().get(0).getTitle());

        final Marker shown = map.getMarkers().get(0);
        // Switching back to the list also refreshes the map, seen as yet another new marker.
        click(R.id.rb_list_view);                   // the list page asks for the device too
        settle(main);
        idleUntil("the device loaded again", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !map.getMarkers().isEmpty() && map.getMarkers().get(0) != shown;
            }
        });
        assertEquals(Arrays.asList("Truck 03"), names());
    }

    @Test
    public void pagesOfTwentyLoadMoreUntilAShortPageAndRefreshFromTheFirst() throws Exception {
        // copyDevice adds 15 copies, 27 devices in all. With pages of 20, the first page ends
        // after 8 of the copies (12 + 8 = 20).
        server.copyDevice("868003032150555", 15);   // 27 devices
        openVehicleTab();
        final List<String> first = new ArrayList<>(Arrays.asList(ALL));
        for (int i = 1; i <= 8; i++) {
            first.add("Car 05-" + i);
        }
        waitNames(first.toArray(new String[0]));
        waitText(R.id.rb_vehicle_tab_all, "All(27)");

        // Scrolling far past the end makes the list ask for page two, which brings the remaining
        // 7.
        list().scrollBy(0, 100000);                 // to the end: the next page
        List<String> all = new ArrayList<>(first);
        for (int i = 9; i <= 15; i++) {
            all.add("Car 05-" + i);
        }
        waitNames(all.toArray(new String[0]));
        TextView footer = (TextView) ((ViewGroup) main.findViewById(R.id.myrecycleview)).getChildAt(1);
        assertEquals("No more data", footer.getText().toString());  // a short page ends loading
        // Scrolling to the top and back to the end after the short page must not ask again, so two
        // seconds later there are still 27.
        list().scrollBy(0, -100000);
        list().scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(27, names().size());

        list().scrollBy(0, -100000);
        // A refresh starts over from the first page and replaces the list with its 20 rows.
        pull(swipe());
        waitNames(first.toArray(new String[0]));
        assertEquals(View.GONE, footer.getVisibility());        // a full page: more may follow
    }

    @Test
    public void mapPageShowsEveryDeviceAndRefreshesUntilTheListIsShown() {
        openVehicleTab();
        waitNames(ALL);
        click(R.id.rb_map_view);
        settle(main);
        final GoogleMap map = googleMap(main);
        idleUntil("markers", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return map.getMarkers().size() == 11;       // Car 11 has no position
            }
        });
        Marker truck = null;
        for (Marker m : map.getMarkers()) {
            truck = "Truck 03".equals(m.getTitle()) ? m : truck;
        }
        // Truck 03's marker sits at its stored position.
        assertEquals(new LatLng(40.446, -3.692), truck.getPosition());

        final Marker first = map.getMarkers().get(0);
        // Ten seconds of looper time fire the map's refresh timer, and a new first marker object
        // shows the redraw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));   // the refresh timer
        idleUntil("markers drawn again", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return map.getMarkers().size() == 11 && map.getMarkers().get(0) != first;
            }
        });

        click(R.id.rb_list_view);                           // processEvente(false) stops the timer
        settle(main);
        // After 30 s more with the list shown, a later search's answer arrives and the first
        // marker is still the same object, so the map was not redrawn.
        final Marker last = map.getMarkers().get(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        ((EditText) main.findViewById(R.id.et_search_content)).setText("Van");  // a later round trip
        waitNames("Van 01", "Van 02");
        assertTrue(map.getMarkers().get(0) == last);
    }

    /**
     * Lets the pager's page change scroll to its end: its scroll advances as the screen is drawn,
     * which Robolectric does not do by itself.
     */
    static void settle(MainActivity main) {
        // The canvas is 480x800. Three rounds of drawing the window and idling 500 ms give the
        // pager's scroll time to finish.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 3; i++) {
            main.getWindow().getDecorView().draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    /** The Google map of the vehicle tab's map page. */
    static GoogleMap googleMap(MainActivity main) {
        // The map is two fragment levels down: the vehicle tab fragment's child fragments hold the
        // map page.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof VehicleListFragment) {
                for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                    if (page instanceof VehicleGoogleMapFragment) {
                        return DeviceDetailTest.map(page, R.id.vehicle_google_map);
                    }
                }
            }
        }
        throw new AssertionError("no map page");
    }

    /**
     * Pulls the list down from its top, as the user does to refresh: the spinner starts, and its
     * listener is called as its animation (which Robolectric does not run) would end.
     */
    private void pull(SwipeRefreshLayout view) throws Exception {
        // All events share one down time. The drag goes from y=5 to 800 in 20-pixel steps, well
        // past the pull needed, so releasing starts the refresh.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        for (int y = 20; y <= 800; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, x, 800, 0));
        assertTrue(view.isRefreshing());
        // mListener is private, so reflection reaches the listener the list registered and calls
        // it directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(view)).onRefresh();
    }
}

/*
 * Exercises the device detail screen and the screens its buttons open against the server's data.
 * openDetail fetches the vehicle list through RetrofitUtil, posts the chosen row as sticky event 1
 * and only then builds DeviceDetailActivity, so every test logs in before opening a device. Tests
 * then poll with idleUntil for texts, map markers or the camera target, and read taps' effects
 * from ShadowToast, ShadowDialog, the clipboard and the shadow's started intents. Times on screen
 * are checked as minutes or days before now with a tolerance, and map positions through the
 * GoogleMap taken from the nested SupportMapFragment once it is ready.
 */
package com.ww.SragGps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.content.ClipboardManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.welrodor.utils.common.Acache;
import com.ww.SragGps.activity.DeviceDetailActivity;
import com.ww.SragGps.activity.PanoramaActivity;
import com.ww.SragGps.activity.TravelActivity;
import com.ww.SragGps.bean.IEvent;
import com.ww.SragGps.constans.NetConfig;
import com.ww.SragGps.net.utils.RetrofitUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** The device detail screen and the screens its buttons open. */
public class DeviceDetailTest extends PlatformTest {

    /**
     * The IMEI most tests open; assertLink also expects it in every share link.
     */
    static final String TRUCK = "868003032150331";

    /**
     * Covers the first render, the 10 s poll, the refresh button and the map buttons of one
     * device, in that order, since each step builds on the marker and camera left by the one
     * before.
     */
    @Test
    public void detailShowsTheDeviceAndFollowsIt() throws Exception {
        login("demo", "123456");
        // Placed before the screen is built, so the permission and the last fix already exist when
        // the screen asks for the phone's position.
        final Location me = placePhone(40.4200, -3.7000);
        final DeviceDetailActivity screen = openDetail(TRUCK);
        final GoogleMap map = map(detail(screen), R.id.google_map);
        idleUntil("the device's details", textIs(screen, R.id.device_mode_tv, "GT06N"));
        assertEquals("Truck 03", text(screen, R.id.device_name_tv));
        assertEquals(TRUCK, text(screen, R.id.device_code_tv));
        // The seconds vary with how long the run takes, so they are matched by \d+.
        assertTrue(text(screen, R.id.device_status_time_tv).matches("Static·35min \\d+s LBS"));
        assertEquals("Device type:GT06N-Wired", text(screen, R.id.device_type_tv));
        assertEquals("ACC off", text(screen, R.id.device_other_tv));
        assertEquals("Demo Fleet", text(screen, R.id.device_active_owner_tv));
        assertEquals("3456 MNP", text(screen, R.id.device_record_name_tv));
        // substring(1) drops the leading character so only the date and time reach the parser; the
        // signal is about 1 minute old, give or take half a minute.
        assertEquals(1, minutesAgo(text(screen, R.id.device_signal_time_tv).substring(1), "yyyy-MM-dd HH:mm:ss"), 0.5);
        assertEquals(35, minutesAgo(text(screen, R.id.device_location_time_tv).substring(1), "yyyy-MM-dd HH:mm:ss"), 0.5);
        // Minutes divided by 1440 gives days: activation about 700 days ago, and -30 means expiry
        // about 30 days ahead.
        assertEquals(700, minutesAgo(text(screen, R.id.device_active_time_tv), "yyyy-MM-dd") / 1440, 1);
        assertEquals(-30, minutesAgo(text(screen, R.id.device_expire_time_tv), "yyyy-MM-dd") / 1440, 1);
        idleUntil("the address", textIs(screen, R.id.device_location_tv, "Nuevos Ministerios, 28046 Madrid"));
        // The device is the first marker; the camera is centred on it as well.
        Marker truck = map.getMarkers().get(0);
        assertEquals(new LatLng(40.446, -3.692), truck.getPosition());
        assertEquals(new LatLng(40.446, -3.692), map.getCameraPosition().target);

        // the truck drives on: the 10 s poll moves the marker and asks for the new address
        server.report(TRUCK, 40.4530, -3.6883);
        // Moving the looper clock forward 10 s makes the screen's poll timer fire; the reply and
        // the address lookup are then polled for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        idleUntil("the moved truck", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return map.getMarkers().get(0).getPosition().equals(new LatLng(40.453, -3.6883))
                        && text(screen, R.id.device_location_tv).equals("Estadio Santiago Bernabéu, 28036 Madrid");
            }
        });
        // The camera follows the moved marker.
        assertEquals(new LatLng(40.453, -3.6883), map.getCameraPosition().target);
        // refresh asks at once
        server.report(TRUCK, 40.4667, -3.6892);
        // Unlike the poll, refresh needs no clock advance.
        click(screen, R.id.refresh_iv);
        idleUntil("the refreshed truck", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return map.getMarkers().get(0).getPosition().equals(new LatLng(40.4667, -3.6892));
            }
        });

        // locate me centres on the phone with its marker, a second tap goes back to the truck
        click(screen, R.id.device_location_iv);
        // The phone's marker is added after the device's, which is why it is index 1.
        assertEquals(new LatLng(me.getLatitude(), me.getLongitude()), map.getCameraPosition().target);
        List<Marker> markers = map.getMarkers();
        assertEquals(2, markers.size());
        assertEquals(R.drawable.ic_my_location, markers.get(1).getIcon().getResourceId());
        click(screen, R.id.device_location_iv);
        // The second tap centres on the device's latest position, the one the refresh delivered.
        assertEquals(new LatLng(40.4667, -3.6892), map.getCameraPosition().target);

        click(screen, R.id.device_traffic_iv);
        assertTrue(map.isTrafficEnabled());
        click(screen, R.id.device_satellite_iv);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        // The satellite button marks its state through isActivated, and a second tap returns the
        // map to normal.
        assertTrue(screen.findViewById(R.id.device_satellite_iv).isActivated());
        click(screen, R.id.device_satellite_iv);
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());

        click(screen, R.id.device_name_copy);
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button beside the name puts the IMEI on the clipboard, not the name.
        assertEquals(TRUCK, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * Checks the rename dialog keeps itself open for an empty name and that the server stores a
     * valid one.
     */
    @Test
    public void renameRefusesAnEmptyName() {
        login("demo", "123456");
        DeviceDetailActivity screen = openDetail(TRUCK);
        idleUntil("the device's details", textIs(screen, R.id.device_mode_tv, "GT06N"));
        click(screen, R.id.modify_title_iv);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.welrodor_dialog_input);
        assertEquals("Truck 03", input.getText().toString());
        input.setText("");
        // An empty name is refused with a toast while the dialog stays open for another try.
        tap(dialog.findViewById(R.id.welrodor_dialog_right));
        assertEquals("The input cannot be empty！", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        input.setText("Truck 3B");
        tap(dialog.findViewById(R.id.welrodor_dialog_right));
        assertFalse(dialog.isShowing());
        idleUntil("the new name", textIs(screen, R.id.device_name_tv, "Truck 3B"));
        assertEquals("Modified successfully！", ShadowToast.getTextOfLatestToast());
        // the server keeps it: the list row and the detail screen opened again show it
        screen.finish();
        DeviceDetailActivity again = openDetail(TRUCK);
        idleUntil("the details again", textIs(again, R.id.device_mode_tv, "GT06N"));
        assertEquals("Truck 3B", text(again, R.id.device_name_tv));
    }

    /**
     * Each share button makes a link whose expires parameter lies the chosen number of hours
     * ahead.
     */
    @Test
    public void shareLinksLastTheChosenHours() {
        // one request at a time, in the order the taps send them (a link asked later must win)
        RxJavaPlugins.setIoSchedulerHandler(new Function<Scheduler, Scheduler>() {
            @Override
            public Scheduler apply(Scheduler scheduler) {
                // A trampoline scheduler runs every io() subscription on the thread that
                // subscribes, so each request finishes before the next tap sends another.
                return Schedulers.trampoline();
            }
        });
        try {
            login("demo", "123456");
            DeviceDetailActivity screen = openDetail(TRUCK);
            idleUntil("the device's details", textIs(screen, R.id.device_mode_tv, "GT06N"));
            ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);

            Dialog dialog = openShare(screen);
            // The first duration is preselected: the copied link lasts 3 hours.
            assertTrue(dialog.findViewById(R.id.time1_tv).isActivated());
            tap(dialog.findViewById(R.id.share_line_tv));
            assertFalse(dialog.isShowing());
            assertEquals("Copied", ShadowToast.getTextOfLatestToast());
            assertLink(clipboard.getPrimaryClip().getItemAt(0).getText().toString(), 3);

            dialog = openShare(screen);
            tap(dialog.findViewById(R.id.time3_tv));
            assertTrue(dialog.findViewById(R.id.time3_tv).isActivated());
            assertFalse(dialog.findViewById(R.id.time1_tv).isActivated());
            tap(dialog.findViewById(R.id.share_wx_tv)); // Facebook outside China
            assertFalse(dialog.isShowing());
            // The started activity is a chooser whose EXTRA_INTENT holds the actual SEND intent.
            Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            // The shared text is three lines: device name, a fixed line, then the link.
            String[] text = send.getStringExtra(Intent.EXTRA_TEXT).split("\n");
            assertEquals("Truck 03", text[0]);
            assertEquals("点击链接查看位置", text[1]);
            // The third duration gives 12 hours and the second, below, 6 hours.
            assertLink(text[2], 12);

            dialog = openShare(screen);
            tap(dialog.findViewById(R.id.time2_tv));
            tap(dialog.findViewById(R.id.share_qq_tv)); // WeChat outside China
            send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertLink(send.getStringExtra(Intent.EXTRA_TEXT).split("\n")[2], 6);
        } finally {
            // Put back in finally so other tests get the normal io scheduler even when an
            // assertion fails.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void navigateHandsTheDeviceToGoogleMaps() {
        login("demo", "123456");
        DeviceDetailActivity screen = openDetail(TRUCK);
        idleUntil("the device's details", textIs(screen, R.id.device_mode_tv, "GT06N"));
        click(screen, R.id.device_nav_iv);
        Intent nav = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, nav.getAction());
        // no Google Maps app here: its directions link
        assertEquals("https://www.google.com/maps/dir/?api=1&destination=40.446,-3.692", nav.getDataString());
    }

    @Test
    public void streetViewShowsTheDevicePoint() throws Exception {
        login("demo", "123456");
        DeviceDetailActivity screen = openDetail(TRUCK);
        idleUntil("the device's details", textIs(screen, R.id.device_mode_tv, "GT06N"));
        // the panorama service's answer: its thumbnail (8 px wide) on the button, its name as title
        final ImageView thumbnail = screen.findViewById(R.id.panoramaIv);
        idleUntil("the thumbnail", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // An intrinsic width of 8 px tells the service's thumbnail apart from whatever the
                // button held before.
                return thumbnail.getDrawable() != null && thumbnail.getDrawable().getIntrinsicWidth() == 8;
            }
        });
        click(screen, R.id.device_panorama_iv);
        Activity panorama = Intents.follow(screen);
        assertTrue(panorama instanceof PanoramaActivity);
        assertEquals("Nuevos Ministerios", ((Toolbar) panorama.findViewById(R.id.toolbar)).getTitle());
        ViewGroup view = panorama.findViewById(R.id.panorama_view);
        // The panorama view's first child shows the point's coordinates to six decimals.
        assertEquals("40.446000, -3.692000", ((TextView) view.getChildAt(0)).getText().toString());

        // the panorama service has none where Truck 04 stands
        DeviceDetailActivity other = openDetail("868003032150448");
        idleUntil("Truck 04's details", textIs(other, R.id.device_code_tv, "868003032150448"));
        click(other, R.id.device_panorama_iv);
        assertEquals("Street view is not available here", ShadowToast.getTextOfLatestToast());
        // No toast alone: nothing is started for a device without a panorama.
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void tripStatisticsShowsItsRows() throws Exception {
        login("demo", "123456");
        DeviceDetailActivity screen = openDetail(TRUCK);
        click(screen, R.id.device_mileage);
        Activity travel = Intents.follow(screen);
        assertTrue(travel instanceof TravelActivity);
        assertEquals("行程统计", ((Toolbar) travel.findViewById(R.id.toolbar)).getTitle());
        RecyclerView rows = travel.findViewById(R.id.recyclerView);
        // The row count is read straight after the screen opens, without waiting.
        assertEquals(4, rows.getAdapter().getItemCount());
    }

    /**
     * Each device kind fills the status lines its own way: an OBD van, an offline battery bike, a
     * car without an extra line, and a bus whose expiry reads Permanent.
     */
    @Test
    public void statusLinesFollowTheKindOfDevice() {
        login("demo", "123456");
        DeviceDetailActivity van = openDetail("868003032150117");
        idleUntil("the van", textIs(van, R.id.device_mode_tv, "VL02 (OBD)"));
        assertTrue(text(van, R.id.device_status_time_tv).matches("Moving \\d+km/h·25min \\d+s LBS"));
        assertEquals("ACC on", text(van, R.id.device_other_tv));
        // OBD devices also show mileage and the oil row, which stays GONE for the battery bike.
        assertEquals("45210.5", text(van, R.id.tv_obd_mileage));
        assertEquals(View.VISIBLE, van.findViewById(R.id.device_obd_oil_ll).getVisibility());
        assertEquals("Air conditioner on", text(van, R.id.air_conditioner_tv));

        DeviceDetailActivity bike = openDetail("868003032150993");
        idleUntil("the bike", textIs(bike, R.id.device_mode_tv, "AT4 (battery)"));
        assertTrue(text(bike, R.id.device_status_time_tv).matches("Offline·5d 0h\\s+WiFi"));
        assertEquals("Battery:23%", text(bike, R.id.device_other_tv));
        assertEquals("Device type:AT4 (battery)-Wireless", text(bike, R.id.device_type_tv));
        assertEquals(View.GONE, bike.findViewById(R.id.device_obd_oil_ll).getVisibility());

        DeviceDetailActivity car = openDetail("868003032150555");
        idleUntil("the car", textIs(car, R.id.device_mode_tv, "GT06N"));
        assertEquals(View.GONE, car.findViewById(R.id.device_other_tv).getVisibility());

        DeviceDetailActivity bus = openDetail("868003032150886");
        idleUntil("the bus", textIs(bus, R.id.device_mode_tv, "GS03"));
        assertEquals("Permanent", text(bus, R.id.device_expire_time_tv));
    }

    @Test
    public void aDeviceLoginHidesAlarmsAndSettings() {
        // Logging in with a device's IMEI and password instead of an account hides the alarm and
        // settings entries.
        login(TRUCK, "150331");
        DeviceDetailActivity screen = openDetail(TRUCK);
        idleUntil("the device's details", textIs(screen, R.id.device_mode_tv, "GT06N"));
        assertEquals(View.GONE, screen.findViewById(R.id.device_alarm).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.device_setting).getVisibility());
    }

    // ---- steps

    /** Taps the share icon of the toolbar: the bottom dialog of share times. */
    static Dialog openShare(DeviceDetailActivity screen) {
        // Every toolbar child whose class is exactly ImageView is tapped; the exact-class test
        // leaves out ImageView subclasses.
        ViewGroup toolbar = screen.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i).getClass() == ImageView.class) {
                tap(toolbar.getChildAt(i));
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A share dialog that failed to open fails here rather than at the caller's findViewById.
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** A link to the stand-in's tracking page for the truck that works for the hours. */
    static void assertLink(String link, int hours) {
        Uri uri = Uri.parse(link);
        // Everything before the first '?' must be the tracking page under NetConfig.BASE_URL; a
        // link without '?' makes indexOf return -1 and substring throw.
        assertEquals(NetConfig.BASE_URL + "/gpstracking.html", link.substring(0, link.indexOf('?')));
        assertEquals(TRUCK, uri.getQueryParameter("imei"));
        // expires is an epoch time in milliseconds, so this is the time left in ms.
        long left = Long.parseLong(uri.getQueryParameter("expires")) - System.currentTimeMillis();
        // Converted to minutes and compared with hours times 60, within one minute: 3 hours
        // expects 180 ± 1.
        assertEquals(hours * 60, left / 60000.0, 1);
    }

    /** The phone has a GPS fix at the point and the app may read it. */
    static Location placePhone(double lat, double lng) {
        // The grant is made on the application, so any activity built later may read the location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        // The fix becomes the GPS provider's last known location, the value the screen reads as
        // the phone's position.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        return fix;
    }

    /**
     * Opens the device as a tap on its row of the vehicle list does: the row's map as the list
     * got it from the server, the same keys in sticky event 1, then the detail screen.
     */
    static DeviceDetailActivity openDetail(String imei) {
        // The same query as the vehicle list's first page with all devices; accountId comes from
        // Acache, so the list belongs to whichever account the preceding login left there.
        Map<String, Object> query = new HashMap<>();
        query.put("accountId", Acache.get().getInt("accountId"));
        query.put("isTakeSub", 1);
        query.put("pageSize", 20);
        query.put("currentPage", 1);
        query.put("online", -1);
        query.put("leaveDays", 0);
        query.put("lang", "en");
        Map<String, String> row = null;
        // blockingFirst makes the call synchronous; every device is scanned and the last one with
        // the IMEI wins.
        for (Map<String, String> device : RetrofitUtil.getNetSrvice().getDevAll(query).blockingFirst().getData()) {
            if (device.get("imei").equals(imei)) {
                row = device;
            }
        }
        Map<String, String> simpleDevice = new HashMap<>();
        // Only these nine keys are copied, the keys a list row's event carries.
        for (String key : new String[]{"imei", "name", "status", "statusTime", "heartTime", "gpsTime", "lat", "lng", "iconType"}) {
            simpleDevice.put(key, row.get(key));
        }
        // Posted sticky before the activity is built, so the screen still receives the device when
        // it subscribes later.
        EventBus.getDefault().postSticky(new IEvent(1, simpleDevice));
        return Robolectric.buildActivity(DeviceDetailActivity.class).setup().get();
    }

    static Fragment detail(AppCompatActivity screen) {
        // The detail content lives in the fragment placed in base_map_container.
        return screen.getSupportFragmentManager().findFragmentById(R.id.base_map_container);
    }

    /** The Google map of the stand-in map fragment in the host's container, once it is ready. */
    static GoogleMap map(Fragment host, int id) {
        // The map fragment is nested, so it is found through the host's child fragment manager.
        return map(host.getChildFragmentManager().findFragmentById(id));
    }

    static GoogleMap map(Fragment mapFragment) {
        // A one-element array lets the callback hand the map back out.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) mapFragment).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        // The ready callback can come later, so the looper is run until it has delivered the map.
        idleUntil("the map", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return map[0] != null;
            }
        });
        return map[0];
    }

    /** How long before now the time shown was, in minutes. */
    static double minutesAgo(String time, String pattern) throws Exception {
        // Parsed in the default time zone; a past time gives a positive result and a future one a
        // negative result, e.g. an expiry 30 days ahead gives about -43200.
        return (System.currentTimeMillis() - new SimpleDateFormat(pattern).parse(time).getTime()) / 60000.0;
    }

    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static Callable<Boolean> textIs(final android.app.Activity screen, final int id, final String expected) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(screen, id).equals(expected);
            }
        };
    }

    static void click(android.app.Activity screen, int id) {
        tap(screen.findViewById(id));
    }

    /** A tap, then what it posts runs (ButterKnife's click listeners ignore taps until then). */
    static void tap(View view) {
        // performClick returns false when the view has no click listener, so tapping a view
        // without one fails the test here.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }
}

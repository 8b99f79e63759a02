/*
 * Runs the alarm screens end to end under Robolectric against the login's demo data. The helpers
 * for clicking, finding, listing rows and reading texts are imported from AlarmTabTest. One test
 * opens a device's alarms from its detail screen. One follows an alarm row onto the map. One
 * checks that the alarm types follow the phone language. One feeds an FCM message to the messaging
 * service. The static helpers build the sticky events and intents the screens read at start.
 */
package com.ww.SragGps;

import static com.ww.SragGps.AlarmTabTest.click;
import static com.ww.SragGps.AlarmTabTest.find;
import static com.ww.SragGps.AlarmTabTest.fragment;
import static com.ww.SragGps.AlarmTabTest.recycler;
import static com.ww.SragGps.AlarmTabTest.rows;
import static com.ww.SragGps.AlarmTabTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.messaging.RemoteMessage;
import com.welrodor.utils.common.Acache;
import com.ww.SragGps.activity.AlarmActivity;
import com.ww.SragGps.activity.AlarmInfoActivity;
import com.ww.SragGps.activity.DeviceDetailActivity;
import com.ww.SragGps.activity.MainActivity;
import com.ww.SragGps.bean.IEvent;
import com.ww.SragGps.fragment.AlarmMsgFragment;
import com.ww.SragGps.through.FcmMessagingService;
import com.ww.SragGps.utils.TimeUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/** One device's alarms, an alarm on the map, a pushed alarm. */
public class AlarmDeviceTest extends PlatformTest {

    @Test
    public void detailScreensAlarmButtonListsThatDevicesAlarms() throws Exception {
        login("demo", "123456");
        final Activity detail = openDetail("868003032150117", "Van 01");
        final View alarm = detail.findViewById(R.id.device_alarm);
        // The test waits for the detail's mileage row to show, so the screen has finished loading
        // before the alarm button is tapped.
        idleUntil("the device's detail", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.findViewById(R.id.device_obd_mileage_ll).getVisibility() == View.VISIBLE;
            }
        });
        click(alarm);
        Activity alarms = Intents.follow(detail);
        assertTrue(alarms instanceof AlarmActivity);
        assertNotNull(find(alarms.findViewById(R.id.toolbar), "Van 01"));
        RecyclerView list = recycler(alarms.findViewById(R.id.recyclerView));
        // Five rows for this device are expected. The first row's title and address key are then
        // checked by their text, and its location only for being non-empty.
        rows(list, 5);
        assertEquals(Arrays.asList("Over-speed alarm", "Address\uff1a"),
                texts(list.getChildAt(0), R.id.title_tv, R.id.content_key_tv));
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.loaction_tv)).getText().length() > 0);

        // scrolled to the end: the next page is empty, the rows stay
        list.scrollBy(0, 100000);
        idleUntilLoaded("the next page");
        // Scrolling past the end asks for another page. It comes back empty, and the adapter still
        // holds five rows.
        assertEquals(5, list.getAdapter().getItemCount());
    }

    @Test
    public void alarmRowOpensTheAlarmOnTheMap() throws Exception {
        // the phone knows where it is
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(40.4169);
        here.setLongitude(-3.7035);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        login("demo", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(find(main.getWindow().getDecorView(), "Alarms"));
        RecyclerView list = recycler(fragment(main, AlarmMsgFragment.class).getView());
        rows(list, 20);
        click(list.getChildAt(0));
        final Activity info = Intents.follow(main);
        assertTrue(info instanceof AlarmInfoActivity);
        final GoogleMap map = map((FragmentActivity) info);
        idleUntil("the alarm on the map", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends with two markers on the map. The checks below expect the alarm's
                // position first and the phone's position second, with the camera centred on the
                // alarm.
                return map.getMarkers().size() == 2;
            }
        });
        View screen = info.getWindow().getDecorView();
        assertEquals(Arrays.asList("Van 01", "Distance to you: 0.92 km", "Over-speed alarm", "96km/h", "Plaza de Cibeles, 28014 Madrid"),
                texts(screen, R.id.title, R.id.distance, R.id.type, R.id.tv_over_speed, R.id.loaction));
        assertEquals(new LatLng(40.4193, -3.6931), map.getMarkers().get(0).getPosition());
        assertEquals(new LatLng(40.4193, -3.6931), map.getCameraPosition().target);
        assertEquals(new LatLng(40.4169, -3.7035), map.getMarkers().get(1).getPosition());
        // The satellite button switches the map type. The traffic button turns traffic on and
        // marks itself activated.
        click(info.findViewById(R.id.device_satellite_iv));
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        click(info.findViewById(R.id.device_traffic_iv));
        assertTrue(map.isTrafficEnabled());
        assertTrue(info.findViewById(R.id.device_traffic_iv).isActivated());
    }

    /** The phone's language picks the types one device's alarms are asked for. */
    @Test
    public void oneDevicesAlarmTypesFollowThePhoneLanguage() throws Exception {
        login("demo", "123456");
        // Car 05 has a power cut, an ACC off and two resident-point alarms (types 22 and 23)
        rows(deviceAlarms("868003032150555", "Car 05"), 2);
        RuntimeEnvironment.setQualifiers("zh");
        RecyclerView list = deviceAlarms("868003032150555", "Car 05");
        rows(list, 4);
        assertEquals(Arrays.asList("Resident point alarm", "Resident point alarm"),
                Arrays.asList(texts(list.getChildAt(0), R.id.title_tv).get(0), texts(list.getChildAt(1), R.id.title_tv).get(0)));
    }

    /** The alarm list of one device, opened as its detail screen's alarm button does. */
    static RecyclerView deviceAlarms(String imei, String name) {
        Map<String, Object> device = new HashMap<>();
        device.put("imei", imei);
        device.put("gpsDevName", name);
        // The event is posted sticky so the AlarmActivity built next still receives it. The device
        // map uses the keys imei and gpsDevName.
        EventBus.getDefault().postSticky(new IEvent(25, device));
        return recycler(Robolectric.buildActivity(AlarmActivity.class).setup().get().findViewById(R.id.recyclerView));
    }

    /** An alarm pushed over FCM, as FCM hands it to the app's service. */
    @Test
    public void pushedAlarmNotifiesOpensItsDetailAndPopsUp() throws Exception {
        login("demo", "123456");
        FcmMessagingService fcm = Robolectric.buildService(FcmMessagingService.class).create().get();
        // onNewToken is expected to store the token in the cache under deviceToken_fcm.
        fcm.onNewToken("fcm-token-1");
        assertEquals("fcm-token-1", Acache.get().getString("deviceToken_fcm"));
        // A main screen is built before the push, so the popup checked later has a screen in front
        // to appear over.
        Robolectric.buildActivity(MainActivity.class).setup();
        Acache.get().setCache("switch_ringtone", 2);
        fcm.onMessageReceived(push("5001", "868003032150117", "Van 01", "12", 1714552200000L, "Plaza de Cibeles"));
        // The looper is idled so the work the service posts to the main thread, such as the popup,
        // runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("fcm_default_channel", notification.getChannelId());
        assertEquals(Arrays.asList("Over-speed alarm", "Van 01"),
                Arrays.asList(shadowOf(notification).getContentTitle(), shadowOf(notification).getContentText()));
        // With the ringtone setting at 2, the channel's sound is expected to be the raw ringtone_3
        // resource of the app package.
        assertEquals(Uri.parse("android.resource://com.ww.SragGps/" + R.raw.ringtone_3), manager.getNotificationChannel("fcm_default_channel").getSound());
        // Without the long-alarm setting, the notification does not carry FLAG_INSISTENT.
        assertEquals(0, notification.flags & Notification.FLAG_INSISTENT);

        // the popup over the screen in front
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog.getWindow().getDecorView();
        assertEquals(Arrays.asList("Over-speed alarm", "Van 01", TimeUtils.getSimpleTime(1714552200000L), "868003032150117", "Plaza de Cibeles"),
                texts(view, R.id.tv_alarm_name, R.id.tv_device_name, R.id.tv_alarm_time, R.id.tv_device_imei, R.id.tv_device_addr));
        click(view.findViewById(R.id.btn_known));
        assertFalse(dialog.isShowing());

        // its tap shows the platform's detail of that alarm
        final Activity info = Robolectric.buildActivity(AlarmInfoActivity.class, shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
        idleUntil("the alarm's detail", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) info.findViewById(R.id.tv_over_speed)).getText().length() > 0;
            }
        });
        assertEquals(Arrays.asList("Van 01", "Over-speed alarm", "96km/h"), texts(info.getWindow().getDecorView(), R.id.title, R.id.type, R.id.tv_over_speed));

        // a long tone for SOS alarms
        Acache.get().setCache("LongAlarm99", true);
        fcm.onMessageReceived(push("5004", "868003032150224", "Van 02", "99", 1714552200000L, ""));
        // The notification is looked up by the hashCode of the deviceAlarmId string. With
        // LongAlarm99 set, an alarm of type 99 is expected to be insistent.
        notification = shadowOf(manager).getNotification("5004".hashCode());
        assertEquals(Notification.FLAG_INSISTENT, notification.flags & Notification.FLAG_INSISTENT);
    }

    static RemoteMessage push(String id, String imei, String name, String type, long time, String address) {
        // The data keys built here are the ones the service is expected to read from a pushed
        // alarm. The time is sent as a string of milliseconds.
        return new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("deviceAlarmId", id).addData("imei", imei)
                .addData("devName", name).addData("devAlarmType", type).addData("devAlarmTime", String.valueOf(time))
                .addData("devAddress", address).build();
    }

    /** The map of the screen's map fragment. */
    static GoogleMap map(FragmentActivity activity) {
        // The map fragment is searched among the child fragments of each top-level fragment. The
        // last match wins, and null is passed on if none is found.
        SupportMapFragment mapFragment = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof SupportMapFragment) {
                    mapFragment = (SupportMapFragment) child;
                }
            }
        }
        return DeviceDetailTest.map(mapFragment);
    }

    /** Opens the device's detail as a vehicle-list row does. */
    static Activity openDetail(String imei, String name) {
        // All three times are set to now, and status to "1", so the detail screen sees the device
        // as just reported. The event is posted sticky for the DeviceDetailActivity built next.
        long now = System.currentTimeMillis();
        Map<String, String> device = new HashMap<>();
        device.put("imei", imei);
        device.put("name", name);
        device.put("status", "1");
        device.put("statusTime", String.valueOf(now));
        device.put("heartTime", String.valueOf(now));
        device.put("gpsTime", String.valueOf(now));
        device.put("lat", "40.4193");
        device.put("lng", "-3.6931");
        device.put("iconType", "2");
        EventBus.getDefault().postSticky(new IEvent(1, device));
        return Robolectric.buildActivity(DeviceDetailActivity.class).setup().get();
    }
}

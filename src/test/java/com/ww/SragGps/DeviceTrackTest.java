/*
 * Robolectric tests that drive the live tracking, track replay and travel-play screens through
 * their views against the test server. Each test logs in, opens a device's detail screen with the
 * DeviceDetailTest helpers, follows the started intent to the screen under test and takes its map
 * from the screen's fragment. It then moves the main looper on with step or idleUntil so polls and
 * playback timers run, and asserts on labels, markers and started intents. The replay tests fetch
 * the same track straight from the REST service, so assertShows can compare each shown point with
 * the server's data.
 */
package com.ww.SragGps;

import static com.ww.SragGps.DeviceDetailTest.TRUCK;
import static com.ww.SragGps.DeviceDetailTest.click;
import static com.ww.SragGps.DeviceDetailTest.map;
import static com.ww.SragGps.DeviceDetailTest.openDetail;
import static com.ww.SragGps.DeviceDetailTest.placePhone;
import static com.ww.SragGps.DeviceDetailTest.tap;
import static com.ww.SragGps.DeviceDetailTest.text;
import static com.ww.SragGps.DeviceDetailTest.textIs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.SeekBar;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.welrodor.google.map.SphericalUtil;
import com.ww.SragGps.activity.DeviceDetailActivity;
import com.ww.SragGps.activity.GoogleMapActivity;
import com.ww.SragGps.activity.ReplayActivity;
import com.ww.SragGps.activity.TracingActivity;
import com.ww.SragGps.bean.ReplayBean;
import com.ww.SragGps.google.TravelPlay;
import com.ww.SragGps.net.utils.RetrofitUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;

/** Live tracking, track replay and the travel-play screen. */
public class DeviceTrackTest extends PlatformTest {

    /**
     * Device id of the van used by the replay tests; for the half hour picked in
     * replayPlaysThePickedPeriod the server returns 60 points for it.
     */
    static final String VAN = "868003032150117";

    @Test
    public void trackingFollowsTheDevice() throws Exception {
        login("demo", "123456");
        // The phone sits just south-west of the truck, so the distance label has known values: 3km
        // at first and 4km after the truck moves north.
        placePhone(40.4200, -3.7000);
        DeviceDetailActivity detail = openDetail(TRUCK);
        // The address and model labels load asynchronously, so the test waits for both before
        // pressing the track button.
        idleUntil("the address", textIs(detail, R.id.device_location_tv, "Nuevos Ministerios, 28046 Madrid"));
        idleUntil("the device's details", textIs(detail, R.id.device_mode_tv, "GT06N"));
        click(detail, R.id.device_track);
        final Activity screen = Intents.follow(detail);
        assertTrue(screen instanceof TracingActivity);
        // Blocks until the tracing fragment's map is ready; markers can only be read after that.
        final GoogleMap map = map(fragment(screen, android.R.id.content), R.id.google_map_tracing);
        assertEquals("Truck 03", ((Toolbar) screen.findViewById(R.id.tracing_head)).getTitle());
        assertEquals("Nuevos Ministerios, 28046 Madrid", text(screen, R.id.tv_trace_address));
        // Only the minutes are fixed; the seconds depend on how long the test has run, so a regex
        // is used.
        assertTrue(text(screen, R.id.tv_trace_status).matches("Static 35min \\d+s"));
        idleUntil("the distance to the phone", textIs(screen, R.id.tv_trace_distance, "Distance to you: 3km"));
        // This marker object is kept so the later position check shows the same marker was moved,
        // not replaced by a new one.
        final Marker truck = map.getMarkers().get(0);
        assertEquals(new LatLng(40.446, -3.692), truck.getPosition());
        assertEquals(new LatLng(40.446, -3.692), map.getMarkers().get(1).getPosition());
        assertEquals(R.drawable.ic_location_point, map.getMarkers().get(1).getIcon().getResourceId());
        assertEquals(R.drawable.ic_my_location, map.getMarkers().get(2).getIcon().getResourceId());

        // the next poll, 10 s on, glides the marker to the truck's new fix
        server.report(TRUCK, 40.4530, -3.6883);
        // Ten seconds on the main looper bring the next poll, which picks up the position just
        // reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        idleUntil("the next poll", textIs(screen, R.id.tv_trace_address, "Estadio Santiago Bernabéu, 28036 Madrid"));
        // Two more seconds let the marker finish its glide before its position is compared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(new LatLng(40.453, -3.6883), truck.getPosition());
        assertEquals("Distance to you: 4km", text(screen, R.id.tv_trace_distance));
        // The time label of the new position must be within half a minute of now.
        assertEquals(0, DeviceDetailTest.minutesAgo(text(screen, R.id.tv_trace_time), "yyyy-MM-dd HH:mm:ss"), 0.5);
    }

    @Test
    public void trackingNavigatesToTheLatestFixAndStopsOnLeaving() throws Exception {
        login("demo", "123456");
        placePhone(40.4200, -3.7000);
        DeviceDetailActivity detail = openDetail(TRUCK);
        idleUntil("the device's details", textIs(detail, R.id.device_mode_tv, "GT06N"));
        click(detail, R.id.device_track);
        // The activity is built through a controller rather than Intents.follow, so the test can
        // drive pause, stop and destroy itself.
        ActivityController<TracingActivity> tracing = Robolectric.buildActivity(TracingActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup();
        Activity screen = tracing.get();
        // Called only to wait until the map is ready before the poll runs.
        map(fragment(screen, android.R.id.content), R.id.google_map_tracing);
        server.report(TRUCK, 40.4530, -3.6883);
        step(10000);
        idleUntil("the next poll", textIs(screen, R.id.tv_trace_address, "Estadio Santiago Bernabéu, 28036 Madrid"));
        tap(screen.findViewById(R.id.iv_trace_nav));
        // The navigation intent ends with the polled coordinates, so navigation uses the latest
        // position, not the first one.
        assertTrue(shadowOf(screen).getNextStartedActivity().getDataString().endsWith("=40.453,-3.6883"));

        // back: the polls end with the screen, and no answer comes to it
        final Throwable[] crash = new Throwable[1];
        // RxJava routes errors it cannot deliver to this global handler, so a poll answer that
        // reaches a destroyed screen is caught here instead of being lost.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                crash[0] = e;
            }
        });
        try {
            tracing.pause().stop().destroy();
            // One more poll interval passes after destroy, so any poll still scheduled would fire
            // now.
            step(10000);
            login("demo", "123456"); // a later round trip
            // No error may have reached the handler once the later request has completed.
            assertNull(crash[0]);
        } finally {
            // Restores the default handler so the recording handler does not carry over into other
            // tests.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void replayPlaysThePickedPeriod() throws Exception {
        login("demo", "123456");
        DeviceDetailActivity detail = openDetail(VAN);
        idleUntil("the device's details", textIs(detail, R.id.device_mode_tv, "VL02 (OBD)"));
        click(detail, R.id.device_playback);
        final Activity screen = Intents.follow(detail);
        assertTrue(screen instanceof ReplayActivity);
        GoogleMap map = map(fragment(screen, android.R.id.content), R.id.google_map_replay);
        assertEquals("Van 01", ((Toolbar) screen.findViewById(R.id.replay_head)).getTitle());

        // half an hour that began two hours ago, picked in the time dialog the screen opens with
        Calendar start = Calendar.getInstance();
        // Seconds and milliseconds are cleared so the picked minute matches the request exactly,
        // and the divisions by 1000 below give whole seconds.
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        start.add(Calendar.HOUR_OF_DAY, -2);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.MINUTE, 30);
        Dialog times = ShadowDialog.getLatestDialog();
        pick(times, R.id.start_time_tv, start);
        pick(times, R.id.end_time_tv, end);
        // The label shows minute precision, so it is compared with a yyyy-MM-dd HH:mm format.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(start.getTime()), text(times, R.id.start_time_tv));
        tap(times.findViewById(R.id.confirm_btn));
        // A valid period closes the dialog on confirm.
        assertFalse(times.isShowing());

        // the same track as the server serves it: a fix every 30 s
        final List<ReplayBean.DeviceStatusBean> track = RetrofitUtil.getNetSrvice().getReplayData("/rest/device/track/" + VAN
                + "?startTime=" + start.getTimeInMillis() / 1000 + "&endTime=" + end.getTimeInMillis() / 1000
                + "&mapType=0&locationType=0011").blockingFirst().getDeviceStatusBeanList();
        // Thirty minutes with one point every 30 s give 60 points.
        assertEquals(60, track.size());
        final SeekBar progress = screen.findViewById(R.id.sb_replay_pg);
        // The slider's maximum is the last index, 59, once the track has loaded.
        idleUntil("the track", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return progress.getMax() == 59;
            }
        });
        assertShows(screen, track, 0);
        // At index 0 the mileage shows "0.0m"; assertShows skips the mileage check there.
        assertEquals("0.0m", text(screen, R.id.tv_gps_mileage));
        // Markers 0 and 1 mark the ends of the track; marker 2 is the vehicle that moves.
        assertEquals(3, map.getMarkers().size()); // start, end, vehicle
        assertEquals(R.drawable.map_replay_start, map.getMarkers().get(0).getIcon().getResourceId());
        assertEquals(point(track, 59), map.getMarkers().get(1).getPosition());
        Marker vehicle = map.getMarkers().get(2);
        // At the opening speed playback moves one point every 500 ms.
        step(500);
        assertShows(screen, track, 1);
        assertEquals(point(track, 1), vehicle.getPosition());

        // pause, then play on twice as fast
        tap(screen.findViewById(R.id.iv_replay_play));
        // While paused, two seconds pass and playback stays at index 1.
        step(2000);
        assertShows(screen, track, 1);
        tap(screen.findViewById(R.id.tv_replay_speed));
        assertEquals("Medium", text(screen, R.id.tv_replay_speed));
        tap(screen.findViewById(R.id.iv_replay_play));
        // At Medium one point takes 250 ms, so index 2 is reached.
        step(250);
        assertShows(screen, track, 2);

        // drag to a point while paused
        tap(screen.findViewById(R.id.iv_replay_play));
        // The listener is called directly around setProgress, because setProgress alone does not
        // simulate a touch.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(progress).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(progress);
        progress.setProgress(40);
        drag.onStopTrackingTouch(progress);
        assertShows(screen, track, 40);
        assertEquals(point(track, 40), vehicle.getPosition());

        // play to the end, then from the start again
        tap(screen.findViewById(R.id.iv_replay_play));
        // Nineteen steps of 250 ms go from index 40 to 59, the last point.
        step(19 * 250);
        assertShows(screen, track, 59);
        // At the end the play button is activated; tapping it again restarts from index 0 and
        // clears that state.
        assertTrue(screen.findViewById(R.id.iv_replay_play).isActivated());
        tap(screen.findViewById(R.id.iv_replay_play));
        assertShows(screen, track, 0);
        assertFalse(screen.findViewById(R.id.iv_replay_play).isActivated());
        // The speed label cycles Medium, Fast, Slow.
        tap(screen.findViewById(R.id.tv_replay_speed));
        assertEquals("Fast", text(screen, R.id.tv_replay_speed));
        tap(screen.findViewById(R.id.tv_replay_speed));
        assertEquals("Slow", text(screen, R.id.tv_replay_speed));

        // a period with no track keeps this one, to play from its start
        tap(FenceTest.viewWithText(screen.findViewById(R.id.replay_head), "Set time"));
        // Two days earlier, a period for which the server has no track.
        start.add(Calendar.DAY_OF_MONTH, -2);
        end.add(Calendar.DAY_OF_MONTH, -2);
        pick(times, R.id.start_time_tv, start);
        pick(times, R.id.end_time_tv, end);
        tap(times.findViewById(R.id.confirm_btn));
        SettingTest.toastShown("No track in this period");
        tap(screen.findViewById(R.id.iv_replay_play));
        step(500);
        // Slow moves one point per 500 ms, the pace of the first playback, and the kept track
        // plays again from its start.
        assertShows(screen, track, 1);
        // The empty period adds no markers.
        assertEquals(3, map.getMarkers().size());
    }

    @Test
    public void replayRefusesABackwardPeriodAndSaysWhenThereIsNoTrack() throws Exception {
        login("demo", "123456");
        DeviceDetailActivity detail = openDetail(TRUCK);
        idleUntil("the device's details", textIs(detail, R.id.device_mode_tv, "GT06N"));
        click(detail, R.id.device_playback);
        Activity screen = Intents.follow(detail);
        map(fragment(screen, android.R.id.content), R.id.google_map_replay);
        Dialog times = ShadowDialog.getLatestDialog();
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_MONTH, -1);
        // Only the end is picked, one day back; the start the dialog shows is not earlier, so
        // confirm is refused and the dialog stays open.
        pick(times, R.id.end_time_tv, end);
        tap(times.findViewById(R.id.confirm_btn));
        assertEquals("The start time must be earlier than the end time", ShadowToast.getTextOfLatestToast());
        assertTrue(times.isShowing());

        // a parked truck has no track: today's, asked by the play button, neither
        tap(times.findViewById(R.id.cancle_btn));
        // With no period chosen, play asks for today's track.
        tap(screen.findViewById(R.id.iv_replay_play));
        idleUntil("the no-data toast", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "No track in this period".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        SeekBar progress = screen.findViewById(R.id.sb_replay_pg);
        // Without a track the slider stays at 0.
        assertEquals(0, progress.getProgress());
        // the slider dragged with no track draws nothing
        SeekBar.OnSeekBarChangeListener drag = shadowOf(progress).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(progress);
        progress.setProgress(40);
        drag.onStopTrackingTouch(progress);
        // Dragging with no track leaves the time label empty.
        assertEquals("", text(screen, R.id.tv_gps_time));
    }

    @Test
    public void replayOfTodayStartsAtLocalMidnight() throws Exception {
        // twelve hours off UTC, where the date is not UTC's date
        TimeZone before = TimeZone.getDefault();
        // Picks a zone twelve hours from UTC on the side where the local date differs from UTC's.
        // Etc/GMT+12 is UTC−12 because of the inverted sign, so at 08:00 UTC it is 20:00 of the
        // previous day; from 12:00 UTC on, Etc/GMT-12 gives the next day.
        TimeZone.setDefault(TimeZone.getTimeZone(Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                .get(Calendar.HOUR_OF_DAY) < 12 ? "Etc/GMT+12" : "Etc/GMT-12"));
        try {
            login("demo", "123456");
            DeviceDetailActivity detail = openDetail(VAN);
            idleUntil("the device's details", textIs(detail, R.id.device_mode_tv, "VL02 (OBD)"));
            click(detail, R.id.device_playback);
            Activity screen = Intents.follow(detail);
            map(fragment(screen, android.R.id.content), R.id.google_map_replay);
            // Cancelling the opening dialog makes play ask for today's track.
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.cancle_btn));
            tap(screen.findViewById(R.id.iv_replay_play));
            idleUntil("today's track", textIs(screen, R.id.tv_gps_mileage, "0.0m"));
            // Today's first point shows at 00:00:30 on the local date, so the request began at
            // local midnight in the default zone, not UTC's.
            assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 00:00:30", text(screen, R.id.tv_gps_time));
        } finally {
            // The previous default zone is restored even if an assertion fails.
            TimeZone.setDefault(before);
        }
    }

    @Test
    public void travelPlayRunsTheSampleTrack() {
        // A phone location is placed; without one the screen shows a failure toast and plays
        // nothing, as the next test shows.
        placePhone(22.5400, 114.0600);
        GoogleMapActivity screen = Robolectric.buildActivity(GoogleMapActivity.class).setup().get();
        final GoogleMap map = map(screen.getSupportFragmentManager().findFragmentById(R.id.map));
        assertEquals("谷歌地图测试", ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle());
        idleUntil("the vehicle", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return map.getMarkers().size() == 1;
            }
        });
        Marker vehicle = map.getMarkers().get(0);
        // The vehicle starts at the first sample point and moves one point per 1000 ms.
        assertEquals(TravelPlay.testLines[0], vehicle.getPosition());
        step(1000);
        assertEquals(TravelPlay.testLines[1], vehicle.getPosition());
        // After one step the drawn line holds the first two points.
        assertEquals(2, map.getPolylines().get(0).getPoints().size());
        // The new speed applies only from the next step: the following 1000 ms still make one
        // step, then each step takes 500 ms.
        tap(screen.findViewById(R.id.speed2)); // from the step after the one under way
        step(1000);
        assertEquals(TravelPlay.testLines[2], vehicle.getPosition());
        step(500);
        assertEquals(TravelPlay.testLines[3], vehicle.getPosition());
        tap(screen.findViewById(R.id.stop));
        step(5000);
        // After stop, five seconds pass and the vehicle does not move.
        assertEquals(TravelPlay.testLines[3], vehicle.getPosition());
        tap(screen.findViewById(R.id.start));
        // Start puts a new marker back at the first point, so the marker is read again.
        vehicle = map.getMarkers().get(0);
        assertEquals(TravelPlay.testLines[0], vehicle.getPosition());
        tap(screen.findViewById(R.id.update));
        // Update switches to the second sample track and creates a new marker.
        vehicle = map.getMarkers().get(0);
        assertEquals(TravelPlay.testLines2[0], vehicle.getPosition());
        step(500);
        assertEquals(TravelPlay.testLines2[1], vehicle.getPosition());
    }

    @Test
    public void travelPlaySaysWhenThereIsNoLocation() {
        GoogleMapActivity screen = Robolectric.buildActivity(GoogleMapActivity.class).setup().get();
        // Idling the looper runs the location callback, which fails because no phone location was
        // placed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("定位失败！", ShadowToast.getTextOfLatestToast());
        // no track without a fix: the buttons do nothing
        tap(screen.findViewById(R.id.start));
        tap(screen.findViewById(R.id.speed2));
    }

    // ---- steps

    static Fragment fragment(Activity screen, int container) {
        // The screen must be an AppCompatActivity; any other activity makes the cast throw.
        return ((AppCompatActivity) screen).getSupportFragmentManager().findFragmentById(container);
    }

    /** Sets the label's date and time through the date picker, then the time picker. */
    static void pick(Dialog dialog, int label, Calendar time) {
        tap(dialog.findViewById(label));
        // After the label tap the latest dialog is the date picker; its positive button then opens
        // the time picker.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH));
        tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
        TimePickerDialog clock = (TimePickerDialog) ShadowDialog.getLatestDialog();
        clock.updateTime(time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE));
        tap(clock.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Time passes on the main looper. */
    static void step(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static LatLng point(List<ReplayBean.DeviceStatusBean> track, int i) {
        // Latitude and longitude are parsed from strings; a value that is not a number makes
        // parseDouble throw.
        return new LatLng(Double.parseDouble(track.get(i).getLat()), Double.parseDouble(track.get(i).getLng()));
    }

    /** The replay stands at fix i: the slider, its time, speed and the distance driven to it. */
    static void assertShows(Activity screen, List<ReplayBean.DeviceStatusBean> track, int i) {
        assertEquals(i, ((SeekBar) screen.findViewById(R.id.sb_replay_pg)).getProgress());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(track.get(i).getGpsTime()), text(screen, R.id.tv_gps_time));
        assertEquals(String.valueOf(track.get(i).getSpeed()), text(screen, R.id.tv_gps_speed));
        // The distance driven is the sum of great-circle distances between consecutive points up
        // to i.
        double driven = 0;
        for (int k = 1; k <= i; k++) {
            driven += SphericalUtil.computeDistanceBetween(point(track, k - 1), point(track, k));
        }
        if (i > 0) {
            // Above 1000 m the mileage is shown in km with two decimals, so 1234.5 m gives
            // "1.23km"; below that, 680 m gives "680.00m". At i = 0 this format would give "0.00m"
            // while the screen shows "0.0m", which is why the check is skipped there.
            assertEquals(driven > 1000 ? String.format(Locale.US, "%.2fkm", driven / 1000)
                    : String.format(Locale.US, "%.2fm", driven), text(screen, R.id.tv_gps_mileage));
        }
    }
}

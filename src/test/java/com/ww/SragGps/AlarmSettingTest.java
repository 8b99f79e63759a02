/*
 * Robolectric tests that drive the alarm push settings screens (the settings list, the tone
 * picker, the pushed-types list and the long-tone-types list) and check both what the rows show
 * and what the service returns through RetrofitUtil. Each test enters through openSettings, which
 * logs in, opens the Mine page from MainActivity and follows the intent to AlarmSettingActivity.
 * The helpers row, switchOf and pick find list rows by their visible title and work the time
 * picker, using AlarmTabTest's click, find, scrollTo and texts. Failure tests stop the shared
 * server, wait in afterFailedSave for the logged failed save, then start a new server on the same
 * port.
 */
package com.ww.SragGps;

import static com.ww.SragGps.AlarmTabTest.click;
import static com.ww.SragGps.AlarmTabTest.find;
import static com.ww.SragGps.AlarmTabTest.scrollTo;
import static com.ww.SragGps.AlarmTabTest.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welrodor.utils.common.Acache;
import com.ww.SragGps.activity.AlarmSettingActivity;
import com.ww.SragGps.activity.MainActivity;
import com.ww.SragGps.activity.ReceiveAlarmTypeActivity;
import com.ww.SragGps.activity.SwitchVoiceActivity;
import com.ww.SragGps.bean.AlarmSettingBean;
import com.ww.SragGps.net.utils.RetrofitUtil;
import com.ww.SragGps.widget.SwitchButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import platform.PlatformServer;

/** Alarm push settings, ringtone, pushed types, long-tone types. */
public class AlarmSettingTest extends PlatformTest {

    @Test
    public void pushSettingsAreSavedToTheService() throws Exception {
        // openSettings returns only after "Receive alarm messages" reads checked, so the vibrate
        // and 08:00 defaults asserted next are the loaded settings, not the screen's blank state.
        final Activity settings = openSettings();
        assertTrue(switchOf(settings, "Vibrate").isChecked());
        assertEquals("08:00", texts(row(settings, "Start time"), R.id.content_tv).get(0));

        // vibrate off, start at 09:30: both kept by the service
        click(switchOf(settings, "Vibrate"));
        // Waiting for the switch to read off before reading the cache makes sure the "vibrate"
        // value of 0 is read after the save's result has come back.
        idleUntilOff(switchOf(settings, "Vibrate"));
        assertEquals(0, Acache.get().getInt("vibrate"));
        // a tone picked redraws the rows: vibrate stays off
        click(row(settings, "Alarm tone"));
        Activity voice = Intents.follow(settings);
        idleUntilLoaded("the tone the service holds");
        click(row(voice, "Ringtone 2"));
        assertFalse(switchOf(settings, "Vibrate").isChecked());
        pick(settings, "Start time", 9, 30);
        // The check sits inside idleUntil, so the test goes on only once the row reads 09:30
        // rather than asserting before the pick has been handled.
        idleUntil("the start time saved", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "09:30".equals(texts(row(settings, "Start time"), R.id.content_tv).get(0));
            }
        });
        // A second AlarmSettingActivity builds its rows from the service, so 09:30 and vibrate off
        // here show what the server kept, not what the first screen holds.
        final Activity again = Robolectric.buildActivity(AlarmSettingActivity.class).setup().get();
        idleUntil("the saved settings", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "09:30".equals(texts(row(again, "Start time"), R.id.content_tv).get(0));
            }
        });
        assertFalse(switchOf(again, "Vibrate").isChecked());

        // reminded all day: the window is hidden
        click(switchOf(again, "Remind all day"));
        idleUntil("all day", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return switchOf(again, "Remind all day").isChecked();
            }
        });
        // select_time_ll holds the start and end rows; GONE means the window is hidden while
        // reminders run all day.
        assertEquals(View.GONE, again.findViewById(R.id.select_time_ll).getVisibility());
    }

    /** With the settings not loaded (the service unreachable), a switch or a time picked changes nothing. */
    @Test
    public void nothingChangesBeforeTheSettingsLoad() throws Exception {
        // Stopping the server before the activity is built makes its fetch fail, so the screen
        // never holds loaded settings.
        server.stop();
        Activity settings = Robolectric.buildActivity(AlarmSettingActivity.class).setup().get();
        idleUntilLoaded("the failed fetch");
        click(switchOf(settings, "Vibrate"));
        pick(settings, "Start time", 9, 30);
        // The cache and the row still hold the values they had before the taps (-1 and "--"),
        // which shows that neither the switch nor the picked time was applied.
        assertEquals(-1, Acache.get().getInt("vibrate"));
        assertEquals("--", texts(row(settings, "Start time"), R.id.content_tv).get(0));
    }

    /** A save that fails is undone on the phone, so the next save does not send it. */
    @Test
    public void failedSaveIsUndone() throws Exception {
        Activity settings = openSettings();
        // The port is read before stopping, so afterFailedSave can start the replacement server at
        // the same address the app keeps calling.
        int port = server.port();
        server.stop();
        click(switchOf(settings, "Vibrate"));
        afterFailedSave(port);
        assertEquals(-1, Acache.get().getInt("vibrate"));
        // The next save runs against the restarted server; isShake still being true shows that the
        // failed vibrate-off was not carried into it.
        click(switchOf(settings, "Remind all day"));
        idleUntilOn(switchOf(settings, "Remind all day"));
        assertTrue(RetrofitUtil.getNetSrvice().getAlarmSetting().blockingFirst().isShake());
    }

    /** Waits for the save that the stopped service failed, then starts the service again. */
    void afterFailedSave(int port) {
        // Scans Robolectric's captured log for a message starting with "saveAlarmSetting ==>" and
        // treats that as the end of the failed save; the server is started again only after that.
        // The settings test and the pushed-types test both use this step.
        idleUntil("the failed save", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                    if (item.msg.startsWith("saveAlarmSetting ==>")) {
                        return true;
                    }
                }
                return false;
            }
        });
        // Reassigning the field keeps server pointing at the running instance for the rest of the
        // test.
        server = PlatformServer.start(port);
    }

    /** The reminder window is sent as seconds of the day at UTC+8, split in two across midnight. */
    @Test
    public void reminderWindowIsSentInUtc8SecondsAndSplitAtMidnight() throws Exception {
        // The default zone is saved here and restored in finally, so later tests do not run in a
        // zone this test set.
        TimeZone phone = TimeZone.getDefault();
        try {
            Activity settings = openSettings();
            // at UTC+8 nothing moves: 09:00-22:00
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
            pick(settings, "Start time", 9, 0);
            assertWindow(settings, "09:00", "22:00", 32400, 79200, 0, 0);
            // at UTC, 09:00-23:00 is 17:00-07:00 at UTC+8: to midnight and from midnight
            TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
            pick(settings, "End time", 23, 0);
            assertWindow(settings, "09:00", "23:00", 61200, 86400, 0, 25200);
            // at UTC+10, 01:00-23:00 is 23:00-21:00 at UTC+8
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+10:00"));
            pick(settings, "Start time", 1, 0);
            assertWindow(settings, "01:00", "23:00", 82800, 86400, 0, 75600);

            // the start must come before the end: refused, nothing sent
            pick(settings, "Start time", 23, 30);
            assertEquals("The start time must be earlier than the end time", ShadowToast.getTextOfLatestToast());
            // An end of 01:00 equals the 01:00 start, which is not later than it, so this pick is
            // refused too; two toasts in all, and the window is unchanged.
            pick(settings, "End time", 1, 0);
            assertEquals(2, ShadowToast.shownToastCount());
            assertWindow(settings, "01:00", "23:00", 82800, 86400, 0, 75600);
        } finally {
            TimeZone.setDefault(phone);
        }
    }

    /** The rows show start and end; the service holds the window's seconds. */
    static void assertWindow(final Activity settings, final String start, final String end, int... seconds) {
        // Waits for both rows to show the expected times, and only then reads the service, so the
        // seconds checked belong to this pick.
        idleUntil("the window " + start + "-" + end, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return start.equals(texts(row(settings, "Start time"), R.id.content_tv).get(0))
                        && end.equals(texts(row(settings, "End time"), R.id.content_tv).get(0));
            }
        });
        // blockingFirst makes the service call inline; the four seconds are compared in the order
        // start, end, second start, second end.
        AlarmSettingBean held = RetrofitUtil.getNetSrvice().getAlarmSetting().blockingFirst();
        assertArrayEquals(seconds, new int[]{held.getStartTimeSecond(), held.getEndTimeSecond(),
                held.getStartTimeSecond2(), held.getEndTimeSecond2()});
    }

    /** A tone picked plays, the settings row shows it and the service keeps it. */
    @Test
    public void ringtonePickedPlaysAndShowsOnTheSettingsRow() throws Exception {
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        // Each MediaPlayer the app creates has its shadow collected, so the most recent one can be
        // inspected after a tone is picked.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
        // Registers a 1000 ms length and no preparation delay for each raw tone under its
        // android.resource URI, since ShadowMediaPlayer needs media info for a data source before
        // it can play it.
        for (int tone : new int[]{R.raw.ringtone_1, R.raw.ringtone_2, R.raw.ringtone_3, R.raw.ringtone_4}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.ww.SragGps/" + tone),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        Activity settings = openSettings();
        assertEquals("Ringtone 1", texts(row(settings, "Alarm tone"), R.id.content_tv).get(0));
        click(row(settings, "Alarm tone"));
        Activity voice = Intents.follow(settings);
        idleUntilLoaded("the tone the service holds");
        click(row(voice, "Ringtone 3"));
        // right_icon marks the chosen tone: it moves from Ringtone 1 to Ringtone 3.
        assertTrue(row(voice, "Ringtone 3").findViewById(R.id.right_icon).isShown());
        assertFalse(row(voice, "Ringtone 1").findViewById(R.id.right_icon).isShown());
        // The last player created is the one that played the tapped tone.
        ShadowMediaPlayer played = players.get(players.size() - 1);
        assertEquals(R.raw.ringtone_3, played.getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, played.getState());
        assertEquals("Ringtone 3", texts(row(settings, "Alarm tone"), R.id.content_tv).get(0));
        idleUntil("the tone saved", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The service keeps the tone by its resource name, "ringtone_3", while the row
                // shows "Ringtone 3".
                return "ringtone_3".equals(RetrofitUtil.getNetSrvice().getAlarmSound().blockingFirst().getAlarmSound());
            }
        });

        // A new SwitchVoiceActivity marks Ringtone 3 only if it read that choice back from the
        // service.
        final Activity again = Robolectric.buildActivity(SwitchVoiceActivity.class).setup().get();
        idleUntil("the kept tone", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return row(again, "Ringtone 3").findViewById(R.id.right_icon).isShown();
            }
        });
    }

    /** The types pushed to the user, switched on and off, are kept by the service. */
    @Test
    public void pushedAlarmTypesAreSavedToTheService() throws Exception {
        Activity settings = openSettings();
        click(row(settings, "Alarm types to receive"));
        final Activity types = Intents.follow(settings);
        // The type rows come from the service, so the test waits until "SOS alarm" is shown before
        // reading any switch.
        idleUntil("the types", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(types.getWindow().getDecorView(), "SOS alarm") != null;
            }
        });
        assertTrue(switchOf(types, "SOS alarm").isChecked());
        assertFalse(switchOf(types, "Displacement alarm").isChecked());
        click(switchOf(types, "SOS alarm"));
        idleUntilOff(switchOf(types, "SOS alarm"));
        click(switchOf(types, "Displacement alarm"));
        idleUntilOn(switchOf(types, "Displacement alarm"));

        // A fresh ReceiveAlarmTypeActivity shows the types as the service now holds them.
        final Activity again = Robolectric.buildActivity(ReceiveAlarmTypeActivity.class).setup().get();
        idleUntil("the kept types", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(again.getWindow().getDecorView(), "SOS alarm") != null;
            }
        });
        assertFalse(switchOf(again, "SOS alarm").isChecked());
        assertTrue(switchOf(again, "Displacement alarm").isChecked());
    }

    /** A type that failed to switch off stays on, and the next save keeps it on. */
    @Test
    public void pushedTypeStaysOnWhenItsSaveFails() throws Exception {
        Activity settings = openSettings();
        click(row(settings, "Alarm types to receive"));
        Activity types = Intents.follow(settings);
        idleUntilLoaded("the types");
        int port = server.port();
        // The SOS switch-off is sent while the server is down, so that save fails.
        server.stop();
        click(switchOf(types, "SOS alarm"));
        afterFailedSave(port);
        click(switchOf(types, "Displacement alarm"));
        idleUntilOn(switchOf(types, "Displacement alarm"));
        // After the Displacement save succeeds, a new screen still shows SOS on, so the phone put
        // the switch back and the later save sent it as on.
        Activity again = Robolectric.buildActivity(ReceiveAlarmTypeActivity.class).setup().get();
        idleUntilLoaded("the kept types");
        assertTrue(switchOf(again, "SOS alarm").isChecked());
    }

    /** A type switched to ring a long tone is accepted by the service and noted on the phone. */
    @Test
    public void longToneAlarmTypesAreSavedToTheService() throws Exception {
        Activity settings = openSettings();
        click(row(settings, "Long alarm tone"));
        final Activity types = Intents.follow(settings);
        idleUntil("the types", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(types.getWindow().getDecorView(), "SOS alarm") != null;
            }
        });
        assertFalse(switchOf(types, "Displacement alarm").isChecked());
        click(switchOf(types, "Displacement alarm"));
        idleUntilOn(switchOf(types, "Displacement alarm"));
        // The long-tone choice is noted on the phone under the cache key LongAlarm4.
        assertTrue(Acache.get().getBoolean("LongAlarm4"));
    }

    /** Logs in and opens the alarm push settings from the Mine page, once they have loaded. */
    static Activity openSettings() throws Exception {
        login("demo", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The "Me" tab opens the Mine page, whose rows load before "Alarm push settings" can be
        // tapped.
        click(find(main.getWindow().getDecorView(), "Me"));
        final View decor = main.getWindow().getDecorView();
        idleUntil("the Mine page's rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(decor, "Alarm push settings") != null;
            }
        });
        click(find(decor, "Alarm push settings"));
        final Activity settings = Intents.follow(main);
        // Makes sure the intent that was followed opened the settings screen and not some other
        // activity.
        assertTrue(settings instanceof AlarmSettingActivity);
        idleUntil("the settings", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return switchOf(settings, "Receive alarm messages").isChecked();
            }
        });
        return settings;
    }

    /** Taps the time row and picks hour:minute in the time picker. */
    static void pick(Activity screen, String row, int hour, int minute) {
        click(row(screen, row));
        // The picker is looked up under the tag "start" whatever row was tapped, so picking an End
        // time relies on that row's picker using the same tag.
        DialogFragment picker = (DialogFragment) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("start");
        TimePickerDialog dialog = (TimePickerDialog) picker.getDialog();
        // updateTime sets the dialog's clock, and the positive button delivers that hour and
        // minute to the screen as a real confirmation would.
        dialog.updateTime(hour, minute);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    static void idleUntilOn(final SwitchButton button) {
        idleUntil("switched on", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return button.isChecked();
            }
        });
    }

    static void idleUntilOff(final SwitchButton button) {
        idleUntil("switched off", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !button.isChecked();
            }
        });
    }

    /**
     * The switch is looked up inside that one row, so switches in other rows cannot match.
     */
    static SwitchButton switchOf(Activity screen, String title) {
        return (SwitchButton) row(screen, title).findViewById(R.id.switchBtn);
    }

    /** The list row that shows the title, scrolled to if the list holds more than is shown. */
    static View row(Activity screen, String title) {
        // Climbs from the title's text view to the RecyclerView's direct child, which is the whole
        // row, so lookups by id on it stay within that row.
        View view = scrollTo(screen.getWindow().getDecorView(), title);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}

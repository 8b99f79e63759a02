/*
 * Drives the settings screen for two devices on the server: switching the over-speed alarm and
 * setting its limit, setting the SIM number, toggling one device's door alarms, and picking a new
 * device icon. openSettings does the detail screen's hand-off: it reads the device from the
 * server, posts the sticky event the settings screen reads, builds the screen and waits for its
 * rows. The row, text, answer, click and toastShown helpers act on the laid-out RecyclerView rows
 * and the latest dialog and toast. Changes are checked twice, on the open screen and on a freshly
 * opened one, so they must have reached the server.
 */
package com.ww.SragGps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ww.SragGps.activity.MainActivity;
import com.ww.SragGps.activity.SettingActivity;
import com.ww.SragGps.activity.SwitchIconActivity;
import com.welrodor.utils.common.Acache;
import com.ww.SragGps.bean.DeviceDetailBean;
import com.ww.SragGps.bean.IEvent;
import com.ww.SragGps.net.utils.RetrofitUtil;
import com.ww.SragGps.widget.SwitchButton;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Device settings and the device icon, from the settings screen the detail screen opens. */
public class SettingTest extends PlatformTest {

    /**
     * VAN shows no door alarm rows, while BUS shows both door alarms switched on.
     */
    static final String VAN = "868003032150117";
    static final String BUS = "868003032150886";

    /**
     * Opens the settings as the detail screen's settings button does (with the vin and car owner
     * it read from the server), once the rows are in.
     */
    static SettingActivity openSettings(String imei) {
        Map<String, String> query = new HashMap<>();
        query.put("imei", imei);
        // This is a blocking call on the app's own Retrofit service, so vin and car owner come
        // from the server just as the detail screen would read them.
        DeviceDetailBean device = RetrofitUtil.getNetSrvice().getDeviceInfo(query).blockingFirst();
        Map<String, Object> map = new HashMap<>();
        map.put("imei", imei);
        map.put("vin", device.getVin());
        map.put("carOwner", device.getCarOwner());
        // The event is posted sticky so the screen built just after still receives it. Type 2 with
        // this map is what the settings screen takes.
        EventBus.getDefault().postSticky(new IEvent(2, map));
        final SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        idleUntil("settings rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends once more than three rows are laid out. Until then the row lookups
                // below would miss rows.
                return titles(a).size() > 3;
            }
        });
        return a;
    }

    static List<String> titles(SettingActivity a) {
        // Only laid-out children are read, so rows scrolled off the screen are absent from the
        // result.
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(((TextView) rv.getChildAt(i).findViewById(R.id.title_tv)).getText().toString());
        }
        return out;
    }

    /** The row whose title starts with the text. */
    static View row(SettingActivity a, String title) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            // Titles are matched by prefix because some carry a suffix, such as the limit in
            // "(90km/h)".
            if (((TextView) row.findViewById(R.id.title_tv)).getText().toString().startsWith(title)) {
                return row;
            }
        }
        throw new AssertionError("no row " + title + " in " + titles(a));
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Types the value into the open input dialog and presses its right button. */
    static void answer(String value) {
        Dialog d = ShadowDialog.getLatestDialog();
        // The latest dialog must still be showing. This catches an input dialog that has already
        // closed, or never opened.
        assertTrue(d.isShowing());
        ((EditText) d.findViewById(R.id.welrodor_dialog_input)).setText(value);
        // Toasts are reset before the press, so toastShown and the empty-input check see only the
        // toast this press produced.
        ShadowToast.reset();
        d.findViewById(R.id.welrodor_dialog_right).performClick();
    }

    /** Clicks the view, a new toast expected. */
    static void click(View view) {
        // a user's taps are frames apart: ButterKnife's click listeners take one tap per frame
        shadowOf(Looper.getMainLooper()).idle();
        // The reset means a toast with the same text as an earlier one still counts as new.
        ShadowToast.reset();
        view.performClick();
    }

    static void toastShown(final String text) {
        idleUntil("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // This compares only the latest toast's text. After the reset in click or answer,
                // an older toast cannot satisfy it.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Over-speed switch and limit (an empty limit refused), SIM number; door alarms. */
    @Test
    public void deviceSettings() {
        login("demo", "123456");
        SettingActivity a = openSettings(VAN);
        assertEquals("Over-speed alarm(90km/h)", text(row(a, "Over-speed"), R.id.title_tv));
        assertFalse(titles(a).contains("Door open alarm"));

        // Switching the alarm off sends the change at once, and the title drops its limit suffix.
        click(row(a, "Over-speed").findViewById(R.id.switchBtn));
        toastShown("Modified successfully");
        assertEquals("Over-speed alarm", text(row(a, "Over-speed"), R.id.title_tv));
        assertFalse(((SwitchButton) row(a, "Over-speed").findViewById(R.id.switchBtn)).isChecked());

        // the limit dialog cancelled: the alarm stays off, also when a SIM change redraws the rows
        row(a, "Over-speed").findViewById(R.id.switchBtn).performClick();
        // Switching the alarm back on opens the limit dialog first. Pressing its left button
        // cancels it.
        ShadowDialog.getLatestDialog().findViewById(R.id.welrodor_dialog_left).performClick();
        // The SIM change redraws every row, and the switch must still read off afterwards, so the
        // rows follow the cancelled dialog rather than the tapped switch.
        row(a, "SIM card").performClick();
        answer("600123456");
        toastShown("Modified successfully");
        assertFalse(((SwitchButton) row(a, "Over-speed").findViewById(R.id.switchBtn)).isChecked());

        row(a, "Over-speed").findViewById(R.id.switchBtn).performClick();
        // An empty limit is refused with a toast while the dialog stays open, so the same dialog
        // takes the next answer.
        answer("");
        assertEquals("The input cannot be empty！", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A limit of 75 is accepted, and the title then shows (75km/h).
        answer("75");
        toastShown("Modified successfully");
        assertEquals("Over-speed alarm(75km/h)", text(row(a, "Over-speed"), R.id.title_tv));

        row(a, "SIM card").performClick();
        answer("600123456");
        toastShown("Modified successfully");
        assertEquals("600123456", text(row(a, "SIM card"), R.id.content_tv));

        // A fresh screen reads the settings from the server again, so the limit and SIM number
        // shown there were stored, not only drawn.
        SettingActivity again = openSettings(VAN);
        assertEquals("Over-speed alarm(75km/h)", text(row(again, "Over-speed"), R.id.title_tv));
        assertEquals("600123456", text(row(again, "SIM card"), R.id.content_tv));

        // a GS03 device has the door alarms, both on
        final SettingActivity bus = openSettings(BUS);
        // BUS's door-open switch starts checked. After the click, the wait lets the change go
        // through before the state is read.
        final SwitchButton open = row(bus, "Door open").findViewById(R.id.switchBtn);
        assertTrue(open.isChecked());
        open.performClick();
        idleUntil("door open alarm off", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !open.isChecked();
            }
        });
        // On a fresh screen only the open alarm has changed, and the close alarm stays on.
        SettingActivity busAgain = openSettings(BUS);
        assertFalse(((SwitchButton) row(busAgain, "Door open").findViewById(R.id.switchBtn)).isChecked());
        assertTrue(((SwitchButton) row(busAgain, "Door close").findViewById(R.id.switchBtn)).isChecked());
    }

    /** The list's row whose title_tv reads so, scrolled into view as the user does. */
    static View item(RecyclerView rv, String title) {
        // A RecyclerView only has children for rows on screen, so the search scrolls down by half
        // the list's height until the text appears or the list cannot scroll further.
        View found = FenceTest.viewWithText(rv, title);
        while (found == null && rv.canScrollVertically(1)) {
            rv.scrollBy(0, rv.getHeight() / 2);
            found = FenceTest.viewWithText(rv, title);
        }
        if (found == null) {
            throw new AssertionError("no row " + title);
        }
        // The text found can sit inside nested views, so the loop climbs parents up to the list's
        // direct child, the row that takes the click.
        while (found.getParent() != rv) {
            found = (View) found.getParent();
        }
        return found;
    }

    /** The icon row opens SwitchIconActivity; a new icon is saved and MainActivity recreates. */
    @Test
    public void switchIcon() throws Exception {
        login("demo", "123456");
        // The main screen is built first so it is alive to get the icon event and recreate.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity before = main.get();
        SettingActivity settings = openSettings(VAN);
        row(settings, "Device icon").performClick();
        // Intents.follow builds the screen the settings screen started.
        Activity icons = Intents.follow(settings);
        assertTrue(icons instanceof SwitchIconActivity);
        RecyclerView rv = icons.findViewById(R.id.recyclerView);
        // The right_icon check mark marks the current icon, which is Person before the change.
        assertEquals(View.VISIBLE, item(rv, "Person").findViewById(R.id.right_icon).getVisibility());

        click(item(rv, "Truck"));
        toastShown("Modified successfully！");
        assertEquals(View.VISIBLE, item(rv, "Truck").findViewById(R.id.right_icon).getVisibility());
        assertEquals(View.GONE, item(rv, "Person").findViewById(R.id.right_icon).getVisibility());
        // The new icon, id 2 for Truck, is kept both in the cache and on the server's device
        // record.
        assertEquals(2, Acache.get().getInt("switch_icon"));
        Map<String, String> query = new HashMap<>();
        query.put("imei", VAN);
        assertEquals(2, RetrofitUtil.getNetSrvice().getDeviceInfo(query).blockingFirst().getIconId());

        // event 8 on the bus: MainActivity recreates 800 ms later
        assertFalse(before.isDestroyed());
        // Idling 800 ms of looper time runs the delayed recreate. Before it the old instance
        // lives, and after it the controller holds a new one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertTrue(before.isDestroyed());
        assertNotSame(before, main.get());
    }
}

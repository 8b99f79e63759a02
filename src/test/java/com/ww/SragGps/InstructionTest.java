/*
 * Drives the device instruction screens under Robolectric, from a demo login through the device
 * settings, the instruction list, one instruction's screen, the Send button and the history. The
 * helpers chain in order. openInstructions logs in and waits for the list to fill, open taps a row
 * and follows to that instruction's screen, send taps the toolbar button, and sent checks the
 * confirmation toast and that the screen finishes. lastRequest reads the newest history entry
 * straight from the network service, so each send can be checked against the exact request string
 * built from the parameter values. Every step shares the session that login sets up and the main
 * looper that each step idles.
 */
package com.ww.SragGps;

import static com.ww.SragGps.FenceTest.viewWithText;
import static com.ww.SragGps.SettingTest.VAN;
import static com.ww.SragGps.SettingTest.click;
import static com.ww.SragGps.SettingTest.item;
import static com.ww.SragGps.SettingTest.openSettings;
import static com.ww.SragGps.SettingTest.row;
import static com.ww.SragGps.SettingTest.text;
import static com.ww.SragGps.SettingTest.toastShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ww.SragGps.activity.InstructionOptActivity;
import com.ww.SragGps.activity.InstructionsActivity;
import com.ww.SragGps.activity.QueryHistoryActivity;
import com.ww.SragGps.activity.SettingActivity;
import com.ww.SragGps.net.utils.RetrofitUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/** The instruction list, sending, the history and the values sent by parameter type. */
public class InstructionTest extends PlatformTest {

    /** The device's instruction list, opened from its settings' instruction row. */
    static Activity openInstructions(String imei) throws Exception {
        // Each caller starts from a fresh demo login, so openInstructions can be the first step of
        // a test.
        login("demo", "123456");
        SettingActivity settings = openSettings(imei);
        row(settings, "Send instructions").performClick();
        // follow waits until the settings screen starts its next activity and builds a new
        // instance from that intent, so the returned activity is the one to drive.
        final Activity a = Intents.follow(settings);
        assertTrue(a instanceof InstructionsActivity);
        // The list fills after an asynchronous load; without this wait, item lookups would search
        // an empty RecyclerView.
        idleUntil("the instructions", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((RecyclerView) a.findViewById(R.id.recyclerView)).getChildCount() > 0;
            }
        });
        return a;
    }

    /** Taps the instruction's row and opens its screen. */
    static Activity open(Activity list, String name) throws Exception {
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        rv.scrollToPosition(0); // item() looks downwards only
        // Idling lets the scroll and the rebind it causes run before item searches the rows.
        shadowOf(Looper.getMainLooper()).idle();
        click(item(rv, name));
        Activity a = Intents.follow(list);
        assertTrue(a instanceof InstructionOptActivity);
        return a;
    }

    /**
     * Send is found by its label inside the toolbar rather than by id.
     */
    static void send(Activity opt) {
        click(viewWithText(opt.findViewById(R.id.toolbar), "Send"));
    }

    /**
     * Both checks must hold: a validation toast with the screen still open fails here.
     */
    static void sent(Activity opt) {
        toastShown("Instruction sent！");
        assertTrue(opt.isFinishing());
    }

    /** The request of the device's latest history entry, read as the history screen does. */
    static String lastRequest() {
        // The same query the history screen sends, for the VAN device: page 1 with 10 entries.
        Map<String, String> query = new HashMap<>();
        query.put("imei", VAN);
        query.put("pageSize", "10");
        query.put("currentPage", "1");
        // blockingFirst waits on the test thread for the reply; entry 0 is the newest, as the
        // history tests expect.
        return RetrofitUtil.getNetSrvice().getInstructionHistory(query).blockingFirst().getData().get(0).getRequest();
    }

    /**
     * Taps the named row, which opens a time picker, then sets 00:00 and confirms it; that is why
     * the requests below carry 0000 or 00:00.
     */
    static void pickTime(Activity opt, String row) {
        click(item((RecyclerView) opt.findViewById(R.id.recycler_view), row));
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is the latest dialog; the cast fails if the row opened anything else.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(0, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the rows rebind
    }

    /**
     * The text field in the parameter row with that key; a picked time rebinds the rows, so look
     * the field up again after pickTime rather than keeping it.
     */
    static EditText field(RecyclerView params, String key) {
        return (EditText) item(params, key).findViewById(R.id.input_editText);
    }

    /** The instruction list from the settings; one instruction sent, then in the history. */
    @Test
    public void listAndSendInstruction() throws Exception {
        Activity list = openInstructions(VAN);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        assertEquals("Locate now", text(rv.getChildAt(0), R.id.title_tv));
        // Eleven instructions for this device, with the locate command first.
        assertEquals(11, rv.getAdapter().getItemCount());

        Activity opt = open(list, "Overspeed threshold");
        assertEquals("Speed in km/h above which the device raises an alarm.", textOf(opt, R.id.tips_tv));
        ((EditText) opt.findViewById(R.id.input_editText)).setText("75");
        // The 75 typed here shows up as SPEED,75# in the history below.
        send(opt);
        sent(opt);

        click(viewWithText(list.findViewById(R.id.toolbar), "Instruction history"));
        final Activity history = Intents.follow(list);
        assertTrue(history instanceof QueryHistoryActivity);
        // The history loads asynchronously; an R.id.name view exists only once the first entry is
        // bound.
        idleUntil("the history", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return history.findViewById(R.id.name) != null;
            }
        });
        // findViewById returns the first match, so these lines read the newest entry, which is the
        // send just made.
        assertEquals("Overspeed threshold", textOf(history, R.id.name));
        assertEquals("SPEED,75#", textOf(history, R.id.style));
        assertEquals("Succeeded", textOf(history, R.id.status));
    }

    static String textOf(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A device's instruction history, newest first, with the state of each. */
    @Test
    public void instructionHistory() throws Exception {
        // A device other than VAN whose newest entry is a failed relay command; every field of
        // that entry is checked, the device's reply message included.
        Activity list = openInstructions("868003032150224");
        click(viewWithText(list.findViewById(R.id.toolbar), "Instruction history"));
        final Activity history = Intents.follow(list);
        idleUntil("the history", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return history.findViewById(R.id.name) != null;
            }
        });
        assertEquals("Cut off fuel", textOf(history, R.id.name));
        assertEquals("868003032150224", textOf(history, R.id.imei));
        assertEquals("demo", textOf(history, R.id.send));
        assertEquals("Failed", textOf(history, R.id.status));
        assertEquals("RELAY,1#", textOf(history, R.id.style));
        assertEquals("Password error", textOf(history, R.id.response_msg));
    }

    /** The values sent by parameter type: select, zero-padded string, checkbox with time, hour:min, control password, and all kept over a rebind. */
    @Test
    public void parameterValuesByType() throws Exception {
        Activity list = openInstructions(VAN);

        Activity opt = open(list, "Upload interval");
        // Select type: tapping the 30 s option sends TIMER,30#.
        click(item((RecyclerView) opt.findViewById(R.id.select_rv), "30 s"));
        send(opt);
        sent(opt);
        assertEquals("TIMER,30#", lastRequest());

        opt = open(list, "Heartbeat interval");
        ((EditText) opt.findViewById(R.id.input_editText)).setText("5");
        send(opt);
        sent(opt);
        assertEquals("HBT,005#", lastRequest());

        opt = open(list, "Scheduled wake-up");
        // Checkbox-with-time type: a send with no day checked, and then a send with no time
        // picked, each show their own toast instead of sending.
        send(opt);
        assertEquals("Please choose an option", ShadowToast.getTextOfLatestToast());
        RecyclerView params = opt.findViewById(R.id.recycler_view);
        click(item(params, "Monday"));
        click(item(params, "Friday"));
        send(opt);
        assertEquals("Select a time", ShadowToast.getTextOfLatestToast());
        pickTime(opt, "time");
        send(opt);
        sent(opt);
        // Monday and Friday checked with 00:00 picked give WAKEUP,13,0000#: the days are sent as
        // 13 and the time as 0000, with no colon.
        assertEquals("WAKEUP,13,0000#", lastRequest());

        opt = open(list, "Daily report time");
        // Hour:min type: the same 00:00 is sent with its colon.
        pickTime(opt, "time");
        send(opt);
        sent(opt);
        assertEquals("REPORT,00:00#", lastRequest());

        opt = open(list, "Cut off fuel");
        // Control-password type: the password row is shown, and an empty or a wrong password each
        // stop the send.
        assertEquals(View.VISIBLE, opt.findViewById(R.id.control_ll).getVisibility());
        send(opt);
        assertEquals("The input cannot be empty！", ShadowToast.getTextOfLatestToast());
        ((EditText) opt.findViewById(R.id.control_et)).setText("654321");
        send(opt);
        toastShown("Wrong control password");
        ((EditText) opt.findViewById(R.id.control_et)).setText("123456");
        // 123456, the same string the demo login uses, passes and sends RELAY,1#.
        send(opt);
        sent(opt);
        assertEquals("RELAY,1#", lastRequest());

        // a time picked rebinds all rows (the focused field's view comes back on the other input
        // row): the option picked and the values typed are sent
        opt = open(list, "Alarm clock");
        params = opt.findViewById(R.id.recycler_view);
        // Daily is sent as 2, the first value of REMIND below.
        click(item((RecyclerView) opt.findViewById(R.id.select_rv), "Daily"));
        field(params, "ring").setText("30");
        field(params, "snooze").requestFocus();
        field(params, "snooze").setText("5");
        pickTime(opt, "time");
        // Typing 10 into the field found again after the rebind replaces the 5; the request
        // carries 10, with the 30 typed before the picker kept.
        field(params, "snooze").setText("10");
        send(opt);
        sent(opt);
        assertEquals("REMIND,2,00:00,30,10#", lastRequest());
    }
}

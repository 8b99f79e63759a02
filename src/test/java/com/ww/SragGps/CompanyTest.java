/*
 * Drives the business-permission screens through Robolectric as a user would: log in as demo, open
 * the card balances, tap rows, pick from dialogs and type into the recharge form, then assert what
 * the server's answers put on screen. The helpers share one pattern: act on a view, run the main
 * looper, then poll with idleUntil until the expected text, list, dialog or toast appears, because
 * the server's replies arrive later than the tap. Dialog lookups go through ShadowDialog's latest
 * dialog, so pick resets it after each choice and the next wait only sees a dialog opened
 * afterwards. Both openPermissions and openRecharge log in before building any screen.
 */
package com.ww.SragGps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ww.SragGps.activity.CompanyAddActivity;
import com.ww.SragGps.activity.CompanyPermissionActivity;
import com.ww.SragGps.activity.MainActivity;
import com.ww.SragGps.activity.ScanCaptureActivity;
import com.ww.SragGps.aop.permission.JPermissionActivity;
import com.ww.SragGps.widget.VehicleAreaDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Business permissions: card balances and recharging devices with cards. */
public class CompanyTest extends PlatformTest {

    /**
     * findViewById gives null for an id missing from the layout, so a wrong id shows up as a
     * NullPointerException at the caller's getText rather than as a failed assertion.
     */
    private static TextView text(Activity a, int id) {
        return a.findViewById(id);
    }

    /**
     * Polls instead of asserting once because the text is filled from a server reply; the expected
     * string doubles as the label handed to idleUntil.
     */
    private static void waitText(final Activity a, final int id, final String expected) {
        idleUntil(expected, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // An exact comparison, so expected values must match character for character,
                // including the full-width colon in texts such as "Total devices：12".
                return text(a, id).getText().toString().equals(expected);
            }
        });
    }

    /** Taps the view, then lets the main looper run (ButterKnife takes one tap per frame). */
    private static void tap(View view) {
        view.performClick();
        // Running the queued main-looper work lets the click's posted effects finish before the
        // caller reads the screen or taps again.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list of the store dialog or picker that is showing, or null. */
    private static ListView shownList() {
        // Only the most recently created dialog is looked at, so an older dialog still showing
        // behind it is ignored.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The isShowing check makes a dismissed latest dialog count as no list at all.
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            return ((AlertDialog) dialog).getListView();
        }
        // The area picker keeps its rows in area_list instead of an AlertDialog list view.
        return dialog instanceof VehicleAreaDialog && dialog.isShowing() ? (ListView) dialog.findViewById(R.id.area_list) : null;
    }

    /** Waits for the store dialog or picker a tap opens (filled), then picks the row. */
    private static void pick(final int position) {
        // Waiting for more rows than the position means the list is filled far enough: pick(2)
        // waits until getCount() is at least 3.
        idleUntil("a list to pick from", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shownList() != null && shownList().getCount() > position;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = shownList();
        // The row view is built fresh from the adapter with no convertView, because the dialog's
        // list may not have laid out any children; the position is passed as both position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // An AlertDialog row click applies the choice by itself, while the area picker also needs
        // its confirm button.
        if (dialog instanceof VehicleAreaDialog) {
            tap(dialog.findViewById(R.id.area_confirm));
        }
        // Without this reset the dialog just used would stay the latest one, and the next
        // shownList or openPicker would find it straight away.
        ShadowDialog.reset();
    }

    /** Logs in as demo and opens Business permissions from the Mine page, as the user does. */
    private static CompanyPermissionActivity openPermissions() throws Exception {
        // Login runs first so the screens built afterwards talk to the server as the demo account.
        login("demo", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.bottomTabBar)).getChildAt(3).performClick();
        // The Mine page's menu list, filled once the tab switch has taken effect.
        final ListView menu = main.findViewById(R.id.list_group1);
        // A one-element array lets the anonymous Callable report the matching row index back to
        // this method.
        final int[] row = {-1};
        idleUntil("the business permission row", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter may still be null right after the tab click, so the loop stops early
                // until it exists; every row is scanned and the last match wins.
                for (int i = 0; menu.getAdapter() != null && i < menu.getAdapter().getCount(); i++) {
                    if (VehicleListTest.texts(menu.getAdapter().getView(i, null, menu)).contains("Business permissions")) {
                        row[0] = i;
                    }
                }
                return row[0] >= 0;
            }
        });
        // Clicking the found row is what starts the next activity; follow then returns it, and the
        // cast fails if another screen was opened.
        menu.performItemClick(menu.getAdapter().getView(row[0], null, menu), row[0], row[0]);
        return (CompanyPermissionActivity) Intents.follow(main);
    }

    /**
     * Checks the account-wide balances first, then that picking one store reloads every figure and
     * hides the card rows that store does not have.
     */
    @Test
    public void balancesOfTheAccountThenOfAPickedStore() throws Exception {
        CompanyPermissionActivity cards = openPermissions();
        // The company name arriving is the sign the balance reply is in, so the card counts after
        // it are read without polling.
        waitText(cards, R.id.tv_company_name, "Demo Fleet");
        assertEquals("20", text(cards, R.id.tv_month_card).getText().toString());
        assertEquals("8", text(cards, R.id.tv_year_card).getText().toString());
        assertEquals("2", text(cards, R.id.tv_life_card).getText().toString());
        waitText(cards, R.id.tv_total, "Total devices：12");
        assertEquals(View.VISIBLE, cards.findViewById(R.id.ll_life).getVisibility());

        // Tapping the account value opens the store list that pick then chooses from.
        tap(cards.findViewById(R.id.tv_company_value));
        pick(2);                                            // South Store
        assertEquals("South Store", text(cards, R.id.tv_company_value).getText().toString());
        waitText(cards, R.id.tv_company_name, "South Store");
        waitText(cards, R.id.tv_total, "Total devices：3");
        assertEquals("3", text(cards, R.id.tv_year_card).getText().toString());
        // The visibility of the month and life rows changes after the store's reply, so it is
        // polled rather than asserted once.
        idleUntil("only the year card", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cards.findViewById(R.id.ll_mouth).getVisibility() != View.VISIBLE
                        && cards.findViewById(R.id.ll_life).getVisibility() != View.VISIBLE;
            }
        });
        assertEquals(View.VISIBLE, cards.findViewById(R.id.ll_year).getVisibility());
    }

    /** Business permissions opened as the Mine row opens it, then its add button. */
    private static CompanyAddActivity openRecharge() throws Exception {
        // Builds the balance screen directly instead of through the Mine tab, then waits for the
        // year-card count so the add button is tapped only after the balances have loaded.
        login("demo", "123456");
        CompanyPermissionActivity cards = Robolectric.buildActivity(CompanyPermissionActivity.class).setup().get();
        waitText(cards, R.id.tv_year_card, "8");
        tap(cards.findViewById(R.id.ll_add));
        return (CompanyAddActivity) Intents.follow(cards);
    }

    /**
     * Fills the recharge form with one typed and one scanned IMEI, saves it, and checks the spent
     * cards on a freshly built balance screen.
     */
    @Test
    public void rechargeTypedAndScannedDevicesWithYearCards() throws Exception {
        CompanyAddActivity add = openRecharge();
        assertEquals("20", text(add, R.id.tv_month_card).getText().toString());
        assertEquals("8", text(add, R.id.tv_year_card).getText().toString());
        assertEquals("2", text(add, R.id.tv_life_card).getText().toString());

        tap(add.findViewById(R.id.tv_company_value));
        pick(2);                                            // South Store
        assertEquals("South Store", text(add, R.id.tv_company_value).getText().toString());
        // The device-type row opens nothing until its list has come from the server, hence
        // openPicker instead of a single tap.
        openPicker("the device types", add.findViewById(R.id.tv_dev_value));
        pick(0);
        assertEquals("GT06N", text(add, R.id.tv_dev_value).getText().toString());
        // The card types offered depend on the store picked above, so this picker is opened only
        // after that choice.
        openPicker("the card types of South Store", add.findViewById(R.id.tv_card_value));
        pick(0);
        assertEquals("One-year card", text(add, R.id.tv_card_value).getText().toString());
        // The years field row appears once a year card is chosen.
        assertEquals(View.VISIBLE, add.findViewById(R.id.rl_count_year).getVisibility());
        ((EditText) add.findViewById(R.id.et_year)).setText("1");
        ((EditText) add.findViewById(R.id.et_dev_number)).setText("868003032151009");

        // The scan button first starts the permission activity for a result; scanning only follows
        // once that is answered.
        tap(add.findViewById(R.id.tv_scan));      // the camera is asked for first
        Intent ask = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(JPermissionActivity.class.getName(), ask.getComponent().getClassName());
        // The permission activity is built from the very intent the form sent, so its answer goes
        // back the way the form expects.
        Intents.allowPermissions(Robolectric.buildActivity(JPermissionActivity.class, ask).setup().get());
        // After the permission is allowed, the next activity asked for is the scanner.
        ShadowActivity.IntentForResult scan = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(ScanCaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scanner's reply carries the code under the codedContent extra.
        shadowOf(add).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("codedContent", "868003032151223"));
        // The scanned IMEI is appended to the typed one with a comma between them.
        assertEquals("868003032151009,868003032151223", text(add, R.id.et_dev_number).getText().toString());

        tap(add.findViewById(R.id.tv_save));
        idleUntil("the server's answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Recharged successfully".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // two year cards spent: the balances read again show it
        CompanyPermissionActivity cards = Robolectric.buildActivity(CompanyPermissionActivity.class).setup().get();
        // Started from 8 year cards: two IMEIs recharged for 1 year each leaves 8 - 2 = 6.
        waitText(cards, R.id.tv_year_card, "6");
    }

    /** Taps the row until its picker opens: the row opens none before the server's list is in. */
    private static void openPicker(String what, final View row) {
        // Each poll taps the row again, so a tap made before the list arrived is simply repeated;
        // this relies on pick having reset ShadowDialog, or an earlier AlertDialog would end the
        // wait at once.
        idleUntil(what, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                tap(row);
                return ShadowDialog.getLatestDialog() instanceof AlertDialog;
            }
        });
    }

    /**
     * Saves after each missing field and asserts the refusal for it, which fixes the order the
     * form checks in: account, card type, device type, years, then IMEIs.
     */
    @Test
    public void rechargeFormChecksInOrderThenShowsTheServersRefusal() throws Exception {
        CompanyAddActivity add = openRecharge();
        String[] refusals = {"Please choose a target account", "Please choose a card type",
                "Please choose a device type", "Please enter the number of years",
                "Please enter the IMEIs of the devices"};
        // Step 4 has no case, so the loop ends right after the IMEI refusal is asserted.
        for (int step = 0; step < refusals.length; step++) {
            tap(add.findViewById(R.id.tv_save));
            assertEquals(refusals[step], ShadowToast.getTextOfLatestToast());
            switch (step) {
                case 0:
                    tap(add.findViewById(R.id.tv_company_value));
                    pick(2);                                // South Store
                    break;
                case 1:
                    openPicker("the card types", add.findViewById(R.id.tv_card_value));
                    pick(0);                                // One-year card
                    break;
                case 2:
                    openPicker("the device types", add.findViewById(R.id.tv_dev_value));
                    pick(0);                                // GT06N
                    break;
                case 3:
                    ((EditText) add.findViewById(R.id.et_year)).setText("1");
                    break;
            }
        }
        EditText imeis = add.findViewById(R.id.et_dev_number);
        // A letter o where a digit belongs; the toast is asserted without any save tap, so the
        // field checks its text as soon as it changes.
        imeis.setText("86800303215o662");
        assertEquals("请输入12或15位数字，并以逗号隔开", ShadowToast.getTextOfLatestToast());
        // A well-formed IMEI that passes the local check, so only the server can refuse it.
        imeis.setText("868003032150662");                   // a device of North Store
        tap(add.findViewById(R.id.tv_save));
        // The refusal comes from the server reply, so the toast is polled for.
        idleUntil("the server's refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "IMEI 868003032150662 is not a device of South Store".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}

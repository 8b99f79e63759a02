/*
 * Tests the Me tab and the screens it opens: the account header and rows, logout, language choice,
 * password change, feedback, the map auto-refresh switch, the map engine choice and the about
 * page. openMine logs in, builds the main screen, taps the last tab and waits for the second row
 * list to fill; the row helpers then read or click rows through the ListView adapters. Several
 * checks outlive one activity: the language, the refresh switch and the map choice are read again
 * from a newly built screen, and the password test logs in again with the new password.
 */
package com.ww.SragGps;

import static com.ww.SragGps.LoginTest.tap;
import static com.ww.SragGps.LoginTest.text;
import static com.ww.SragGps.LoginTest.toastIs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.ww.SragGps.activity.AboutActivity;
import com.ww.SragGps.activity.FeedbackActivity;
import com.ww.SragGps.activity.LoginActivity;
import com.ww.SragGps.activity.MainActivity;
import com.ww.SragGps.activity.ModifyPasswordActivity;
import com.ww.SragGps.activity.PrivacyProtocolActivity;
import com.ww.SragGps.activity.SelectLanguageActivity;
import com.ww.SragGps.activity.SplashActivity;
import com.ww.SragGps.activity.SwitchMapActivity;
import com.ww.SragGps.bean.MineItem;
import com.ww.SragGps.widget.InputEditText;
import com.ww.SragGps.widget.SwitchButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The mine page, logout, language, password, feedback, map settings, about. */
public class MineTest extends PlatformTest {

    @Test
    public void minePageShowsTheAccountAndItsRows() {
        MainActivity main = openMine("demo", "123456");
        final TextView name = main.findViewById(R.id.mine_user_acc_tv);
        // The account name arrives after a server reply, so it is awaited.
        idleUntil("the name", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Demo Fleet Ltd.".equals(name.getText().toString());
            }
        });
        // The header image must be created from the default head drawable.
        assertEquals(R.drawable.ic_mine_head, shadowOf(((ImageView) main.findViewById(R.id.mine_user_head_iv)).getDrawable()).getCreatedFromResId());
        // no map engine row in the overseas flavor; business permissions for a type-2 account
        assertEquals(Arrays.asList("Change password", "Language", "Auto-refresh map", "Business permissions"),
                titles(main, R.id.list_group1));
        assertEquals(Arrays.asList("Alarm push settings", "Feedback", "About"), titles(main, R.id.list_group2));

        // a single device has no password of its own to change
        main = openMine("868003032150117", "150117");
        // For the device login the first row is Language, so no password row comes before it.
        assertEquals("Language", titles(main, R.id.list_group1).get(0));
    }

    @Test
    public void logoutClearsTheLoginAndReturnsToLogin() throws Exception {
        MainActivity main = openMine("demo", "123456");
        tap(main.findViewById(R.id.quit_btn));
        // Quit opens a confirm dialog, and its right button is the one that logs out.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(dialog.findViewById(R.id.welrodor_dialog_right));
        LoginActivity login = (LoginActivity) Intents.follow(main);
        assertTrue(main.isFinishing());
        // The account stays filled in on the login screen that opens.
        assertEquals("demo", ((InputEditText) login.findViewById(R.id.user_acc_et)).getText());

        // A new splash now routes to login, so the stored login is gone and not just left behind.
        SplashActivity splash = LoginTest.launchSplash();
        Intents.allowPermissions(splash);
        assertTrue(Intents.follow(splash) instanceof LoginActivity);
    }

    @Test
    public void languageChoiceIsStoredAndMainRestartsInIt() throws Exception {
        MainActivity main = openMine("demo", "123456");
        // Rows are clicked by their item id, not by title, so the test does not depend on the
        // display text.
        clickRow(main, R.id.list_group1, "language_choice");
        SelectLanguageActivity select = (SelectLanguageActivity) Intents.follow(main);
        // Main finishes as the language screen opens.
        assertTrue(main.isFinishing());
        RecyclerView rows = select.findViewById(R.id.recyclerView);
        // Laid out first so the rows exist as children.
        layout(rows);
        // The tick is on the first row.
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.right_icon).getVisibility());
        assertEquals("中文", ((TextView) rows.getChildAt(1).findViewById(R.id.title_tv)).getText().toString());

        tap(rows.getChildAt(1));
        // Picking the second row starts Main with FLAG_ACTIVITY_CLEAR_TASK, and the new Main runs
        // with zh as its first locale.
        Intent restart = shadowOf(select).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        MainActivity again = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals("zh", again.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void passwordChangeIsCheckedSavedAndNeedsANewLogin() throws Exception {
        MainActivity main = openMine("demo", "123456");
        clickRow(main, R.id.list_group1, "modify_pwd");
        ModifyPasswordActivity modify = (ModifyPasswordActivity) Intents.follow(main);
        type(modify, R.id.old_pwd_et, "111111");
        type(modify, R.id.new_pwd_et, "abcdef");
        type(modify, R.id.confirm_pwd_et, "abcdeg");
        tap(modify.findViewById(R.id.confirm_btn));
        // A mismatched confirmation is caught on the screen with no wait; the wrong old password
        // needs a reply, so its toast is awaited.
        assertEquals(text(R.string.pwd_not_same), ShadowToast.getTextOfLatestToast());
        type(modify, R.id.confirm_pwd_et, "abcdef");
        tap(modify.findViewById(R.id.confirm_btn));
        idleUntil("the refusal", toastIs("The old password is wrong"));

        // Only the old password is retyped; the new and confirm fields keep abcdef.
        type(modify, R.id.old_pwd_et, "123456");
        tap(modify.findViewById(R.id.confirm_btn));
        // On success the password screen itself starts login.
        LoginActivity login = (LoginActivity) Intents.follow(modify);
        assertEquals(text(R.string.modify_pwd_success), ShadowToast.getTextOfLatestToast());
        // the old password is no longer filled in; the new one logs in
        assertEquals("demo", ((InputEditText) login.findViewById(R.id.user_acc_et)).getText());
        assertEquals("", ((InputEditText) login.findViewById(R.id.user_pwd_et)).getText());
        type(login, R.id.user_pwd_et, "abcdef");
        // The agreement has to be checked before login, as accountLogin's order of checks
        // requires.
        tap(login.findViewById(R.id.agree_btn));
        tap(login.findViewById(R.id.login_btn));
        assertTrue(Intents.follow(login) instanceof MainActivity);
    }

    @Test
    public void feedbackNeedsEveryFieldAndIsSent() throws Exception {
        MainActivity main = openMine("demo", "123456");
        clickRow(main, R.id.list_group2, "feedback");
        FeedbackActivity feedback = (FeedbackActivity) Intents.follow(main);
        ((TextView) feedback.findViewById(R.id.contact_phone)).setText("+34 600 000 000");
        ((TextView) feedback.findViewById(R.id.contact_person)).setText("Ana");
        // With the contact fields filled but no content, the empty-content toast shows and the
        // screen stays open.
        tap(feedback.findViewById(R.id.confirm_btn));
        assertEquals(text(R.string.feedback_content_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        ((TextView) feedback.findViewById(R.id.feedback_content)).setText("The map is slow");
        tap(feedback.findViewById(R.id.confirm_btn));
        // Sending needs a reply, so the thanks toast is awaited before the finish is checked.
        idleUntil("the thanks", toastIs(text(R.string.feedback_success)));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void mapRefreshSwitchIsKeptAndStopsTheOpenMapPage() {
        MainActivity main = openMine("demo", "123456");
        // the vehicle tab's map page is open: it draws its markers again every 10 s
        ViewGroup bar = main.findViewById(R.id.bottomTabBar);
        tap(bar.getChildAt(1));
        // The vehicle tab, then its map view; settle lets the map come up.
        tap(main.findViewById(R.id.rb_map_view));
        VehicleListTest.settle(main);
        final GoogleMap map = VehicleListTest.googleMap(main);
        idleUntil("markers", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // 11 markers, the same count as the home total.
                return map.getMarkers().size() == 11;
            }
        });
        tap(bar.getChildAt(bar.getChildCount() - 1));
        SwitchButton button = refreshSwitch(main);
        // The switch starts on.
        assertTrue(button.isChecked());
        tap(button);
        assertFalse(button.isChecked());
        // the reloads stop at the next tick
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        login("demo", "123456");                    // a later round trip
        // A marker kept from before the wait; finding the same object after 30 s more shows no
        // redraw replaced the markers.
        Marker last = map.getMarkers().get(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // A newly built Main reads the switch as off, so the choice is stored, not just held by
        // the view.
        assertFalse(refreshSwitch(openMine("demo", "123456")).isChecked());
        assertSame(last, map.getMarkers().get(0));
    }

    @Test
    public void mapEngineChoiceIsKept() {
        SwitchMapActivity choice = Robolectric.buildActivity(SwitchMapActivity.class).setup().get();
        RecyclerView rows = choice.findViewById(R.id.recyclerView);
        layout(rows);
        // Google Map is the second row and is not ticked before the tap.
        assertEquals("Google Map", ((TextView) rows.getChildAt(1).findViewById(R.id.title_tv)).getText().toString());
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.right_icon).getVisibility());
        tap(rows.getChildAt(1));

        // A new screen shows the tick on the second row only, so the choice outlives the activity.
        choice = Robolectric.buildActivity(SwitchMapActivity.class).setup().get();
        rows = choice.findViewById(R.id.recyclerView);
        layout(rows);
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.right_icon).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.right_icon).getVisibility());
    }

    @Test
    public void aboutShowsTheVersionAndOpensThePrivacyPage() throws Exception {
        MainActivity main = openMine("demo", "123456");
        clickRow(main, R.id.list_group2, "about");
        AboutActivity about = (AboutActivity) Intents.follow(main);
        // The about page shows the version line, and its announcement link opens the same privacy
        // asset as login does.
        assertEquals("Version V1.0.0", ((TextView) about.findViewById(R.id.app_version_tv)).getText().toString());
        tap(about.findViewById(R.id.announce_tv));
        PrivacyProtocolActivity page = (PrivacyProtocolActivity) Intents.follow(about);
        assertEquals("file:///android_asset/ysq/html/syqch-en.html",
                shadowOf((WebView) page.findViewById(R.id.wv_xy)).getLastLoadedUrl());
    }

    /** Logs in, opens Main and its Me tab, and waits for the rows. */
    private MainActivity openMine(String account, String password) {
        login(account, password);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup bar = main.findViewById(R.id.bottomTabBar);
        // The Me tab is the last tab whatever the tab count, which is three for a device login and
        // four otherwise.
        tap(bar.getChildAt(bar.getChildCount() - 1));
        idleUntil("the rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = main.findViewById(R.id.list_group2);
                // The second list fills after the first, so a non-empty adapter there means both
                // lists hold rows.
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        return main;
    }

    private static List<String> titles(Activity activity, int listId) {
        ListView list = activity.findViewById(listId);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with no recycled view builds every row, so rows off screen are read too.
            View row = list.getAdapter().getView(i, null, list);
            titles.add(((TextView) row.findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    private static void clickRow(Activity activity, int listId, String rowId) {
        ListView list = activity.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (rowId.equals(((MineItem) list.getAdapter().getItem(i)).getId())) {
                // performItemClick calls the list's item listener with the row's view and
                // position; the idle then runs what it started, and the loop returns at the first
                // match.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + rowId);
    }

    /**
     * Lays the list out first because it searches children, which exist only after layout; the
     * first row holding a switch is returned.
     */
    private static SwitchButton refreshSwitch(MainActivity main) {
        ListView list = main.findViewById(R.id.list_group1);
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View button = list.getChildAt(i).findViewById(R.id.switchBtn);
            if (button != null) {
                return (SwitchButton) button;
            }
        }
        throw new AssertionError("no switch row");
    }

    private static void type(Activity activity, int inputId, String text) {
        ((InputEditText) activity.findViewById(inputId)).getEditText().setText(text);
    }

    /**
     * An exact width of 480 and at most 1600 in height, so rows up to that height are measured and
     * become children.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 480, view.getMeasuredHeight());
    }
}

/*
 * Tests the app's entry screens under Robolectric. It covers the splash screen's routing after its
 * permission request, the login form's checks before an account login, the QR-code login through a
 * camera permission and a scanned code, the privacy page, and two custom widgets. Each test builds
 * its activity directly, then steps through screens with tap, the permission answers and
 * Intents.follow, which builds the next started activity. The static helpers here (tap, text,
 * toastIs, tabLabels, launchSplash) are also used by the package's other tests.
 */
package com.ww.SragGps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.InputType;
import android.text.Spanned;
import android.text.style.ScaleXSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.welrodor.utils.common.Acache;
import com.ww.SragGps.activity.LoginActivity;
import com.ww.SragGps.activity.MainActivity;
import com.ww.SragGps.activity.PrivacyProtocolActivity;
import com.ww.SragGps.activity.ScanCaptureActivity;
import com.ww.SragGps.activity.SplashActivity;
import com.ww.SragGps.aop.permission.JPermissionActivity;
import com.ww.SragGps.widget.BottomTabBar;
import com.ww.SragGps.widget.InputEditText;
import com.ww.SragGps.widget.TextViewSpace;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** Start and splash routing, account login, QR-code login, the privacy page. */
public class LoginTest extends PlatformTest {

    /**
     * Two launches: with permissions refused the splash still routes to login and shows a toast;
     * after a login, a fresh splash with permissions allowed opens main.
     */
    @Test
    public void splashRoutesToLoginWhenLoggedOutAndToMainWhenLoggedIn() throws Exception {
        // a user who refuses the permissions is told so and still reaches the login screen
        SplashActivity splash = launchSplash();
        // Every permission is answered as denied.
        answerPermissions(splash, PackageManager.PERMISSION_DENIED);
        assertEquals(text(R.string.rs10098), ShadowToast.getTextOfLatestToast());
        Activity next = Intents.follow(splash);
        assertTrue(next instanceof LoginActivity);
        // The splash closes once it has routed.
        assertTrue(splash.isFinishing());

        login("demo", "123456");
        splash = launchSplash();
        Intents.allowPermissions(splash);
        assertTrue(Intents.follow(splash) instanceof MainActivity);
    }

    @Test
    public void accountLoginChecksTheFormThenOpensMain() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        InputEditText account = login.findViewById(R.id.user_acc_et);
        InputEditText password = login.findViewById(R.id.user_pwd_et);

        // The checks run in order, agreement first, then account, then password, and each tap
        // reports only the first unmet one.
        tap(login.findViewById(R.id.login_btn));
        assertEquals(text(R.string.rs10148), ShadowToast.getTextOfLatestToast());
        tap(login.findViewById(R.id.agree_btn));
        tap(login.findViewById(R.id.login_btn));
        assertEquals(text(R.string.hint_user_acc), ShadowToast.getTextOfLatestToast());
        account.getEditText().setText("demo");
        // The button is activated only when both fields hold text: false with the account alone,
        // true once the password is filled.
        assertFalse(login.findViewById(R.id.login_btn).isActivated());
        tap(login.findViewById(R.id.login_btn));
        assertEquals(text(R.string.hint_user_pwd), ShadowToast.getTextOfLatestToast());

        password.getEditText().setText("654321");
        assertTrue(login.findViewById(R.id.login_btn).isActivated());
        tap(login.findViewById(R.id.login_btn));
        // The wrong password is refused by a reply, so the toast is awaited, and no screen starts.
        idleUntil("the refusal", toastIs("Wrong password"));
        assertEquals(null, shadowOf(login).getNextStartedActivity());

        password.getEditText().setText("123456");
        tap(login.findViewById(R.id.login_btn));
        MainActivity main = (MainActivity) Intents.follow(login);
        assertTrue(login.isFinishing());
        assertEquals(Arrays.asList("Home", "Vehicles", "Alarms", "Me"), tabLabels(main));
    }

    @Test
    public void qrCodeLoginAsksForTheCameraThenLogsTheScannedDeviceIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.qrcode));

        // the camera permission is asked before the scanner opens
        // (the for-result queue of a shadow activity also lists plain starts, in order)
        Intent ask = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(JPermissionActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals(null, shadowOf(login).getNextStartedActivityForResult());
        JPermissionActivity permission = Robolectric.buildActivity(JPermissionActivity.class, ask).setup().get();
        // Granting through the permission activity makes the login screen start the scanner for a
        // result.
        Intents.allowPermissions(permission);

        ShadowActivity.IntentForResult scan = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(ScanCaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // Clears the starts left by the permission flow, so follow below sees only the screen
        // started from the scan result.
        shadowOf(login).clearNextStartedActivities();
        // the scanner answers as it does on a decoded code: RESULT_OK with codedContent
        shadowOf(login).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("codedContent", "868003032150117"));

        // A login with a device number from the scan.
        MainActivity main = (MainActivity) Intents.follow(login);
        // a single device logged in: no home tab
        assertEquals(Arrays.asList("Vehicles", "Alarms", "Me"), tabLabels(main));
    }

    @Test
    public void privacyPageOpensFromLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.privacy_protocol_tv));
        PrivacyProtocolActivity page = (PrivacyProtocolActivity) Intents.follow(login);
        WebView web = page.findViewById(R.id.wv_xy);
        // The shadow only records the URL, so the next line also checks that the asset exists.
        assertEquals("file:///android_asset/ysq/html/syqch-en.html", shadowOf(web).getLastLoadedUrl());
        assertNotNull(page.getAssets().open("ysq/html/syqch-en.html"));
    }

    /** The Chinese build's spaced labels: only the spacers are narrowed; a layout's text is kept. */
    @Test
    public void splashSpacesOnlyBetweenTheLettersOfItsChineseLabels() throws Exception {
        // The language is cached before launch, so the splash builds its Chinese labels.
        Acache.get().setCache("language", "zh");
        SplashActivity splash = launchSplash();
        for (int id : new int[] {R.id.app_name_zh_tv, R.id.app_tips_zh_tv}) {
            TextViewSpace label = splash.findViewById(id);
            // Measuring creates the layout whose text holds the spacer spans.
            label.measure(0, 0);
            Spanned shown = (Spanned) label.getLayout().getText();
            // Each ScaleXSpan must start on a no-break space; a span on a letter would narrow that
            // letter.
            for (ScaleXSpan spacer : shown.getSpans(0, shown.length(), ScaleXSpan.class)) {
                assertEquals(shown.toString(), '\u00A0', shown.charAt(shown.getSpanStart(spacer)));
            }
        }
        // A TextViewSpace built from attributes, as a layout inflates it, keeps its text as given.
        TextViewSpace inflated = new TextViewSpace(splash,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "GPS").build());
        assertEquals("GPS", inflated.getText().toString());
    }

    /** An e-mail InputEditText is a text field with the e-mail variation. */
    @Test
    public void emailFieldTakesText() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        InputEditText account = login.findViewById(R.id.user_acc_et);
        // TYPE_EMAIL sets the inner EditText's input type to the text class with the e-mail
        // address variation.
        account.setType(InputEditText.TYPE_EMAIL);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                account.getEditText().getInputType());
    }

    /** A user's tap: the click, then the main looper runs on (as between two real taps). */
    static void tap(View view) {
        view.performClick();
        // Idling runs the work a click posted, such as a toast or an activity start, before the
        // next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SplashActivity launchSplash() {
        // The launcher action and category, as a home-screen start sends them.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    /** Answers the pending permission request with the same result for every permission. */
    static void answerPermissions(Activity activity, int result) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        String[] asked = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[asked.length];
        Arrays.fill(results, result);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /**
     * Reads each tab's label from its second child, in bar order.
     */
    static List<String> tabLabels(MainActivity main) {
        BottomTabBar bar = main.findViewById(R.id.bottomTabBar);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            ViewGroup tab = (ViewGroup) bar.getChildAt(i);
            labels.add(((TextView) tab.getChildAt(1)).getText().toString());
        }
        return labels;
    }

    /**
     * Reads a string resource from the application, so the expected text follows its resources.
     */
    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * A condition for idleUntil that turns true once the latest toast matches, for messages that
     * arrive after a server reply.
     */
    static Callable<Boolean> toastIs(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }
}

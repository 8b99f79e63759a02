/*
 * Checks four things: the cache's typed reads and defaults, the camera-permission path from the
 * login screen's scan button to the scanner, the scanner's decoding of camera frames, and how the
 * stored language sets a context's locale and picks the privacy page. Robolectric only records the
 * screens an activity starts, so the tests build JPermissionActivity and ScanCaptureActivity
 * themselves from the recorded intents and hand results back through the login screen's shadow.
 * Camera frames are NV21 byte arrays built by frame, with a QR code drawn by ZXing's writer into
 * their luminance plane.
 */
package com.ww.SragGps;

import static com.ww.SragGps.LoginTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.webkit.WebView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.welrodor.utils.common.Acache;
import com.ww.SragGps.activity.LoginActivity;
import com.ww.SragGps.activity.PrivacyProtocolActivity;
import com.ww.SragGps.activity.ScanCaptureActivity;
import com.ww.SragGps.aop.permission.JPermissionActivity;
import com.ww.SragGps.utils.LanguageUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * The rules the start and account screens rest on: the cache, the permission aspect and the scanner,
 * the language.
 */
public class RulesTest extends PlatformTest {

    /**
     * A missing key reads as -1 for an int, false for a boolean and null for a string. A stored
     * value reads back as another type where it parses: an int reads as its decimal string, and a
     * numeric string reads as an int.
     */
    @Test
    public void cacheDefaultsAndReadsAcrossTypes() {
        Acache cache = Acache.get();
        assertEquals(-1, cache.getInt("isLogin"));
        assertFalse(cache.getBoolean("is_device_login"));
        assertNull(cache.getString("language"));

        cache.setCache("accountId", 100);
        assertEquals("100", cache.getString("accountId"));
        assertEquals(100, cache.getInt("accountId"));
        cache.setCache("band_account_type", "6");
        assertEquals(6, cache.getInt("band_account_type"));
        // A string that does not parse as a number reads as int -1, the same value a missing key
        // gives, so a caller cannot tell the two apart.
        cache.setCache("accountName", "demo");
        assertEquals(-1, cache.getInt("accountName"));
        cache.setCache("map_switch", true);
        assertTrue(cache.getBoolean("map_switch"));
        // After remove, the key is back to the missing-key default.
        cache.remove("accountId");
        assertEquals(-1, cache.getInt("accountId"));
    }

    @Test
    public void scanRunsOnlyWithTheCameraAndOnlyALongCodeLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // refused: no scanner
        tap(login.findViewById(R.id.qrcode));
        // The scan button starts the permission screen for a result. Building JPermissionActivity
        // from that intent plays the screen the app would have opened.
        Intent ask = shadowOf(login).getNextStartedActivityForResult().intent;
        JPermissionActivity permission = Robolectric.buildActivity(JPermissionActivity.class, ask).setup().get();
        // After a denial the permission screen finishes and nothing else is started, so no scanner
        // opens.
        LoginTest.answerPermissions(permission, PackageManager.PERMISSION_DENIED);
        assertTrue(permission.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivityForResult());

        // already granted: the scanner opens without a question
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The camera permission is now granted at the application level, so the second permission
        // screen finishes during setup without asking.
        tap(login.findViewById(R.id.qrcode));
        ask = shadowOf(login).getNextStartedActivityForResult().intent;
        permission = Robolectric.buildActivity(JPermissionActivity.class, ask).setup().get();
        assertTrue(permission.isFinishing());
        // (started screens are listed app-wide: the next one is the scanner, no permission request)
        ShadowActivity.IntentForResult scan = shadowOf(login).getNextStartedActivityForResult();
        // The next recorded start is the scanner itself, for a result.
        assertEquals(ScanCaptureActivity.class.getName(), scan.intent.getComponent().getClassName());

        // a code of 6 characters or fewer is ignored: no login is tried
        shadowOf(login).clearNextStartedActivities();
        // The result's codedContent "150117" has 6 characters, too short to be taken as a device
        // code, so the login screen ignores it.
        shadowOf(login).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("codedContent", "150117"));
        // The pause gives any request the result might have sent a second to answer, so the checks
        // below see that nothing happened rather than something not yet arrived.
        idleFor(1000);
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void scannerDecodesCameraFramesAndReturnsTheCode() throws Exception {
        ScanCaptureActivity scan = Robolectric.buildActivity(ScanCaptureActivity.class).setup().get();
        SurfaceView surface = scan.findViewById(R.id.scan_surface);
        // Robolectric's fake holder never reports its surface as created, so the test calls each
        // callback itself. The list is copied first so that a callback changing the holder's
        // callbacks cannot disturb the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(surface.getHolder());
        }
        // The camera is read from the manager's private field. Its preview size sets the frame
        // size that the decoder is fed.
        Camera camera = ReflectionHelpers.getField(scan.getCameraManager(), "camera");
        final ShadowCamera shadowCamera = shadowOf(camera);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // a frame without a code, then frames showing the device's QR code
        shadowCamera.invokePreviewCallback(frame(null, size.width, size.height));
        final byte[] code = frame("868003032150117", size.width, size.height);
        final ScanCaptureActivity screen = scan;
        // Each poll feeds the code frame again and idles the main looper, and it stops once the
        // scanner finishes. The test does not rely on a single frame being decoded.
        idleUntil("the decoded code", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowCamera.invokePreviewCallback(code);
                return screen.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        // The full 15-character text comes back with RESULT_OK under codedContent, the extra the
        // login screen reads in the previous test.
        assertEquals("868003032150117", shadowOf(scan).getResultIntent().getStringExtra("codedContent"));
    }

    /** An NV21 camera frame: white, with the QR code of text (if any) drawn in its luminance. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        // NV21 is a full luminance plane followed by interleaved chroma at quarter resolution, so
        // it takes width*height*3/2 bytes. For example, 640x480 gives 460800 bytes, of which the
        // first 307200 are luminance.
        byte[] nv21 = new byte[width * height * 3 / 2];
        // 0xFF makes every luminance byte white, so the frame is blank until code modules are
        // drawn.
        Arrays.fill(nv21, (byte) 0xFF);
        if (text != null) {
            // The code is a square 20 pixels smaller than the frame's shorter side, offset by 10
            // pixels, which leaves a white border. For 640x480 that is a 460-pixel square at
            // (10,10), ending at row 469.
            int side = Math.min(width, height) - 20;
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    if (matrix.get(x, y)) {
                        // A dark module sets the luminance byte at row y+10, column x+10 to 0. The
                        // row stride is the frame width.
                        nv21[(y + 10) * width + x + 10] = 0;
                    }
                }
            }
        }
        return nv21;
    }

    @Test
    public void theStoredLanguageIsAppliedToContexts() {
        Context app = RuntimeEnvironment.getApplication();
        // With no language, attachBaseContext returns the same context unchanged. With "zh" it
        // returns a context whose first configured locale is Chinese.
        assertSame(app, LanguageUtil.attachBaseContext(app, null));
        Context zh = LanguageUtil.attachBaseContext(app, "zh");
        assertEquals("zh", zh.getResources().getConfiguration().getLocales().get(0).getLanguage());

        // isRTL and isInnerAppChina read the cached language when called, so setting it changes
        // their answers: "ar" is right-to-left and not Chinese, while "zh" is Chinese.
        Acache.get().setCache("language", "ar");
        assertTrue(LanguageUtil.isRTL());
        assertFalse(LanguageUtil.isInnerAppChina());
        Acache.get().setCache("language", "zh");
        assertTrue(LanguageUtil.isInnerAppChina());
        // a screen opened now is in Chinese, and the privacy page is the Chinese one
        PrivacyProtocolActivity page = Robolectric.buildActivity(PrivacyProtocolActivity.class).setup().get();
        assertEquals("zh", page.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // The privacy screen picks its page from the stored language. With "zh" its WebView loads
        // the Chinese asset page.
        assertEquals("file:///android_asset/ysq/html/syqch.html",
                shadowOf((WebView) page.findViewById(R.id.wv_xy)).getLastLoadedUrl());
    }

    /** Lets the app's background work answer for a while (nothing is expected to arrive). */
    private static void idleFor(final long millis) {
        // The deadline is wall-clock time. idleUntil idles and polls about every 10 ms, so this
        // lasts roughly millis and passes for any value under idleUntil's 10 s limit.
        final long end = System.currentTimeMillis() + millis;
        idleUntil("a pause", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() >= end;
            }
        });
    }
}

package com.ww.SragGps;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ww.SragGps.activity.LoginActivity;
import com.ww.SragGps.bean.LoginBean;
import com.ww.SragGps.constans.NetConfig;
import com.ww.SragGps.utils.AuthManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;

import platform.PlatformServer;

/**
 * Runs each test against a fresh platform stand-in on a free port, the app pointed at it. Network
 * results arrive on the main looper: {@link #idleUntil} idles it until the expected state holds.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PlatformTest {

    protected PlatformServer server;

    @Before
    public void startPlatform() {
        server = PlatformServer.start(0);
        NetConfig.BASE_URL = server.baseUrl();
        // ButterKnife's click listeners ignore clicks until a post on the main looper re-enables
        // them; a test that ends before that post runs would leave every later click ignored
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @After
    public void stopPlatform() {
        server.stop();
        // both buses outlive a test: its screens, never destroyed, would still get later tests'
        // events, and its sticky events would reach later screens; the next test gets fresh buses
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(de.greenrobot.event.EventBus.class, "defaultInstance", null);
    }

    /** Logs in through AuthManager as the login screen does, against the stand-in. */
    public static void login(String account, String password) {
        LoginActivity host = Robolectric.buildActivity(LoginActivity.class).setup().get();
        final boolean[] done = new boolean[1];
        AuthManager.login(host, account, password, new AuthManager.AuthListener<LoginBean>() {
            @Override
            public void onComplete(LoginBean result) {
                done[0] = true;
            }
        });
        idleUntil("login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        });
        host.finish();
    }

    /** Idles until the screen's progress dialog, shown while its first request runs, is gone. */
    public static void idleUntilLoaded(String what) {
        idleUntil(what, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    /** Idles the main looper until the condition holds, for at most 10 s. */
    public static void idleUntil(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for " + what);
                }
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
    }
}

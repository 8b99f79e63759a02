package com.ww.SragGps.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.LogUtils;

import java.util.List;

/**
 * Umeng push of the domestic flavor (App starts it): registering gives this install a device
 * token, kept under Acache "deviceToken"; logout hands it to the platform.
 */
public class PushHelper {

    private static final PushHelper INSTANCE = new PushHelper();

    private PushHelper() {
    }

    public static PushHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Step before the user's consent, at every start. The Umeng SDK takes its app key and channel
     * here; the push stand-in needs no configuration, so there is nothing to do.
     */
    public void preInit(Context context) {
    }

    /** Registers for push and keeps the device token. Runs on a worker thread (App). */
    public void init(Context context) {
        PushAgent.getInstance(context).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Acache.get().setCache("deviceToken", deviceToken);
            }

            @Override
            public void onFailure(String errCode, String errDesc) {
                LogUtils.e("push register failed: " + errCode + " " + errDesc);
            }
        });
    }

    /** True in the app's main process (not in a service's own process). */
    public static boolean isMainProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return context.getPackageName().equals(info.processName);
                }
            }
        }
        return false;
    }
}

/*
 * Sets up process-wide state when the process starts. The application instance, its context, a
 * main-thread Handler, the start time and the startup density are held in static fields. The
 * static getters return null or zero until onCreate has run. onCreate then initializes config,
 * crash logging, cache, language and the Baidu map SDK in order. It starts Umeng push and share
 * only when EnvUtil reports a domestic build, then creates the cache folders and injects the
 * context into the permission helper.
 */
package com.ww.SragGps;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.baidu.lbsapi.BMapManager;
import com.baidu.lbsapi.MKGeneralListener;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.AppConfig;
import com.welrodor.utils.common.FileUtils;
import com.welrodor.utils.common.LogUtils;
import com.ww.SragGps.aop.permission.utils.JPermissionHelper;
import com.ww.SragGps.constans.Cache;
import com.ww.SragGps.through.EnvUtil;
import com.ww.SragGps.utils.ExceptionCrashHandler;
import com.ww.SragGps.utils.LanguageUtil;
import com.ww.SragGps.utils.PushHelper;

public class App extends Application {


    private static Context context;
    private static int oriDensityDpi;
    private static int mainThreadId;
    private static Handler mHandler;
    private static App app;
    public BMapManager mBMapManager = null;
    private long startUpTime = 0L;

    public static Context getContext() {
        return context;
    }

    public static int getOriDensityDpi() {
        return oriDensityDpi;
    }


    public static App getApp() {
        return app;
    }

    public static int getMainThreadId() {
        return mainThreadId;
    }

    public static Handler getHandler() {
        return mHandler;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        context = this;
        startUpTime = System.currentTimeMillis();
        // The value stored here is the process id from myPid, and that is what getMainThreadId
        // returns.
        mainThreadId = android.os.Process.myPid();
        // The no-argument constructor binds to the current thread's looper, which is the main
        // thread during onCreate.
        mHandler = new Handler();
        // Read once at startup, so later display changes do not update it.
        oriDensityDpi = context.getResources().getDisplayMetrics().densityDpi;
        AppConfig.getInstance().init(this);
        // 记录崩溃日志
        ExceptionCrashHandler.getInstance().init(this);
        Acache.get().init(this);
        // 语言初始化操作
        LanguageUtil.initLocal();
        // 地图初始化
        iniMap();
        // 友盟推送与分享
        if (EnvUtil.isDomestic()) {
            // Push pre-initialization runs before the share initialization below.
            PushHelper.getInstance().preInit(this);
            iniUmengShare();
        }
        initFileDir();
        // 权限初始化
        JPermissionHelper.injectContext(this);
    }

    private void initFileDir() {
        FileUtils.createDir(this, Cache.CACHE_APK_DIR);
        FileUtils.createDir(this, Cache.CACHE_LOG_DIR);
    }

    /**
     * 获取应用开启完成所记录的一点时间
     *
     * @return long 开始运行时间
     */
    public long getStartUpTime() {
        return startUpTime;
    }


    /**
     * 初始化umeng
     */
    private void iniUmengShare() {
        // Runs only in the main process, on a new thread so that push setup does not block
        // onCreate.
        if (PushHelper.isMainProcess(this)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    PushHelper.getInstance().init(getApplicationContext());
                }
            }).start();
        }
    }

    /**
     * 地图初始化
     */
    private void iniMap() {
        SDKInitializer.initialize(context);
        // Sets map coordinates to BD09LL once the SDK has been initialized with the context.
        SDKInitializer.setCoordType(CoordType.BD09LL);
        mBMapManager = new BMapManager(this);
        // 如果使用地图SDK，请初始化地图Activity或BMapManager
        boolean initialized = mBMapManager.init(new MyGeneralListener());
        // A failed init is only logged; startup continues and mBMapManager stays assigned.
        if (!initialized) {
            LogUtils.e("BMapManager  初始化错误!");
        }
    }

    /**
     * Depends on the static context, so it is valid only after onCreate.
     */
    public static String getStringRes(int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * 获取string 资源文件
     *
     * @param resName 资源文件的名字
     * @return 资源字符串
     */
    public static String getStringRes(String resName) {
        String packageName = context.getPackageName();
        // getIdentifier returns 0 for an unknown name, and getString(0) then throws
        // Resources.NotFoundException.
        int identifier = context.getResources().getIdentifier(resName, "string", packageName);
        return context.getResources().getString(identifier);
    }

    // 常用事件监听,用来处理授权验证错误等
    static class MyGeneralListener implements MKGeneralListener {

        @Override
        public void onGetPermissionState(int iError) {
            // Zero means the key check passed; any other code is logged as an authorization or
            // network problem.
            if (iError != 0) {
                LogUtils.e("请在AndoridManifest.xml中输入正确的授权Key,并检查您的网络连接是否正常！error: " + iError);
            } else {
                LogUtils.e("key认证成功");
            }
        }

    }
}

/*
 * Hosts the alarm detail screen on a map-based base activity. initView first republishes any alarm
 * passed in the intent as a sticky event. It then picks one of two detail fragments based on the
 * build environment and the saved map_switch flag. check asks for the most recent task and opens
 * MainActivity when that task's top activity is this class.
 */
package com.ww.SragGps.activity;

import android.app.ActivityManager;

import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.StatusBarUtil;
import com.ww.SragGps.R;
import com.ww.SragGps.base.BaseMapActivity;
import com.ww.SragGps.bean.IEvent;
import com.ww.SragGps.fragment.AlarmInfoFragment;
import com.ww.SragGps.fragment.AlarmInfoGoogleFragment;
import com.ww.SragGps.through.EnvUtil;
import com.ww.SragGps.through.FcmMessagingService;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Map;

public class AlarmInfoActivity extends BaseMapActivity {

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarColor(this,getColorRes(R.color.white));
        // Opened from an alarm's notification: its fragment reads the alarm from sticky event 28
        Map<String, ?> alarm = (Map<String, ?>) getIntent().getSerializableExtra(FcmMessagingService.EXTRA_ALARM);
        // The alarm is posted before the fragment is added, so the fragment can find it when it
        // subscribes.
        if (alarm != null) EventBus.getDefault().postSticky(new IEvent(28, alarm));
        boolean mapSwitch = Acache.get().getBoolean("map_switch");
        // Domestic builds use the default map unless the user switched to Google maps
        replace(EnvUtil.isDomestic() && !mapSwitch ? new AlarmInfoFragment() : new AlarmInfoGoogleFragment());
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void check() {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Only one task is requested, the most recent one.
        List<ActivityManager.RunningTaskInfo> runningTasks = manager.getRunningTasks(1);
        if (runningTasks != null && runningTasks.size() > 0) {
            String className = runningTasks.get(0).topActivity.getClassName();
            if (AlarmInfoActivity.class.getName().equals(className) && runningTasks.size() == 1) {
                moveTo(MainActivity.class);
            }

        }
    }
}

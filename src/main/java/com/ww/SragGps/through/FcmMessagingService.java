/*
 * Handles Firebase pushes. A refreshed token is cached. Each data message becomes a
 * high-importance notification, plus an in-app dialog when an activity is in front and resumed.
 * onMessageReceived copies the payload into a map and wraps it in an IEvent to read typed fields.
 * It then makes or reuses one channel and posts the notification under an id taken from the alarm
 * id. Last, it hands the dialog to the main thread. toneUri picks the sound from cached settings.
 */
package com.ww.SragGps.through;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.ActManager;
import com.ww.SragGps.App;
import com.ww.SragGps.R;
import com.ww.SragGps.activity.AlarmInfoActivity;
import com.ww.SragGps.bean.IEvent;
import com.ww.SragGps.utils.AlarmUtils;
import com.ww.SragGps.utils.TimeUtils;
import com.ww.SragGps.widget.AlarmInfoDialog;

import java.util.HashMap;

/**
 * The overseas flavor's push: keeps the FCM token (sent on logout) and turns each pushed alarm
 * (its data: deviceAlarmId, imei, devName, devAlarmType, devAlarmTime, devAddress, devFenceName)
 * into a notification whose tap opens AlarmInfoActivity, and into AlarmInfoDialog over the screen
 * in front.
 */
public class FcmMessagingService extends FirebaseMessagingService {

    /**
     * One channel serves every alarm. It is created only when absent, so its name and sound come
     * from the first alarm received on Android 8 and later.
     */
    private static final String CHANNEL_ID = "fcm_default_channel";
    /** The alarm that AlarmInfoActivity posts as sticky IEvent 28. */
    public static final String EXTRA_ALARM = "alarm";

    @Override
    public void onNewToken(String token) {
        // Each refresh overwrites the cached token; this service only stores it.
        Acache.get().setCache("deviceToken_fcm", token);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Copied into a HashMap so it can be changed and passed as a Serializable intent extra.
        // The same map goes to the IEvent and to the intent.
        final HashMap<String, Object> alarm = new HashMap<String, Object>(message.getData());
        // This extra entry travels with the payload to AlarmInfoActivity.
        alarm.put("formNotification", true);
        final IEvent event = new IEvent(28, alarm);
        final String alarmName = getString(AlarmUtils.getAlarmStr(event.getInt("devAlarmType")));
        // The alarm id's text gives both the notification id and the PendingIntent request code. A
        // repeated deviceAlarmId replaces its notification and, through FLAG_UPDATE_CURRENT,
        // refreshes the intent's extras, while different ids stack. A missing id yields the string
        // "null", so all such alarms share one slot.
        int id = String.valueOf(alarm.get("deviceAlarmId")).hashCode();

        // Voice setting 0 means silent: a null sound goes to both the channel and the builder, and
        // the builder's sound is what plays before Android 8.
        Uri sound = Acache.get().getInt("voice") == 0 ? null : toneUri();
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // From Android 8 a notification rings its channel's sound, which is fixed when it is made
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.alarm_msg), NotificationManager.IMPORTANCE_HIGH);
            channel.setSound(sound, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            manager.createNotificationChannel(channel);
        }
        Intent intent = new Intent(this, AlarmInfoActivity.class).putExtra(EXTRA_ALARM, alarm)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(alarmName)
                .setContentText(event.getString("devName"))
                .setSound(sound)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, id, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build();
        // Per-type insistent setting, e.g. devAlarmType 2 reads key LongAlarm2. FLAG_INSISTENT
        // repeats the sound until the notification is opened or cancelled.
        if (Acache.get().getBoolean("LongAlarm" + event.getInt("devAlarmType"))) {
            notification.flags |= Notification.FLAG_INSISTENT;
        }
        manager.notify(id, notification);

        // onMessageReceived runs off the main thread, so the dialog is built through the app's
        // handler, using the captured final locals.
        App.getHandler().post(new Runnable() {
            @Override
            public void run() {
                Activity front = ActManager.getInstance().currentActivity();
                // Only a resumed LifecycleOwner gets the dialog. With no activity, a paused one,
                // or one without a lifecycle, the user sees the notification alone.
                if (front instanceof LifecycleOwner && ((LifecycleOwner) front).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    new AlarmInfoDialog(front).setData(alarmName, event.getString("devName"),
                            TimeUtils.getSimpleTime(event.getLong("devAlarmTime")),
                            event.getString("imei"), event.getString("devAddress")).show();
                }
            }
        });
    }

    /** The tone chosen in SwitchVoiceActivity (Acache "switch_ringtone" 0-3), ringtone_1 by default. */
    private Uri toneUri() {
        int[] tones = {R.raw.ringtone_1, R.raw.ringtone_2, R.raw.ringtone_3, R.raw.ringtone_4};
        int selected = Acache.get().getInt("switch_ringtone");
        // Any index outside 0-3, e.g. 4 or -1, falls back to the first tone instead of throwing.
        int tone = selected >= 0 && selected < tones.length ? tones[selected] : R.raw.ringtone_1;
        return Uri.parse("android.resource://" + getPackageName() + "/" + tone);
    }
}

/*
 * Stand-in for com.umeng.message.PushAgent of the Umeng push SDK, which is not in any package
 * registry this build can use and needs Umeng's push servers. Registering gives this install a
 * device token: a random id made on the first registration and kept in the app's
 * SharedPreferences ("umeng_push"), so it stays the same across starts. No message is ever
 * pushed.
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushAgent {

    private final SharedPreferences preferences;

    private PushAgent(Context context) {
        preferences = context.getApplicationContext()
                .getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
    }

    public static PushAgent getInstance(Context context) {
        return new PushAgent(context);
    }

    public void register(IUmengRegisterCallback callback) {
        String token = getRegistrationId();
        if (token.isEmpty()) {
            token = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("device_token", token).apply();
        }
        callback.onSuccess(token);
    }

    /**
     * The device token, or "" before the first registration.
     */
    public String getRegistrationId() {
        return preferences.getString("device_token", "");
    }
}

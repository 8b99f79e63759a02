package com.ww.SragGps.utils;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one short sound from res/raw at a time: a new sound stops and releases the one before.
 */
public class AudioHelper {

    private static MediaPlayer player;

    public static void playAudio(Context context, int rawRes) {
        release();
        // create returns null when the sound cannot be opened.
        player = MediaPlayer.create(context.getApplicationContext(), rawRes);
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp == player) {
                    release();
                }
            }
        });
        player.start();
    }

    private static void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}

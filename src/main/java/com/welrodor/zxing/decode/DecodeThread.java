package com.welrodor.zxing.decode;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.DecodeHintType;
import com.welrodor.zxing.abstracts.CaptureAbstractActivity;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * The thread that decodes frames: it owns a looper and the DecodeHandler on it. With no format
 * hints the reader tries every format zxing knows (QR codes and barcodes).
 */
public final class DecodeThread extends Thread {

    private final CaptureAbstractActivity activity;
    private final CountDownLatch handlerReady = new CountDownLatch(1);
    private Handler handler;

    public DecodeThread(CaptureAbstractActivity activity) {
        this.activity = activity;
    }

    /** The DecodeHandler, once the thread has started it (waits for it). */
    public Handler getHandler() {
        try {
            handlerReady.await();
        } catch (InterruptedException e) {
            // continue
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        handler = new DecodeHandler(activity, hints);
        handlerReady.countDown();
        Looper.loop();
    }
}

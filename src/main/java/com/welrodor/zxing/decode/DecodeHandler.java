/*
 * Decodes barcodes from camera preview frames on a looper thread and reports each outcome to the
 * activity's handler. A DECODE message carries the frame bytes in obj and its width and height in
 * arg1 and arg2. Each frame is rotated a quarter turn and binarized, then read by one reused
 * MultiFormatReader whose hints are fixed at construction. A QUIT message clears the running flag
 * and stops this thread's looper, so any message still queued is ignored.
 */
package com.welrodor.zxing.decode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.welrodor.zxing.abstracts.CaptureAbstractActivity;

import java.util.Map;

public final class DecodeHandler extends Handler {

    private static final String TAG = DecodeHandler.class.getSimpleName();

    private final CaptureAbstractActivity activity;
    private final MultiFormatReader multiFormatReader;
    private boolean running = true;

    DecodeHandler(CaptureAbstractActivity activity, Map<DecodeHintType,Object> hints) {
        multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(hints);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // After QUIT has been handled, every later message is dropped here.
        if (!running) {
            return;
        }
        switch (message.what) {
            case CaptureAbstractActivity.DECODE : // decode
                decode((byte[]) message.obj, message.arg1, message.arg2);
                break;
            case CaptureAbstractActivity.QUIT : // quit
                running = false;
                // myLooper is the looper of the thread running this handler, so quitting ends that
                // thread's message loop.
                Looper.myLooper().quit();
                break;
        }
    }

    private void decode(byte[] data, int width, int height) {
        // rotate the frame by 90 degrees
        byte[] rotatedData = new byte[data.length];
        // Moves pixel (x, y) to row x, column height-1-y of a buffer that is height bytes wide.
        // For width 4 and height 2, pixel (0,0) lands at index 1 and pixel (3,1) lands at index 6.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++)
                rotatedData[x * height + height - y - 1] = data[x + y * width];
        }
        // The rotated image is height by width, so the dimensions are swapped before building the
        // source.
        int tmp = width; // Here we are swapping
        width = height;
        height = tmp;

        Result rawResult = null;
        PlanarYUVLuminanceSource source = activity.getCameraManager()
                .buildLuminanceSource(rotatedData, width, height);
        // When no source is built, rawResult stays null and the frame is reported as a failure.
        if (source != null) {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            try {
                // A ReaderException means no code was found in this frame; it is swallowed, and
                // failure is reported below.
                rawResult = multiFormatReader.decodeWithState(bitmap);
            } catch (ReaderException re) {
                // continue
            } finally {
                // Reset runs on success and on failure, so no state from this frame carries into
                // the next.
                multiFormatReader.reset();
            }
        }

        // If the activity has no handler, the outcome is not sent anywhere.
        Handler handler = activity.getHandler();
        if (rawResult != null) {
            if (handler != null) {
                // decode succeeded
                Message message = Message.obtain(handler, CaptureAbstractActivity.DECODE_SUCCEEDED, rawResult);
                message.sendToTarget();
            }
        } else {
            if (handler != null) {
                // decode failed
                Message message = Message.obtain(handler, CaptureAbstractActivity.DECODE_FAILED);
                message.sendToTarget();
            }
        }
    }
}

package com.welrodor.zxing.abstracts;

import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.Result;
import com.welrodor.utils.common.LogUtils;
import com.welrodor.zxing.camera.CameraManager;
import com.welrodor.zxing.decode.DecodeThread;

/**
 * A scanning screen. While it is resumed and its preview surface exists, the back camera shows
 * on the subclass's SurfaceView and frames go one at a time to a decode thread. A frame that
 * holds no code asks for the next one; the first code found stops the scan and goes to
 * {@link #handleDecode(Result)}.
 * <p>
 * A subclass sets its content view in onCreate and returns its SurfaceView from
 * {@link #getSurfaceView()}. Its handleDecode decides what to do with the result (usually set
 * the result and finish). If the camera cannot be opened the screen finishes.
 */
public abstract class CaptureAbstractActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    public static final int DECODE = 1;
    public static final int DECODE_FAILED = 2;
    public static final int DECODE_SUCCEEDED = 3;
    public static final int QUIT = 5;

    private CameraManager cameraManager;
    private volatile CaptureHandler handler;
    private boolean hasSurface;

    /** The view the camera preview is drawn on. */
    protected abstract SurfaceView getSurfaceView();

    /** Called on the main thread with the first code decoded; scanning has stopped. */
    protected abstract void handleDecode(Result result);

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    /** The handler that takes the decode thread's replies, or null while not scanning. */
    public Handler getHandler() {
        return handler;
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraManager = new CameraManager();
        SurfaceHolder holder = getSurfaceView().getHolder();
        if (hasSurface) {
            initCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        cameraManager.closeDriver();
        if (!hasSurface) {
            getSurfaceView().getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    private void initCamera(SurfaceHolder holder) {
        try {
            cameraManager.openDriver(holder);
        } catch (Exception e) {
            LogUtils.e("camera open failed: " + e);
            finish();
            return;
        }
        if (handler == null) {
            handler = new CaptureHandler();
        }
    }

    /**
     * Starts the decode thread and the preview, asks for the first frame, then takes the decode
     * thread's replies: 3 with the Result, or 2 (ask for the next frame).
     */
    private final class CaptureHandler extends Handler {

        private final DecodeThread decodeThread;
        private boolean running = true;

        CaptureHandler() {
            decodeThread = new DecodeThread(CaptureAbstractActivity.this);
            decodeThread.start();
            cameraManager.startPreview();
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), DECODE);
        }

        @Override
        public void handleMessage(Message message) {
            if (!running) {
                return;
            }
            switch (message.what) {
                case DECODE_SUCCEEDED:
                    running = false;
                    cameraManager.stopPreview();
                    handleDecode((Result) message.obj);
                    break;
                case DECODE_FAILED:
                    cameraManager.requestPreviewFrame(decodeThread.getHandler(), DECODE);
                    break;
            }
        }

        void quitSynchronously() {
            running = false;
            cameraManager.stopPreview();
            Message.obtain(decodeThread.getHandler(), QUIT).sendToTarget();
            try {
                decodeThread.join(500L);
            } catch (InterruptedException e) {
                // continue
            }
            removeMessages(DECODE_SUCCEEDED);
            removeMessages(DECODE_FAILED);
        }
    }
}

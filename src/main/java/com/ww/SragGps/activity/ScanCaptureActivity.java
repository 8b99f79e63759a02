package com.ww.SragGps.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.Result;
import com.welrodor.utils.common.Acache;
import com.welrodor.zxing.abstracts.CaptureAbstractActivity;
import com.ww.SragGps.R;
import com.ww.SragGps.utils.LanguageUtil;

/**
 * QR-code / barcode scanner, started for a result (QR login, IMEIs of the recharge form): the back
 * camera's frames are decoded until a code is found, which is returned with RESULT_OK in the extra
 * "codedContent". Back cancels.
 */
public class ScanCaptureActivity extends CaptureAbstractActivity {

    public static final String EXTRA_CODED_CONTENT = "codedContent";

    private SurfaceView surfaceView;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, Acache.get().getString("language")));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_capture);
        surfaceView = findViewById(R.id.scan_surface);
        findViewById(R.id.scan_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected SurfaceView getSurfaceView() {
        return surfaceView;
    }

    @Override
    protected void handleDecode(Result result) {
        Intent data = new Intent();
        data.putExtra(EXTRA_CODED_CONTENT, result.getText());
        setResult(RESULT_OK, data);
        finish();
    }
}

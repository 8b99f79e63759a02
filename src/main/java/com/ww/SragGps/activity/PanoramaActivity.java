/*
 * Reads a point and an optional title from the intent, points a PanoramaView at that point, and
 * passes the activity's resume, pause and destroy on to the view.
 */
package com.ww.SragGps.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.welrodor.utils.common.StatusBarUtil;
import com.ww.SragGps.R;
import com.ww.SragGps.base.BaseActivity;
import com.ww.SragGps.utils.ToolBarManager;

/**
 * Street view of one point. The device detail screens send "latitude" and "longitude" (doubles)
 * and "title" (the panorama's name, null if none was known yet).
 */
public class PanoramaActivity extends BaseActivity {

    private PanoramaView panoramaView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_panorama;
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
        Intent intent = getIntent();
        // A missing coordinate defaults to 0, so without extras the panorama opens at 0,0.
        double latitude = intent.getDoubleExtra("latitude", 0);
        double longitude = intent.getDoubleExtra("longitude", 0);
        String title = intent.getStringExtra("title");

        ToolBarManager toolBarManager = new ToolBarManager(this, findViewById(R.id.toolbar));
        toolBarManager.showBackIcon(true);
        // A null or empty title falls back to the generic street view text.
        toolBarManager.setTitle(TextUtils.isEmpty(title) ? getStringRes(R.string.street_view) : title);

        panoramaView = findViewById(R.id.panorama_view);
        // The panorama takes the longitude first.
        panoramaView.setPanorama(longitude, latitude);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The view is resumed and paused together with the activity, after its super call in each
        // case.
        panoramaView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        panoramaView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The view is destroyed before super.onDestroy, so it is released before the activity's
        // own teardown.
        panoramaView.destroy();
        super.onDestroy();
    }
}

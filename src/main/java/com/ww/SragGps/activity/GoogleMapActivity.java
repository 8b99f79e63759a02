/*
 * Map screen that plays a route with TravelPlay once the device location is known. The first
 * successful location fix centres the map, builds a TravelPlay from TravelPlay.testLines and
 * starts it; the buttons then restart, stop, change speed or swap in TravelPlay.testLines2.
 * GoogleMapManager is created in initView and receives onStart and onStop before the activity's
 * own handling.
 */
package com.ww.SragGps.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.welrodor.utils.common.StatusBarUtil;
import com.ww.SragGps.R;
import com.ww.SragGps.base.BaseActivity;
import com.ww.SragGps.google.GoogleMapManager;
import com.ww.SragGps.google.TravelPlay;
import com.ww.SragGps.utils.ToolBarManager;

import java.util.Arrays;

public class GoogleMapActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    private GoogleMapManager mapManager;
    private TravelPlay travelPlay;

    @OnClick({R.id.start, R.id.stop, R.id.speed1, R.id.speed2, R.id.speed4, R.id.update})
    public void clickEvent(View v) {
        // Nothing plays before the first location fix.
        if (travelPlay == null) {
            return;
        }
        // Speeds 1, 2 and 4 are passed to TravelPlay as they are; update swaps the played lines
        // for TravelPlay.testLines2.
        switch (v.getId()) {
            case R.id.start:
                travelPlay.restart();
                break;
            case R.id.stop:
                travelPlay.stop();
                break;
            case R.id.speed1:
                travelPlay.setSpeed(1);
                break;
            case R.id.speed2:
                travelPlay.setSpeed(2);
                break;
            case R.id.speed4:
                travelPlay.setSpeed(4);
                break;
            case R.id.update:
                travelPlay.update(Arrays.asList(TravelPlay.testLines2));
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_google_map;
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
        ToolBarManager manager = new ToolBarManager(this, mToolbar);
        manager.showBackIcon(true);
        manager.setTitle("谷歌地图测试");
        // The manager places the map in R.id.map through the support fragment manager; the ready
        // callback does nothing here, so playback waits for the location callback instead.
        mapManager = new GoogleMapManager(this, getSupportFragmentManager(), R.id.map, new GoogleMapManager.OnMapReadyListener() {
            @Override
            public void onMapReady(GoogleMap map) {

            }
        });
        mapManager.setLocationListener(new GoogleMapManager.LocationListener() {
            @Override
            public void onSuccess(LatLng latLng) {
                mapManager.setCenterPoint(latLng);
                GoogleMap googleMap = mapManager.getGoogleMap();
                travelPlay = new TravelPlay(googleMap)
                        .setData(Arrays.asList(TravelPlay.testLines))
                        .setMode(2);
                travelPlay.play();
            }

            @Override
            public void onFailed() {
                // On failure only a toast is shown, travelPlay stays null and the buttons keep
                // doing nothing.
                Toasting("定位失败！");
            }
        });
    }

    @Override
    protected void onStart() {
        // Forwarded before super; onStop mirrors this so the map follows the activity's visible
        // lifetime.
        mapManager.onStart();
        super.onStart();
    }

    @Override
    protected void onStop() {
        mapManager.onStop();
        super.onStop();
    }
}

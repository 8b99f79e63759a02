/*
 * Shows the account's devices as markers on a Baidu map and reloads them on the same
 * self-reposting Handler loop as the Google page. The difference is that BaiduMapHelper is created
 * synchronously in initView, so no list is stored for later: data that arrives before then is
 * dropped. The camera is centred on the first plotted device at the helper's zoom, not fitted to
 * all devices. The map view's lifecycle is forwarded by hand through helper.onResume,
 * helper.onPause and mapView.onDestroy.
 */
package com.ww.SragGps.fragment;

import android.os.Handler;
import android.text.TextUtils;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.welrodor.utils.common.Acache;
import com.ww.SragGps.R;
import com.ww.SragGps.bean.AccountInfoBean;
import com.ww.SragGps.bean.AccountStoresBean;
import com.ww.SragGps.presenter.VehicleListPresenter;
import com.ww.SragGps.utils.BaiduMapHelper;
import com.ww.SragGps.utils.VehicleIconUtils;
import com.ww.SragGps.viewlayer.VehicleListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Map page of the vehicle tab on a Baidu map (domestic flavor): the twin of
 * VehicleGoogleMapFragment, one marker per device, reloaded every 10 s while shown and map_refresh
 * is on (read again after each reload); processEvente(false) stops that.
 */
public class VehicleMapFragment extends VehicleListBaseFragment<VehicleListView, VehicleListPresenter> {

    /**
     * 10 * 1000 ms between reload requests.
     */
    private static final long REFRESH_INTERVAL = 10 * 1000;

    private MapView mapView;
    private BaiduMapHelper helper;
    /**
     * Runs refreshTask on the looper of the thread that constructs the fragment.
     */
    private final Handler handler = new Handler();
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // The answer comes back through the callbacks in createView, which redraw without
            // recentring.
            if (isImeiLogin) {
                getPresenter().getImeiLoginData(loginImei);
            } else {
                getPresenter().getMapListData(mAccountId);
            }
            // The next run is posted right after the request, and map_refresh is read again each
            // time.
            processEvente(true);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_vehicle_map;
    }

    @Override
    public void initView() {
        mapView = (MapView) findViewById(R.id.vehicle_mapview);
        helper = new BaiduMapHelper(getContext(), mapView);
        // Starting zoom of 12; setCenterPoint is later given only a point.
        helper.setMapZoom(12);
    }

    @Override
    public void initData() {
    }

    @Override
    public VehicleListPresenter createPresenter() {
        return new VehicleListPresenter(getContext());
    }

    @Override
    public VehicleListView createView() {
        return new VehicleListView() {
            @Override
            public void onImeiLoginData(List<Map<String, String>> data) {
                showDevices(data, false);
            }

            @Override
            public void onAccountInfo(AccountInfoBean bean) {
            }

            @Override
            public void onStoresData(AccountStoresBean bean) {
            }

            @Override
            public void onMapListData(List<Map<String, String>> data) {
                showDevices(data, false);
            }
        };
    }

    /**
     * The devices of accountId, from the vehicle tab: drawn, centred on the first one, and the
     * refresh started when this page is the one shown.
     */
    public void setData(int accountId, List<Map<String, String>> data) {
        mAccountId = accountId;
        showDevices(data, true);
        if (getUserVisibleHint()) {
            processEvente(true);
        }
    }

    @Override
    public void processEvente(boolean start) {
        // Removing any pending run first keeps a single loop even if start is called repeatedly.
        handler.removeCallbacks(refreshTask);
        if (start && Acache.get().getInt("map_refresh") == -1) {
            handler.postDelayed(refreshTask, REFRESH_INTERVAL);
        }
    }

    private void showDevices(List<Map<String, String>> data, boolean center) {
        // Data that arrives before initView is lost, and a null list leaves the old markers in
        // place.
        if (helper == null || data == null) {
            return;
        }
        helper.clear();
        List<LatLng> points = new ArrayList<>();
        for (Map<String, String> device : data) {
            String lat = device.get("lat");
            String lng = device.get("lng");
            // Skips devices with an empty lat or lng, or with latitude "0".
            if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng) || "0".equals(lat)) {
                continue;
            }
            LatLng point = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
            // A missing or non-numeric status throws NumberFormatException; a missing iconType
            // counts as 0.
            int status = Integer.parseInt(device.get("status"));
            String iconType = device.get("iconType");
            helper.addMarker(point, VehicleIconUtils.getResIdForMap(status,
                    TextUtils.isEmpty(iconType) ? 0 : Integer.parseInt(iconType)));
            points.add(point);
        }
        if (center && !points.isEmpty()) {
            // Only the first plotted device is centred; the others can lie off screen.
            helper.setCenterPoint(points.get(0));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // helper is set in initView, so this relies on the view having been created before
        // onResume.
        helper.onResume();
    }

    @Override
    public void onPause() {
        helper.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The loop is stopped before the map view is destroyed, so no reload is requested for a
        // destroyed map.
        processEvente(false);
        mapView.onDestroy();
        super.onDestroyView();
    }
}

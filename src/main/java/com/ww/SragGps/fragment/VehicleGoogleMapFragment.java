/*
 * Shows the account's devices as markers on a Google map and keeps them current while the page is
 * visible. Data enters through setData, which moves the camera, or through the presenter
 * callbacks, which do not; both routes go through showDevices. showDevices keeps the latest list
 * in devices, so a list that arrives before the map is ready is drawn in onMapReady. The refresh
 * is a Runnable that reposts itself on a Handler: each run asks the presenter for fresh data, and
 * the answer comes back through the callbacks made in createView.
 */
package com.ww.SragGps.fragment;

import android.os.Handler;
import android.text.TextUtils;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.welrodor.utils.common.Acache;
import com.ww.SragGps.R;
import com.ww.SragGps.bean.AccountInfoBean;
import com.ww.SragGps.bean.AccountStoresBean;
import com.ww.SragGps.presenter.VehicleListPresenter;
import com.ww.SragGps.utils.VehicleIconUtils;
import com.ww.SragGps.viewlayer.VehicleListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Map page of the vehicle tab on a Google map: one marker per device of the account (or the one
 * device of an IMEI login). While the page is shown the markers are reloaded every 10 s, as long
 * as the Mine page's map refresh switch is on (map_refresh -1, the default; read again after each
 * reload); processEvente(false) stops that.
 */
public class VehicleGoogleMapFragment extends VehicleListBaseFragment<VehicleListView, VehicleListPresenter>
        implements OnMapReadyCallback {

    /**
     * 10 * 1000 ms: the delay from one reload request to the next.
     */
    private static final long REFRESH_INTERVAL = 10 * 1000;

    private GoogleMap googleMap;
    /**
     * The list last given to showDevices, kept while the map is still null so onMapReady can draw
     * it; never null once showDevices has run.
     */
    private List<Map<String, String>> devices = new ArrayList<>();
    /**
     * Bound to the looper of the thread that constructs the fragment; refreshTask runs on that
     * thread.
     */
    private final Handler handler = new Handler();
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // The answer arrives in onImeiLoginData or onMapListData, which redraw without moving
            // the camera, so a reload leaves the user's pan and zoom alone.
            if (isImeiLogin) {
                getPresenter().getImeiLoginData(loginImei);
            } else {
                getPresenter().getMapListData(mAccountId);
            }
            // The next run is posted right after the request, not after its answer, and
            // processEvente reads map_refresh again each time.
            processEvente(true);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_vehicle_google_map;
    }

    @Override
    public void initView() {
        SupportMapFragment mapFragment = (SupportMapFragment)
                getChildFragmentManager().findFragmentById(R.id.vehicle_google_map);
        // The map arrives later in onMapReady; until then showDevices only stores the list.
        mapFragment.getMapAsync(this);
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

    @Override
    public void onMapReady(GoogleMap map) {
        this.googleMap = map;
        // Draws a list that arrived before the map existed, and fits the camera to it.
        showDevices(devices, true);
    }

    /**
     * The devices of accountId, from the vehicle tab: drawn, the camera moved onto them, and the
     * refresh started when this page is the one shown.
     */
    public void setData(int accountId, List<Map<String, String>> data) {
        mAccountId = accountId;
        showDevices(data, true);
        // A page that is not visible stores and draws its data but starts no reload loop.
        if (getUserVisibleHint()) {
            processEvente(true);
        }
    }

    @Override
    public void processEvente(boolean start) {
        // Removing first means two calls with true still leave only one pending run, so the loop
        // never doubles up.
        handler.removeCallbacks(refreshTask);
        if (start && Acache.get().getInt("map_refresh") == -1) {
            handler.postDelayed(refreshTask, REFRESH_INTERVAL);
        }
    }

    private void showDevices(List<Map<String, String>> data, boolean moveCamera) {
        // A null list becomes an empty one, so the map is cleared of old markers.
        devices = data == null ? new ArrayList<Map<String, String>>() : data;
        if (googleMap == null) {
            return;
        }
        // Every call redraws all markers from scratch.
        googleMap.clear();
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        List<LatLng> points = new ArrayList<>();
        for (Map<String, String> device : devices) {
            String lat = device.get("lat");
            String lng = device.get("lng");
            // Devices with no position, or with latitude "0", are skipped; a longitude of "0"
            // alone is still drawn.
            if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng) || "0".equals(lat)) {
                continue;
            }
            LatLng point = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
            // status must hold an integer; Integer.parseInt throws NumberFormatException on null
            // or non-numeric text.
            int status = Integer.parseInt(device.get("status"));
            String iconType = device.get("iconType");
            int icon = VehicleIconUtils.getResIdForMap(status, TextUtils.isEmpty(iconType) ? 0 : Integer.parseInt(iconType));
            googleMap.addMarker(new MarkerOptions()
                    .position(point)
                    .title(device.get("name"))
                    .icon(BitmapDescriptorFactory.fromResource(icon)));
            bounds.include(point);
            points.add(point);
        }
        // Reloads pass false, and with no plotted point there is nothing to frame.
        if (!moveCamera || points.isEmpty()) {
            return;
        }
        // One point would give bounds of zero size, so the camera zooms to 15 on it; two or more
        // are fitted with 100 px padding.
        if (points.size() == 1) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(points.get(0), 15f));
        } else {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 100));
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the loop before the view goes, so refreshTask cannot run against a page with no
        // view.
        processEvente(false);
        super.onDestroyView();
    }
}

/*
 * Shows one tracked device on a Baidu map and keeps the display current. initView reads the
 * device's starting values from a sticky type-21 EventBus event, builds the map, draws the vehicle
 * marker and fills the info labels. It then starts a Handler loop that requests device info from
 * the server every 10 seconds. Each successful reply refreshes the labels, swaps the marker icon
 * when the status changes and animates the marker to the new position. Phone location fixes from
 * the map helper supply the start point for the distance label, the route plan and the nav button.
 */
package com.ww.SragGps.fragment;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;
import com.welrodor.utils.common.LogUtils;
import com.ww.SragGps.R;
import com.ww.SragGps.base.BaseFragment;
import com.ww.SragGps.bean.DeviceDetailBean;
import com.ww.SragGps.bean.IEvent;
import com.ww.SragGps.nav.BaiduNavHelper;
import com.ww.SragGps.net.utils.BaseObserver;
import com.ww.SragGps.net.utils.RetrofitUtil;
import com.ww.SragGps.net.utils.RxHelper;
import com.ww.SragGps.utils.BaiduMapMaster;
import com.ww.SragGps.utils.BaiduMapVehicleMoveUtil;
import com.ww.SragGps.utils.ToolBarManager;
import com.ww.SragGps.utils.TracingUtil;
import com.ww.SragGps.utils.VehicleIconUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TracingBaiduMapFragment extends BaseFragment {

    @BindView(R.id.ib_trace_location)
    public ImageButton ib_trace_location;  //定位按钮
    @BindView(R.id.tv_trace_status)
    public TextView tv_trace_status; //车辆状态
    @BindView(R.id.tv_trace_distance)
    public TextView tv_trace_distance;   //距离
    @BindView(R.id.tv_trace_address)
    public TextView tv_trace_address;   //地址
    @BindView(R.id.tv_trace_time)
    public TextView tv_trace_time;   //时间

    /**
     * Created in initMapView, so every method that uses it, initData included, must run after that
     * call.
     */
    private BaiduMapMaster mapMaster;
    private BaiduNavHelper navHelper;
    private BaiduMap mBaiduMap; //地图
    /**
     * Stays null until the first location fix, so the distance and nav code checks it before use.
     */
    private LatLng loclPoint; //手机当前位置
    private LatLng mDevPoint; //设备位置
    private int iconType;
    private Marker devMarker;
    private String imei;
    private String devName;
    private String devStatusStr = "";
    private String devAddress = "";
    /**
     * Milliseconds passed straight to Date for the time label; it stays 0 if no event arrives.
     */
    private Long devGpsTime = 0L;
    private int status;
    /**
     * Status whose icon the marker currently shows; each reply is compared with it, so the icon is
     * rebuilt only when the status changes.
     */
    private int preStatus;
    private int course;
    /**
     * Where the marker was last moved to; it is the start point of the next move animation.
     */
    private LatLng prePoint; //记录上次的点

    /**
     * Because the subscription is sticky, register() in initView delivers the last posted event at
     * once, so these fields are set before the title and map are built. Events of any other type
     * leave every field unchanged.
     */
    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        if (event != null && event.getType() == 21) {
            imei = event.getString("imei");
            devName = event.getString("gpsDevName");
            mDevPoint = event.getObject("point", LatLng.class);
            iconType = event.getInt("iconType");
            course = event.getInt("iconCourse");
            status = event.getInt("iconStatus");
            devStatusStr = event.getString("devStatusStr");
            devAddress = event.getString("devAddress");
            devGpsTime = event.getLong("devGpsTime");
        }
    }

    /**
     * Kept so onDestroy can pass the destroy call to the map view.
     */
    private MapView mMapView = null;


    @Override
    public void initView() {
        ButterKnife.bind(this, getContentView());
        // Must come before initTitleBar and initData, which read devName and mDevPoint filled in
        // by the sticky event.
        EventBus.getDefault().register(this);
        initTitleBar();
        initMapView();
        initData();
        // The returned marker is kept because later replies change its icon and animate it.
        devMarker = mapMaster.addVehicleMarker(status, iconType, mDevPoint, course);
        // Marks the starting position, which initData copied into prePoint.
        mapMaster.addNormalMarker(prePoint, R.drawable.ic_location_point);
        handleEnderData();
        // One message starts the polling; handleMessage keeps rescheduling it.
        mHandler.sendEmptyMessage(1);
        initNav();
        initListener();
    }

    /**
     * 初始化导航
     */
    private void initNav() {
        navHelper = new BaiduNavHelper(getContext());
        navHelper.init();
    }

    /**
     * Centres the map on the event's point and seeds prePoint and preStatus, so the first reply is
     * compared against the starting values.
     */
    public void initData() {
        mapMaster.setCenter(mDevPoint);
        prePoint = mDevPoint;
        preStatus = status;
    }

    /**
     * Format used for both the event time and the server time.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public int getLayoutId() {
        return R.layout.fragment_baidu_map_tracing;
    }

    private void initListener() {

        findViewById(R.id.iv_trace_nav).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation needs both ends, so a tap before the first phone fix does nothing.
                if (null != mDevPoint && null != loclPoint) {
                    LogUtils.e("devicePoint = " + new Gson().toJson(mDevPoint));
                    LogUtils.e("locationPoint = " + new Gson().toJson(loclPoint));
                    navHelper.startNav(loclPoint, mDevPoint);
                }
            }
        });
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 1 triggers a request, but the next tick below is queued whatever the
            // message was.
            if (msg.what == 1) {
                getDataFromServer();
            }
            // Re-queues itself every 10 seconds; the loop runs until onDestroy removes the pending
            // messages.
            mHandler.sendEmptyMessageDelayed(1, 10 * 1000);
        }
    };

    private void getDataFromServer() {
        Map<String, String> map = new HashMap<>();
        map.put("imei", imei);
        // This fragment sends "1"; the Google map fragment sends "0" for the same key.
        map.put("mapType", "1");
        map.put("isNeedAddress", "true");
        // Current time in whole seconds, since integer division drops the millisecond part.
        map.put("v", (new Date().getTime() / 1000) + "");
        RetrofitUtil.getNetSrvice().getDeviceInfo(map)
                .compose(RxHelper.<DeviceDetailBean>observableIO2Main(this))
                .subscribe(new BaseObserver<DeviceDetailBean>() {
                    @Override
                    public void onSuccess(DeviceDetailBean result) {
                        // Only result code 0 is applied; other codes leave the screen unchanged,
                        // and a network failure is only logged.
                        if (result.getResultBean().getCode() == 0) {
                            handleServiceData(result);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        LogUtils.e("getDeviceInfo:" + message);
                    }
                });
    }

    /**
     * 处理EventBus数据
     */
    private void handleEnderData() {
        //车辆状态
        tv_trace_status.setText(devStatusStr);
        //地址
        tv_trace_address.setText(devAddress);
        //时间
        tv_trace_time.setText(sdf.format(new Date(devGpsTime)));
        // A fix with longitude 0.0 is treated like no fix, and no distance is shown.
        if (null != loclPoint && loclPoint.longitude != 0.0) {
            Double disstance = DistanceUtil.getDistance(loclPoint, mDevPoint);
            String distanceStr = "";
            // Over 1000 m the value is shown in km with no decimals: 1800 m gives "2km", while
            // exactly 1000 m gives "1000m".
            if (disstance > 1000) {
                distanceStr = getStringRes(R.string.distance_to_you) + String.format("%.0f", disstance / 1000) + "km";
            } else {
                distanceStr = getStringRes(R.string.distance_to_you) + String.format("%.0f", disstance) + "m";
            }
            tv_trace_distance.setText(distanceStr);
        }
    }

    /**
     * 处理服务器数据
     */
    private void handleServiceData(DeviceDetailBean result) {
        //车辆状态
        String devStatus = TracingUtil.getStatus(result, getContext());
        tv_trace_status.setText(devStatus);

        //设置图标状态
        int status = result.getDeviceStatusBean().getStatus();
        if (preStatus != status) {
            preStatus = status;
            // The icon is chosen from the new status together with the icon type from the event.
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(VehicleIconUtils.getResIdForMap(status, iconType));
            devMarker.setIcon(bitmapDescriptor);
        }

        // A null address shows the no-location text instead.
        String address = result.getGpsAddress() == null ? getStringRes(R.string.no_dev_location) : result.getGpsAddress();
        tv_trace_address.setText(address);
        //时间
        Long gpsTime = result.getDeviceStatusBean().getGpsTime();
        tv_trace_time.setText(sdf.format(new Date(gpsTime)));

        // Latitude and longitude arrive as strings and are parsed to doubles.
        LatLng service = new LatLng(Double.parseDouble(result.getDeviceStatusBean().getLat()), Double.parseDouble(result.getDeviceStatusBean().getLng()));
        mapMaster.setDevPoint(service);
        // Keeping mDevPoint current makes later route plans and nav taps use the newest position.
        mDevPoint = service;

        if (null != loclPoint && loclPoint.longitude != 0.0) {
            Double disstance = DistanceUtil.getDistance(loclPoint, service);
            String distanceStr = "";
            if (disstance > 1000) {
                distanceStr = getStringRes(R.string.distance_to_you) + String.format("%.0f", disstance / 1000) + "km";
            } else {
                distanceStr = getStringRes(R.string.distance_to_you) + String.format("%.0f", disstance) + "m";
            }
            tv_trace_distance.setText(distanceStr);
        }
        // Moving the marker comes last, after the labels are filled from the same reply.
        handleDevMove(service);
    }

    /**
     * 设备移动坐标转化
     */
    private void handleDevMove(LatLng service) {
        // An exact repeat of the last position skips the animation, the recentring and the button
        // update.
        if (null != prePoint && prePoint.longitude == service.longitude && prePoint.latitude == service.latitude) {
            return;
        }
        // Reads prePoint as the start of the animation, so prePoint may only be overwritten after
        // this call.
        BaiduMapVehicleMoveUtil.handleVehicleMove(devMarker, prePoint, service, mBaiduMap);
        prePoint = service;
        // The map is recentred only when the new point has left the screen.
        mapMaster.setCenterIfOutScreen(service);
        // Any move puts the location button in its activated state; the check avoids setting it
        // again.
        if (!ib_trace_location.isActivated()) {
            ib_trace_location.setActivated(true);
        }
    }

    private void initTitleBar() {
        setStatusBarPadding();
        Toolbar toolbar = (Toolbar) findViewById(R.id.tracing_head);
        ToolBarManager manager = new ToolBarManager(getActivity(), toolbar);
        manager.setTitle(devName);
        manager.showBackIcon(true);
    }

    /**
     * 初始化百度地图
     */
    private void initMapView() {
        mMapView = (MapView) findViewById(R.id.tracing_mapview);
        mBaiduMap = mMapView.getMap();

        ImageButton ib_trace_chg_map_type = (ImageButton) findViewById(R.id.ib_trace_chg_map_type);
        ImageButton ib_trace_traffic = (ImageButton) findViewById(R.id.ib_trace_traffic);

        // One chain wires the map-type, traffic and centre buttons to the helper and starts
        // location updates.
        mapMaster = BaiduMapMaster.getInstance(mMapView, mBaiduMap);
        mapMaster.setMapUi().setMapTypeChange(ib_trace_chg_map_type).setTrafficChange(ib_trace_traffic)
                .setCenterPointChange(ib_trace_location)
                .startLocation(getContext())
                .setOnBaiduLocationListener(new BaiduMapMaster.OnBaiduLocationListener() {
                    @Override
                    public void onSuccess(BDLocation bdLocation) {
                        // Every fix overwrites the phone position and replans the route to the
                        // device's latest point.
                        loclPoint = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                        mapMaster.startRoutePlan(mDevPoint);
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper is created in initNav, which runs late in initView, hence the null check.
        if (null != navHelper) {
            navHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onDestroy() {
        // Map helper and map view are shut down first, then the polling queue is cleared and the
        // event bus released.
        mapMaster.onContexDestroy();
        mMapView.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (null != navHelper) {
            navHelper.onDestroy();
        }
        super.onDestroy();
    }
}

/*
 * Shows one tracked device on a Google map and keeps the display current. initView reads the
 * starting values from a sticky type-21 EventBus event, fills the labels and requests the map
 * asynchronously. onMapReady then builds the map helper, draws the markers and starts a Handler
 * loop that fetches device info every 10 seconds. Each successful reply refreshes the labels,
 * swaps the marker icon on a status change and animates the marker. Because polling starts only in
 * onMapReady, the reply handling always finds the helper and the vehicle marker already created.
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

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.welrodor.utils.common.LogUtils;
import com.ww.SragGps.R;
import com.ww.SragGps.base.BaseFragment;
import com.ww.SragGps.bean.DeviceDetailBean;
import com.ww.SragGps.bean.IEvent;
import com.ww.SragGps.net.utils.BaseObserver;
import com.ww.SragGps.net.utils.RetrofitUtil;
import com.ww.SragGps.net.utils.RxHelper;
import com.ww.SragGps.utils.GgMapCalculateUtils;
import com.ww.SragGps.utils.GgMapVehicleMoveUtil;
import com.ww.SragGps.utils.GoogleMapMaster;
import com.ww.SragGps.utils.MapUtil;
import com.ww.SragGps.utils.ToolBarManager;
import com.ww.SragGps.utils.TracingUtil;
import com.ww.SragGps.utils.VehicleIconUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TracingGoogleMapFragment extends BaseFragment implements OnMapReadyCallback {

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

    private GoogleMap googleMap; //谷歌地图对象
    private LatLng mDevPoint; //设备位置
    private String imei;
    /**
     * Created in onMapReady; the reply handlers use it, and they run only after polling has
     * started.
     */
    private GoogleMapMaster mapMaster;
    private int iconType;
    private String devName;
    private Marker devMarker;
    /**
     * Null until the first location fix; the distance code checks it before use.
     */
    private LatLng loclPoint;
    private String devStatusStr = "";
    private String devAddress = "";
    private Long devGpsTime = 0L;
    private int status;
    /**
     * Status whose icon the marker currently shows; the icon is rebuilt only when a reply differs
     * from it.
     */
    private int preStatus;
    /**
     * Last position the marker was moved to; it is the start point of the next move animation.
     */
    private LatLng prePoint; //记录上次的点
    private int course;

    @Override
    public void initView() {
        ButterKnife.bind(this, getContentView());
        // Registering delivers the sticky event at once, so devName and mDevPoint are set before
        // initTitleBar and initData read them.
        EventBus.getDefault().register(this);
        initTitleBar();
        initData();
        SupportMapFragment mapFragment = (SupportMapFragment)
                getChildFragmentManager().findFragmentById(R.id.google_map_tracing);
        // Map setup and polling continue in onMapReady once the map is available.
        mapFragment.getMapAsync(this);
        // The labels are filled from the event values before the map is ready.
        handleEnderData();
    }

    private void initData() {
        // Seeds the comparison values so the first server reply is measured against the event's
        // point and status.
        prePoint = mDevPoint;
        preStatus = status;
    }

    /**
     * Sticky subscription, so the last posted event reaches this method during register(). Events
     * of any other type leave every field unchanged.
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

    private void initTitleBar() {
        setStatusBarPadding();
        Toolbar toolbar = (Toolbar) findViewById(R.id.tracing_head);
        ToolBarManager manager = new ToolBarManager(getActivity(), toolbar);
        manager.setTitle(devName);
        manager.showBackIcon(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_google_map_tracing;
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                getDataFromServer();
            }
            // Queued for every message, so one start message keeps requests going every 10 seconds
            // until onDestroy.
            mHandler.sendEmptyMessageDelayed(1, 10 * 1000);
        }
    };

    private void getDataFromServer() {
        Map<String, String> map = new HashMap<>();
        map.put("imei", imei);
        // This fragment sends "0"; the Baidu map fragment sends "1" for the same key.
        map.put("mapType", "0");
        map.put("isNeedAddress", "true");
        // Milliseconds divided by 1000 with integer division, giving whole seconds.
        map.put("v", (new Date().getTime() / 1000) + "");
        RetrofitUtil.getNetSrvice().getDeviceInfo(map)
                .compose(RxHelper.<DeviceDetailBean>observableIO2Main(this))
                .subscribe(new BaseObserver<DeviceDetailBean>() {
                    @Override
                    public void onSuccess(DeviceDetailBean result) {
                        // Replies with any code other than 0 are ignored; failures are only
                        // logged.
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

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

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
        // A longitude of exactly 0.0 counts as no fix, so no distance is shown.
        if (null != loclPoint && loclPoint.longitude != 0.0) {
            try {
                Double disstance = GgMapCalculateUtils.getGoogleDistance(loclPoint, mDevPoint);
                String distanceStr;
                // Above 1000 m the value is shown in km with no decimals, e.g. 1800 m gives "2km",
                // while 850.4 m gives "850m".
                if (disstance > 1000) {
                    distanceStr = getStringRes(R.string.distance_to_you) + String.format("%.0f", disstance / 1000) + "km";
                } else {
                    distanceStr = getStringRes(R.string.distance_to_you) + String.format("%.0f", disstance) + "m";
                }
                tv_trace_distance.setText(distanceStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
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
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(VehicleIconUtils.getResIdForMap(status, iconType));
            devMarker.setIcon(bitmapDescriptor);
        }


        //地址
        String address = result.getGpsAddress() == null ? getStringRes(R.string.no_dev_location) : result.getGpsAddress();
        tv_trace_address.setText(address);
        //时间
        Long gpsTime = result.getDeviceStatusBean().getGpsTime();
        tv_trace_time.setText(sdf.format(new Date(gpsTime)));

        // Coordinates arrive as strings and are parsed to doubles.
        LatLng service = new LatLng(Double.parseDouble(result.getDeviceStatusBean().getLat()), Double.parseDouble(result.getDeviceStatusBean().getLng()));
        mapMaster.setDevPoint(service);
        // Later route plans and nav taps use this newest point.
        mDevPoint = service;

        if (null != loclPoint && loclPoint.longitude != 0.0) {
            try {
                Double disstance = GgMapCalculateUtils.getGoogleDistance(loclPoint, service);
                String distanceStr;
                if (disstance > 1000) {
                    distanceStr = getStringRes(R.string.distance_to_you) + String.format("%.0f", disstance / 1000) + "km";
                } else {
                    distanceStr = getStringRes(R.string.distance_to_you) + String.format("%.0f", disstance) + "m";
                }
                tv_trace_distance.setText(distanceStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        handleDevMove(service);
    }

    /**
     * 设备移动坐标转化
     */
    private void handleDevMove(LatLng service) {
        // An exact repeat of the last position skips the animation and the recentring.
        if (null != prePoint && prePoint.longitude == service.longitude && prePoint.latitude == service.latitude) {
            return;
        }
        // Uses prePoint as the animation start, so it must run before prePoint is overwritten.
        GgMapVehicleMoveUtil.handleVehicleMove(devMarker, prePoint, service, googleMap);
        prePoint = service;
        // Recentres only when the new point is off screen.
        mapMaster.setCenterIfOutScreen(service);
        if (!ib_trace_location.isActivated()) {
            ib_trace_location.setActivated(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to the helper, which started location in onMapReady.
        mapMaster.setRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        ImageButton ib_trace_chg_map_type = (ImageButton) findViewById(R.id.ib_trace_chg_map_type);
        ImageButton ib_trace_traffic = (ImageButton) findViewById(R.id.ib_trace_traffic);
        mapMaster = GoogleMapMaster.getInstance(googleMap);
        // Wires the map-type, traffic and centre buttons and starts location updates through this
        // fragment.
        mapMaster.setMapUi().setZoom(16).setMapTypeChange(ib_trace_chg_map_type).setTrafficChange(ib_trace_traffic)
                .setCenterPointChange(ib_trace_location)
                .startLocation(this)
                .setOnGoogleLocationListener(new GoogleMapMaster.OnGoogleLocationListener() {
                    @Override
                    public void onSuccess(LatLng location) {
                        // Each fix overwrites the phone position and replans the route to the
                        // device's latest point.
                        loclPoint = location;
                        mapMaster.startRoutePlan(mDevPoint);
                    }
                });
        // After the helper chain runs, the camera is moved to zoom level 18.
        googleMap.moveCamera(CameraUpdateFactory.zoomTo(18f));

        // With no point from the event, the helper gets no device point and the map is not
        // centred.
        if (null != mDevPoint) {
            mapMaster.setDevPoint(mDevPoint);
            mapMaster.setCenter(mDevPoint);
        }
        // The marker is kept because later replies change its icon and move it.
        devMarker = mapMaster.addVehicleMarker(status, iconType, mDevPoint, course);
        mapMaster.addNormalMarker(prePoint, R.drawable.ic_location_point);
        // Polling starts here, only once the map and marker exist.
        mHandler.sendEmptyMessage(1);
        initListener();
    }

    //初始化事件监听
    private void initListener() {
        //导航
        findViewById(R.id.iv_trace_nav).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands only the device's coordinates to MapUtil.openNav, so unlike the Baidu
                // fragment it needs no phone fix.
                if (null != mDevPoint) {
                    MapUtil.openNav(getContext(), mDevPoint.latitude,
                            mDevPoint.longitude, "");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // A null token removes every pending message, which ends the 10 s loop.
        mHandler.removeCallbacksAndMessages(null);
        // Releases the event bus registration made in initView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

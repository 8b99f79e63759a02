/*
 * Shows the detail of one device alarm on a Google map, with the same texts as the Baidu screen. A
 * sticky EventBus event of type 24 or 28 supplies the alarm id and the preview values, and it is
 * read during register in initView. The map, the server answer and the phone's location can arrive
 * in any order. The answer is kept in alarmDetail and drawn once the map is ready. The location is
 * kept in locationPoint and is used only if it is already known when render runs. Start, stop and
 * destroy are forwarded to the map manager.
 */
package com.ww.SragGps.fragment;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.welrodor.utils.common.LogUtils;
import com.ww.SragGps.R;
import com.ww.SragGps.base.BaseFragment;
import com.ww.SragGps.bean.AlarmDetailBean;
import com.ww.SragGps.bean.IEvent;
import com.ww.SragGps.google.GoogleMapManager;
import com.ww.SragGps.net.utils.ProgDiagObserver;
import com.ww.SragGps.net.utils.RetrofitUtil;
import com.ww.SragGps.net.utils.RxHelper;
import com.ww.SragGps.utils.AlarmUtils;
import com.ww.SragGps.utils.GeoHasher;
import com.ww.SragGps.utils.LanguageUtil;
import com.ww.SragGps.utils.TimeUtils;
import com.ww.SragGps.utils.ToolBarManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * desc   : 警情详情
 */
public class AlarmInfoGoogleFragment extends BaseFragment {

    Toolbar mToolbar;
    TextView titleTv;
    TextView typeTv;
    TextView distanceTv;
    TextView loactionTv;
    TextView timeTv;
    TextView tv_over_speed;
    TextView fenceNameTv;

    private String deviceAlarmId = "";
    private ToolBarManager toolBarManager;
    private GoogleMapManager helper;
    /**
     * Last server answer, kept so that onMapReady can draw it if it came before the map.
     */
    private AlarmDetailBean alarmDetail;
    /**
     * Latest fix from the location listener, null until the first one. render reads it only once,
     * so a fix that comes after render changes neither the distance nor the marker.
     */
    private LatLng locationPoint = null;

    private boolean formNotification = false;   //是否来自通知栏
    private String devName = "";    //设备名称
    private int devAlarmType = 0;    //警情类型
    private Long devAlarmTime = 0L;   //警情时间
    private String devAddress = ""; //警情其实地址
    private String devFenceName = "";   //围栏名称

    @Override
    public int getLayoutId() {
        return R.layout.fragment_alarm_google;
    }


    /**
     * The traffic button keeps its state in the view's activated flag: each click flips the flag,
     * and traffic is then enabled exactly when the flag is set.
     */
    public void deviceClick(View v) {
        switch (v.getId()) {
            case R.id.device_satellite_iv:  //地图卫星图层切换
                helper.toggleMapType((ImageView) v);
                break;
            case R.id.device_traffic_iv:    //地图交通图层切换
                v.setActivated(!v.isActivated());
                if (!v.isActivated())
                    helper.setTraffic(false);
                else
                    helper.setTraffic(true);
                break;

        }

    }

    @Override
    public void initView() {
        // Registering delivers a pending sticky event at once, which fills deviceAlarmId and
        // formNotification before they are checked below.
        EventBus.getDefault().register(this);
        toolBarManager = new ToolBarManager(getActivity(), mToolbar);
        toolBarManager.showBackIcon(true);
        toolBarManager.setTitle(getStringRes(R.string.alarm_msg_info));

        // The preview values are shown before the map is created; this step needs only the bound
        // text views.
        if (!formNotification) {
            handleEnterData();
        }

        initMapView();
    }

    private void initMapView() {
        // The map loads asynchronously in the child fragment at R.id.google_map. render returns
        // early until getGoogleMap is non-null, so this callback calls it again with the stored
        // answer.
        helper = new GoogleMapManager(getActivity(), getChildFragmentManager(), R.id.google_map, new GoogleMapManager.OnMapReadyListener() {
            @Override
            public void onMapReady(GoogleMap map) {
                // the server's answer may have come before the map
                if (alarmDetail != null) render(alarmDetail);
            }
        });
        // Each fix overwrites locationPoint, but nothing is redrawn here.
        helper.setLocationListener(new GoogleMapManager.LocationListener() {
            @Override
            public void onSuccess(LatLng latLng) {
                locationPoint = latLng;

            }

            @Override
            public void onFailed() {
                LogUtils.e("定位失败！");
            }
        });

        // Without an alarm id no request is sent, so only the preview values stay on screen.
        if (!TextUtils.isEmpty(deviceAlarmId))
            request(deviceAlarmId);


    }

    /**
     * Looks up the alarm by id. A null body is ignored and a failure is only logged, leaving the
     * preview values in place.
     */
    private void request(String deviceAlarmId) {
        RetrofitUtil.getNetSrvice()
                .getDeviceAlarmInfo(deviceAlarmId)
                .compose(RxHelper.<AlarmDetailBean>observableIO2Main(this))
                .subscribe(new ProgDiagObserver<AlarmDetailBean>(getContext()) {
                    @Override
                    public void onSuccess(AlarmDetailBean bean) {
                        if (bean == null) return;
                        // The answer is stored before render, so that if the map is not ready yet,
                        // onMapReady can draw it later.
                        alarmDetail = bean;
                        render(bean);
                    }

                    @Override
                    public void onFailure(String error) {
                        LogUtils.e("getAlarmInfo ==>" + error);
                    }
                });
    }

    private void render(final AlarmDetailBean data) {
        // Nothing is filled, not even the texts, until the map exists; onMapReady calls render
        // again when it does.
        if (helper.getGoogleMap() == null) return;
        if (!TextUtils.isEmpty(data.getLat()) && !TextUtils.isEmpty(data.getLng())) {
            double lat = Double.parseDouble(data.getLat());
            double lng = Double.parseDouble(data.getLng());
            helper.setCenterPointWithZoom(new LatLng(lat, lng));
            // An icon id of 0 becomes 1; for example, iconId 0 gives marker 1 and iconId 4 gives
            // 4.
            int iconPostion = data.getDeviceBean().getIconId();
            if (iconPostion == 0) iconPostion = 1;
            helper.addMarker(new LatLng(lat, lng), helper.getDeviceMarker(0, iconPostion));
        }

        titleTv.setText(data.getDeviceBean().getName());

        // The fence label is hidden first so it shows only for types 16 and 17. A missing alarm
        // type becomes -1, which matches no case.
        fenceNameTv.setVisibility(View.GONE);
        int type = data.getAlarmTypeBean() == null ? -1 : data.getAlarmTypeBean().getAlarmTypeId();
        switch (type) {
            case 16:
            case 17:
                fenceNameTv.setVisibility(View.VISIBLE);
                fenceNameTv.setText(getStringRes(R.string.rs10142) + " : " + (TextUtils.isEmpty(data.getFenceName()) ? "" : data.getFenceName()));
                break;
            case 12:    //超速报警
                tv_over_speed.setVisibility(View.VISIBLE);
                tv_over_speed.setText(data.getSpeed() + "km/h");
                break;
        }
        typeTv.setText(getStringRes(AlarmUtils.getAlarmStr(type)));

        loactionTv.setText(data.getAddress());
        timeTv.setText("：" + TimeUtils.getSimpleTime(data.getAlarmTime()));


        // The distance and the own-position marker need a fix that came before render; otherwise
        // distanceTv keeps whatever text it already had.
        if (null != locationPoint) {

            double latMy = this.locationPoint.latitude;
            double lngMy = this.locationPoint.longitude;

            if (!TextUtils.isEmpty(data.getLat()) && !TextUtils.isEmpty(data.getLng())) {
                double distance = GeoHasher.GetDistance(
                        latMy, lngMy,
                        Double.parseDouble(data.getLat()),
                        Double.parseDouble(data.getLng()));
                LogUtils.e("distance = " + distance);
                // For right-to-left languages the number is appended after the resource text;
                // otherwise the resource text serves as a format pattern with the number as its
                // one argument.
                if (LanguageUtil.isRTL()) {
                    distanceTv.setText(getStringRes(R.string.alarm_msg_distance) + TimeUtils.getDefaultDoubleFormat(distance));
                } else {
                    distanceTv.setText(String.format(getStringRes(R.string.alarm_msg_distance), TimeUtils.getDefaultDoubleFormat(distance)));
                }
            }

            // The phone's own position is added as an ordinary marker that uses the my-location
            // drawable.
            helper.addMarker(locationPoint,
                    R.drawable.ic_my_location);
        }
    }

    /**
     * Shows the values carried by the sticky event before the server answers. The address is set
     * only when it is non-empty. The fence name is shown only for types 16 and 17 when the name is
     * non-empty, and it is hidden for every other type.
     */
    private void handleEnterData() {
        titleTv.setText(devName);
        typeTv.setText(getStringRes(AlarmUtils.getAlarmStr(devAlarmType)));
        timeTv.setText("：" + TimeUtils.getSimpleTime(devAlarmTime));

        if (!TextUtils.isEmpty(devAddress))
            loactionTv.setText(devAddress);

        if (devAlarmType == 16 || devAlarmType == 17) {
            if (!TextUtils.isEmpty(devFenceName)) {
                fenceNameTv.setVisibility(View.VISIBLE);
                fenceNameTv.setText(getStringRes(R.string.rs10142) + " : " + (TextUtils.isEmpty(devFenceName) ? "" : devFenceName));
            }

        } else {
            fenceNameTv.setVisibility(View.GONE);
        }


    }

    @Override
    public void onStart() {
        // In both start and stop, the map manager is told before the fragment's own super call.
        helper.onStart();
        super.onStart();
    }

    @Override
    public void onStop() {
        helper.onStop();
        super.onStop();
    }

    /**
     * Sticky subscription: an event posted before this fragment registered is delivered during
     * register in initView. Only types 24 and 28 are read; any other type leaves every field
     * unchanged.
     */
    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        if (event == null) return;
        if (event.getType() == 24 || event.getType() == 28) {
            deviceAlarmId = event.getString("deviceAlarmId");
            LogUtils.e("设备详情 deviceAlarmId ：" + deviceAlarmId);

            formNotification = event.getBoolean("formNotification");
            devName = event.getString("devName");
            devAlarmType = event.getInt("devAlarmType");
            devAlarmTime = event.getLong("devAlarmTime");
            devAddress = event.getString("devAddress");
            devFenceName = event.getString("devFenceName");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        helper.clear();
        EventBus.getDefault().unregister(this);
    }

}

/*
 * Shows the detail of one device alarm on a Baidu map: where it happened, its type, its time, its
 * address, a fence name or a speed, and how far the phone is from it. A sticky EventBus event of
 * type 24 or 28 supplies the alarm id and the preview values. initView registers for that event
 * first, then sets up the toolbar and the map, shows the preview values unless formNotification is
 * set, and asks the server for the full record. render draws the server answer and uses the first
 * location fix for the distance. Pause and resume are passed on to the map helper, and destroy
 * also unregisters from the bus.
 */
package com.ww.SragGps.fragment;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.welrodor.utils.common.LogUtils;
import com.ww.SragGps.R;
import com.ww.SragGps.base.BaseFragment;
import com.ww.SragGps.bean.AlarmDetailBean;
import com.ww.SragGps.bean.IEvent;
import com.ww.SragGps.net.utils.ProgDiagObserver;
import com.ww.SragGps.net.utils.RetrofitUtil;
import com.ww.SragGps.net.utils.RxHelper;
import com.ww.SragGps.utils.AlarmUtils;
import com.ww.SragGps.utils.BaiduMapHelper;
import com.ww.SragGps.utils.GeoHasher;
import com.ww.SragGps.utils.LanguageUtil;
import com.ww.SragGps.utils.TimeUtils;
import com.ww.SragGps.utils.ToolBarManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * desc   : 警情详情
 */
public class AlarmInfoFragment extends BaseFragment {

    /**
     * The view fields are left package-visible so the binding class can assign them from the
     * layout; they are null before binding and after unbind.
     */
    Toolbar mToolbar;
    MapView mapView;
    TextView titleTv;
    TextView typeTv;
    TextView distanceTv;
    TextView loactionTv;
    TextView timeTv;
    TextView tv_over_speed;
    TextView fenceNameTv;

    /**
     * The first location callback sets this to false, so the distance and the own-position marker
     * are computed once, however many fixes follow.
     */
    private boolean isFirst = true;
    /**
     * Alarm id used for the server request; it stays empty unless a matching sticky event is
     * delivered before request runs.
     */
    private String deviceAlarmId = "";
    private ToolBarManager toolBarManager;
    private BaiduMapHelper helper;

    /**
     * These fields are filled from the sticky event. When formNotification is false they are shown
     * at once, while the server request is still running.
     */
    private boolean formNotification = false;   //是否来自通知栏
    private String devName = "";    //设备名称
    private int devAlarmType = 0;    //警情类型
    private Long devAlarmTime = 0L;   //警情时间
    private String devAddress = ""; //警情其实地址
    private String devFenceName = "";   //围栏名称

    @Override
    public int getLayoutId() {
        return R.layout.activity_alarm;
    }


    /**
     * Click target for both map buttons. The traffic button keeps its on/off state in the view's
     * activated flag: each click flips the flag, and traffic is then enabled exactly when the flag
     * is set, so the first click turns traffic on.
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
        // Registering delivers a pending sticky event at once, which fills deviceAlarmId and the
        // preview fields; the checks below read them, so this call must stay ahead of them.
        EventBus.getDefault().register(this);
        toolBarManager = new ToolBarManager(getActivity(), mToolbar);
        toolBarManager.showBackIcon(true);
        toolBarManager.setTitle(getStringRes(R.string.alarm_msg_info));
        // The helper has to exist before request, because render uses it to center the map and add
        // markers.
        initMapView();

        // When formNotification is true, the preview values are skipped and the screen waits for
        // the server data.
        if (!formNotification) {
            handleEnterData();
        }

        // Sent with whatever id the sticky event left, including the empty default.
        request(deviceAlarmId);
    }

    private void initMapView() {
        helper = new BaiduMapHelper(getContext(), mapView);
        // Zoom 15, with the scale bar, the zoom buttons, rotation and tilt all turned off, keeps a
        // fixed flat view of the alarm.
        helper.setMapZoom(15);
        helper.showScaleControl(false);
        helper.showZoomControls(false);
        helper.setRotateGestures(false);//打开或关闭地图的旋转功能
        helper.setOverlookingGesturesEnabled(false);//打开或关闭地图的俯视功能
    }

    /**
     * Looks up the alarm by id. A null body is ignored and a failure is only logged, so in both
     * cases the screen keeps the preview values from handleEnterData.
     */
    private void request(String deviceAlarmId) {
        RetrofitUtil.getNetSrvice()
                .getDeviceAlarmInfo(deviceAlarmId)
                .compose(RxHelper.<AlarmDetailBean>observableIO2Main(this))
                .subscribe(new ProgDiagObserver<AlarmDetailBean>(getContext()) {
                    @Override
                    public void onSuccess(AlarmDetailBean bean) {
                        if (bean == null) return;
                        render(bean);
                    }

                    @Override
                    public void onFailure(String error) {
                        LogUtils.e("getAlarmInfo ==>" + error);
                    }
                });
    }

    /**
     * Fills the screen from the server record. The marker is drawn only when both coordinate
     * strings are non-empty, and those strings are parsed as decimal numbers. A missing device and
     * an icon id of 0 both become icon position 1; for example, iconId 0 gives 1 and iconId 3
     * gives 3.
     */
    private void render(final AlarmDetailBean data) {
        if (!TextUtils.isEmpty(data.getLat()) && !TextUtils.isEmpty(data.getLng())) {
            double lat = Double.parseDouble(data.getLat());
            double lng = Double.parseDouble(data.getLng());
            helper.setCenterPoint(lat, lng);
            int iconPostion = data.getDeviceBean() == null ? 0 : data.getDeviceBean().getIconId();
            if (iconPostion == 0) iconPostion = 1;
            helper.addMarker(lat, lng, helper.getDeviceMarker(0, iconPostion));
        }

        if (data.getDeviceBean() != null) {
            titleTv.setText(data.getDeviceBean().getName());
        }

        // The fence label is hidden first so that it shows only for types 16 and 17. A missing
        // alarm type becomes -1, which matches no case but is still passed to getAlarmStr for the
        // type label.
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
                // The speed is shown as received with a km/h suffix; for example, 85 becomes
                // "85km/h".
                tv_over_speed.setText(data.getSpeed() + "km/h");
                break;
        }
        typeTv.setText(getStringRes(AlarmUtils.getAlarmStr(type)));

        loactionTv.setText(data.getAddress());
        // The time gets a full-width colon prefix, the same one handleEnterData uses.
        timeTv.setText("：" + TimeUtils.getSimpleTime(data.getAlarmTime()));


        // Location starts only after the texts are set. The listener compares the phone's fix with
        // the alarm position and then places the own-position marker.
        helper.startLocation(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Only the first fix is used. isFirst is never reset, so a second render in the
                // same fragment would not update the distance.
                if (isFirst) {
                    isFirst = false;

                    double latMy = location.getLatitude();
                    double lngMy = location.getLongitude();
                    if (!TextUtils.isEmpty(data.getLat()) && !TextUtils.isEmpty(data.getLng())) {
                        // GetDistance takes the phone position first and the alarm position
                        // second; getDefaultDoubleFormat formats the result before it is shown.
                        double distance = GeoHasher.GetDistance(
                                latMy, lngMy,
                                Double.parseDouble(data.getLat()),
                                Double.parseDouble(data.getLng()));
                        LogUtils.e("distance = " + distance);
                        // For right-to-left languages the number is appended after the resource
                        // text; otherwise the resource text serves as a format pattern with the
                        // number as its one argument.
                        if (LanguageUtil.isRTL()) {
                            distanceTv.setText(getStringRes(R.string.alarm_msg_distance) + TimeUtils.getDefaultDoubleFormat(distance));
                        } else {
                            distanceTv.setText(String.format(getStringRes(R.string.alarm_msg_distance), TimeUtils.getDefaultDoubleFormat(distance)));
                        }
                    }

                    helper.setMyLocation(new LatLng(location.getLatitude(), location.getLongitude()),
                            R.mipmap.ic_my_location);
                }
            }
        });
    }

    /**
     * Shows the values carried by the sticky event before the server answers. The address is set
     * only when it is non-empty. The fence name is shown only for types 16 and 17 when the name is
     * non-empty, and it is hidden for every other type.
     */
    private void handleEnterData() {
        titleTv.setText(devName);
        typeTv.setText(getStringRes(AlarmUtils.getAlarmStr(devAlarmType)) + "");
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
    public void onPause() {
        super.onPause();
        // The Baidu map view needs the fragment's pause and resume passed through the helper.
        helper.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        helper.onResume();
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
        // The helper is cleared before the fragment unregisters from the bus; initView created the
        // helper, so this relies on initView having run.
        helper.clear();
        EventBus.getDefault().unregister(this);
    }

}

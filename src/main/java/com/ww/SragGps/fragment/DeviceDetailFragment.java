/*
 * Shows one tracked device on a Baidu map with its status, position, address and owner details,
 * and sends the user on to the device's other screens. A sticky EventBus event of type 1 supplies
 * the IMEI and a preliminary DeviceDetailBean, and initView renders that bean first. initView then
 * starts the map and phone location and asks the server for account permissions. request fetches
 * the full detail JSON and render copies it into the views and into shared fields. deviceLocation
 * then moves the marker and starts a street-view check, whose result comes back through
 * panoThumbnailHandler. While the fragment is resumed, mLoopRun repeats request every ten seconds,
 * and deviceClick packs the fields render filled into sticky events for the next screen.
 */
package com.ww.SragGps.fragment;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.umeng.socialize.media.UMImage;
import com.welrodor.ui.dialog.AlertInputDialog;
import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.DensityUtils;
import com.welrodor.utils.common.LogUtils;
import com.welrodor.utils.common.ToastUtils;
import com.ww.SragGps.R;
import com.ww.SragGps.activity.AlarmActivity;
import com.ww.SragGps.activity.InstructionsActivity;
import com.ww.SragGps.activity.PanoramaActivity;
import com.ww.SragGps.activity.ReplayActivity;
import com.ww.SragGps.activity.SettingActivity;
import com.ww.SragGps.activity.TracingActivity;
import com.ww.SragGps.activity.TravelActivity;
import com.ww.SragGps.base.BaseFragment;
import com.ww.SragGps.bean.DeviceBriefBean;
import com.ww.SragGps.bean.DeviceDetailBean;
import com.ww.SragGps.bean.DevicePermission;
import com.ww.SragGps.bean.IEvent;
import com.ww.SragGps.bean.MessageResult;
import com.ww.SragGps.nav.BaiduNavHelper;
import com.ww.SragGps.net.utils.BaseObserver;
import com.ww.SragGps.net.utils.ProgDiagObserver;
import com.ww.SragGps.net.utils.RetrofitUtil;
import com.ww.SragGps.net.utils.RxHelper;
import com.ww.SragGps.utils.BaiduMapHelper;
import com.ww.SragGps.utils.BaiduTravelHelper;
import com.ww.SragGps.utils.LanguageUtil;
import com.ww.SragGps.utils.PanoramaUtil;
import com.ww.SragGps.utils.TimeUtils;
import com.ww.SragGps.utils.ToolBarManager;
import com.ww.SragGps.utils.UShareHelper;
import com.ww.SragGps.widget.ShareLocationTimeDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceDetailFragment extends BaseFragment {

    Toolbar mToolbar;
    MapView mapView;
    RelativeLayout              deviceAlarmRl;
    RelativeLayout              deviceSettingRl;
    TextView                    deviceNameTv;
    TextView                    deviceStatusTimeTv;
    TextView                    deviceSignalTv;
    TextView                    deviceLocationTimeTv;
    TextView                    deviceOtherTv;
    TextView                    deviceModeTv;
    TextView                    deviceLocationTv;
    TextView                    userNameTv;
    TextView                    deviceTypeTv;
    TextView                    deviceOwnerTv;
    TextView                    deviceRecordNameTv;
    TextView                    deviceCodeTv;
    TextView                    deviceActiveTimeTv;
    TextView                    doorStatusTv;
    TextView                    airConditionerTv;
    TextView                    deviceExpireTimeTv;
    TextView                    deviceMileageTv;
    private BaiduNavHelper      navHelper;
    private UShareHelper        shareHelper;
    private ToolBarManager      toolBarManager;
    private BaiduMapHelper      helper;
    private Marker              deviceMarker;
    /**
     * Becomes true once request has handled a non-empty detail reply; until then deviceClick
     * ignores taps on instructions, settings, alarm, replay and tracking, so those screens never
     * open before render has filled the fields they receive.
     */
    private boolean             shouldNext  = false;
    /**
     * Filled from the sticky type-1 event; request, the refresh button, the polling loop and the
     * type-8 event all skip the network call while it is empty.
     */
    private String              deviceImei  = "";
    private BaiduTravelHelper   travelHelper;
    private ShareLocationTimeDialog shareDialog;
    /**
     * Status code from the latest render; getDeviceStatus turns it into text, the value 10 changes
     * the ACC label, and it is passed to the tracing screen.
     */
    private int status;
    /**
     * Course from the latest render, used only when the device marker is first created and when
     * opening the tracing screen.
     */
    private int course;
    private String vin;
    /**
     * Only the first location callback is kept as the phone position; every later callback stops
     * location updates.
     */
    private boolean isFirstLocation = true;
    /**
     * Starts true so the street-view button works before any check has answered; a PANO_NONE
     * result clears it.
     */
    private boolean openPanorama    = true;
    private String  carOwner;
    private String  licenseNumber;
    private String  deviceMobile;
    private ImageView           panoramaView;
    private String              panoramaThumbnail      = "";
    /**
     * True when the latest detail JSON has an accStatus key inside deviceStatusBean; for wired
     * devices render shows the ACC line only when this is set.
     */
    private boolean  hasAccStatus   = false;
    /**
     * Icon type from the detail, with 0 replaced by 1; render caches it under switch_icon and
     * deviceClick sends it to the replay and tracing screens.
     */
    private int      iconId;

    private boolean hasInstructionPermission = false;
    private boolean hasSendInstruction       = false;
    private boolean singleDeviceLogin        = false;
    /**
     * These three values (status text with elapsed time, last address, GPS time) are kept only to
     * hand to the tracing screen.
     */
    private String  devStatusStr             = "";
    private String  devAddress               = "";
    private Long    devGpsTime               = 0L;
    private String panoramaThumbnailTitle;

    private Handler mLoopHandler = new Handler();
    /**
     * Reposts itself after each run, so once onResume posts it, it keeps polling every 10000 ms
     * until onPause or onDestroy removes it; an empty IMEI skips the request but not the repost.
     */
    private Runnable mLoopRun = new Runnable() {
        @Override
        public void run() {
            if (!TextUtils.isEmpty(deviceImei)) {
                request(deviceImei);
            }
            mLoopHandler.postDelayed(this, 10000);
        }
    };

    /**
     * Receives the answer of PanoramaUtil.checkPano, which deviceLocation starts on every position
     * update. A found result carries the thumbnail URL and title in the message bundle, and the
     * title is later passed to PanoramaActivity.
     */
    private Handler panoThumbnailHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PanoramaUtil.PANO_FOUND:
                    openPanorama = true;
                    Bundle bundle = msg.getData();
                    panoramaThumbnail = bundle.getString("url");
                    panoramaThumbnailTitle = bundle.getString("title");
                    LogUtils.e("街景数据 title ："+panoramaThumbnailTitle+"    url = " + panoramaThumbnail);
                    loadPanoView(panoramaThumbnail);
                    break;

                case PanoramaUtil.PANO_NONE:
                    panoramaThumbnail = "";
                    openPanorama = false;
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Latest device position from render; it stays null until a detail with a deviceStatusBean
     * arrives, and while null the navigation button does nothing and the street-view button shows
     * a toast.
     */
    private LatLng devicePoint;
    /**
     * Built by onEvent from the values of the previous screen, so that initView can fill the views
     * before the first network reply.
     */
    private DeviceDetailBean preDevBean = null;
    /**
     * Position from the previous render, compared with the new one to decide whether to rotate the
     * marker and refetch the address.
     */
    private LatLng        preDevicePoint;
    private BDLocationListener bdLocationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            LogUtils.e("latitude = " + latitude + "------longitude = " + longitude);
            if (isFirstLocation) {
                isFirstLocation = false;
                locationPoint = new LatLng(latitude, longitude);
                // A latitude whose string form is 4.9E-324 (Double.MIN_VALUE) is treated as a
                // failed fix, so the platform's own location is tried instead. If that also yields
                // nothing, locationPoint keeps the failed value and the navigation button rejects
                // it.
                if ("4.9E-324".equals("" + latitude)) {
                    startMobileLocation();
                }
            } else {
                // Location updates are stopped on the second callback, so the phone position stays
                // at the first result for the life of the screen.
                helper.cancleLocation(bdLocationListener);
            }
        }
    };

    /**
     * Lets request fetch the address only on its first call; after that the address is refetched
     * only when render sees the device move.
     */
    private boolean           isFirstGetAddress = true;
    private LatLng            locationPoint;
    private Marker            locationMarker;
    private String            gpsDevName;
    /**
     * Last position placed by deviceLocation, read only by isChange.
     */
    private LatLng            lastPoint;

    /**
     * Click handler for the screen's buttons, picked by view id. Each branch that opens a screen
     * posts a sticky IEvent, whose type number and map keys the target activity reads, then opens
     * that screen without finishing this one. Every such branch except mileage waits for
     * shouldNext.
     */
    public void deviceClick(View view) {
        switch (view.getId()) {
            case R.id.inst_iv:
                if (!shouldNext) return;
                Map<String, Object> instructionData = new HashMap<>();
                instructionData.put("imei", deviceImei);
                instructionData.put("isSend", hasSendInstruction);
                // The event is posted sticky before moveTo, so it is already waiting when the new
                // activity registers with EventBus.
                EventBus.getDefault()
                        .postSticky(new IEvent(3, instructionData));
                moveTo(InstructionsActivity.class, false);
                break;
            case R.id.device_setting:
                if (!shouldNext) return;
                Map<String, Object> settingData = new HashMap<>();
                settingData.put("imei", deviceImei);
                settingData.put("vin", vin);
                settingData.put("carOwner", carOwner);
                EventBus.getDefault().postSticky(new IEvent(2, settingData));
                moveTo(SettingActivity.class, false);
                break;
            case R.id.device_alarm:
                if (!shouldNext) return;
                Map<String, Object> alarmData = new HashMap<>();
                alarmData.put("imei", deviceImei);
                alarmData.put("gpsDevName", gpsDevName);
                EventBus.getDefault().postSticky(new IEvent(25, alarmData));
                moveTo(AlarmActivity.class, false);
                break;
            case R.id.device_playback:
                if (!shouldNext) return;
                Map<String, Object> replayData = new HashMap<>();
                replayData.put("imei", deviceImei);
                replayData.put("point", devicePoint);
                replayData.put("gpsDevName", gpsDevName);
                replayData.put("iconType", iconId);
                EventBus.getDefault().postSticky(new IEvent(22, replayData));
                moveTo(ReplayActivity.class, false);
                break;
            case R.id.device_mileage:
                moveTo(TravelActivity.class, false);
                break;
            case R.id.device_track:
                if (!shouldNext) return;
                Map<String, Object> tracingData = new HashMap<>();
                tracingData.put("imei", deviceImei);
                tracingData.put("point", devicePoint);
                tracingData.put("gpsDevName", gpsDevName);
                tracingData.put("iconType", iconId);
                tracingData.put("iconCourse", course);
                tracingData.put("iconStatus", status);
                tracingData.put("devStatusStr", devStatusStr);
                tracingData.put("devAddress", devAddress);
                tracingData.put("devGpsTime", devGpsTime);
                EventBus.getDefault().postSticky(new IEvent(21, tracingData));
                moveTo(TracingActivity.class, false);
                break;
            // A manual refresh runs the same request as the polling loop, including the one-time
            // address fetch if that has not happened yet.
            case R.id.refresh_iv:
                if (!TextUtils.isEmpty(deviceImei)) {
                    request(deviceImei);
                } else {
                    LogUtils.e("deviceImei can not null");
                }
                break;
            case R.id.device_location_iv://定位
                // Each tap flips the activated state. Active centers the map on the phone and adds
                // the phone marker once; inactive returns the map to the device.
                boolean currentActive = !view.isActivated();
                view.setActivated(currentActive);
                LogUtils.e("currentActive = " + currentActive);
                if (currentActive) {//激活状态
                    if (locationPoint != null) {
                        helper.setCenterPoint(locationPoint);
                        if (locationMarker == null) {
                            locationMarker = helper.addMarker(locationPoint, R.drawable.ic_my_location);
                        }
                    }
                } else {
                    // A non-null deviceMarker implies devicePoint is set, because deviceLocation
                    // creates the marker only from a render that parsed a position.
                    if (deviceMarker != null) {
                        helper.setCenterPoint(devicePoint);
                    }
                }
                break;
            case R.id.device_nav_iv://导航
                if (devicePoint != null && locationPoint != null) {
                    // Rejects the failed-fix latitude that bdLocationListener keeps when no
                    // fallback location was found.
                    if ("4.9E-324".equals("" + locationPoint.latitude)) {
                        Toasting(getStringRes(R.string.locate_fail));
                        return;
                    }
                    LogUtils.e("devicePoint = " + new Gson().toJson(devicePoint));
                    LogUtils.e("locationPoint = " + new Gson().toJson(locationPoint));
                    navHelper.startNav(locationPoint, devicePoint);
                }
                break;
            case R.id.device_traffic_iv:
                // The activated state mirrors the traffic layer: after the flip, activated turns
                // traffic on and not activated turns it off.
                view.setActivated(!view.isActivated());
                if (!view.isActivated()) {
                    helper.setTraffic(false);
                } else {
                    helper.setTraffic(true);
                }
                break;
            case R.id.device_satellite_iv:
                helper.toggleMapType((ImageView) view);
                break;
            case R.id.modify_title_iv://修改设备名称
                // The dialog is prefilled with the current name. An empty entry keeps it open with
                // a toast; a non-empty one closes it and calls modifyDeviceName.
                new AlertInputDialog(getContext()).builder()
                        .setTitle(getStringRes(R.string.modify_device_name))
                        .setValue(gpsDevName)
                        .setHideMsg(true)
                        .setOnRightClickListener(new AlertInputDialog.OnRightClickListener() {
                            @Override
                            public void onClick(String message, Dialog dialog) {
                                if (TextUtils.isEmpty(message)) {
                                    Toasting(getStringRes(R.string.rs10021) + "！");
                                } else {
                                    dialog.dismiss();
                                    modifyDeviceName(message);
                                }
                            }
                        })
                        .show();
                break;
            case R.id.device_name_copy:
                if (!TextUtils.isEmpty(deviceImei)) {
                    copy(deviceImei);
                }
                Toasting(getString(R.string.copied));
                break;
            case R.id.device_panorama_iv://街景
                // Needs a device position and no negative street-view result; otherwise it shows
                // rs10068 and clears the button's activated state.
                if (devicePoint != null && openPanorama) {
                    Intent intent = new Intent(getActivity(), PanoramaActivity.class);
                    intent.putExtra("latitude", devicePoint.latitude);
                    intent.putExtra("longitude", devicePoint.longitude);
                    intent.putExtra("title", panoramaThumbnailTitle);
                    startActivity(intent);
                } else {
                    Toasting(getStringRes(R.string.rs10068));
                    view.setActivated(false);
                }
                break;

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_detail;
    }

    @Override
    public void initView() {
        // Accounts cached as single-device logins lose the alarm and settings rows; all others
        // show both.
        singleDeviceLogin = Acache.get().getBoolean("is_device_login");
        if (singleDeviceLogin) {
            deviceAlarmRl.setVisibility(View.GONE);
            deviceSettingRl.setVisibility(View.GONE);
        } else {
            deviceAlarmRl.setVisibility(View.VISIBLE);
            deviceSettingRl.setVisibility(View.VISIBLE);
        }
        // Registering here delivers the sticky type-1 event at once on this thread, filling
        // deviceImei and preDevBean. That must happen before initMapView issues its first request
        // and before the preliminary render below, or both would run without data.
        EventBus.getDefault().register(this);
        toolBarManager = new ToolBarManager(getActivity(), mToolbar);
        toolBarManager.setTitle(getStringRes(R.string.device_detail));
        toolBarManager.setBackground(getColorRes(R.color.white));
        toolBarManager.showBackIcon(true);
        // The share icon hands the current IMEI and name to the share dialog, so a rename made
        // through modifyDeviceName shows up here.
        toolBarManager.setRightImageView(R.drawable.ic_share, new ToolBarManager.OnClickListener() {
            @Override
            public void onClick() {
                shareDialog.setData(deviceImei, gpsDevName);
                shareDialog.show();
            }
        });
        // The map helper has to exist before render, deviceLocation and setMarkerListener run,
        // since all of them use it.
        initMapView();
        if (preDevBean != null) {
            render(preDevBean);
        }
        initNav();
        initShareModule();
        setMarkerListener();
        requestPermission();
        // The instruction button starts invisible, and getDeviceInfo sets it invisible again after
        // the brief arrives.
        findViewById(R.id.inst_iv).setVisibility(View.INVISIBLE);
    }

    /**
     * Reads the cached account id, asks the server for its roles and stores whether they allow
     * sending instructions. Only after that does it request the device brief; the flag is later
     * passed to the instructions screen.
     */
    private void requestPermission() {
        String accountId = Acache.get().getString("accountId");
        RetrofitUtil.getNetSrvice().getPermission(accountId)
                .compose(RxHelper.<DevicePermission>observableIO2Main(this))
                .subscribe(new BaseObserver<DevicePermission>() {
                    @Override
                    public void onSuccess(DevicePermission devicePermission) {
                        if (devicePermission != null) {
                            hasSendInstruction = devicePermission.hasSendInstruction(devicePermission.getRoles());
                            if (!TextUtils.isEmpty(deviceImei)) {
                                getDeviceInfo(deviceImei);
                            } else {
                                LogUtils.e("设备imei号不可为空！");
                            }
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        LogUtils.e("getPermission ==>" + error);
                    }
                });

    }

    /**
     * Fetches the device brief and stores its instruction-permission flag; the reply is ignored
     * when null, and failures are only logged.
     */
    private void getDeviceInfo(String imei) {
        RetrofitUtil.getNetSrvice().getDeviceBrief(imei)
                .compose(RxHelper.<DeviceBriefBean>observableIO2Main(this))
                .subscribe(new BaseObserver<DeviceBriefBean>() {
                    @Override
                    public void onSuccess(DeviceBriefBean deviceBriefBean) {
                        if (deviceBriefBean != null) {
                            hasInstructionPermission = deviceBriefBean.hasInstructionPermission();
                            findViewById(R.id.inst_iv).setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        LogUtils.e("getDeviceBrief ==>" + error);
                    }
                });
    }


    /**
     * Any marker tap, device or phone, shows an image info window at that marker's position with a
     * y offset of -15. Tapping the window hides it, and returning true marks the marker tap as
     * handled.
     */
    public void setMarkerListener() {
        BaiduMap currentMap = helper.getBaiduMap();
        if (currentMap != null) {
            currentMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    LatLng markerPoint = marker.getPosition();
                    final BaiduMap currentMap = helper.getBaiduMap();
                    final InfoWindow.OnInfoWindowClickListener listener =
                            new InfoWindow.OnInfoWindowClickListener() {
                                @Override
                                public void onInfoWindowClick() {
                                    currentMap.hideInfoWindow();
                                }
                            };
                    // The window image is limited to 33 by 40 dp, converted to pixels for the
                    // current screen density.
                    ImageView infoWindow = new ImageView(getContext());
                    infoWindow
                            .setMaxWidth(DensityUtils.dp2px(getContext(), 33));
                    infoWindow.setMaxHeight(DensityUtils.dp2px(getContext(), 40));
                    infoWindow.setImageResource(R.drawable.ic_device_selected);
                    currentMap.showInfoWindow(
                            new InfoWindow(BitmapDescriptorFactory.fromView(infoWindow), markerPoint, -15, listener));
                    return true;
                }
            });
        }
    }


    /**
     * Creates the share helper and the time-picking dialog; the dialog reports the chosen share
     * type and time to the listener below.
     */
    private void initShareModule() {
        shareHelper = new UShareHelper(getActivity());
        shareDialog = new ShareLocationTimeDialog(getContext());
        shareDialog.setShareListener(new ShareLocationTimeDialog.ShareListener() {
            @Override
            public void onShare(int type, String time) {
                LogUtils.e(type + "---hhaha-:" + time);
                // Each of the three share types sends the device name, the same fixed caption and
                // image, and the time picked in the dialog; any other type does nothing.
                switch (type) {
                    case ShareLocationTimeDialog.SHARE_WX:
                        shareHelper.shareWxLink(gpsDevName, "点击链接查看位置", new UMImage(getContext(), "http://m.qpic.cn/psc?/5a9bdaaa-accb-4b98-b7a8-9a3e56bcce3b/u88agf.Ae1TGJZuaUYX5TaCdDLooY5cCTJibBUmeiIgNTZMEV3zC.*XaWrSfqZvmTguMb1MYdaj6rcgnVe92TUYp6OxgVBk6DJMo6rr1lJk!/b&bo=KQEpAQAAAAADByI!&rf=viewer_4&t=5"), time);
                        break;
                    case ShareLocationTimeDialog.SHARE_QQ:
                        shareHelper.shareQQLink(gpsDevName, "点击链接查看位置", new UMImage(getContext(), "http://m.qpic.cn/psc?/5a9bdaaa-accb-4b98-b7a8-9a3e56bcce3b/u88agf.Ae1TGJZuaUYX5TaCdDLooY5cCTJibBUmeiIgNTZMEV3zC.*XaWrSfqZvmTguMb1MYdaj6rcgnVe92TUYp6OxgVBk6DJMo6rr1lJk!/b&bo=KQEpAQAAAAADByI!&rf=viewer_4&t=5"), time);
                        break;
                    case ShareLocationTimeDialog.SHARE_FACEBOOK:
                        shareHelper.shareFacebook(gpsDevName, "点击链接查看位置", new UMImage(getContext(), "http://m.qpic.cn/psc?/5a9bdaaa-accb-4b98-b7a8-9a3e56bcce3b/u88agf.Ae1TGJZuaUYX5TaCdDLooY5cCTJibBUmeiIgNTZMEV3zC.*XaWrSfqZvmTguMb1MYdaj6rcgnVe92TUYp6OxgVBk6DJMo6rr1lJk!/b&bo=KQEpAQAAAAADByI!&rf=viewer_4&t=5"), time);
                        break;
                }
            }
        });
    }

    /**
     * Creates and initializes the navigation helper used by the navigation button, and forwards
     * permission results to it.
     */
    private void initNav() {
        navHelper = new BaiduNavHelper(getContext());
        navHelper.init();
    }

    /**
     * Sticky subscription, so events posted before this fragment registered are still delivered
     * when initView registers it.
     */
    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        if (event != null) {
            // Type 1 carries the values of the previous screen as strings. status, statusTime,
            // heartTime and gpsTime go through parseInt or parseLong, so a null or non-numeric
            // value throws NumberFormatException, while iconType is parsed only when present.
            if (event.getType() == 1) {
                deviceImei = event.getString("imei");
                gpsDevName = event.getString("name");
                preDevBean = new DeviceDetailBean();
                preDevBean.setName(gpsDevName);
                preDevBean.setImei(deviceImei);
                if (!TextUtils.isEmpty(event.getString("gpsAddress"))) {
                    preDevBean.setGpsAddress(event.getString("gpsAddress"));
                }
                DeviceDetailBean.DeviceStatusBean statusBean = new DeviceDetailBean.DeviceStatusBean();
                statusBean.setStatus(Integer.parseInt(event.getString("status")));
                statusBean.setStatusTime(Long.parseLong(event.getString("statusTime")));
                statusBean.setHeartTime(Long.parseLong(event.getString("heartTime")));
                statusBean.setGpsTime(Long.parseLong(event.getString("gpsTime")));
                statusBean.setLat(event.getString("lat"));
                statusBean.setLng(event.getString("lng"));
                preDevBean.setDeviceStatusBean(statusBean);
                DeviceDetailBean.DeviceTypeBean typeBean = new DeviceDetailBean.DeviceTypeBean();
                if (event.getString("iconType") != null) {
                    typeBean.setDeviceTypeId(Integer.parseInt(event.getString("iconType")));
                }
                preDevBean.setDeviceTypeBean(typeBean);
            } else if (event.getType() == 8) {
                if (!TextUtils.isEmpty(deviceImei)) {
                    request(deviceImei);
                }
            }
        }
    }


    /**
     * Builds the map helper at zoom 18 with zoom, scale, rotation and overlook controls off. It
     * fires the first request if the IMEI is already known, then starts phone location through
     * bdLocationListener.
     */
    private void initMapView() {
        helper = new BaiduMapHelper(getContext(), mapView);
        travelHelper = new BaiduTravelHelper(getContext(), helper.getMapView());
        helper.showZoomControls(false);
        helper.showScaleControl(false);
        helper.setRotateGestures(false);
        helper.setOverlookingGesturesEnabled(false);
        helper.setMapZoom(18);
        if (!TextUtils.isEmpty(deviceImei)) request(deviceImei);
        helper.startLocation(bdLocationListener);
    }

    private void loadPanoView(String url) {
        panoramaView = (ImageView) findViewById(R.id.panoramaIv);
        // The handler message can arrive after the fragment has left its activity; Glide is only
        // called while isAdded is true.
        if (isAdded()){
            Glide.with(this).load(url).into(panoramaView);
        }
    }


    /**
     * 复制
     */
    public void copy(String content) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) getContext().getSystemService
                (Context.CLIPBOARD_SERVICE);
        // Trims surrounding whitespace before placing the text on the system clipboard.
        cmb.setText(content.trim());
    }

    /**
     * Fallback for a failed map fix: it takes the helper's native Location, converts its GPS
     * coordinate to BD09LL so it lines up with the device points on the map, and replaces
     * locationPoint. A null location leaves locationPoint unchanged.
     */
    private void startMobileLocation() {
        Location location = helper.nativeLocation();
        if (location != null) {
            LogUtils.e("location = " + new Gson().toJson(location));
            LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
            // 将gps坐标转换成bd09ll类型
            CoordinateConverter converter = new CoordinateConverter();
            converter.from(CoordinateConverter.CoordType.GPS);
            LatLng desLatLng = converter.coord(point).convert();
            LogUtils.e("convert = " + new Gson().toJson(desLatLng));
            locationPoint = desLatLng;
        }
    }

    /**
     * Asks for the device's address in the system language. When the reply JSON has a non-empty
     * gpsAddress, it shows it and keeps it in devAddress for the tracing screen; a parse error is
     * printed and the old address stays.
     */
    private void requestAddress(final String imei) {
        Map<String, String> data = new HashMap<>();
        data.put("imei", imei);
        data.put("lang", LanguageUtil.getSystemLanguage());
        RetrofitUtil.getNetSrvice().getDeviceAddress(data)
                .compose(RxHelper.<ResponseBody>observableIO2Main(this))
                .subscribe(new ProgDiagObserver<ResponseBody>(getContext(), false) {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        if (responseBody != null) {
                            try {
                                String deviceDetails = responseBody.string();
                                LogUtils.e("接口详情----:" + deviceDetails);
                                JSONObject object;
                                if (!TextUtils.isEmpty(deviceDetails)) {
                                    object = new JSONObject(deviceDetails);
                                    if (object.has("gpsAddress")) {
                                        String gpsAddress = object.getString("gpsAddress");
                                        if (!TextUtils.isEmpty(gpsAddress)) {
                                            deviceLocationTv.setText(gpsAddress);
                                            devAddress = gpsAddress;
                                        }
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        LogUtils.e("getDeviceInfo ==>" + error);
                    }
                });
    }

    /**
     * Fetches the full detail JSON with mapType 1 and zh or en by app language. The text is read
     * once, inspected as a JSONObject, then parsed by Gson and passed to render. The first call
     * also starts the one-time address fetch.
     */
    private void request(String imei) {
        if (isFirstGetAddress) {
            isFirstGetAddress = false;
            requestAddress(imei);
        }
        Map<String, String> data = new HashMap<>();
        data.put("imei", imei);
        data.put("mapType", String.valueOf(1));
        data.put("lang", LanguageUtil.isInnerAppChina() ? "zh" : "en");
        RetrofitUtil.getNetSrvice().getDeviceInfo2(data)
                .compose(RxHelper.<ResponseBody>observableIO2Main(this))
                .subscribe(new ProgDiagObserver<ResponseBody>(getContext(), false) {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        if (responseBody != null) {
                            try {
                                String deviceDetails = responseBody.string();
                                JSONObject object;
                                if (!TextUtils.isEmpty(deviceDetails)) {
                                    object = new JSONObject(deviceDetails);
                                    if (object.has("deviceStatusBean")) {
                                        JSONObject deviceStatusBean = object.getJSONObject("deviceStatusBean");
                                        // Records only whether the key exists; its value is read
                                        // later through the parsed bean.
                                        hasAccStatus = deviceStatusBean.has("accStatus");
                                        LogUtils.e("hasAccStatus = " + hasAccStatus);
                                    } else if (object.has("resultBean")) {
                                        ToastUtils.show(getApplicationContext(), object.getJSONObject("resultBean").getString("result"));
                                        getActivity().finish();
                                    }
                                    DeviceDetailBean deviceDetailBean = new Gson().fromJson(deviceDetails, DeviceDetailBean.class);
                                    if (deviceDetailBean != null) {
                                        render(deviceDetailBean);
                                    }
                                    // Set after any non-empty reply, even one that Gson turned
                                    // into a null bean, which opens the gated buttons in
                                    // deviceClick.
                                    shouldNext = true;
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        LogUtils.e("getDeviceInfo ==>" + error);
                    }
                });
    }

    /**
     * Sends the new name as JSON together with owner, mobile, license number and VIN, turning a
     * null owner, mobile or license into an empty string. Code 0 updates the label and gpsDevName
     * so sharing and later screens use the new name; any other code toasts the server message.
     */
    private void modifyDeviceName(final String name) {
        Map<String, Object> data = new HashMap<>();
        data.put("name", name);
        data.put("imei", deviceImei);
        data.put("carOwner", TextUtils.isEmpty(carOwner) ? "" : carOwner);
        data.put("deviceMobile", TextUtils.isEmpty(deviceMobile) ? "" : deviceMobile);
        data.put("licenseNumber", TextUtils.isEmpty(licenseNumber) ? "" : licenseNumber);
        data.put("vin", vin);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(data));
        RetrofitUtil.getNetSrvice().modifyDeviceName("en", requestBody)
                .compose(RxHelper.<MessageResult>observableIO2Main(this))
                .subscribe(new ProgDiagObserver<MessageResult>(getContext()) {
                    @Override
                    public void onSuccess(MessageResult messageResult) {
                        if (messageResult != null) {
                            MessageResult.ResultBean resultBean = messageResult.getResultBean();
                            if (resultBean != null) {
                                if (resultBean.getCode() == 0) {
                                    Toasting(getStringRes(R.string.rs10038) + "！");
                                    deviceNameTv.setText(name);
                                    gpsDevName = name;
                                } else {
                                    Toasting(resultBean.getResult());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        LogUtils.e("setInstruction ==>" + error);
                    }
                });
    }

    /**
     * Copies a detail bean into the views and into the fields that clicks and sharing read.
     * initView calls it with the preliminary bean from onEvent, and request calls it with every
     * server reply.
     */
    private void render(DeviceDetailBean deviceDetailBean) {
        // Example: an icon id of 0 becomes 1, while 5 stays 5; the result is cached and reused by
        // deviceLocation for the marker icon.
        iconId = deviceDetailBean.getIconId() == 0 ? 1 : deviceDetailBean.getIconId();
        Acache.get().setCache("switch_icon", iconId);
        vin = deviceDetailBean.getVin();
        carOwner = deviceDetailBean.getCarOwner();
        licenseNumber = deviceDetailBean.getLicenseNumber();
        gpsDevName = deviceDetailBean.getName();
        deviceMobile = deviceDetailBean.getDeviceMobile();
        deviceNameTv.setText(deviceDetailBean.getName());
        int iswire = deviceDetailBean.getIsWireless();
        //obd数据
        float mileage = deviceDetailBean.getMileage();//-1 表示没有这个指标
        float instantOil = deviceDetailBean.getInstantOil();//-1 表示没有这个指标
        float fuelLevel = deviceDetailBean.getFuelLevel();//-1 表示没有这个指标
        LogUtils.e("-mileage:" + mileage + "--instantOil:" + instantOil + "--fuelLevel:" + fuelLevel);
        LogUtils.e("--isTrue:" + (mileage != 0));
        // Each OBD row is made visible only when its value is not -1, and the value is shown as
        // plain float text, e.g. 12.5.
        if (mileage != -1.0) {
            device_obd_mileage_ll.setVisibility(View.VISIBLE);
            tv_obd_mileage.setText("" + mileage);
        }
        if (instantOil != -1.0) {
            device_obd_spend_ll.setVisibility(View.VISIBLE);
            tv_obd_spend.setText("" + instantOil);
        }
        if (fuelLevel != -1.0) {
            device_obd_oil_ll.setVisibility(View.VISIBLE);
            tv_obd_oil.setText("" + fuelLevel);
        }
        //车辆状态信息
        DeviceDetailBean.DeviceStatusBean deviceStatus = deviceDetailBean.getDeviceStatusBean();
        if (deviceStatus != null) {
            course = deviceStatus.getCourse();
            status = deviceStatus.getStatus();
            // The latitude and longitude arrive as strings; Double.parseDouble throws on a null or
            // non-numeric value.
            devicePoint = new LatLng(Double.parseDouble(deviceStatus.getLat()),
                    Double.parseDouble(deviceStatus.getLng()));
            // On the first render preDevicePoint is null, so nothing rotates and the address comes
            // only from the one-time fetch in request.
            if (preDevicePoint != null) {
                // A change of latitude or longitude rotates the marker and refetches the address.
                if (devicePoint.latitude != preDevicePoint.latitude ||
                        devicePoint.longitude != preDevicePoint.longitude) {
                    checkDeviceCourse(preDevicePoint, devicePoint);
                    requestAddress(deviceImei);//地址取的api的取接口中的
                }
            }
            preDevicePoint = devicePoint;
            // Example: status 1, speed 42, statusTime 125 s ago. devStatusStr becomes the status-1
            // label plus " 42km/h", a space, then "2" minute "5" second. The view shows the same
            // parts joined by "·" and followed by the location-type label.
            String deviceStatusStr = "" + getDeviceStatus(deviceStatus.getStatus(), deviceStatus
                    .getSpeed());
            String deviceTime = getDeviceTime(deviceStatus
                    .getStatusTime());
            devStatusStr = deviceStatusStr + " " + deviceTime;
            devGpsTime = deviceStatus.getGpsTime();
            deviceStatusStr = deviceStatusStr + (TextUtils.isEmpty(deviceTime) ? "" : "·" +
                    deviceTime);
            String locationType = getLocationType(deviceStatus.getLocationType());
            deviceStatusStr += (" " + locationType);
            deviceStatusTimeTv.setText(deviceStatusStr);
            // Heartbeat and GPS times are written only when nonzero, so a zero leaves the previous
            // text in place.
            if (deviceStatus.getHeartTime() != 0) {//心跳时间
                deviceSignalTv.setText(":" + TimeUtils.getSimpleTime(deviceStatus.getHeartTime()));
            }
            if (deviceStatus.getGpsTime() != 0) {
                deviceLocationTimeTv.setText(":" + TimeUtils.getSimpleTime(deviceStatus.getGpsTime()));
            }
            //判断是否是无线设备
            if (iswire == 1) {//无线设备  显示电池电量情况
                deviceOtherTv.setVisibility(View.VISIBLE);
                deviceOtherTv.setText(getStringRes(R.string.rs10114) + ":" + deviceStatus.getChargePercentage() + "%");
            } else {//判断是否具有acc 若有 则判断具体状态
                if (hasAccStatus) {//有acc状态
                    deviceOtherTv.setVisibility(View.VISIBLE);
                    if (deviceStatus.isAccStatus()) {
                        // With ACC on, status 10 still shows rs10125, the same text as ACC off;
                        // any other status shows acc_status.
                        if (status == 10) {
                            deviceOtherTv.setText(getStringRes(R.string.rs10125));
                        } else {
                            deviceOtherTv.setText(getStringRes(R.string.acc_status));
                        }
                    } else {
                        deviceOtherTv.setText(getStringRes(R.string.rs10125));
                    }
                } else {
                    deviceOtherTv.setVisibility(View.GONE);
                }
            }
            // Places or moves the marker only when a status block exists, so a detail without one
            // leaves the map as it was.
            deviceLocation(deviceStatus.getStatus(), devicePoint);
        }

        //设备信息
        DeviceDetailBean.DeviceTypeBean deviceTypeBean = deviceDetailBean.getDeviceTypeBean();
        if (deviceTypeBean != null) {
            // An empty type name shows as blank in the mode view; the type view also says wired or
            // wireless from the type bean.
            deviceModeTv.setText(TextUtils.isEmpty(deviceTypeBean.getTypeName()) ? "" : deviceTypeBean.getTypeName());
            deviceTypeTv.setText(getStringRes(R.string.device_type) + ":" +
                    deviceTypeBean.getTypeName() + "-" + getStringRes(deviceTypeBean.isWireless() ? R.string.wireless : R.string.wired));
        }
        if (deviceDetailBean != null) {
            deviceOwnerTv.setText(deviceDetailBean.getOwnerName());
        }
        deviceRecordNameTv.setText(deviceDetailBean.getLicenseNumber());
        deviceCodeTv.setText(TextUtils.isEmpty(deviceDetailBean.getImei()) ? "" : deviceDetailBean
                .getImei());
        // Activation time comes in seconds and is multiplied by 1000 for the formatter; 0 leaves
        // the view untouched.
        if (deviceDetailBean.getActivateTime() != 0) {
            deviceActiveTimeTv.setText(TimeUtils.getSimpleTime2(deviceDetailBean.getActivateTime
                    () * 1000L));
        }
        //车门状态
        if (deviceDetailBean.getCarDoorStatus() != null) {
            doorStatusTv.setText(getStringRes(R.string.door_status_on));
        }
        //空调状态
        if (deviceDetailBean.getAirConditioner() != null) {
            airConditionerTv.setText(getStringRes(R.string.air_conditioner_on));
        }
        // The platform end time is in seconds; it is converted to milliseconds plus 1 and compared
        // with a fixed cutoff date. An end after the cutoff shows rs10141, an earlier one shows
        // the formatted date, and 0 leaves the view untouched.
        if (deviceDetailBean.getPlatformEndtime() != 0) {
            long expireTime = TimeUtils.getTimestamp("2030-01-01");
            long platformEndtime = deviceDetailBean.getPlatformEndtime() * 1000L + 1;
            if (expireTime < platformEndtime) {
                deviceExpireTimeTv.setText(getStringRes(R.string.rs10141));
            } else {
                deviceExpireTimeTv.setText(TimeUtils.getSimpleTime2(deviceDetailBean.getPlatformEndtime() * 1000L));
            }
        }
        String carOwner = deviceDetailBean.getCarOwner();
        userNameTv.setText(TextUtils.isEmpty(carOwner) ? "" : carOwner);
    }

    TextView tv_obd_mileage;
    TextView tv_obd_oil;
    TextView tv_obd_spend;
    LinearLayout device_obd_mileage_ll;
    LinearLayout device_obd_oil_ll;
    LinearLayout device_obd_spend_ll;

    /**
     * Rotates the existing device marker by the heading from the previous position to the new one;
     * before the marker exists, nothing happens.
     */
    private void checkDeviceCourse(LatLng preLatlng, LatLng curLatlng) {
        double angle = getAngle(preLatlng, curLatlng);
        if (deviceMarker != null) deviceMarker.setRotate((float) angle);
    }

    /**
     * Heading in degrees: north 0, south 180, east -90, west 90. Example from (0,0) to (1,1):
     * slope 1, atan gives 45, result 45 - 90 = -45. From (0,0) to (-1,-1): slope 1 but the move is
     * westward, so 45 + 180 - 90 = 135.
     */
    private double getAngle(LatLng latlng1, LatLng latlng2) {
        double slope = getSlope(latlng1, latlng2);
        // Equal longitudes give the vertical case: a higher new latitude returns 0, and anything
        // else returns 180.
        if (slope == Double.MAX_VALUE) {
            if (latlng2.latitude > latlng1.latitude) {// 向正北跑
                return 0;
            } else {
                return 180;
            }
        }
        // A slope of 0 means the latitude did not change: an eastward move returns -90, a westward
        // one 90.
        if (slope == 0) {// 东西方向
            if (latlng2.longitude > latlng1.longitude) {
                return -90;
            } else {
                return 90;
            }
        }
        double deltAngle = 0;
        // The product has the sign of the longitude change, since it equals the squared latitude
        // change divided by that change, so every westward move adds 180.
        if ((latlng2.latitude - latlng1.latitude) * slope < 0) {// 第二、三象限
            deltAngle = 180;
        }
        double radio = Math.atan(slope);
        return 180 * (radio / Math.PI) + deltAngle - 90;
    }

    /**
     * Returns latitude change over longitude change, with Double.MAX_VALUE as the marker for equal
     * longitudes so getAngle can avoid a division by zero.
     */
    private double getSlope(LatLng latlng1, LatLng latlng2) {
        if (latlng2.longitude == latlng1.longitude) {
            return Double.MAX_VALUE;
        }
        return (latlng2.latitude - latlng1.latitude) / (latlng2.longitude - latlng1.longitude);
    }

    /**
     * Hides any open info window and starts a street-view check for the point. The first call
     * creates the marker with the current course; later calls only move it and swap its icon, so
     * rotation changes come from checkDeviceCourse. The map is centered on the point every time.
     */
    private void deviceLocation(int status, LatLng point) {
        helper.getBaiduMap().hideInfoWindow();
        PanoramaUtil.checkPano(getContext(), point, panoThumbnailHandler);
        int deviceMarkerIcon;
        if (deviceMarker == null) {
            deviceMarkerIcon = helper.getDeviceMarker(status, iconId);
            deviceMarker = helper.addMarker(point, deviceMarkerIcon, course);
            helper.setCenterPoint(point);
        } else {
            deviceMarker.setPosition(point);
            deviceMarker.setIcon(helper.getFitBitmapDescriptor(helper.getDeviceMarker(status, iconId)));
            helper.setCenterPoint(point);
        }
        lastPoint = point;
    }

    /**
     * True when the point differs from the last one placed in either coordinate; it reads
     * lastPoint, which deviceLocation sets.
     */
    private boolean isChange(LatLng point) {
        double latitude = lastPoint.latitude;
        double longitude = lastPoint.longitude;
        return latitude != point.latitude || longitude != point.longitude;
    }

    /**
     * Maps a status code to text: 10, 20, 30 and 0 to their labels, and 1 to its label plus the
     * speed, e.g. speed 42 gives " 42km/h". Code 2 and any unlisted code give an empty string.
     */
    private String getDeviceStatus(int status, int speed) {
        String statusDescription = "";
        switch (status) {
            case 10:
                statusDescription = getStringRes(R.string.device_status_2);
                break;
            case 1:
                statusDescription = getStringRes(R.string.device_status_1) + " " + speed +
                        "km/h";
                break;
            case 20:
                statusDescription = getStringRes(R.string.device_status_3);
                break;
            case 30:
                statusDescription = getStringRes(R.string.device_status_4);
                break;
            case 0:
                statusDescription = getStringRes(R.string.device_status_0);
                break;
            case 2:
                break;
        }
        return statusDescription;
    }

    /**
     * Formats the time since deviceTime (ms) with at most two units. Example: 90061 s gives hour
     * 25, minute 1, second 61 % 60 = 1; since day 1 > 0 the result is "1" day "1" hour. 125 s
     * gives "2" minute "5" second, and 40 s gives "40" second.
     */
    private String getDeviceTime(long deviceTime) {
        String timeStatus = "";
        long currentTimestamp = System.currentTimeMillis();
        long differSeconds = (currentTimestamp - deviceTime) / 1000;
        int hour = (int) (differSeconds / 3600);
        int minute = (int) ((differSeconds - 3600 * hour) / 60);
        int second = (int) (differSeconds - 3600 * hour) % 60;
        // A zero difference returns an empty string, and a deviceTime in the future skips the
        // branch below and also returns an empty string.
        if (differSeconds == 0) return "";
        if (differSeconds > 0) {
            if (hour > 0) {
                //大于一天
                int day = hour / 24;
                if (day > 0) {
                    timeStatus = day + getStringRes(R.string.day) + hour % 24 +
                            getStringRes(R.string.hour);
                } else {
                    timeStatus = hour + getStringRes(R.string.hour) + minute + getStringRes(R
                            .string.minute);
                }
            } else {
                if (minute > 0) {
                    timeStatus = minute + getStringRes(R.string.minute) + second +
                            getStringRes(R.string.second);
                } else {
                    timeStatus = second + getStringRes(R.string.second);
                }
            }
        }
        return timeStatus;
    }

    /**
     * Maps location types 0, 1, 2 and 4 to their labels; any other value, 3 included, gives an
     * empty string.
     */
    private String getLocationType(int locationType) {
        String type = "";
        switch (locationType) {
            case 0:
                type = getStringRes(R.string.locationType_0);
                break;
            case 1:
                type = getStringRes(R.string.locationType_1);
                break;
            case 2:
                type = getStringRes(R.string.locationType_2);
                break;
            case 4:
                type = getStringRes(R.string.locationType_4);
                break;
        }
        return type;
    }


    /**
     * Stops polling while hidden by removing the pending loop run, and pauses the map view through
     * the helper.
     */
    @Override
    public void onPause() {
        super.onPause();
        helper.onPause();
        if (mLoopHandler != null) {
            mLoopHandler.removeCallbacks(mLoopRun);
        }
    }

    /**
     * Schedules the first poll 10 s after resuming; the immediate data on first open comes from
     * the request in initMapView.
     */
    @Override
    public void onResume() {
        super.onResume();
        helper.onResume();
        if (mLoopHandler != null) {
            mLoopHandler.postDelayed(mLoopRun, 10000);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go on to the navigation helper once it exists, which it does after
        // initView.
        if (navHelper != null) navHelper.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
    }

    /**
     * Releases the map helper and navigation helper, drops every pending callback on the loop
     * handler and unregisters from EventBus, matching the registration done in initView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (helper != null) {
            helper.clear();
        }
        if (navHelper != null) navHelper.onDestroy();
        if (mLoopHandler != null) mLoopHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }
}

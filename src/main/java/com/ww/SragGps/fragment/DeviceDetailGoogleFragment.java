/*
 * Shows one device's live detail on a Google map and keeps it current. initView reads the
 * single-device flag, registers for the sticky event that names the device, and renders the list
 * row at once. It then builds the map and asks for the account's permissions, whose answer
 * triggers the device-brief call. request fetches the detail JSON, and render copies it into the
 * views and into fields such as name, point, status, icon and owner data. The click handler later
 * forwards those fields to other screens as sticky events. While the fragment is resumed, a
 * handler loop repeats request every 10 s, moving and turning the marker whenever the point
 * changes.
 */
package com.ww.SragGps.fragment;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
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

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.umeng.socialize.media.UMImage;
import com.welrodor.ui.dialog.AlertInputDialog;
import com.welrodor.utils.common.Acache;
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
import com.ww.SragGps.google.GoogleMapManager;
import com.ww.SragGps.net.utils.BaseObserver;
import com.ww.SragGps.net.utils.ProgDiagObserver;
import com.ww.SragGps.net.utils.RetrofitUtil;
import com.ww.SragGps.net.utils.RxHelper;
import com.ww.SragGps.utils.LanguageUtil;
import com.ww.SragGps.utils.MapUtil;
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

/**
 * Device detail on a Google map: the twin of DeviceDetailFragment, with the same texts, server
 * calls, polling and screens. The map lives in a SupportMapFragment that GoogleMapManager puts
 * into R.id.google_map and hands over later, so markers are drawn once both the map and the
 * device point exist. Points are Google LatLngs (mapType "0"), and these go under "point" to the
 * tracking and replay screens.
 */
public class DeviceDetailGoogleFragment extends BaseFragment {

    /**
     * Filled by DeviceDetailGoogleFragment_ViewBinding; every id must be in the layout.
     */
    Toolbar        mToolbar;
    ImageView      locationIv;
    TextView       deviceNameTv;
    TextView       deviceStatusTimeTv;
    TextView       deviceLocationTv;
    TextView       deviceSignalTv;
    TextView       deviceLocationTimeTv;
    TextView       deviceTypeTv;
    TextView       deviceOtherTv;
    TextView       airConditionerTv;
    TextView       doorStatusTv;
    RelativeLayout deviceAlarmRl;
    RelativeLayout deviceSettingRl;
    TextView       deviceRecordNameTv;
    TextView       userNameTv;
    TextView       deviceMileageTv;
    TextView       deviceCodeTv;
    TextView       deviceModeTv;
    TextView       deviceOwnerTv;
    TextView       deviceActiveTimeTv;
    TextView       deviceExpireTimeTv;
    TextView       tv_obd_mileage;
    TextView       tv_obd_spend;
    TextView       tv_obd_oil;
    LinearLayout   device_obd_mileage_ll;
    LinearLayout   device_obd_spend_ll;
    LinearLayout   device_obd_oil_ll;
    ImageView      deviceTrafficIv;

    private UShareHelper            shareHelper;
    private ToolBarManager          toolBarManager;
    /**
     * Created in initMapView before the first render. Its map stays null until the map fragment is
     * ready, and showDeviceMarker checks for that.
     */
    private GoogleMapManager        helper;
    /**
     * Created by the first showDeviceMarker after the map is ready, then only moved, re-iconed and
     * rotated. While it is null, checkDeviceCourse does nothing and the locate toggle cannot
     * switch back to the device.
     */
    private Marker                  deviceMarker;
    /**
     * The user's marker, added at most once by the locate toggle and not moved afterwards.
     */
    private Marker                  locationMarker;
    /**
     * Stays false until the first detail answer has been parsed, and is set even if Gson returns
     * null. Until then the alarm, settings, replay, tracking and instruction entries do nothing,
     * so the data they forward comes from the server rather than only from the list row.
     */
    private boolean                 shouldNext = false;
    /**
     * Set by the type-1 event. While it is empty, the poll loop, the refresh button and the
     * permission chain skip their calls.
     */
    private String                  deviceImei = "";
    private ShareLocationTimeDialog shareDialog;
    /**
     * Last status code from render. It picks the marker icon and is forwarded to the tracking
     * screen as iconStatus.
     */
    private int                     status;
    /**
     * Last course from render. It sets only the first marker's rotation and is forwarded as
     * iconCourse.
     */
    private int                     course;
    /**
     * vin, carOwner, licenseNumber and deviceMobile are kept from the last render so that settings
     * and the rename request send them back unchanged.
     */
    private String                  vin;
    /**
     * Starts true and then follows each checkPano answer; while it is false, the street-view
     * button only shows a toast.
     */
    private boolean                 openPanorama = true;
    private String                  carOwner;
    private String                  licenseNumber;
    private String                  deviceMobile;
    /**
     * Street-view thumbnail URL; it is cleared to "" when no panorama exists at the point.
     */
    private String                  panoramaThumbnail = "";
    private String                  panoramaThumbnailTitle;
    /**
     * Records whether the last detail JSON had an accStatus key. Without the key the ACC line is
     * hidden, because the parsed boolean alone would read false.
     */
    private boolean                 hasAccStatus = false;
    /**
     * Icon type from the last render, with 0 turned into 1. It is used for the marker bitmaps and
     * forwarded to replay and tracking as iconType.
     */
    private int                     iconId;

    private boolean hasInstructionPermission = false;
    /**
     * Comes from the account's roles and is forwarded as isSend to the instructions screen.
     */
    private boolean hasSendInstruction       = false;
    /**
     * Cached flag read in initView; when true, the alarm and settings rows are hidden.
     */
    private boolean singleDeviceLogin        = false;
    /**
     * devStatusStr, devAddress and devGpsTime are kept only to forward to the tracking screen, so
     * it can show the same status, address and fix time without asking again.
     */
    private String  devStatusStr             = "";
    private String  devAddress               = "";
    private Long    devGpsTime               = 0L;

    /**
     * Makes request fetch the address once on its first call; after that, render fetches it again
     * only when the device moves.
     */
    private boolean          isFirstGetAddress = true;
    /**
     * Last parsed device position. It stays null until a render that has a status, and is then
     * used for centring, navigation, street view and the forwarded point.
     */
    private LatLng           devicePoint;
    /**
     * Position from the previous render, compared with the new one to decide whether the device
     * moved. The list-row render in initView sets it first, so the first server answer already
     * counts as a move when the two positions differ.
     */
    private LatLng           preDevicePoint;
    /**
     * Latest phone fix from the location listener. Until one arrives, the locate toggle only flips
     * the button's state.
     */
    private LatLng           locationPoint;
    /**
     * Bean built from the type-1 event; initView renders it before any server answer arrives.
     */
    private DeviceDetailBean preDevBean = null;
    /**
     * Device name shown in the title, the share dialog and the rename dialog, and forwarded to
     * alarm, replay and tracking.
     */
    private String           gpsDevName;

    private Handler mLoopHandler = new Handler();
    /**
     * Polls the device every 10 s, from onResume until onPause, as the Baidu twin does.
     */
    private Runnable mLoopRun = new Runnable() {
        @Override
        public void run() {
            if (!TextUtils.isEmpty(deviceImei)) {
                request(deviceImei);
            }
            // Reposting itself keeps the loop going. onPause stops it by removing this runnable,
            // and onResume starts it again with the same 10 s delay.
            mLoopHandler.postDelayed(this, 10000);
        }
    };

    /**
     * Results of PanoramaUtil.checkPano: 9090 brings "url" and "title" and enables street view,
     * 9091 disables it.
     */
    private Handler panoThumbnailHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PanoramaUtil.PANO_FOUND:
                    openPanorama = true;
                    Bundle bundle = msg.getData();
                    // The URL is loaded into the thumbnail, and the title is passed to
                    // PanoramaActivity when street view opens.
                    panoramaThumbnail = bundle.getString("url");
                    panoramaThumbnailTitle = bundle.getString("title");
                    loadPanoView(panoramaThumbnail);
                    break;

                case PanoramaUtil.PANO_NONE:
                    // Clearing both fields makes the street-view button fall back to the toast.
                    panoramaThumbnail = "";
                    openPanorama = false;
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Handles the screen's buttons by view id. Each navigation case posts a sticky IEvent before
     * opening its screen, so the event is waiting when that screen registers. Event types are 3
     * for instructions, 2 for settings, 25 for alarms, 22 for replay and 21 for tracking, and each
     * type and its keys must match what the target screen reads.
     */
    public void deviceClick(View view) {
        switch (view.getId()) {
            case R.id.inst_iv:
                if (!shouldNext) return;
                Map<String, Object> instructionData = new HashMap<>();
                instructionData.put("imei", deviceImei);
                instructionData.put("isSend", hasSendInstruction);
                EventBus.getDefault().postSticky(new IEvent(3, instructionData));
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
                // point can still be null here if the parsed answer carried no status.
                replayData.put("point", devicePoint);
                replayData.put("gpsDevName", gpsDevName);
                replayData.put("iconType", iconId);
                EventBus.getDefault().postSticky(new IEvent(22, replayData));
                moveTo(ReplayActivity.class, false);
                break;
            // Not gated by shouldNext, and no event is posted before opening this screen.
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
                // The course, status, status text, address and fix time from the last render let
                // the tracking screen start from the same state this screen showed.
                tracingData.put("iconCourse", course);
                tracingData.put("iconStatus", status);
                tracingData.put("devStatusStr", devStatusStr);
                tracingData.put("devAddress", devAddress);
                tracingData.put("devGpsTime", devGpsTime);
                EventBus.getDefault().postSticky(new IEvent(21, tracingData));
                moveTo(TracingActivity.class, false);
                break;
            case R.id.refresh_iv:
                if (!TextUtils.isEmpty(deviceImei)) {
                    request(deviceImei);
                } else {
                    LogUtils.e("deviceImei can not null");
                }
                break;
            case R.id.device_location_iv://定位
                // Toggles between the user's position (its marker added once) and the device.
                boolean currentActive = !locationIv.isActivated();
                locationIv.setActivated(currentActive);
                if (currentActive) {
                    if (locationPoint != null) {
                        helper.setCenterPoint(locationPoint);
                        if (locationMarker == null) {
                            locationMarker = helper.addMarker(locationPoint, R.drawable.ic_my_location);
                        }
                    }
                } else {
                    // Returning to the device needs a drawn marker, and a drawn marker means
                    // devicePoint is set.
                    if (deviceMarker != null) {
                        helper.setCenterPoint(devicePoint);
                    }
                }
                break;
            case R.id.device_nav_iv://导航
                // The navigation app starts from the phone's own position, so only the device
                // point is needed (as on the Google tracking screen).
                if (devicePoint != null) {
                    MapUtil.openNav(getContext(), devicePoint.latitude, devicePoint.longitude, "");
                }
                break;
            case R.id.device_traffic_iv:
                // The button's activated state is the only record of whether traffic is shown.
                deviceTrafficIv.setActivated(!deviceTrafficIv.isActivated());
                helper.setTraffic(deviceTrafficIv.isActivated());
                break;
            case R.id.device_satellite_iv:
                helper.toggleMapType((ImageView) view);
                break;
            case R.id.modify_title_iv://修改设备名称
                // The dialog opens prefilled with the current name. Only a non-empty entry closes
                // it and goes to the server, and the title changes only after the server accepts
                // the new name.
                new AlertInputDialog(getContext()).builder()
                        .setTitle(getStringRes(R.string.modify_device_name))
                        .setValue(gpsDevName)
                        .setHideMsg(true)
                        .setOnRightClickListener(new AlertInputDialog.OnRightClickListener() {
                            @Override
                            public void onClick(String message, Dialog dialog) {
                                // An empty name keeps the dialog open and shows a prompt.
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
                    // copy trims the IMEI before putting it on the clipboard.
                    copy(deviceImei);
                }
                Toasting(getString(R.string.copied));
                break;
            case R.id.device_panorama_iv://街景
                // Street view needs both a position and a positive panorama check. Otherwise a
                // toast is shown and the button is switched off again.
                if (devicePoint != null && openPanorama) {
                    Intent intent = new Intent(getActivity(), PanoramaActivity.class);
                    // These are the same coordinates that checkPano was given for this point.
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
        return R.layout.fragment_device_detail_google;
    }

    /**
     * Single-device login hides the alarm and settings entries. Registration comes first, so a
     * sticky type-1 event sets deviceImei and preDevBean before the first request and render.
     */
    @Override
    public void initView() {
        // A login by IMEI manages a single device, so its alarm and settings rows are hidden.
        singleDeviceLogin = Acache.get().getBoolean("is_device_login");
        if (singleDeviceLogin) {
            deviceAlarmRl.setVisibility(View.GONE);
            deviceSettingRl.setVisibility(View.GONE);
        } else {
            deviceAlarmRl.setVisibility(View.VISIBLE);
            deviceSettingRl.setVisibility(View.VISIBLE);
        }
        EventBus.getDefault().register(this);
        toolBarManager = new ToolBarManager(getActivity(), mToolbar);
        toolBarManager.setTitle(getStringRes(R.string.device_detail));
        toolBarManager.setBackground(getColorRes(R.color.white));
        toolBarManager.showBackIcon(true);
        // The share dialog is only built by initShareModule a few lines later. That order is
        // enough, because this listener runs only on a click.
        toolBarManager.setRightImageView(R.drawable.ic_share, new ToolBarManager.OnClickListener() {
            @Override
            public void onClick() {
                shareDialog.setData(deviceImei, gpsDevName);
                shareDialog.show();
            }
        });
        // Must run before render, because render's showDeviceMarker calls helper.getGoogleMap()
        // and the manager has to exist by then.
        initMapView();
        if (preDevBean != null) {
            // Shows the list row's name, status and point at once; the server answer then
            // overwrites these views.
            render(preDevBean);
        }
        initShareModule();
        // The permission answer in turn starts getDeviceInfo.
        requestPermission();
        // The instruction button stays invisible, as on the Baidu twin.
        findViewById(R.id.inst_iv).setVisibility(View.INVISIBLE);
    }

    /**
     * The map arrives later, at zoom 18; then the device marker is drawn if the point is already
     * known. The phone's location fix is kept for "locate me".
     */
    private void initMapView() {
        // The ready callback covers a point that was parsed before the map existed; a map that is
        // ready first is handled by showDeviceMarker itself.
        helper = new GoogleMapManager(getActivity(), getChildFragmentManager(), R.id.google_map,
                new GoogleMapManager.OnMapReadyListener() {
                    @Override
                    public void onMapReady(GoogleMap map) {
                        if (devicePoint != null) {
                            showDeviceMarker(status, devicePoint);
                        }
                    }
                });
        helper.setMapZoom(18);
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
        // First detail request, which also fetches the address once; later requests come from the
        // poll loop, the refresh button and type-8 events.
        if (!TextUtils.isEmpty(deviceImei)) request(deviceImei);
    }

    /**
     * Asks for the account's roles using the cached accountId. Only a non-null answer with a known
     * IMEI then asks for the device brief. A failure is logged and leaves hasSendInstruction
     * false.
     */
    private void requestPermission() {
        String accountId = Acache.get().getString("accountId");
        RetrofitUtil.getNetSrvice().getPermission(accountId)
                .compose(RxHelper.<DevicePermission>observableIO2Main(this))
                .subscribe(new BaseObserver<DevicePermission>() {
                    @Override
                    public void onSuccess(DevicePermission devicePermission) {
                        if (devicePermission != null) {
                            // A null role list counts as no permission.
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
     * Reads the device brief for its instruction flag, while the instruction button is kept
     * invisible either way.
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
     * The dialog hands back a channel and a chosen time. WeChat, QQ and Facebook each get the
     * device name as title, a fixed caption, the same thumbnail image and that time. Any other
     * channel value does nothing.
     */
    private void initShareModule() {
        shareHelper = new UShareHelper(getActivity());
        shareDialog = new ShareLocationTimeDialog(getContext());
        shareDialog.setShareListener(new ShareLocationTimeDialog.ShareListener() {
            @Override
            public void onShare(int type, String time) {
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
     * Type 1 (a vehicle-list row) seeds preDevBean so initView can render before the server
     * answers. Type 8 (icon changed) asks again.
     */
    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        if (event != null) {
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
                // Status and times arrive as strings and are parsed here. The type-1 event must
                // therefore carry status, statusTime, heartTime and gpsTime as numeric text, or
                // parseInt and parseLong throw.
                statusBean.setStatus(Integer.parseInt(event.getString("status")));
                statusBean.setStatusTime(Long.parseLong(event.getString("statusTime")));
                statusBean.setHeartTime(Long.parseLong(event.getString("heartTime")));
                statusBean.setGpsTime(Long.parseLong(event.getString("gpsTime")));
                // lat and lng stay as text here; render parses them into the map point.
                statusBean.setLat(event.getString("lat"));
                statusBean.setLng(event.getString("lng"));
                preDevBean.setDeviceStatusBean(statusBean);
                DeviceDetailBean.DeviceTypeBean typeBean = new DeviceDetailBean.DeviceTypeBean();
                // iconType is optional; without it, the type id stays 0.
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

    private void loadPanoView(String url) {
        ImageView panoramaView = (ImageView) findViewById(R.id.panoramaIv);
        // A checkPano answer can arrive after the fragment is detached, and Glide is not called in
        // that case.
        if (isAdded()) {
            Glide.with(this).load(url).into(panoramaView);
        }
    }

    /**
     * 复制
     */
    public void copy(String content) {
        ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content.trim());
    }

    /**
     * Fetches only the readable address for the IMEI, in the phone's language, and updates the
     * location text and devAddress. A missing or empty address leaves the previous text, and parse
     * errors are only printed.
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
                                if (!TextUtils.isEmpty(deviceDetails)) {
                                    JSONObject object = new JSONObject(deviceDetails);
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
                        LogUtils.e("getDeviceAddress ==>" + error);
                    }
                });
    }

    /**
     * The address is fetched with the first request; later render fetches it again when the
     * device has moved. mapType "0" asks for Google coordinates.
     */
    private void request(String imei) {
        if (isFirstGetAddress) {
            isFirstGetAddress = false;
            requestAddress(imei);
        }
        Map<String, String> data = new HashMap<>();
        data.put("imei", imei);
        data.put("mapType", String.valueOf(0));
        // Unlike requestAddress, the language here is only "zh" inside China or "en" otherwise.
        data.put("lang", LanguageUtil.isInnerAppChina() ? "zh" : "en");
        RetrofitUtil.getNetSrvice().getDeviceInfo2(data)
                .compose(RxHelper.<ResponseBody>observableIO2Main(this))
                .subscribe(new ProgDiagObserver<ResponseBody>(getContext(), false) {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        if (responseBody != null) {
                            try {
                                String deviceDetails = responseBody.string();
                                if (!TextUtils.isEmpty(deviceDetails)) {
                                    JSONObject object = new JSONObject(deviceDetails);
                                    if (object.has("deviceStatusBean")) {
                                        // Whether the ACC line shows depends on the key being
                                        // there at all, so it is read from the raw JSON.
                                        hasAccStatus = object.getJSONObject("deviceStatusBean").has("accStatus");
                                    } else if (object.has("resultBean")) {
                                        ToastUtils.show(getApplicationContext(), object.getJSONObject("resultBean").getString("result"));
                                        getActivity().finish();
                                    }
                                    // Gson maps the same text onto DeviceDetailBean. Fields
                                    // missing from the text keep the bean's defaults, such as -1
                                    // for the OBD values.
                                    DeviceDetailBean deviceDetailBean = new Gson().fromJson(deviceDetails, DeviceDetailBean.class);
                                    if (deviceDetailBean != null) {
                                        render(deviceDetailBean);
                                    }
                                    // From here on, the navigation entries in deviceClick respond.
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
     * Sends the new name together with the other editable fields. Empty owner, mobile and licence
     * number are sent as "" rather than null.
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
                                    // Updating gpsDevName keeps shared, alarm, replay and tracking
                                    // data in step with the new name until the next poll reads it
                                    // again.
                                    gpsDevName = name;
                                } else {
                                    Toasting(resultBean.getResult());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        LogUtils.e("modifyDeviceName ==>" + error);
                    }
                });
    }

    private void render(DeviceDetailBean deviceDetailBean) {
        // A missing icon id (0) falls back to type 1, and the chosen id is also cached under
        // switch_icon.
        iconId = deviceDetailBean.getIconId() == 0 ? 1 : deviceDetailBean.getIconId();
        Acache.get().setCache("switch_icon", iconId);
        vin = deviceDetailBean.getVin();
        carOwner = deviceDetailBean.getCarOwner();
        licenseNumber = deviceDetailBean.getLicenseNumber();
        // These fields are overwritten on every render, so settings and the rename request send
        // the latest values.
        gpsDevName = deviceDetailBean.getName();
        deviceMobile = deviceDetailBean.getDeviceMobile();
        deviceNameTv.setText(deviceDetailBean.getName());
        int iswire = deviceDetailBean.getIsWireless();
        //obd数据, -1 表示没有这个指标
        float mileage = deviceDetailBean.getMileage();
        float instantOil = deviceDetailBean.getInstantOil();
        float fuelLevel = deviceDetailBean.getFuelLevel();
        // A row is made visible only for a value other than the -1 default, and no later render
        // hides a row once it has been shown.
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
            // lat and lng must be numeric text, because Double.parseDouble throws on null or any
            // other text.
            devicePoint = new LatLng(Double.parseDouble(deviceStatus.getLat()),
                    Double.parseDouble(deviceStatus.getLng()));
            if (preDevicePoint != null) {
                // As on the twin, a change of either coordinate turns the marker and asks the
                // address again.
                if (devicePoint.latitude != preDevicePoint.latitude ||
                        devicePoint.longitude != preDevicePoint.longitude) {
                    // Only rotates the marker if it has already been drawn.
                    checkDeviceCourse(preDevicePoint, devicePoint);
                    requestAddress(deviceImei);
                }
            }
            // The new point becomes the baseline for the next poll's movement check.
            preDevicePoint = devicePoint;
            String deviceStatusStr = "" + getDeviceStatus(deviceStatus.getStatus(), deviceStatus.getSpeed());
            String deviceTime = getDeviceTime(deviceStatus.getStatusTime());
            // The tracking screen gets the space-joined form; the label uses "·" and adds the
            // location type.
            devStatusStr = deviceStatusStr + " " + deviceTime;
            devGpsTime = deviceStatus.getGpsTime();
            // Example: status 1 at 40 km/h, last updated 90 s ago with locationType 0, gives the
            // moving label, " 40km/h", "·1" plus the minute word, "30" plus the second word, then
            // a space and the type-0 label.
            deviceStatusStr = deviceStatusStr + (TextUtils.isEmpty(deviceTime) ? "" : "·" + deviceTime);
            deviceStatusStr += (" " + getLocationType(deviceStatus.getLocationType()));
            deviceStatusTimeTv.setText(deviceStatusStr);
            // A time of 0 leaves the previous text in place; the same holds for the GPS time
            // below.
            if (deviceStatus.getHeartTime() != 0) {//心跳时间
                deviceSignalTv.setText(":" + TimeUtils.getSimpleTime(deviceStatus.getHeartTime()));
            }
            if (deviceStatus.getGpsTime() != 0) {
                deviceLocationTimeTv.setText(":" + TimeUtils.getSimpleTime(deviceStatus.getGpsTime()));
            }
            if (iswire == 1) {//无线设备  显示电池电量情况
                deviceOtherTv.setVisibility(View.VISIBLE);
                deviceOtherTv.setText(getStringRes(R.string.rs10114) + ":" + deviceStatus.getChargePercentage() + "%");
            } else {
                if (hasAccStatus) {
                    deviceOtherTv.setVisibility(View.VISIBLE);
                    if (deviceStatus.isAccStatus()) {
                        // With ACC on, status 10 shows the same rs10125 text as ACC off, and any
                        // other status shows acc_status.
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
            // The Baidu panorama is looked up at the same coordinates.
            PanoramaUtil.checkPano(getContext(),
                    new com.baidu.mapapi.model.LatLng(devicePoint.latitude, devicePoint.longitude),
                    panoThumbnailHandler);
            // Runs after the point is stored, so that showDeviceMarker and a later onMapReady use
            // the same point.
            showDeviceMarker(deviceStatus.getStatus(), devicePoint);
        }

        //设备信息
        DeviceDetailBean.DeviceTypeBean deviceTypeBean = deviceDetailBean.getDeviceTypeBean();
        if (deviceTypeBean != null) {
            // A null type name shows as "" on the model line.
            deviceModeTv.setText(TextUtils.isEmpty(deviceTypeBean.getTypeName()) ? "" : deviceTypeBean.getTypeName());
            deviceTypeTv.setText(getStringRes(R.string.device_type) + ":" +
                    deviceTypeBean.getTypeName() + "-" + getStringRes(deviceTypeBean.isWireless() ? R.string.wireless : R.string.wired));
        }
        deviceOwnerTv.setText(deviceDetailBean.getOwnerName());
        deviceRecordNameTv.setText(deviceDetailBean.getLicenseNumber());
        deviceCodeTv.setText(TextUtils.isEmpty(deviceDetailBean.getImei()) ? "" : deviceDetailBean.getImei());
        if (deviceDetailBean.getActivateTime() != 0) {
            // The server gives seconds, so the value is multiplied by 1000 before it is formatted
            // as milliseconds.
            deviceActiveTimeTv.setText(TimeUtils.getSimpleTime2(deviceDetailBean.getActivateTime() * 1000L));
        }
        //车门状态
        if (deviceDetailBean.getCarDoorStatus() != null) {
            // Any non-null value shows the door as on, whatever its content, while null leaves the
            // view unchanged; the air-conditioner check below works the same way.
            doorStatusTv.setText(getStringRes(R.string.door_status_on));
        }
        //空调状态
        if (deviceDetailBean.getAirConditioner() != null) {
            airConditionerTv.setText(getStringRes(R.string.air_conditioner_on));
        }
        if (deviceDetailBean.getPlatformEndtime() != 0) {
            long expireTime = TimeUtils.getTimestamp("2030-01-01");
            // End times past a fixed cutoff date show the rs10141 text instead of a date. The +1
            // ms makes an end time exactly at the cutoff count as past it, because the check
            // becomes end × 1000 ≥ cutoff.
            long platformEndtime = deviceDetailBean.getPlatformEndtime() * 1000L + 1;
            if (expireTime < platformEndtime) {
                deviceExpireTimeTv.setText(getStringRes(R.string.rs10141));
            } else {
                deviceExpireTimeTv.setText(TimeUtils.getSimpleTime2(deviceDetailBean.getPlatformEndtime() * 1000L));
            }
        }
        // This local variable shadows the field of the same name.
        String carOwner = deviceDetailBean.getCarOwner();
        userNameTv.setText(TextUtils.isEmpty(carOwner) ? "" : carOwner);
    }

    /**
     * Draws the device marker the first time (turned by course) and moves it and swaps its icon
     * later; the map is centred on it each time. Nothing is drawn before the map is ready;
     * onMapReady draws it then.
     */
    private void showDeviceMarker(int status, LatLng point) {
        if (helper.getGoogleMap() == null) return;
        if (deviceMarker == null) {
            // course is applied only here; later turns come from checkDeviceCourse.
            deviceMarker = helper.addMarker(point, helper.getDeviceMarker(status, iconId), course);
        } else {
            deviceMarker.setPosition(point);
            // The icon is rebuilt from the status on each update, so a status change shows without
            // recreating the marker.
            deviceMarker.setIcon(helper.getFitBitmapDescriptor(status, iconId));
        }
        helper.setCenterPoint(point);
    }

    /**
     * getAngle counts counterclockwise (west is 90), while a Google marker's rotation is
     * clockwise, hence the minus.
     */
    private void checkDeviceCourse(LatLng preLatlng, LatLng curLatlng) {
        double angle = getAngle(preLatlng, curLatlng);
        if (deviceMarker != null) deviceMarker.setRotation((float) -angle);
    }

    /**
     * The heading from latlng1 to latlng2 in degrees, north 0, west 90, south 180, east -90.
     */
    private double getAngle(LatLng latlng1, LatLng latlng2) {
        double slope = getSlope(latlng1, latlng2);
        // The same longitude means due north or due south. Identical points would also give 180,
        // but render calls this only after a move.
        if (slope == Double.MAX_VALUE) {
            if (latlng2.latitude > latlng1.latitude) {// 向正北跑
                return 0;
            } else {
                return 180;
            }
        }
        // The same latitude means due east or due west.
        if (slope == 0) {// 东西方向
            if (latlng2.longitude > latlng1.longitude) {
                return -90;
            } else {
                return 90;
            }
        }
        double deltAngle = 0;
        // The latitude change times the slope has the sign of the longitude change, so this adds
        // 180 exactly when the device moves west.
        if ((latlng2.latitude - latlng1.latitude) * slope < 0) {// 第二、三象限
            deltAngle = 180;
        }
        double radio = Math.atan(slope);
        // Example: from (lat 0, lng 0) to (1, 1), the slope is 1 and atan gives 45, so the result
        // is 45 + 0 − 90 = −45 (north-east). To (−1, −1), the slope is also 1 but the move is
        // westward, so the result is 45 + 180 − 90 = 135 (south-west).
        return 180 * (radio / Math.PI) + deltAngle - 90;
    }

    private double getSlope(LatLng latlng1, LatLng latlng2) {
        // Double.MAX_VALUE marks a vertical line, since the slope would otherwise divide by zero.
        if (latlng2.longitude == latlng1.longitude) {
            return Double.MAX_VALUE;
        }
        return (latlng2.latitude - latlng1.latitude) / (latlng2.longitude - latlng1.longitude);
    }

    /**
     * Maps status codes 10, 1, 20, 30 and 0 to their labels. Only 1 adds the speed; for example,
     * speed 40 appends " 40km/h". Any other code gives "".
     */
    private String getDeviceStatus(int status, int speed) {
        String statusDescription = "";
        switch (status) {
            case 10:
                statusDescription = getStringRes(R.string.device_status_2);
                break;
            case 1:
                statusDescription = getStringRes(R.string.device_status_1) + " " + speed + "km/h";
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
        }
        return statusDescription;
    }

    /**
     * Time since deviceTime (ms) in at most two units; "" for no or negative difference.
     */
    private String getDeviceTime(long deviceTime) {
        String timeStatus = "";
        // Examples: 90061 s gives hour 25 and day 1, so "1", the day word, "1" and the hour word.
        // 3725 s gives "1", the hour word, "2" and the minute word. 90 s gives "1", the minute
        // word, "30" and the second word.
        long differSeconds = (System.currentTimeMillis() - deviceTime) / 1000;
        int hour = (int) (differSeconds / 3600);
        int minute = (int) ((differSeconds - 3600 * hour) / 60);
        int second = (int) (differSeconds - 3600 * hour) % 60;
        // A difference under one second gives "" here, and a negative one (a device clock ahead of
        // the phone) falls through to "" as well.
        if (differSeconds == 0) return "";
        if (differSeconds > 0) {
            if (hour > 0) {
                int day = hour / 24;
                if (day > 0) {
                    // Once a day has passed, minutes and seconds are dropped.
                    timeStatus = day + getStringRes(R.string.day) + hour % 24 + getStringRes(R.string.hour);
                } else {
                    timeStatus = hour + getStringRes(R.string.hour) + minute + getStringRes(R.string.minute);
                }
            } else {
                if (minute > 0) {
                    timeStatus = minute + getStringRes(R.string.minute) + second + getStringRes(R.string.second);
                } else {
                    timeStatus = second + getStringRes(R.string.second);
                }
            }
        }
        return timeStatus;
    }

    /**
     * Labels location types 0, 1, 2 and 4; any other value gives "".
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

    @Override
    public void onStart() {
        // The map manager is told of the start and stop around the fragment's own callbacks.
        helper.onStart();
        super.onStart();
    }

    @Override
    public void onStop() {
        helper.onStop();
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        mLoopHandler.removeCallbacks(mLoopRun);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first poll comes 10 s after each resume. The immediate load happens only once, from
        // initMapView, so on returning to the screen the data refreshes only after that delay.
        mLoopHandler.postDelayed(mLoopRun, 10000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (helper != null) {
            helper.clear();
        }
        // Removes every pending callback on the loop handler, not just mLoopRun, so that no poll
        // fires after destruction.
        mLoopHandler.removeCallbacksAndMessages(null);
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }
}

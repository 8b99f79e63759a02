/*
 * Lets the user draw a geofence around a tracked device on a Google map and save it to the server.
 * A toolbar segment switches between circle mode and polygon mode. In circle mode a map tap moves
 * the centre and the seek bar sets the radius. In polygon mode each tap appends a vertex, and
 * every mode switch clears both shapes through initFenceData. The device position comes from a
 * network call and the map from an asynchronous ready callback; renderMarkers runs after either
 * and draws nothing until both exist. Saving goes through an alarm dialog whose submit builds the
 * setting text and posts it.
 */
package com.ww.SragGps.fragment;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.gson.Gson;
import com.welrodor.utils.common.LogUtils;
import com.ww.SragGps.R;
import com.ww.SragGps.activity.CheckFenceActivity;
import com.ww.SragGps.base.BaseFragment;
import com.ww.SragGps.bean.DeviceDetailBean;
import com.ww.SragGps.bean.FenceList;
import com.ww.SragGps.bean.IEvent;
import com.ww.SragGps.bean.MessageResult;
import com.ww.SragGps.google.GoogleMapManager;
import com.ww.SragGps.net.utils.ProgDiagObserver;
import com.ww.SragGps.net.utils.RetrofitUtil;
import com.ww.SragGps.net.utils.RxHelper;
import com.ww.SragGps.utils.LanguageUtil;
import com.ww.SragGps.utils.SegmentManager;
import com.ww.SragGps.widget.TriggerAlarmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 描述:电子围栏
 */
public class ElectricFenceGoogleFragment extends BaseFragment {
    /**
     * Views assigned by ElectricFenceGoogleFragment_ViewBinding; they are package-visible so that
     * class can set them, and they are null again after its unbind.
     */
    Toolbar mToolbar;
    SeekBar mSeekBar;
    TextView radiusTv;
    LinearLayout circleTopLl;
    TextView polygonTv;
    ImageView recallIv;
    /**
     * Created in initMapView; its getGoogleMap() is null until the map-ready callback, which
     * renderMarkers checks before drawing.
     */
    private GoogleMapManager helper;

    private int iconId;
    private int status;
    private int course;
    /**
     * Derived from the seek bar as progress*48+200, so it is 200 at progress 0; reset to 200 on
     * every mode switch.
     */
    private int radius = 200;
    private String deviceImei = "";
    /**
     * Circle centre: starts at the device position and is replaced by map taps in circle mode;
     * while null, saving a circle is refused.
     */
    private LatLng centerPoint;
    private LatLng devicePoint;

    /**
     * True for circle mode (segment index 0), false for polygon mode; it selects the branch in
     * renderMarkers, getSettingWrap, the tap listener and the save type.
     */
    private boolean isCicle = true;
    private Marker centerMarker;
    private Circle circle;
    private Marker deviceMarker;
    /**
     * Polygon vertices in tap order; mPolygonMarker holds one marker per vertex, added by
     * renderMarkers.
     */
    private List<LatLng> mPolygonPoints = new ArrayList<>();
    private Polygon mPolygon;
    private List<Marker> mPolygonMarker = new ArrayList<>();
    private TriggerAlarmDialog triggerAlarmDialog;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_electric_fence_google;
    }

    /**
     * Click target for the three views wired in the view binding. recall_iv removes the whole
     * polygon with every vertex and marker, not just the last one. The save button only opens the
     * dialog; the dialog's submit listener does the saving.
     */
    public void handleEvent(View view) {
        switch (view.getId()) {
            case R.id.recall_iv:
                if (mPolygon != null) {
                    mPolygon.remove();
                    mPolygon = null;
                }
                mPolygonPoints.clear();
                if (mPolygonMarker != null) {
                    for (Marker m : mPolygonMarker) {
                        m.remove();
                    }
                    mPolygonMarker.clear();
                }
                break;
            case R.id.check_fence_btn:
                checkFenceList();
                break;
            case R.id.save_btn:
                triggerAlarmDialog.show();
                break;
        }
    }

    @Override
    public void initView() {
        // Registering delivers any sticky IEvent to onEvent, which sets deviceImei before the
        // empty check at the end of this method.
        EventBus.getDefault().register(this);
        //分段选择
        new SegmentManager(getActivity(), mToolbar)
                .showBackIcon(true)
                .setData(new String[]{getStringRes(R.string.circle), getStringRes(R.string.rs10123)})
                .setOnChangeListener(new SegmentManager.OnChangeListener() {
                    @Override
                    public void change(int index) {
                        // Index 0 is the circle segment; any other index means polygon.
                        isCicle = index == 0;
                        // Switching mode discards whatever shape was drawn in the previous mode.
                        initFenceData();
                    }
                });
        initMapView();
        //seekbar监听
        mSeekBar.setOnSeekBarChangeListener(new SeekBarListener());
        //设置seekbar滑块颜色
        setSeekBarColor(mSeekBar, Color.parseColor("#3D93FB"));
        // On this first call devicePoint is still null, so this only sets circle-mode visibility
        // and the radius label.
        initFenceData();
        //设置告警dialog
        triggerAlarmDialog = new TriggerAlarmDialog(getContext());
        triggerAlarmDialog.setOnSubmitListener(new TriggerAlarmDialog.SubmitListener() {
            @Override
            public void onClick(int triggerType, int oneTime, String alias) {
                // A circle needs its centre: the device position, or a tap on the map.
                if (isCicle && centerPoint == null) {
                    Toasting(getStringRes(R.string.no_dev_location));
                    return;
                }
                String settingWrap = getSettingWrap();
                // A polygon needs at least three taps; getSettingWrap has already run, but its
                // result is dropped on this path.
                if (!isCicle && mPolygonPoints.size() < 3) {
                    Toasting(getStringRes(R.string.rs10126));
                    return;
                }
                LogUtils.e(settingWrap);
                // Type 2 is sent for a circle and 3 for a polygon.
                saveFence(settingWrap, isCicle ? 2 : 3, triggerType, oneTime, alias);
            }
        });

        // With no imei there is no location request, so devicePoint stays null and renderMarkers
        // never draws, even on taps.
        if (!TextUtils.isEmpty(deviceImei)) {
            requestDeviceLocation(deviceImei);
        } else {
            LogUtils.e("设备imei号不可为空！");
        }
    }

    /**
     * 重置围栏数据
     */
    private void initFenceData() {
        // Shows the controls of the current mode and resets all fence state. The radius goes back
        // to 200 and the seek bar to 0, and the centre returns to the device position if it is
        // known, which also recentres the map. The circle, centre marker, polygon and vertex
        // markers are removed and nulled so renderMarkers draws fresh ones. The device marker is
        // kept.
        if (isCicle) {
            circleTopLl.setVisibility(View.VISIBLE);
            polygonTv.setVisibility(View.GONE);
            recallIv.setVisibility(View.GONE);
        } else {
            circleTopLl.setVisibility(View.GONE);
            polygonTv.setVisibility(View.VISIBLE);
            recallIv.setVisibility(View.VISIBLE);
        }
        //半径恢复最初
        radius = 200;
        // If the progress was not already 0, this fires SeekBarListener, which computes the same
        // 200 and redraws once before the shapes are cleared below.
        mSeekBar.setProgress(0);
        radiusTv.setText(radius + getStringRes(R.string.rs10014));
        //中心点也恢复最初
        if (devicePoint != null) {
            centerPoint = devicePoint;
            helper.setCenterPoint(devicePoint);
        }
        if (centerMarker != null) {
            centerMarker.remove();
            centerMarker = null;
        }
        if (circle != null) {
            circle.remove();
            circle = null;
        }
        //围栏相关
        if (mPolygon != null) {
            mPolygon.remove();
            mPolygon = null;
        }
        mPolygonPoints.clear();
        if (mPolygonMarker != null) {
            for (Marker m : mPolygonMarker) {
                m.remove();
            }
            mPolygonMarker.clear();
        }

        renderMarkers();
    }

    /**
     * 查看围栏列表
     */
    private void checkFenceList() {
        // Fetches the device's saved fences, using the same mapType 0 sent when saving and when
        // loading the device. An empty or missing list only shows a toast; otherwise the list is
        // handed on to CheckFenceActivity.
        Map<String, String> params = new HashMap<>();
        params.put("imei", deviceImei);
        params.put("mapType", String.valueOf(0));
        RetrofitUtil.getNetSrvice().getFenceList(params).compose(RxHelper.observableIO2Main(this))
                .subscribe(new ProgDiagObserver<FenceList>(getContext()) {
                    @Override
                    public void onSuccess(FenceList response) {
                        if (response != null && response.getResultBean().getCode() == 0) {
                            List<FenceList.FenceBean> fenceBeanList = response.getFenceBeanList();
                            if (fenceBeanList == null || fenceBeanList.isEmpty()) {
                                Toasting(getStringRes(R.string.rs10099) + "！");
                                return;
                            }
                            Map<String, Object> dataMap = new HashMap<>();
                            dataMap.put("imei", deviceImei);
                            dataMap.put("fenceList", fenceBeanList);
                            // Event type 6 carries the imei and list; it is posted sticky and
                            // before moveTo, so the bus still holds it when the new activity
                            // starts.
                            EventBus.getDefault().postSticky(new IEvent(6, dataMap));
                            moveTo(CheckFenceActivity.class, false);
                        }

                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("getFenceList ==>" + msg);
                    }
                });
    }

    /**
     * 过滤掉type为1的围栏
     */
    private List<FenceList.FenceBean> filterFence(List<FenceList.FenceBean> allFence) {
        // Returns a new list without any fence of type 1, keeping order; the input list is not
        // changed.
        List<FenceList.FenceBean> fenceList = new ArrayList<>();
        for (FenceList.FenceBean bean : allFence) {
            if (bean.getType() != 1) {
                fenceList.add(bean);
            }
        }
        return fenceList;
    }

    /**
     * Builds the setting text with longitude before latitude. A circle gives "lng lat radius",
     * e.g. centre lat 22.5, lng 114.0 with radius 248 gives "114.0 22.5 248"; centerPoint must be
     * non-null here. A polygon gives each vertex as "lng lat", joined by commas. Gson first writes
     * a JSON array like ["114.0 22.5","114.1 22.6"], and the regexes remove the brackets and
     * quotes. With fewer than three points the list stays empty and the result is "".
     */
    private String getSettingWrap() {
        if (isCicle) {
            return centerPoint.longitude + " " + centerPoint.latitude + " " + radius;
        } else {
            List<String> pointWrap = new ArrayList<>();
            if (mPolygonPoints.size() > 2) {
                //凑成闭合多边形
                for (LatLng latLng : mPolygonPoints) {
                    pointWrap.add(latLng.longitude + " " + latLng.latitude);
                }
                // Repeating the first vertex closes the ring, so taps A, B, C are sent as A,B,C,A.
                pointWrap.add(mPolygonPoints.get(0).longitude + " " + mPolygonPoints.get(0).latitude);
            }
            // 注意，这边需要去除数组前后的[],Java语法
            return new Gson().toJson(pointWrap).replaceAll("\\[([^\\]]*)\\]", "$1").replaceAll("\"", "");
        }
    }

    /**
     * 保存围栏
     *
     * @param setting     围栏坐标
     * @param type        圆形围栏为“2”   不规则围栏为“3”
     * @param triggerType 围栏告警触发类型
     * @param oneTime     生效方式
     * @param fenceName   围栏名称
     */
    private void saveFence(final String setting, final int type, final int triggerType, final int oneTime, String fenceName) {
        // Posts the fence as a JSON body. Every value, numbers included, goes into the map as a
        // string, so Gson writes them all as JSON strings. Code 0 shows the success toast, and any
        // other code shows the server's own message. A null result bean or a transport failure is
        // only logged here.
        Map<String, String> params = new HashMap<>();
        params.put("imei", deviceImei);
        params.put("mapType", String.valueOf(0));
        params.put("oneTime", oneTime + "");
        params.put("setting", setting);
        params.put("triggerType", triggerType + "");
        params.put("type", type + "");
        params.put("fenceName", fenceName);
        String jsonStr = new Gson().toJson(params);
        RequestBody reqBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonStr);
        RetrofitUtil.getNetSrvice().saveFence(reqBody).compose(RxHelper.observableIO2Main(this))
                .subscribe(new ProgDiagObserver<MessageResult>(getContext()) {
                    @Override
                    public void onSuccess(MessageResult response) {
                        if (response != null) {
                            MessageResult.ResultBean resultBean = response.getResultBean();
                            if (resultBean != null && resultBean.getCode() == 0) {
                                Toasting(getStringRes(R.string.rs10026));
                            } else if (resultBean != null) {
                                Toasting(resultBean.getResult());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("saveFence ==>" + msg);
                    }
                });
    }

    /**
     * 请求设备信息
     */
    private void requestDeviceLocation(String imei) {
        // Asks for address text in Chinese or English, following the app language, and passes any
        // non-null result to render.
        Map<String, String> params = new HashMap<>();
        params.put("imei", imei);
        params.put("mapType", "0");
        params.put("isNeedAddress", "true");
        params.put("lang", (LanguageUtil.isInnerAppChina() ? "zh" : "en"));
        RetrofitUtil.getNetSrvice().getDeviceInfo(params).compose(RxHelper.observableIO2Main(ElectricFenceGoogleFragment.this))
                .subscribe(new ProgDiagObserver<DeviceDetailBean>(getContext()) {
                    @Override
                    public void onSuccess(DeviceDetailBean deviceDetailBean) {
                        if (deviceDetailBean != null) {
                            render(deviceDetailBean);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("getDeviceInfo ==>" + msg);
                    }
                });
    }

    /**
     * Without a status bean nothing is stored and no marker appears. The coordinates arrive as
     * strings, and Double.parseDouble throws on a null or non-numeric value.
     */
    private void render(DeviceDetailBean deviceDetailBean) {
        iconId = deviceDetailBean.getIconId();
        DeviceDetailBean.DeviceStatusBean statusBean = deviceDetailBean.getDeviceStatusBean();
        if (statusBean != null) {
            // Centre and device point start as the same LatLng, so the centre pin starts hidden.
            centerPoint = devicePoint = new LatLng(Double.parseDouble(statusBean.getLat()), Double.parseDouble(statusBean.getLng()));
            status = statusBean.getStatus();
            course = statusBean.getCourse();
            //绘制至地图上
            renderMarkers();
        }
    }

    /**
     * Redraws from current state after every change: map ready, device loaded, tap, radius change
     * and mode reset. Circle mode creates the device marker, centre marker and circle once and
     * then only moves or updates them, then recentres the map at a zoom picked from the radius.
     * Polygon mode adds a marker for the last point only. It must therefore run exactly once per
     * appended point to keep mPolygonMarker in step with mPolygonPoints.
     */
    private void renderMarkers() {
        if (devicePoint == null || helper.getGoogleMap() == null) return;
        if (isCicle) {
            //根据半径设置缩放
            setMapZoom();
            if (deviceMarker == null) {
                deviceMarker = helper.addMarker(devicePoint, helper.getDeviceMarker(status, iconId), course);
            } else {
                deviceMarker.setPosition(devicePoint);
                deviceMarker.setIcon(helper.getFitBitmapDescriptor(status, iconId));
                deviceMarker.setRotation(course);
            }
            //圆形围栏中心点图标
            if (centerMarker == null) {
                centerMarker = helper.addMarker(centerPoint, R.drawable.ic_location_point);
            } else {
                centerMarker.setPosition(centerPoint);
            }
            // Only a centre moved by a tap gets its own pin; LatLng.equals compares the
            // coordinates.
            if (!centerPoint.equals(devicePoint)) {
                centerMarker.setVisible(true);
            } else {
                centerMarker.setVisible(false);
            }
            //圆形围栏
            if (circle == null) {
                circle = helper.drawCircle(centerPoint, radius);
            } else {
                circle.setRadius(radius);
                circle.setCenter(centerPoint);
            }
            //移动到围栏中心点
            helper.setCenterPointWithZoom(centerPoint);
        } else {
            if (mPolygonPoints.size() > 0) {
                //不规则围栏图标
                Marker marker = helper.addMarker(mPolygonPoints.get(mPolygonPoints.size() - 1), R.drawable.ic_location_point, new float[]{0.5f, 1f});
                mPolygonMarker.add(marker);
                // The filled shape appears from the third vertex on, while one or two taps only
                // show markers. Later taps replace the point list of the existing polygon instead
                // of drawing a new one.
                if (mPolygonPoints.size() > 2) {
                    //不规则围栏
                    if (mPolygon == null) {
                        mPolygon = helper.drawPolygon(mPolygonPoints);
                    } else {
                        mPolygon.setPoints(mPolygonPoints);
                    }
                }
            }
        }
    }

    /**
     * 根据半径设置地图缩放
     */
    private void setMapZoom() {
        // Larger radii get a lower zoom level. With the seek bar formula, progress 0 gives radius
        // 200 and zoom 16, progress 3 gives 344 and zoom 15, and progress 30 gives 1640 and zoom
        // 13.
        if (radius < 300) {
            helper.setMapZoom(16);
        } else if (radius < 800) {
            helper.setMapZoom(15);
        } else if (radius < 1300) {
            helper.setMapZoom(14);
        } else if (radius < 2500) {
            helper.setMapZoom(13);
        } else {
            helper.setMapZoom(12);
        }
    }

    /**
     * The progress drawable must be a LayerDrawable with at least three layers, because layer
     * index 2 is the one tinted. SRC replaces that layer's pixels with the colour, while SRC_ATOP
     * tints only the thumb's opaque pixels.
     */
    public void setSeekBarColor(SeekBar seekBar, int color) {
        //更改进度对应的背景颜色
        LayerDrawable layerDrawable = (LayerDrawable) seekBar.getProgressDrawable();
        Drawable drawable = layerDrawable.getDrawable(2);
        drawable.setColorFilter(color, PorterDuff.Mode.SRC);
        //更改Thumb
        seekBar.getThumb().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        seekBar.invalidate();
    }

    /**
     * Binds the map manager to the google_map container through the child fragment manager; map
     * clicks are wired only once the map is ready.
     */
    private void initMapView() {
        // 初始化谷歌地图组件
        helper = new GoogleMapManager(getActivity(), getChildFragmentManager(), R.id.google_map, new GoogleMapManager.OnMapReadyListener() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                helper.setOnMapClickListener(mapClickListener);
                // the device position may have come before the map
                renderMarkers();
            }
        });
    }

    /**
     * In circle mode a tap moves the centre; in polygon mode it appends a vertex. The redraw then
     * updates the circle or adds one vertex marker.
     */
    private GoogleMap.OnMapClickListener mapClickListener = new GoogleMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            if (isCicle) {
                centerPoint = latLng;
            } else {
                mPolygonPoints.add(latLng);
            }
            renderMarkers();
        }
    };

    @Override
    public void onStart() {
        // Forwards the lifecycle to the map manager; helper must already exist, so initView has to
        // run before onStart.
        helper.onStart();
        super.onStart();
    }

    @Override
    public void onStop() {
        helper.onStop();
        super.onStop();
    }

    // seekbar进度监听
    private class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

        /**
         * Each step adds 48 to a base of 200, e.g. progress 10 gives 680. Label and circle follow
         * the drag, and a programmatic setProgress also lands here.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            /*根据刻度设置值*/
            radius = (seekBar.getProgress() * 48) + 200;
            //设置现有值
            radiusTv.setText(radius + getStringRes(R.string.rs10014));
            renderMarkers();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        // Only type 4 is used, with the imei stored under the key "imei". Because the subscription
        // is sticky, the last such event posted is delivered when initView registers.
        if (event != null && event.getType() == 4) {
            deviceImei = event.getString("imei");
            LogUtils.e("电子围栏值：" + deviceImei);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering stops the bus from keeping a reference to this fragment after it is
        // destroyed.
        super.onDestroy();
        helper.clear();
        EventBus.getDefault().unregister(this);
    }

}

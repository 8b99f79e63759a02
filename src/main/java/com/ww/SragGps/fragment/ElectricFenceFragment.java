/*
 * Lets the user draw a circular or polygonal fence around a tracked device on a Baidu map and save
 * it to the server. The device IMEI arrives as a sticky EventBus event of type 4, delivered when
 * initView registers the fragment, so requestDeviceLocation can read it at the end of initView.
 * The segment toggle, seek bar and map taps all change shared state (isCicle, centerPoint, radius,
 * mPolygonPoints) and then call renderMarkers to redraw. Saving goes through TriggerAlarmDialog,
 * whose submit listener checks the shape, builds a setting string with getSettingWrap and posts it
 * with saveFence. checkFenceList loads the existing fences and hands them to CheckFenceActivity as
 * a sticky event of type 6.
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

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.welrodor.utils.common.LogUtils;
import com.ww.SragGps.R;
import com.ww.SragGps.activity.CheckFenceActivity;
import com.ww.SragGps.base.BaseFragment;
import com.ww.SragGps.bean.DeviceDetailBean;
import com.ww.SragGps.bean.FenceList;
import com.ww.SragGps.bean.IEvent;
import com.ww.SragGps.bean.MessageResult;
import com.ww.SragGps.net.utils.ProgDiagObserver;
import com.ww.SragGps.net.utils.RetrofitUtil;
import com.ww.SragGps.net.utils.RxHelper;
import com.ww.SragGps.utils.BaiduMapHelper;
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
 * 电子围栏
 */
public class ElectricFenceFragment extends BaseFragment {
    Toolbar mToolbar;
    MapView mapView;
    SeekBar mSeekBar;
    TextView radiusTv;
    LinearLayout circleTopLl;
    TextView polygonTv;
    ImageView recallIv;
    /**
     * Circle radius, always 200 + 48 × seek bar progress; it is reset to 200 whenever the mode is
     * switched.
     */
    private int radius = 200;
    private String deviceImei = "";
    private BaiduMapHelper helper;
    private LatLng centerPoint; //中心点坐标(或起点坐标)
    private LatLng devicePoint; //设备的经纬度坐标
    /**
     * iconId, status and course come from the device detail response and only choose and rotate
     * the device marker icon.
     */
    private int iconId;
    private int status;
    private int course;
    private Marker deviceMarker; //设备位置
    private Marker centerMarker; //中心点位置(或起点位置)
    private Overlay circle; //画出的圆
    private boolean isCicle = true; //是否绘制圆
    private TriggerAlarmDialog triggerAlarmDialog;
    /**
     * Polygon vertices in tap order; the shape is drawn only once there are three or more.
     */
    private List<LatLng> mPolygonPoints = new ArrayList<>();
    /**
     * One marker per vertex, kept in step with mPolygonPoints so both can be cleared together.
     */
    private List<Marker> mPolygonMarker = new ArrayList<>();
    /**
     * Stays null until the third vertex is added, then is updated in place.
     */
    private Polygon mPolygon;

    /**
     * Receives the clicks wired up by the view binding; the recall button clears only the polygon
     * drawing and leaves circle state alone.
     */
    public void handleEvent(View view) {
        switch (view.getId()) {
            case R.id.check_fence_btn:
                checkFenceList(); //查看对应设备所有围栏信息
                break;
            case R.id.recall_iv:
                if (mPolygon != null) {  //清除当前多边形
                    mPolygon.remove();
                    mPolygon = null;
                }
                mPolygonPoints.clear(); //清除所有点坐标

                if (mPolygonMarker != null) { //清除所有的maker点标
                    for (Marker marker : mPolygonMarker) {
                        marker.remove();
                    }
                    mPolygonMarker.clear();
                }
                break;
            case R.id.save_btn:
                // The real save happens in the dialog's submit listener set in initView.
                triggerAlarmDialog.show();
                break;
        }
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        // Segment index 0 selects circle mode and index 1 selects polygon mode; each switch clears
        // every drawing through initFenceData.
        new SegmentManager(getActivity(), mToolbar)
                .showBackIcon(true)
                .setData(new String[]{getStringRes(R.string.circle), getStringRes(R.string.rs10123)})
                .setOnChangeListener(new SegmentManager.OnChangeListener() {
                    @Override
                    public void change(int index) {
                        isCicle = index == 0;
                        initFenceData();
                    }
                });
        initMapView();
        mSeekBar.setOnSeekBarChangeListener(new SeekBarListener());
        // On first call devicePoint is still null, so only the mode views and radius are reset and
        // nothing is drawn.
        initFenceData();
        setSeekBarColor(mSeekBar, Color.parseColor("#3D93FB"));
        triggerAlarmDialog = new TriggerAlarmDialog(getContext());
        triggerAlarmDialog.setOnSubmitListener(new TriggerAlarmDialog.SubmitListener() {
            @Override
            public void onClick(int type, int mode, String name) {
                // A circle needs its centre: the device position, or a tap on the map.
                if (isCicle && centerPoint == null) {
                    Toasting(getStringRes(R.string.no_dev_location));
                    return;
                }
                // With fewer than three polygon points this yields an empty string, but the check
                // below returns before it is used.
                String setting = getSettingWrap();
                // A polygon needs at least three vertices.
                if (!isCicle && mPolygonPoints.size() < 3) {
                    Toasting(getStringRes(R.string.rs10126));
                    return;
                }
                LogUtils.e(setting);
                // The fence type codes match the server comment in saveFence: 2 is circle and 3 is
                // polygon.
                saveFence(setting, isCicle ? 2 : 3, type, mode, name);
            }
        });
        if (!TextUtils.isEmpty(deviceImei)) {
            requestDeviceLocation(deviceImei);
        } else {
            LogUtils.e("设备imei号不可为空！");
        }
    }

    /**
     * Resets the UI for the current mode and removes the centre marker, circle, polygon and vertex
     * markers; a centre the user tapped is replaced by the device point.
     */
    private void initFenceData() {
        if (isCicle) {
            circleTopLl.setVisibility(View.VISIBLE);
            polygonTv.setVisibility(View.GONE);
            recallIv.setVisibility(View.GONE);
        } else {
            circleTopLl.setVisibility(View.GONE);
            polygonTv.setVisibility(View.VISIBLE);
            recallIv.setVisibility(View.VISIBLE);
        }

        //设置默认
        radius = 200;
        // If the progress actually changes, SeekBarListener fires and computes the same radius of
        // 200.
        mSeekBar.setProgress(0);
        radiusTv.setText(radius + getStringRes(R.string.rs10014));

        if (devicePoint != null) {//设置默认中心点为设备定位点
            centerPoint = devicePoint;
            helper.setCenterPoint(centerPoint);
        }

        if (centerMarker != null) { //清除中心点标记
            centerMarker.remove();
            centerMarker = null;
        }

        if (circle != null) { //清除当前圆
            circle.remove();
            circle = null;
        }

        if (mPolygon != null) { //清除当前多边形
            mPolygon.remove();
            mPolygon = null;
        }
        mPolygonPoints.clear(); //清除所有点坐标

        if (mPolygonMarker != null) { //清除所有的maker点标
            for (Marker marker : mPolygonMarker) {
                marker.remove();
            }
            mPolygonMarker.clear();
        }

        // The device marker is kept, so in circle mode this redraws the circle at the device; in
        // polygon mode the point list is empty, so nothing new appears.
        renderMarkers();
    }

    /**
     * 查看电子围栏列表
     */
    private void checkFenceList() {
        Map<String, String> params = new HashMap<>();
        params.put("imei", deviceImei);
        params.put("mapType", "1");    //地图类型
        RetrofitUtil.getNetSrvice().getFenceList(params)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new ProgDiagObserver<FenceList>(getContext()) {

                    @Override
                    public void onSuccess(FenceList fenceList) {
                        // A result code of 0 means success; an empty list only shows a toast.
                        if (fenceList != null && fenceList.getResultBean().getCode() == 0) {
                            List<FenceList.FenceBean> list = fenceList.getFenceBeanList();
                            if (list == null || list.isEmpty()) {
                                Toasting(getStringRes(R.string.rs10099) + "！");
                                return;
                            }
                            Map<String, Object> map = new HashMap<>();
                            map.put("imei", deviceImei);
                            map.put("fenceList", list);
                            // Posted sticky so CheckFenceActivity receives the IMEI and fence list
                            // when it registers after starting.
                            EventBus.getDefault().postSticky(new IEvent(6, map));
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
     * 过滤掉线路类型
     *
     * @param list
     * @return
     */
    private List<FenceList.FenceBean> filterFence(List<FenceList.FenceBean> list) {
        // Keeps every fence whose type is not 1, the line type in the server's type codes.
        List<FenceList.FenceBean> newList = new ArrayList<>();
        for (FenceList.FenceBean bean : list) {
            if (bean.getType() != 1) {
                newList.add(bean);
            }
        }
        return newList;
    }

    /**
     * 围栏坐标设置包装
     */
    private String getSettingWrap() {
        if (isCicle) {
            // Circle format is "lng lat radius", e.g. centre (lng 116.4, lat 39.9) with radius 248
            // gives "116.4 39.9 248".
            return centerPoint.longitude + " " + centerPoint.latitude + " " + radius;
        } else {
            List<String> list = new ArrayList<>();
            // The ring is closed by repeating the first vertex, so points A, B, C produce four
            // entries A, B, C, A.
            if (mPolygonPoints.size() > 2) {
                for (LatLng ll : mPolygonPoints) {
                    list.add(ll.longitude + " " + ll.latitude);
                }
                list.add(mPolygonPoints.get(0).longitude + " " + mPolygonPoints.get(0).latitude);
            }
            String json = new Gson().toJson(list);
            // Gson gives ["lngA latA","lngB latB",...]; the regex drops the brackets and quotes
            // are removed, leaving "lngA latA,lngB latB,lngC latC,lngA latA".
            return json.replaceAll("\\[([^\\]]*)\\]", "$1").replaceAll("\"", "");
        }
    }


    /**
     * 设置电子围栏
     */
    private void saveFence(String setting, int type, int triggerType, int oneTime, String fenceName) {
        // The parameters are sent as a JSON body; triggerType and oneTime take the dialog's type
        // and mode values.
        Map<String, String> params = new HashMap<>();
        params.put("imei", deviceImei);
        params.put("mapType", String.valueOf(1));  //地图类型
        params.put("oneTime", oneTime + "");
        params.put("setting", setting);
        params.put("triggerType", triggerType + "");
        params.put("type", type + "");    //类型(1:线路 2:圆形 3:多边形)
        params.put("fenceName", fenceName);

        String json = new Gson().toJson(params);
        LogUtils.e("保存围栏的参数：" + json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        RetrofitUtil.getNetSrvice().saveFence(body)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new ProgDiagObserver<MessageResult>(getContext()) {
                    @Override
                    public void onSuccess(MessageResult msgResult) {
                        if (msgResult != null) {
                            MessageResult.ResultBean resutlBean = msgResult.getResultBean();
                            // Code 0 shows the success toast; any other code shows the server's
                            // result text.
                            if (resutlBean != null && resutlBean.getCode() == 0) {
                                Toasting(getStringRes(R.string.rs10026));
                            } else if (resutlBean != null) {
                                Toasting(resutlBean.getResult());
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
     * 设置设备的定位点
     */
    private void requestDeviceLocation(String deviceImei) {
        Map<String, String> params = new HashMap<>();
        params.put("imei", deviceImei);
        params.put("mapType", "1");
        params.put("isNeedAddress", "true");
        // Address language follows the app's language setting.
        params.put("lang", LanguageUtil.isInnerAppChina() ? "zh" : "en");
        RetrofitUtil.getNetSrvice().getDeviceInfo(params)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new ProgDiagObserver<DeviceDetailBean>(getContext()) {

                    @Override
                    public void onSuccess(DeviceDetailBean deviceDetail) {
                        if (deviceDetail != null) {
                            render(deviceDetail);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("getDeviceInfo ==>" + msg);
                    }
                });
    }

    //设置查询设备的网络返回数据
    private void render(DeviceDetailBean deviceDetail) {
        iconId = deviceDetail.getIconId();
        DeviceDetailBean.DeviceStatusBean bean = deviceDetail.getDeviceStatusBean();
        if (bean != null) {
            // Latitude and longitude arrive as strings and are parsed here; the device point also
            // becomes the default circle centre.
            devicePoint = new LatLng(Double.parseDouble(bean.getLat()), Double.parseDouble(bean.getLng()));
            centerPoint = devicePoint;  //设备点为默认圆心点
            status = bean.getStatus();
            course = bean.getCourse();
            status = bean.getStatus();
            renderMarkers();
        }
    }

    /**
     * Nothing is drawn until the device location has arrived, because every branch depends on
     * devicePoint.
     */
    private void renderMarkers() {
        if (devicePoint != null) {
            if (isCicle) {
                setMapZoom(radius);
                // The device marker is created once and reused across redraws.
                if (deviceMarker == null) {
                    deviceMarker = helper.addMarker(devicePoint, helper.getDeviceMarker(status, iconId), course);
                }
                if (centerMarker == null) {
                    centerMarker = helper.addMarker(centerPoint, R.drawable.ic_location_point);
                } else {
                    centerMarker.setPosition(centerPoint);
                }

                // The centre marker is hidden while the centre equals the device point, so only
                // the device icon shows.
                if (!centerPoint.equals(devicePoint)) {
                    centerMarker.setVisible(true);
                } else {
                    centerMarker.setVisible(false);
                }

                // The old circle is removed first so redraws do not stack circles.
                if (circle != null) {
                    circle.remove();
                }
                circle = helper.drawCircle(centerPoint, radius);
                helper.setCenterPoint(centerPoint);
            } else {

                // Each call marks only the newest vertex, so it must run once per added point, as
                // onMapClick does.
                if (mPolygonPoints.size() > 0) {
                    // 为最新添加的点加标记
                    Marker marker = helper.addMarker(mPolygonPoints.get(mPolygonPoints.size() - 1), R.drawable.ic_location_point, new float[]{0.5F, 1.0F});
                    this.mPolygonMarker.add(marker);
                    if (this.mPolygonPoints.size() > 2) {
                        if (this.mPolygon == null) {
                            this.mPolygon = helper.drawPolygon(this.mPolygonPoints);
                        } else {
                            this.mPolygon.setPoints(this.mPolygonPoints);
                        }
                    }
                }
            }
        }
    }

    /**
     * Larger radii zoom out so the circle fits the screen: radius 200 gives zoom 18, 680 gives 16,
     * and 3500 or more gives 13.
     */
    private void setMapZoom(float radius) {
        if (radius < 300) {
            helper.setMapZoom(18);
        } else if (radius < 650) {
            helper.setMapZoom(17);
        } else if (radius < 1250) {
            helper.setMapZoom(16);
        } else if (radius < 2000) {
            helper.setMapZoom(15);
        } else if (radius < 3500) {
            helper.setMapZoom(14);
        } else {
            helper.setMapZoom(13);
        }
    }

    private BaiduMap.OnMapClickListener mapClickListener = new BaiduMap.OnMapClickListener() {

        @Override
        public void onMapClick(LatLng latLng) {
            // In circle mode a tap moves the centre; in polygon mode it adds a vertex.
            if (isCicle){
                centerPoint = latLng;
            }else{
                mPolygonPoints.add(latLng);
            }
            renderMarkers();
        }

        @Override
        public void onMapPoiClick(MapPoi mapPoi) {

        }
    };

    private class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // For example, progress 10 gives 200 + 480 = 680.
            radius = 200 + seekBar.getProgress() * 48;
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

    /***
     * @param seekbar   要改变的SeekBar控件
     * @param thumbColor     想要改变的颜色
     * @description 方法描述：动态更改SeekBar的颜色
     */
    public void setSeekBarColor(SeekBar seekbar, int thumbColor) {
        // The progress drawable is cast to LayerDrawable and layer 2 is recolored, so its layout
        // must have at least three layers.
        LayerDrawable layerDrawable = (LayerDrawable) seekbar.getProgressDrawable();

        Drawable progressDrawable = layerDrawable.getDrawable(2); //获取seekBar的进度条Bar
        // SRC fills the bar with the solid colour, while SRC_ATOP below keeps the thumb's own
        // shape and transparency.
        progressDrawable.setColorFilter(thumbColor, PorterDuff.Mode.SRC);//改Bar颜色

        final Drawable thumb = seekbar.getThumb();
        thumb.setColorFilter(thumbColor, PorterDuff.Mode.SRC_ATOP);//改滑块颜色
        seekbar.invalidate();// 刷新
    }

    private void initMapView() {
        // The helper must exist before initFenceData or the seek bar listener can reach
        // renderMarkers.
        helper = new BaiduMapHelper(getContext(), mapView);
        helper.showZoomControls(false);
        helper.setMapZoom(18);  //设置默认比例尺
        helper.setOnMapClickListener(mapClickListener);
    }

    @Override
    public void onPause() {
        // Map lifecycle is forwarded to the helper to pause and resume the map view.
        super.onPause();
        helper.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        helper.onResume();
    }

    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        if (event != null) {
            if (event.getType() == 4) {  //接收设备的imei号码
                deviceImei = event.getString("imei");
                LogUtils.e("电子围栏值：" + deviceImei);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the map and unregisters from EventBus, matching the register call in initView.
        helper.clear();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_electric_fence;
    }
}

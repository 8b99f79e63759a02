/*
 * Shows a device's geofences one at a time on a Google map, with left and right buttons to page
 * through them and a confirmed delete for the current one. initView registers with EventBus first,
 * so the sticky type-6 event fills deviceImei and fenceBeanList before initMap reads them. Both
 * the map-ready callback and the device-location request call render, and render draws only once
 * the map exists, so whichever finishes last produces the final picture. postion is the shared
 * index into fenceBeanList that paging, deletion and render all use.
 */
package com.ww.SragGps.fragment;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.welrodor.ui.dialog.AlertBaseDialog;
import com.welrodor.utils.common.LogUtils;
import com.ww.SragGps.R;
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
import com.ww.SragGps.utils.ToolBarManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 查看围栏 Fragment
 */
public class CheckFenceGoogleFragment extends BaseFragment {

    /**
     * Bound to layout views by CheckFenceGoogleFragment_ViewBinding; they are null before binding
     * and after unbind.
     */
    Toolbar mToolbar;
    TextView pagerMarkerTv;
    TextView titleTv;
    TextView subTv;
    TextView messageTv;
    TextView radiusTv;

    /**
     * Filled by onEvent; if no type-6 event arrives it stays empty, and initMap shows a toast
     * instead of requesting the location.
     */
    private String deviceImei = "";

    /**
     * Null until requestDeviceLocation succeeds; while it is null, render draws the fences without
     * a device marker.
     */
    private LatLng devicePoint; //设备当前位置
    private int status; //设备状态
    private int iconId; //图标id

    /**
     * Index of the fence on screen; paging and deletion keep it between 0 and fenceBeanList.size()
     * - 1.
     */
    private int postion = 0;

    private GoogleMapManager helper;
    private List<FenceList.FenceBean> fenceBeanList;

    /**
     * Heading from the device status, passed to addMarker together with the device icon.
     */
    private int course;
    private LatLng locationPoint;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_check_fence_google;
    }

    /**
     * Click handler for the four buttons wired up by the view binding; it dispatches on the view
     * id.
     */
    public void handleEvent(View v) {
        switch (v.getId()) {
            case R.id.quit_btn:
                getActivity().finish();
                break;

            case R.id.delete_btn:
                new AlertBaseDialog(getContext())
                        .builder()
                        .setTitle(getStringRes(R.string.tips))
                        .setMsg(getStringRes(R.string.sure) +
                                getStringRes(R.string.delete_fence) + "?")
                        .setOnRightClickListener(new AlertBaseDialog.OnRightClickListener() {
                            @Override
                            public void onClick() {
                                // postion is read when the confirm button is pressed, so the fence
                                // deleted is the one shown at that moment.
                                FenceList.FenceBean bean = fenceBeanList.get(postion);
                                if (bean != null) {
                                    deleteFence(bean.getFenceId() + "");
                                }
                            }
                        })
                        .show();
                break;

            case R.id.fence_left_btn:
                // The bounds checks keep postion inside the list, so at the first or last fence
                // the button does nothing.
                if (postion > 0) {
                    render(--postion);
                }
                break;

            case R.id.fence_right_btn:
                if (postion < fenceBeanList.size() - 1) {
                    render(++postion);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void initView() {
        // Registering here delivers the sticky type-6 event to onEvent at once, so deviceImei and
        // fenceBeanList are set before initMap checks the IMEI.
        EventBus.getDefault().register(this);

        //初始化toolbar
        ToolBarManager toolBarManager = new ToolBarManager(getActivity(), mToolbar);
        toolBarManager.showBackIcon(true);
        toolBarManager.setTitle(getStringRes(R.string.check_fence));

        initMap();
    }

    private void initMap() {
        // GoogleMapManager hosts the map in R.id.google_map through the child fragment manager and
        // calls back once the GoogleMap is available.
        helper = new GoogleMapManager(getActivity(),
                getChildFragmentManager(), R.id.google_map,
                new GoogleMapManager.OnMapReadyListener() {
                    @Override
                    public void onMapReady(GoogleMap map) {
                        // the device position, or its failure, may have come before the map
                        if (fenceBeanList != null) {
                            // A location result that arrived before the map rendered nothing,
                            // because render needs the map; this call draws the current fence now.
                            render(postion);
                        }
                    }
                });

        //根据imei获取设备位置
        if (!TextUtils.isEmpty(deviceImei)) {
            requestDeviceLocation();
        } else {
            Toasting(getStringRes(R.string.rs10065) + "!");
        }
    }

    /**
     * 删除围栏
     */
    private void deleteFence(String fenceId) {
        // Deletes the fence on the server; only a result code of 0 removes it from the local list
        // and updates the screen.
        RetrofitUtil.getNetSrvice()
                .delectFence(fenceId)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new ProgDiagObserver<MessageResult>(getContext()) {
                    @Override
                    public void onSuccess(MessageResult result) {
                        if (result != null) {
                            MessageResult.ResultBean resultBean = result.getResultBean();
                            if (resultBean != null) {
                                if (resultBean.getCode() == 0) {
                                    handleDelectUI();
                                    Toasting(getStringRes(R.string.rs10023));
                                } else {
                                    // For any other code the server's result text is shown and the
                                    // local list is left unchanged.
                                    Toasting(resultBean.getResult());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A failure is only logged, so the fence stays on screen.
                        LogUtils.e("delectFence ==>" + msg);
                    }
                });
    }

    //更新界面
    private void handleDelectUI() {
        // count is taken before removal so the checks below see the original size. Example: with 3
        // fences and postion 2 (the last), the fence is removed, postion steps back to 1 and the
        // pager shows 2/2; with postion 0, the next fence slides into index 0 and becomes current.
        int count = fenceBeanList.size();
        fenceBeanList.remove(postion);
        if (postion == 0 && count == 1) { //只有一个围栏
            // Removing the only fence leaves nothing to show, so the screen is closed.
            getActivity().finish();
        } else {
            if (postion > 0 && postion == count - 1) { //已经到了最后一个围栏
                postion = postion - 1;
            }
            render(postion);
        }
    }

    private void render(int position) {
        LogUtils.e("当前位置：" + position);
        // Does nothing until the map is ready; the map-ready callback renders again once it is.
        if (helper.getGoogleMap() != null) {
            FenceList.FenceBean bean = fenceBeanList.get(position);

            // The pager label is one-based, e.g. index 0 of 3 fences shows 1/3.
            pagerMarkerTv.setText((position + 1) + "/" + fenceBeanList.size());
            titleTv.setText(getStringRes(R.string.rs10142) + ":" +
                    (TextUtils.isEmpty(bean.getFenceName()) ? "" : bean.getFenceName()));

            subTv.setText(getStringRes(R.string.fence_id) + ":" + bean.getFenceId());
            messageTv.setText(getMessage(bean.getTriggerType(), bean.getOneTime()));

            String setting = bean.getSetting();
            // Type 2 is drawn as a circle; every other type is parsed as a polygon.
            if (bean.getType() == 2) { //圆形围栏
                radiusTv.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(setting)) {
                    // A circle setting holds longitude, latitude and radius separated by single
                    // spaces, e.g. "113.9 22.5 500" gives LatLng(22.5, 113.9) and radius 500,
                    // which setMapZoom turns into zoom 15.
                    String[] params = setting.split(" ");
                    if (params != null && params.length == 3) {
                        LatLng point = new LatLng(Double.parseDouble(params[1]), Double.parseDouble(params[0]));
                        String radius = params[2];

                        radiusTv.setText(getStringRes(R.string.fence_radius) + "：" +
                                radius + getStringRes(R.string.rs10014));

                        // Because of Integer.parseInt, the radius must be a whole number.
                        setMapView(point, Integer.parseInt(radius));
                    } else {
                        // A setting without exactly three parts clears the previous drawing, sets
                        // zoom 15 and shows -- for the radius.
                        helper.clear();
                        helper.setMapZoom(15F);
                        radiusTv.setText(getStringRes(R.string.fence_radius) + "：--" +
                                getStringRes(R.string.rs10014));
                    }
                }
            } else { //多边形
                radiusTv.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(setting)) {
                    List<LatLng> list = new ArrayList<>();
                    // A polygon setting is a comma-separated list of "lng lat" vertices with any
                    // double quotes stripped, e.g. "113.9 22.5","114.0 22.6" becomes two points,
                    // each built with latitude first.
                    String[] vals = setting.split(",");
                    for (String item : vals) {
                        item = item.replaceAll("\"", "");
                        String[] params = item.split(" ");
                        LatLng point = new LatLng(Double.parseDouble(params[1]), Double.parseDouble(params[0]));
                        list.add(point);
                    }

                    setPolygonMapView(list);
                }
            }
        }
    }

    //围栏消息
    private String getMessage(int triggerType, int oneTime) {
        // triggerType 1, 2 and 3 map to in, out and in-and-out text; any other value leaves the
        // message empty.
        String msg = "";
        switch (triggerType) {
            case 1:
                msg = getStringRes(R.string.fence_alarm_in);
                break;

            case 2:
                msg = getStringRes(R.string.fence_alarm_out);
                break;

            case 3:
                msg = getStringRes(R.string.fence_alarm_in_and_out);
                break;
        }
        // oneTime 1 appends the once label, e.g. triggerType 2 with oneTime 1 gives the out text,
        // then " | ", then the once text.
        if (oneTime == 1) {
            msg += " | " + getStringRes(R.string.alarm_once);
        }
        return msg;
    }

    //圆形围栏
    private void setMapView(LatLng point, int radius) {
        if (helper.getGoogleMap() != null) {
            setMapZoom(radius);

            helper.clear();

            if (devicePoint != null) { //设置设备的位置
                // status and iconId from the last location response choose the device icon.
                helper.addMarker(devicePoint, helper.getDeviceMarker(status, iconId), course);
            }

            // LatLng.equals compares exact coordinates, so the centre marker is skipped only when
            // it matches the device position exactly; a null devicePoint never matches.
            if (!point.equals(devicePoint)) {
                //绘制中心点
                helper.addMarker(point, R.drawable.ic_location_point);
            }

            //绘制圆形
            helper.drawCircle(point, radius);

            //设置中心点
            helper.setCenterPointWithZoom(point);
        }
    }

    //多边形围栏
    private void setPolygonMapView(List<LatLng> list) {
        // Unlike setMapView, this has no map check of its own and relies on render having done it.
        helper.clear();

        if (devicePoint != null) { //设置设备的位置
            helper.addMarker(devicePoint, helper.getDeviceMarker(status, iconId), course);
        }

        //设置中心点
        LatLng centerPoint = helper.getCenterOfGravityPoint(list);
        // Half the largest extent is used as a radius for setMapZoom, e.g. maxLength 3000 gives
        // 1500 and zoom 13; a length of 0 or less keeps the current zoom.
        int maxLength = helper.getMaxLength(list);
        if (maxLength > 0) {
            setMapZoom(maxLength / 2);
        }
        helper.setCenterPointWithZoom(centerPoint);

        //绘制图形
        helper.drawPolygon(list);
    }

    //根据半径对地图缩放
    private void setMapZoom(int radius) {
        // A larger radius gives a lower zoom in five bands: under 300 is 16, under 800 is 15,
        // under 1300 is 14, under 2500 is 13, and anything else is 12.
        if (radius < 300) {
            helper.setMapZoom(16F);
        } else if (radius < 800) {
            helper.setMapZoom(15F);
        } else if (radius < 1300) {
            helper.setMapZoom(14F);
        } else if (radius < 2500) {
            helper.setMapZoom(13F);
        } else {
            helper.setMapZoom(12F);
        }
    }

    /**
     * 接收设备imei和围栏列表
     */
    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        if (event != null) {
            // Type 6 carries the IMEI under "imei" and the fence list under "fenceList"; other
            // event types are ignored.
            if (event.getType() == 6) {
                deviceImei = event.getString("imei");
                fenceBeanList = event.getList("fenceList", FenceList.FenceBean.class);
                LogUtils.e("查看围栏 imei ：" + deviceImei + "----size:" + fenceBeanList.size());
                LogUtils.e("查看围栏数据:" + new Gson().toJson(fenceBeanList));
            }
        }
    }

    @Override
    public void onStart() {
        // Relies on helper having been created by initMap during initView.
        helper.onStart();
        super.onStart();
    }

    @Override
    public void onStop() {
        helper.onStop();
        super.onStop();
    }

    public void requestDeviceLocation() {
        // Query for getDeviceInfo: mapType 0, a request for the address, and a language of zh or
        // en depending on LanguageUtil.isInnerAppChina.
        Map<String, String> map = new HashMap<>();
        map.put("imei", deviceImei);
        map.put("mapType", String.valueOf(0));
        map.put("isNeedAddress", "true");
        map.put("lang", LanguageUtil.isInnerAppChina() ? "zh" : "en");
        RetrofitUtil.getNetSrvice()
                .getDeviceInfo(map)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new ProgDiagObserver<DeviceDetailBean>(getContext()) {
                    @Override
                    public void onSuccess(DeviceDetailBean bean) {
                        if (bean != null) {
                            DeviceDetailBean.DeviceStatusBean statusBean = bean.getDeviceStatusBean();
                            if (statusBean != null) {
                                // Latitude and longitude arrive as strings and are parsed to
                                // doubles.
                                devicePoint = new LatLng(Double.parseDouble(statusBean.getLat())
                                        , Double.parseDouble(statusBean.getLng()));
                                status = statusBean.getStatus();
                                iconId = bean.getIconId();
                                course = statusBean.getCourse();

                                // Re-renders so the current fence is redrawn with the device
                                // marker; render still waits for the map.
                                if (fenceBeanList != null) {
                                    render(postion);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("getDeviceInfo ==>" + msg);
                        // the fences are shown without the device
                        if (fenceBeanList != null) {
                            render(postion);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The map drawing is cleared, and the EventBus registration made in initView is released.
        helper.clear();
        //取消事件接收者的注册
        EventBus.getDefault().unregister(this);
    }
}

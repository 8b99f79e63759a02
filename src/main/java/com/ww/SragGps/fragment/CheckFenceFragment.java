/*
 * Shows a device's geofences one at a time on a Baidu map, with paging between them and deletion.
 * The IMEI and fence list come from a sticky type-6 event, which is delivered as soon as initView
 * registers with EventBus. initView then asks the server for the device's position, and both the
 * success and failure paths render the fence at the current index, so the device marker can appear
 * alongside the first fence. render parses each fence's setting string into a circle or a polygon
 * and picks a zoom from its size. handleEvent moves postion between fences, and deleteFence
 * removes a fence on the server before removing it from the local list.
 */
package com.ww.SragGps.fragment;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.welrodor.ui.dialog.AlertBaseDialog;
import com.welrodor.utils.common.LogUtils;
import com.ww.SragGps.R;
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
import com.ww.SragGps.utils.ToolBarManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CheckFenceFragment extends BaseFragment {
    Toolbar mToolbar;
    MapView mapView;
    TextView pagerMarkerTv;
    TextView titleTv;
    TextView subTv;
    TextView messageTv;
    TextView radiusTv;

    private BaiduMapHelper helper;

    /**
     * Stays empty unless the sticky type-6 event supplies it; initView uses it to decide whether
     * to fetch the device location.
     */
    private String deviceImei = "";
    /**
     * Comes from the same event; render, paging and deletion all index into it with postion.
     */
    private List<FenceList.FenceBean> fenceBeanList;
    /**
     * Index of the fence on screen; the paging buttons and handleDelectUI keep it between 0 and
     * size-1.
     */
    private int postion = 0;

    /**
     * Set only when requestDeviceLocation succeeds; while null, fences are drawn without a device
     * marker.
     */
    private LatLng devicePoint;
    private int status;
    private int iconId;
    private int course;

    @Override
    public int getLayoutId() {
        return R.layout.activity_check_fence;
    }

    /**
     * Receives the four button clicks wired by the view binding; the left and right buttons move
     * postion by one only while another fence exists in that direction.
     */
    public void handleEvent(View view) {
        switch (view.getId()) {
            case R.id.quit_btn:
                getActivity().finish();
                break;
            case R.id.delete_btn:
                new AlertBaseDialog(getContext()).builder()
                        .setTitle(getStringRes(R.string.tips))
                        .setMsg(getStringRes(R.string.sure) + getStringRes(R.string.delete_fence) + "?")
                        .setOnRightClickListener(new AlertBaseDialog.OnRightClickListener() {
                            @Override
                            public void onClick() {
                                // Deletes the fence that is on screen when the user confirms, not
                                // the one shown when the dialog opened.
                                FenceList.FenceBean bean = fenceBeanList.get(postion);
                                if (bean != null) {
                                    deleteFence(bean.getFenceId() + "");
                                }
                            }
                        })
                        .show();
                break;
            case R.id.fence_left_btn:
                if (postion > 0) {
                    postion--;
                    render(postion);
                }
                break;
            case R.id.fence_right_btn:
                if (postion < fenceBeanList.size() - 1) {
                    render(++postion);
                }
                break;
        }
    }

    @Override
    public void initView() {
        // Registering here delivers any sticky event at once, so deviceImei and fenceBeanList are
        // already set by the check below.
        EventBus.getDefault().register(this);
        ToolBarManager manager = new ToolBarManager(getActivity(), mToolbar);
        manager.showBackIcon(true);
        manager.setTitle(getStringRes(R.string.check_fence));

        helper = new BaiduMapHelper(getContext(), mapView);
        helper.setMapZoom(15);

        // Without an IMEI nothing is fetched and nothing is rendered; only the toast appears.
        if (!TextUtils.isEmpty(deviceImei)) {
            requestDeviceLocation();
        } else {
            Toasting(getStringRes(R.string.rs10065) + "!");
        }
    }

    /**
     * 删除围栏
     */
    private void deleteFence(String id) {
        RetrofitUtil.getNetSrvice().delectFence(id)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new ProgDiagObserver<MessageResult>(getContext()) {
                    @Override
                    public void onSuccess(MessageResult result) {
                        if (result != null) {
                            MessageResult.ResultBean resultBean = result.getResultBean();
                            if (resultBean != null) {
                                // Code 0 means the server deleted the fence; only then is the
                                // local list changed, otherwise the server's message is shown.
                                if (resultBean.getCode() == 0) {
                                    handleDelectUI();
                                    Toasting(getStringRes(R.string.rs10023));
                                } else {
                                    Toasting(resultBean.getResult());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        LogUtils.e("delectFence ==>" + error);
                    }
                });
    }

    private void handleDelectUI() {
        // count is taken before the removal. Deleting the only fence closes the screen. Deleting
        // the last of three (index 2) moves postion to 1. Deleting index 0 keeps 0, which now
        // shows the former second fence.
        int count = fenceBeanList.size();
        fenceBeanList.remove(postion);
        if (postion == 0 && count == 1) {
            getActivity().finish();
            return;
        }
        if (!(postion == 0)) {
            if (postion == count - 1) {
                postion = postion - 1;
            }
        }
        render(postion);
    }

    /**
     * The parameter shadows the field of the same name; callers pass the field.
     */
    private void render(int postion) {
        LogUtils.e("当前位置：" + postion);
        FenceList.FenceBean bean = fenceBeanList.get(postion);
        pagerMarkerTv.setText((postion + 1) + "/" + fenceBeanList.size());
        titleTv.setText(getStringRes(R.string.rs10142) + ":" + (TextUtils.isEmpty(bean.getFenceName()) ? "" : bean.getFenceName()));
        subTv.setText(getStringRes(R.string.fence_id) + ":" + bean.getFenceId());
        messageTv.setText(getMessage(bean.getTriggerType(), bean.getOneTime()));
        String setting = bean.getSetting();
        // A circular setting is "lon lat radius" separated by spaces, and LatLng takes latitude
        // first. Example: "116.4 39.9 500" gives centre (39.9, 116.4), radius 500 and zoom 17.
        if (bean.getType() == 2) {//圆形围栏
            radiusTv.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(setting)) {
                String[] pointArr = setting.split(" ");
                if (pointArr != null && pointArr.length == 3) {
                    LatLng latLng = new LatLng(Double.parseDouble(pointArr[1]), Double.parseDouble(pointArr[0]));
                    String radius = pointArr[2];
                    radiusTv.setText(getStringRes(R.string.fence_radius) + "：" + radius + getStringRes(R.string.rs10014));
                    setMapView(latLng, (int) Double.parseDouble(radius));
                } else {
                    helper.clearAllMarker();
                    helper.setMapZoom(15);
                    radiusTv.setText(getStringRes(R.string.fence_radius) + "：--" + getStringRes(R.string.rs10014));
                }
            }
        } else {
            radiusTv.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(setting)) {
                List<LatLng> latLngList = new ArrayList<>();
                // Any other type holds comma-separated "lon lat" points; quotes are stripped and
                // entries with fewer than two parts are skipped.
                String[] pointArr = setting.split(",");
                for (String point : pointArr) {
                    point = point.replaceAll("\"", "");
                    String[] lonLats = point.split(" ");
                    if (lonLats.length > 1) {
                        LatLng latLng = new LatLng(Double.parseDouble(lonLats[1]), Double.parseDouble(lonLats[0]));
                        latLngList.add(latLng);
                    }
                }
                LogUtils.e("多边形点：" + latLngList.size());
                // At least three points are needed for a polygon, so with fewer the map is not
                // redrawn.
                if (latLngList.size() > 2) {
                    setPolygonMapView(latLngList);
                }
            }
        }
    }

    /**
     * Trigger types 1, 2 and 3 map to in, out and in-and-out alarm labels; any other value gives
     * an empty label. once == 1 appends " | " and the alarm-once label.
     */
    private String getMessage(int type, int once) {
        String strType = "";
        switch (type) {
            case 1:
                strType = getStringRes(R.string.fence_alarm_in);
                break;
            case 2:
                strType = getStringRes(R.string.fence_alarm_out);
                break;
            case 3:
                strType = getStringRes(R.string.fence_alarm_in_and_out);
                break;
        }
        if (once == 1) {
            strType += " | " + getStringRes(R.string.alarm_once);
        }

        return strType;
    }

    /**
     * Draws the device marker first, then a pin at the fence centre unless it equals the device
     * position, then the circle.
     */
    private void setMapView(LatLng latLng, int radius) {
        helper.clearAllMarker();
        setMapZoom(radius);
        helper.setCenterPoint(latLng);
        if (devicePoint != null) {
            LogUtils.e("status = " + status);
            helper.addMarker(devicePoint, helper.getDeviceMarker(status, iconId), course);
        }
        if (!latLng.equals(devicePoint)){
            helper.addMarker(latLng, R.drawable.ic_location_point);
        }
        helper.drawCircle(latLng, radius);
    }

    private void setPolygonMapView(List<LatLng> latLngList) {
        helper.clearAllMarker();

        if (devicePoint != null) {
            helper.addMarker(devicePoint, helper.getDeviceMarker(status, iconId), course);
        }

        LatLng latLng = helper.getCenterOfGravityPoint(latLngList);
        // The longest span across the polygon is halved to act as a radius for setMapZoom.
        // Example: 1000 becomes 500, which gives zoom 17. A span of 0 keeps the current zoom.
        int maxRadius = helper.getMaxLength(latLngList) ;
        if (maxRadius > 0){
            setMapZoom(maxRadius / 2);
        }
        helper.setCenterPoint(latLng);
        helper.drawPolygon(latLngList);
    }

    /**
     * Larger radii give smaller zoom levels so the whole fence fits. Example: radius 1000 falls in
     * the band below 1250 and gets zoom 16; 5000 gets 13.
     */
    private void setMapZoom(int radius){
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

    /**
     * Sticky, so an event posted before this fragment registered is still received; only type 6 is
     * used.
     */
    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        if (event == null) return;
        if (event.getType() == 6) {
            deviceImei = event.getString("imei");
            fenceBeanList = event.getList("fenceList", FenceList.FenceBean.class);
        }
    }

    /**
     * Forwards the lifecycle to the map helper so the map view pauses with the fragment.
     */
    @Override
    public void onPause() {
        super.onPause();
        helper.onPause();
    }

    /**
     * Forwards the lifecycle to the map helper so the map view resumes with the fragment.
     */
    @Override
    public void onResume() {
        super.onResume();
        helper.onResume();
    }

    /**
     * Fetches the device's position and status for its marker. The first render waits for this, so
     * the device marker is drawn together with the fence; if it fails, the fence is drawn alone.
     */
    public void requestDeviceLocation() {
        Map<String, String> params = new HashMap<>();
        params.put("imei", deviceImei);
        params.put("mapType", String.valueOf(1));
        params.put("isNeedAddress", "true");
        params.put("lang", LanguageUtil.isInnerAppChina() ? "zh" : "en");
        RetrofitUtil.getNetSrvice().getDeviceInfo(params)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new ProgDiagObserver<DeviceDetailBean>(getContext()) {
                    @Override
                    public void onSuccess(DeviceDetailBean deviceDetailData) {
                        if (deviceDetailData != null) {
                            DeviceDetailBean.DeviceStatusBean statusBean = deviceDetailData.getDeviceStatusBean();
                            if (statusBean != null) {
                                // The server sends lat and lng as strings, which are parsed here;
                                // status, iconId and course select the marker image and its
                                // rotation.
                                devicePoint = new LatLng(Double.parseDouble(statusBean.getLat()),
                                        Double.parseDouble(statusBean.getLng()));
                                status = statusBean.getStatus();
                                iconId = deviceDetailData.getIconId();
                                course = statusBean.getCourse();
                                // Renders only if the fence list arrived, since render indexes
                                // into it.
                                if (fenceBeanList != null) {
                                    render(postion);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        LogUtils.e("getDeviceInfo ==>" + error);
                        // Without the device's position the fence is drawn alone.
                        if (fenceBeanList != null) {
                            render(postion);
                        }
                    }
                });
    }


    /**
     * Releases the map through the helper and unregisters, pairing the register call in initView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        helper.clear();
        EventBus.getDefault().unregister(this);
    }
}

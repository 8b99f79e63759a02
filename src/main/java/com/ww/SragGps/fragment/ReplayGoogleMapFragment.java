/*
 * Replays a device's recorded track on a Google map, stepping a car marker, route line and stay
 * markers through the points one at a time. A sticky event gives the device id, name, position and
 * icon type; once the map is ready, the time-range dialog opens and a chosen range fetches the
 * track. A Handler drives playback by posting each next index after replaySpeed ms, and the play
 * button, seek bar and speed toggle start, stop or restart that message chain. The button's
 * activated state means paused or idle, and the seek bar's progress equals the point index.
 */
package com.ww.SragGps.fragment;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.welrodor.google.map.SphericalUtil;
import com.welrodor.utils.common.LogUtils;
import com.welrodor.utils.common.ToastUtils;
import com.ww.SragGps.R;
import com.ww.SragGps.base.BaseFragment;
import com.ww.SragGps.bean.IEvent;
import com.ww.SragGps.bean.ReplayBean;
import com.ww.SragGps.net.utils.ProgDiagObserver;
import com.ww.SragGps.net.utils.RetrofitUtil;
import com.ww.SragGps.net.utils.RxHelper;
import com.ww.SragGps.utils.CommonUtils;
import com.ww.SragGps.utils.GoogleMapMaster;
import com.ww.SragGps.utils.GoogleMapReplayHelper;
import com.ww.SragGps.utils.ToolBarManager;
import com.ww.SragGps.widget.ReplayBottomTimeSetDialog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Playback state is shared between the UI listeners and mHandler, all on the main thread:
 * replayedIndex is the last drawn point, and isDestroy stops drawing while a new range loads.
 */
public class ReplayGoogleMapFragment extends BaseFragment implements OnMapReadyCallback {
    private TextView tv_reset_time;
    private GoogleMap googleMap;
    private GoogleMapMaster mapMaster;
    private String imei;
    private String devName;
    private ImageButton iv_replay_play;
    private SeekBar sb_replay_pg;
    private TextView tv_replay_speed;

    private LatLng devPoint;//设备位置
    private int iconType;//轨迹icon 类型
    private GoogleMapReplayHelper replayHelper;
    /**
     * Speed multiplier cycled 1 → 2 → 4 → 1. The helper turns it into the delay stored in
     * replaySpeed.
     */
    private int replaySpeedValue = 1;
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private List<ReplayBean.DeviceStatusBean> replayData;
    private boolean isManualSeeking = false, isDestroy = false;
    /**
     * replaySpeed is the delay in ms between playback steps. It stays 500 until the speed label is
     * first tapped.
     */
    private int replaySpeed = 500, seekProgress = 0;
    /**
     * -1 until a point has been drawn. keepReplay sets it to 0 so the next play press starts over.
     */
    private int replayedIndex = -1;//回放 播放索引

    @Override
    public int getLayoutId() {
        return R.layout.fragment_google_map_replay;
    }

    /**
     * Sticky delivery hands this event over as soon as initView registers. That is why devName is
     * already set when initToolBar uses it for the title, and devPoint when onMapReady centres the
     * map. Events of any type other than 22 are ignored.
     */
    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        if (event != null) {
            if (event.getType() == 22) {
                imei = event.getString("imei");
                devName = event.getString("gpsDevName");
                devPoint = event.getObject("point", LatLng.class);
                iconType = event.getInt("iconType");
            }
        }
    }

    @Override
    public void initView() {
        // Registration must come before initToolBar, so that the sticky event has filled in
        // devName first.
        EventBus.getDefault().register(this);
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.google_map_replay);
        // Everything that needs the map or replayHelper is set up in onMapReady, not here.
        mapFragment.getMapAsync(this);
        initToolBar();
        initCommonView();
    }


    private LatLng prevPoint;
    private LatLng curPoint;

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        ImageButton ib_chg_map_type = (ImageButton) findViewById(R.id.ib_chg_map_type);
        mapMaster = GoogleMapMaster.getInstance(googleMap);
        mapMaster.setMapUi().setZoom(16).setMapTypeChange(ib_chg_map_type).setCenter(devPoint);
        // replayHelper does the drawing, and it must exist before controllReplay's listeners can
        // fire.
        replayHelper = GoogleMapReplayHelper.getInstance(googleMap, mapMaster, getContext());
        replayHelper.setIconType(iconType);
        controllReplay();
        initListener();
    }

    private void initListener() {
        final ReplayBottomTimeSetDialog replayBottomTimeSetDialog = new ReplayBottomTimeSetDialog(getActivity(), R.style.vehicle_dialog_top, getChildFragmentManager());
        // The time-range picker opens right away, so the first load normally comes from a chosen
        // period.
        replayBottomTimeSetDialog.show();
        tv_reset_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replayBottomTimeSetDialog.show();
            }
        });

        replayBottomTimeSetDialog.setTimePeriodConfirmListener(new ReplayBottomTimeSetDialog.TimePeriodConfirmListener() {
            @Override
            public void onTimePeriodConfirmed(long startTime, long endTime, String locationType) {
                // Clears any pending tick. The -1 message then reaches the handler, which empties
                // the whole queue. resetViewAndData sets isDestroy before the fetch, so any tick
                // that still runs draws nothing.
                mHandler.removeMessages(1);//移除已经加入消息队列的回放索引
                Message message = Message.obtain();
                message.what = 1;
                message.obj = -1;
                mHandler.sendMessage(message);
                resetViewAndData();
                getRouteDataFromServer(startTime, endTime, locationType);
            }
        });
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Only markers tagged "info" open their info window here. Returning false keeps
                // the map's default click handling.
                if (!"info".equals(marker.getTag())) {
                    return false;
                }
                marker.showInfoWindow();
                return false;
            }
        });
    }

    //自动回放时为true，手动拖动滑块时为false
    private void addMarkerAndLine(int i, boolean isFocuse) {
        // While a reset or destruction is in progress, a tick draws nothing and clears the handler
        // queue, which ends the playback chain.
        if (isDestroy) {
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
                return;
            }
        }
        // Recorded so that the play button can resume from this point.
        replayedIndex = i;//当前回放到哪一个
        replayHelper.drawLine(i, isFocuse);//画线
        replayHelper.drawMarker(i);//画小车
        replayHelper.drawStayMarker(i, isFocuse);//画停留点
        setTextDes(i);
    }

    private TextView tv_gps_time, tv_gps_mileage, tv_gps_speed;

    private void initToolBar() {
        setStatusBarPadding();
        Toolbar replay_head = (Toolbar) findViewById(R.id.replay_head);
        ToolBarManager manager = new ToolBarManager(getActivity(), replay_head);
        manager.setTitle(devName);
        manager.showBackIcon(true);
        tv_reset_time = manager.getRightTextView();
        tv_reset_time.setTextColor(Color.parseColor("#3D93FB"));
        tv_reset_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv_reset_time.setVisibility(View.VISIBLE);
        tv_reset_time.setText(getStringRes(R.string.setting_time));
    }


    /**
     * Stops drawing, wipes every map overlay and returns the controls to the paused state at
     * progress 0. Drawing stays off until handleData or keepReplay turns it back on.
     */
    private void resetViewAndData() {
        isDestroy = true;
        replayHelper.setDestroy(true);
        if (googleMap != null) googleMap.clear();
        sb_replay_pg.setProgress(0);
        iv_replay_play.setActivated(true);
    }

    private void initCommonView() {
        tv_gps_time = (TextView) findViewById(R.id.tv_gps_time);
        tv_gps_mileage = (TextView) findViewById(R.id.tv_gps_mileage);
        tv_gps_speed = (TextView) findViewById(R.id.tv_gps_speed);
    }

    public void controllReplay() {
        iv_replay_play = (ImageButton) findViewById(R.id.iv_replay_play);
        iv_replay_play.setActivated(true);

        iv_replay_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Activated means paused or idle, so a press should start playback.
                boolean isTouch = iv_replay_play.isActivated();

                // With no track loaded yet, a press fetches the period from local midnight today
                // up to now.
                if (replayData == null) {
                    long endTime = System.currentTimeMillis();
                    // Rounds the current local time down to its day start. With +8 h
                    // (28,800,000 ms), 05:00 local on the 17th is 21:00 UTC on the 16th; its local
                    // day starts at 16:00 UTC on the 16th.
                    long offset = TimeZone.getDefault().getOffset(endTime);
                    long startTime = (endTime + offset) / 86400000 * 86400000 - offset;
                    getRouteDataFromServer(startTime, endTime, "0011");
                } else if (isTouch && replayedIndex < replayData.size() - 1) {
                    iv_replay_play.setActivated(false);
                    // Resumes by redrawing the last drawn index and then continuing from it.
                    startReplay(replayedIndex);
                    LogUtils.e("继续开始播放");
                } else if (isTouch && replayedIndex >= replayData.size() - 1) {
                    sb_replay_pg.setProgress(0);
                    iv_replay_play.setActivated(false);
                    // At the end of the track, old route lines are removed so the replay from
                    // index 0 is not drawn over the finished one.
                    replayHelper.clearPoliyOnMap();
                    startReplay(0);
                    LogUtils.e("归0重新开始播放");
                } else {
                    // Pausing only drops the pending tick, so replayedIndex keeps the position for
                    // the next resume.
                    mHandler.removeMessages(1);
                    iv_replay_play.setActivated(true);
                    LogUtils.e("暂停了");
                }
            }
        });

        sb_replay_pg = (SeekBar) findViewById(R.id.sb_replay_pg);
        sb_replay_pg.setProgress(0);
        sb_replay_pg.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                seekProgress = progress;
                // An activated button means paused or idle. While playing, the handler's own
                // setProgress calls do not redraw here. Progress 0 while paused is skipped, so the
                // reset to 0 after googleMap.clear() draws nothing. Nothing is drawn before a track
                // has loaded.
                if (replayData != null && ((iv_replay_play.isActivated() && progress != 0) || isManualSeeking)) {
                    LogUtils.e("手工移动滑块");
                    isNorMove = false;
                    addMarkerAndLine(seekProgress, false);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isManualSeeking = true;
                // Dragging stops the automatic chain, and each position is then drawn by
                // onProgressChanged. isNorMove false makes the distance be summed again from the
                // start.
                mHandler.removeMessages(1);
                isNorMove = false;

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isManualSeeking = false;
                // If playback was running before the drag, it continues from where the thumb was
                // released.
                if (!iv_replay_play.isActivated()) {
                    startReplay(seekProgress);
                }
            }
        });

        tv_replay_speed = (TextView) findViewById(R.id.tv_replay_speed);
        tv_replay_speed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the delay of later ticks changes. The tick already queued keeps its old
                // delay.
                if (replaySpeedValue != 4) replaySpeedValue *= 2;
                else {
                    replaySpeedValue = 1;
                }
                replaySpeed = replayHelper.getReplaySpeed(replaySpeedValue);
                setShowSpeedDes();
            }
        });
    }

    /**
     * 从后台获取历史轨迹
     */
    private void getRouteDataFromServer(long startTime, long endTime, final String locationType) {
        // Times are sent in seconds. For example, 1,700,000,000,000 ms becomes 1700000000.
        String url = "/rest/device/track/" + imei + "?startTime=" + (startTime / 1000)
                + "&endTime=" + (endTime / 1000) + "&mapType=0&locationType=" + locationType;
        String replayUrl = CommonUtils.getNoCacheURL(url);
        RetrofitUtil.getNetSrvice()
                .getReplayData(replayUrl)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new ProgDiagObserver<ReplayBean>(getContext()) {
                    @Override
                    public void onSuccess(ReplayBean replayBean) {
                        handleData(replayBean);
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtils.showMessage(getApplicationContext(), msg);
                        // On a failed request, the previously loaded track, if there is one, is
                        // shown again.
                        keepReplay();
                    }
                });
    }

    private void handleData(ReplayBean bean) {
        // An empty result shows a toast and keeps the previous replayData, drawn again on the map.
        if (bean.getDeviceStatusBeanList().size() == 0) {
            ToastUtils.show(getContext(), getStringRes(R.string.reply_no_data_tips));
            keepReplay();
        } else {
            replayData = bean.getDeviceStatusBeanList();
            //运动开始到结束 【开-》中-》后】
            if (replayData.size() > 1 && replayData.get(0).getGpsTime() > replayData.get(1).getGpsTime()) {
                Collections.reverse(replayData);
            }
            final int count = replayData.size();
            // Max is count - 1, so each progress value is a valid index. A 120-point track gives
            // progress 0 to 119.
            sb_replay_pg.setMax(count - 1);
            replayHelper.setReplayData(replayData);
            isDestroy = false;
            replayHelper.setDestroy(false);
            // Marks the state as playing before the chain starts at 0, so onProgressChanged
            // ignores the handler's own progress updates.
            iv_replay_play.setActivated(false);
            startReplay(0);
            // Start and end markers are drawn after the first tick is posted. The tick itself runs
            // later, on the next pass of the message loop.
            replayHelper.setStartPointAndEndPoint();
        }
    }

    /**
     * After a reset whose request brought no track, the previous track (if any) is drawn again,
     * ready to play from its start.
     */
    private void keepReplay() {
        if (replayData == null) return;
        isDestroy = false;
        replayHelper.setDestroy(false);
        replayHelper.setReplayData(replayData);
        replayHelper.setStartPointAndEndPoint();
        replayedIndex = 0;
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // obj carries the index to draw. -1 is the stop signal, and an index past the
                    // end ends the chain without drawing.
                    int index = (int) msg.obj;
                    if (index == -1) {
                        mHandler.removeCallbacksAndMessages(null);
                        return;
                    } else if (index > replayData.size() - 1) {
                        return;
                    }
                    addMarkerAndLine(index, true);
                    // The button is not activated while playing, so this progress update does not
                    // draw again in onProgressChanged.
                    sb_replay_pg.setProgress(index);
                    // The last point puts the button back to the paused state, and no next tick is
                    // posted.
                    if (index == replayData.size() - 1) {
                        iv_replay_play.setActivated(true);
                    } else {
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = index + 1;
                        // Each tick schedules only the next one, so removing message 1 stops
                        // playback.
                        mHandler.sendMessageDelayed(message, replaySpeed);
                    }
                    break;
            }
        }
    };

    public void startReplay(int i) {
        // replayData must be loaded before this is called. An index past the end is ignored.
        if (i > replayData.size() - 1) {
            return;
        }
        // A (re)start redraws index i, so the distance is summed again from index 0.
        isNorMove = false;
        Message message = Message.obtain();
        message.what = 1;
        message.obj = i;
        mHandler.sendMessage(message);
    }

    private DecimalFormat df = new DecimalFormat("#.00");
    private DecimalFormatSymbols dfs = new DecimalFormatSymbols();
    long gpsTime = 0;
    Double distance = 0.0;
    String dis = "";

    /**
     * Shows the time, the total distance up to point i and the speed at point i. Each value is put
     * into a shared field before it is displayed.
     */
    private synchronized void setTextDes(int i) {

        gpsTime = replayData.get(i).getGpsTime();
        tv_gps_time.setText(sf.format(gpsTime));
        distance = getReplayDistance(i);
        dfs.setDecimalSeparator('.');//·强制更换分隔符
        df.setDecimalFormatSymbols(dfs);
        // Over 1000 m the distance is shown in km with two decimals. For example, 1534.7 m gives
        // 1.5347, shown as "1.53km". 250.456 m becomes "250.46m", and exactly 0 prints as "0.0m".
        if (distance > 1000) {
            dis = df.format(distance / 1000) + "km";
        } else if (distance == 0) {
            dis = distance + "m";
        } else {
            dis = df.format(distance) + "m";
        }
        tv_gps_mileage.setText(dis);
        tv_gps_speed.setText(replayData.get(i).getSpeed() + "");
    }

    private double tDistance = 0.00;
    private boolean isNorMove = true;

    /**
     * During steady playback, isNorMove is true and each call adds only the segment from point i-1
     * to point i to the running total. If index 3 follows index 2, only distance(2,3) is added.
     * After a seek or restart, isNorMove is false and the total is summed again over segments
     * 1..i; seeking to 10 adds 10 segments. The flag is then set back so the next step is
     * incremental.
     */
    private double getReplayDistance(int i) {
        if (isNorMove) {
            if (i > 0) {
                prevPoint = getPoint(i - 1);
                curPoint = getPoint(i);
                tDistance += getGoogleDistance(prevPoint, curPoint);
            } else {
                // Index 0 starts a new trip, so the total restarts at zero.
                tDistance = 0;
            }
        } else {
            tDistance = 0;
            for (int j = 1; j <= i; j++) {
                prevPoint = getPoint(j - 1);
                curPoint = getPoint(j);
                tDistance += getGoogleDistance(prevPoint, curPoint);
            }
            isNorMove = true;
        }
        return tDistance;
    }

    private void setShowSpeedDes() {
        String desc = "";
        switch (replaySpeedValue) {
            case 1:
                desc = getStringRes(R.string.speed_slow);
                break;
            case 2:
                desc = getStringRes(R.string.speed_middle);
                break;
            case 4:
                desc = getStringRes(R.string.speed_fast);
                break;
            default:
                desc = getStringRes(R.string.speed_slow);
        }

        tv_replay_speed.setText(desc);
    }

    /**
     * An index past the end is clamped to the last point. Coordinates are stored as strings and
     * parsed here.
     */
    private LatLng getPoint(int i) {
        if (i > replayData.size() - 1) {
            i = replayData.size() - 1;
        }
        return new LatLng(Double.parseDouble(replayData.get(i).getLat()), Double.parseDouble(replayData.get(i).getLng()));
    }

    public double getGoogleDistance(LatLng point1, LatLng point2) {
        // Great-circle distance in metres between the two points.
        return SphericalUtil.computeDistanceBetween(point1, point2);
    }

    @Override
    public void onDestroy() {
        LogUtils.e("replay fragment  destroy");
        // Drops any queued tick so that no delayed step runs against views after this fragment is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        isDestroy = true;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}

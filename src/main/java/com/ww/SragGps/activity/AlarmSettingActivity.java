/*
 * Lets the user view and change alert settings held on a server: a list of switches and links,
 * plus a start and end time pair that is shown only while all-day alerts are off. initView builds
 * both lists with placeholder values and then fetches the settings. The fetched bean becomes
 * settingBean, and its JSON becomes the savedSetting snapshot. Each switch flip or time pick edits
 * settingBean in place and posts the whole object back. Acceptance refreshes the snapshot, while a
 * refusal or a network failure rebuilds settingBean from the snapshot and redraws through render.
 */
package com.ww.SragGps.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.welrodor.utils.adapter.recyclerview.CommonAdapter;
import com.welrodor.utils.adapter.recyclerview.base.ViewHolder;
import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.LogUtils;
import com.welrodor.utils.common.StatusBarUtil;
import com.welrodor.utils.common.ToastUtils;
import com.ww.SragGps.R;
import com.ww.SragGps.base.BaseActivity;
import com.ww.SragGps.bean.AlarmSettingBean;
import com.ww.SragGps.bean.IEvent;
import com.ww.SragGps.bean.MessageResult;
import com.ww.SragGps.bean.SettingBean;
import com.ww.SragGps.net.utils.ProgDiagObserver;
import com.ww.SragGps.net.utils.RetrofitUtil;
import com.ww.SragGps.net.utils.RxHelper;
import com.ww.SragGps.utils.CommonUtils;
import com.ww.SragGps.utils.TimeUtils;
import com.ww.SragGps.utils.ToolBarManager;
import com.ww.SragGps.widget.SwitchButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers itself as the time picker's callback, so onDateSet receives every confirmed pick from
 * either time row.
 */
public class AlarmSettingActivity extends BaseActivity implements OnDateSetListener {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.common_rv)
    RecyclerView mCommonRv;
    @BindView(R.id.select_time_ll)
    LinearLayout selectTimeView;
    @BindView(R.id.time_rv)
    RecyclerView mTimeRv;

    /**
     * Seven rows in a fixed order: 0 receive, 1 sound, 2 vibrate, 3 ringtone, 4 alarm type, 5 all
     * day, 6 long tone. The click handler, switch handler, render and onEvent all address rows by
     * these indexes, so inserting or reordering a row shifts every one of them.
     */
    private List<SettingBean> mCommonList = new ArrayList<>();
    /**
     * Start row then end row. Their content starts as 08:00 and 22:00, which only makes the value
     * text visible; the text actually shown is read from settingBean once it has loaded.
     */
    private List<SettingBean> mTimeList = new ArrayList<>();
    /**
     * Built once and shared by both time rows; isStartTime tells onDateSet which row opened it.
     */
    private TimePickerDialog timePickerDialog;
    //true: 开始时间， false:结束时间
    private boolean isStartTime = true;
    /**
     * Null until getAlarmSetting succeeds, and edits are blocked while it is null. Edits change
     * this object in place before they are saved, and a failed save replaces it with a fresh copy
     * parsed from savedSetting.
     */
    private AlarmSettingBean settingBean;
    /** The settings as the server last held them: a refused or failed save goes back to them. */
    private String savedSetting;

    @Override
    public int getLayoutId() {
        return R.layout.activity_alarm_setting;
    }

    @Override
    public void initView() {
        // Paired with the unregister in onDestroy, so onEvent can refresh the ringtone row while
        // the screen exists.
        EventBus.getDefault().register(this);
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
        ToolBarManager manager = new ToolBarManager(this, mToolbar);
        manager.showBackIcon(true);
        manager.setTitle(getStringRes(R.string.alarm_setting));
        // The rows and adapters must exist before the fetch result reaches render, which indexes
        // mCommonList and calls both adapters.
        initRecyclerView();
        getAlarmSetting();
        initTimeDialog();
    }

    private void initTimeDialog() {
        timePickerDialog = new TimePickerDialog.Builder()
                .setCallBack(this)
                .setCancelStringId(getStringRes(R.string.cancle))
                .setSureStringId(getStringRes(R.string.confirm))
                .setTitleStringId(getStringRes(R.string.rs10052))
                .setCyclic(false)
                .setThemeColor(getResources().getColor(R.color.timepicker_dialog_bg))
                .setType(Type.HOURS_MINS)
                .setHourText(getResources().getString(R.string.picker_hour))
                .setMinuteText(getResources().getString(R.string.picker_minute))
                .setWheelItemTextNormalColor(getColorRes(R.color.black))
                .setWheelItemTextSelectorColor(getColorRes(R.color.banv_poi_search_text))
                .setWheelItemTextSize(14)
                .build();
    }

    private void initRecyclerView() {
        // The switch states are placeholders until render copies the server values onto rows 0, 1,
        // 2 and 5. Rows 3, 4 and 6 show an arrow instead of a switch, and row 3 shows the cached
        // ringtone label.
        mCommonList.add(new SettingBean("receive_message",
                getStringRes(R.string.alarm_setting_news_receive), "", true));
        mCommonList.add(new SettingBean("sound",
                getStringRes(R.string.alarm_setting_sound), "", true));
        mCommonList.add(new SettingBean("shake",
                getStringRes(R.string.alarm_setting_vibrate), "", true));
        mCommonList.add(new SettingBean("warning_tone",
                getStringRes(R.string.alarm_setting_warning_tone), getRingName(), false));
        mCommonList.add(new SettingBean("alarm_type",
                getStringRes(R.string.alarm_setting_alarm_type), "", false));
        mCommonList.add(new SettingBean("remind_all",
                getStringRes(R.string.alarm_setting_all_day), "", true));
        mCommonList.add(new SettingBean("long_tone",
                getStringRes(R.string.rs10150), "", false));

        mCommonRv.setLayoutManager(new LinearLayoutManager(this));
        mCommonRv.setAdapter(new CommonAdapter<SettingBean>(this,
                R.layout.layout_alarm_setting_item, mCommonList) {
            @Override
            public void convert(ViewHolder holder, SettingBean settingBean, final int pos) {
                holder.setText(R.id.title_tv, settingBean.title);
                if (!TextUtils.isEmpty(settingBean.content)) {
                    holder.setVisible(R.id.content_tv, true);
                    holder.setText(R.id.content_tv, settingBean.content);
                } else {
                    holder.setVisible(R.id.content_tv, false);
                }
                if (settingBean.isSwitchBtn) {
                    holder.setVisible(R.id.switchBtn, true);
                    holder.setVisible(R.id.right_icon, false);
                } else {
                    holder.setVisible(R.id.switchBtn, false);
                    holder.setVisible(R.id.right_icon, true);
                }

                holder.itemView.setOnClickListener((v) -> {
                    // Rows 3, 4 and 6 open their own screens; a tap on any other row does nothing
                    // here.
                    if (pos == 3) {
                        moveTo(SwitchVoiceActivity.class);
                    } else if (pos == 4) {
                        moveTo(ReceiveAlarmTypeActivity.class);
                    } else if (pos == 6) {
                        moveTo(LongAlarmToneSettingActivity.class);
                    }
                });
                // Hides the divider under the last row only.
                if (pos == mCommonList.size() - 1) {
                    holder.setVisible(R.id.line, false);
                } else {
                    holder.setVisible(R.id.line, true);
                }
                //切换开关
                SwitchButton switchButton = holder.getView(R.id.switchBtn);
                switchButton.setChecked(settingBean.isOpen);
                switchButton.setOnClickListener(new SwitchButton.OnClickListener() {
                    @Override
                    public void onClick(SwitchButton view, boolean isChecked) {
                        // Before the settings have loaded there is nothing to change.
                        if (AlarmSettingActivity.this.settingBean == null) {
                            return;
                        }
                        // The value passed in is inverted to give the requested state. The visible
                        // switch is toggled later, in saveAlarmSetting, and only once the server
                        // returns code 0.
                        isChecked = !isChecked;
                        // The row model follows the settings object, so a redraw keeps a saved
                        // change; a refused or failed save puts both back.
                        settingBean.isOpen = isChecked;
                        // Only rows 0, 1, 2 and 5 change a setting before the save.
                        switch (pos) {
                            case 0:
                                AlarmSettingActivity.this.settingBean.setReceiveMessage(isChecked);
                                break;
                            case 1://声音
                                // Sound and vibrate are also cached locally, -1 for on and 0 for
                                // off, the same encoding render uses. After a refused save, render
                                // rewrites both keys from the snapshot.
                                Acache.get().setCache("voice", isChecked ? -1 : 0);
                                AlarmSettingActivity.this.settingBean.setRing(isChecked);
                                break;
                            case 2://震动
                                Acache.get().setCache("vibrate", isChecked ? -1 : 0);
                                AlarmSettingActivity.this.settingBean.setShake(isChecked);
                                break;
                            // Turning all-day on hides the time rows at once, before the save
                            // result is known; render restores their visibility if the save fails.
                            case 5:
                                AlarmSettingActivity.this.settingBean.setFullDay(isChecked);
                                if (isChecked) {
                                    selectTimeView.setVisibility(View.GONE);
                                } else {
                                    selectTimeView.setVisibility(View.VISIBLE);
                                }
                                break;
                        }
                        // The switch is passed along so it can be toggled only after the server
                        // accepts the save.
                        saveAlarmSetting(view);
                    }
                });
            }

            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);
            }
        });

        mTimeList.add(new SettingBean("start_time",
                getStringRes(R.string.title_start_time), "08:00", false));
        mTimeList.add(new SettingBean("end_time",
                getStringRes(R.string.title_end_time), "22:00", false));
        mTimeRv.setLayoutManager(new LinearLayoutManager(this));
        mTimeRv.setAdapter(new CommonAdapter<SettingBean>(this,
                R.layout.layout_alarm_setting_item, mTimeList) {
            @Override
            public void convert(ViewHolder holder, SettingBean settingBean, final int pos) {
                holder.setText(R.id.title_tv, settingBean.title);
                if (!TextUtils.isEmpty(settingBean.content)) {
                    holder.setVisible(R.id.content_tv, true);
                    if (pos == 0) {
                        // Before the settings load, the row shows "--" instead of a time.
                        holder.setText(R.id.content_tv, AlarmSettingActivity.this.settingBean != null ?
                                AlarmSettingActivity.this.settingBean.getStartTime() : "--");
                    } else {
                        holder.setText(R.id.content_tv, AlarmSettingActivity.this.settingBean != null ?
                                AlarmSettingActivity.this.settingBean.getEndTime() : "--");
                    }
                } else {
                    holder.setVisible(R.id.content_tv, false);
                }
                if (pos == mTimeList.size() - 1) {
                    holder.setVisible(R.id.line, false);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isStartTime must be set before the dialog opens, because onDateSet reads
                        // it to decide which time was picked.
                        if (pos == 0) {
                            isStartTime = true;
                        } else {
                            isStartTime = false;
                        }
                        timePickerDialog.show(getSupportFragmentManager(), "start");
                    }
                });
            }

            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);
            }
        });
    }

    /**
     * Maps the cached switch_ringtone value 1, 2 or 3 to its label; any other value, 0 included,
     * gives the default label.
     */
    private String getRingName() {
        switch (Acache.get().getInt("switch_ringtone")) {
            case 1:
                return getStringRes(R.string.rs10059);
            case 2:
                return getStringRes(R.string.rs10060);
            case 3:
                return getStringRes(R.string.rs10061);
            default:
                return getStringRes(R.string.rs10058);
        }
    }

    /**
     * 获取提醒设置信息
     */
    public void getAlarmSetting() {
        // On success with a non-null bean, the bean is stored, snapshotted and drawn. A null bean
        // or a failure leaves settingBean null, so switches and time picks keep changing nothing.
        RetrofitUtil.getNetSrvice().getAlarmSetting()
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new ProgDiagObserver<AlarmSettingBean>(this) {
                    @Override
                    public void onSuccess(AlarmSettingBean bean) {
                        if (bean != null) {
                            settingBean = bean;
                            // Keeping JSON rather than the object gives each restore an
                            // independent copy, untouched by the in-place edits made later.
                            savedSetting = new Gson().toJson(bean);
                            render();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("getAlarmSetting ==>" + msg);
                    }
                });
    }

    /**
     * 保存消息提醒设置
     */
    private void saveAlarmSetting(SwitchButton switchButton) {
        if (settingBean != null) {
            // Sends every field of settingBean, not just the changed one, with each value turned
            // to text by concatenation: a true flag goes out as "true", and an int such as 30 goes
            // out as "30".
            Map<String, String> params = new HashMap<>();
            params.put("receiveMessage", settingBean.isReceiveMessage() + "");
            params.put("ring", settingBean.isRing() + "");
            params.put("shake", settingBean.isShake() + "");
            params.put("iconStayTime", settingBean.getIconStayTime() + "");
            params.put("fullScreen", settingBean.isFullScreen() + "");
            params.put("fullDay", settingBean.isFullDay() + "");
            params.put("startTime", settingBean.getStartTime());
            params.put("endTime", settingBean.getEndTime());
            params.put("startTimeSecond", settingBean.getStartTimeSecond() + "");
            params.put("endTimeSecond", settingBean.getEndTimeSecond() + "");
            params.put("startTimeSecond2", settingBean.getStartTimeSecond2() + "");
            params.put("endTimeSecond2", settingBean.getEndTimeSecond2() + "");
            LogUtils.e("----map-----" + new Gson().toJson(params));
            RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(params));
            RetrofitUtil.getNetSrvice().saveAlarmSetting(body)
                    .compose(RxHelper.observableIO2Main(this))
                    .subscribe(new ProgDiagObserver<MessageResult>(this, false) {
                        @Override
                        public void onSuccess(MessageResult result) {
                            if (result != null) {
                                MessageResult.ResultBean resultBean = result.getResultBean();
                                // Code 0 means accepted. Any other code shows the server's
                                // message, and the settings and switch go back to their old state.
                                if (resultBean != null && resultBean.getCode() == 0) {
                                    // Moves the rollback point forward, so a later failure returns
                                    // to this accepted state rather than the first fetch.
                                    savedSetting = new Gson().toJson(settingBean);
                                    if (switchButton != null) {
                                        // The switch is null when the save comes from onDateSet,
                                        // so time picks toggle nothing.
                                        switchButton.toggle();
                                    }
                                    // Redraws the time rows so an accepted start or end pick shows
                                    // its new text.
                                    mTimeRv.getAdapter().notifyDataSetChanged();
                                } else if (resultBean != null) {
                                    // Rolls back to the last accepted state; render then resets
                                    // the cache keys, the switch rows and the time rows from it.
                                    settingBean = new Gson().fromJson(savedSetting, AlarmSettingBean.class);
                                    render();
                                    Toasting(resultBean.getResult());
                                }
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            LogUtils.e("saveAlarmSetting ==>" + msg);
                            // Same rollback on a network or request failure, but without a toast.
                            settingBean = new Gson().fromJson(savedSetting, AlarmSettingBean.class);
                            render();
                        }
                    });
        }
    }

    /**
     * 更新UI
     */
    private void render() {
        // Writes the server values into the cache keys and rows. While fullDay is true, the time
        // rows are only hidden and their text is left as it was.
        if (settingBean != null) {
            boolean receiveMessage = settingBean.isReceiveMessage();
            boolean ring = settingBean.isRing();
            boolean shake = settingBean.isShake();
            boolean fullDay = settingBean.isFullDay();
            String startTime = settingBean.getStartTime();
            String endTime = settingBean.getEndTime();
            //同步震动和铃声状态
            Acache.get().setCache("voice", ring ? -1 : 0);
            Acache.get().setCache("vibrate", shake ? -1 : 0);
            //开关状态
            mCommonList.get(0).isOpen = receiveMessage;
            mCommonList.get(1).isOpen = ring;
            mCommonList.get(2).isOpen = shake;
            mCommonList.get(5).isOpen = fullDay;
            mCommonRv.getAdapter().notifyDataSetChanged();
            if (fullDay) {
                selectTimeView.setVisibility(View.GONE);
            } else {
                selectTimeView.setVisibility(View.VISIBLE);
                // An empty time from the server keeps the row's previous text.
                if (!TextUtils.isEmpty(startTime)) {
                    mTimeList.get(0).content = startTime;
                }
                if (!TextUtils.isEmpty(endTime)) {
                    mTimeList.get(1).content = endTime;
                }
                mTimeRv.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * 设置提醒时段值
     */
    private void setStartAndEndTimeSeconds(int startTime, int endTime, int startTime2, int endTime2) {
        // A range that crosses midnight after the zone shift is split: one pair ends at 86400 and
        // the other starts at 0. A range that stays within the day goes in the first pair, with
        // the second pair at 0, 0.
        settingBean.setStartTimeSecond(startTime);
        settingBean.setEndTimeSecond(endTime);
        settingBean.setStartTimeSecond2(startTime2);
        settingBean.setEndTimeSecond2(endTime2);
    }

    /**
     * Validates the order of the two times, shifts both by the zone gap, splits the result into
     * second ranges, stores the picked HH:mm text and saves.
     */
    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millSeconds) {
        // Rejects an empty or non-positive selection, and any before the settings have loaded.
        if (millSeconds > 0 && settingBean != null) {
            String timeStr = TimeUtils.getDayTime("HH:mm", millSeconds);
            //选择的时间(秒)
            int tapTime = CommonUtils.getFormatTimeToSeconds(timeStr);
            //未点击的时间
            String unTapTimeStr = isStartTime ? settingBean.getEndTime() : settingBean.getStartTime();
            //未点击时间(秒)
            int unTapTime = CommonUtils.getFormatTimeToSeconds(unTapTimeStr);
            LogUtils.e("time=" + timeStr + "tapTime:" + tapTime + "unTapTimeStr:" + unTapTimeStr + "-unTapTime:" + unTapTime);
            if (isStartTime) {
                // Start must be strictly before end; an equal or later start is refused with the
                // same message, and nothing is changed.
                if (unTapTime <= tapTime) {
                    ToastUtils.showMessage(AlarmSettingActivity.this, getStringRes(R.string.rs10055));
                    return;
                }
            } else {
                if (tapTime <= unTapTime) {
                    ToastUtils.showMessage(AlarmSettingActivity.this, getStringRes(R.string.rs10055));
                    return;
                }
            }
            //获取当前时区与格式偏移
            int timeZone = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
            //相距时差
            int timeZoneGap = 28800 - timeZone;
            //偏移
            tapTime += timeZoneGap;
            unTapTime += timeZoneGap;
            LogUtils.e("isStartTime:" + isStartTime + "localTapTime=" + tapTime + "timeZone=" + timeZone + "timeZoneGap=" + timeZoneGap + "localUntapTime:" + unTapTime);
            //补到所有时段
            if (tapTime > 24 * 60 * 60) {
                int startTime = tapTime - 24 * 60 * 60;
                if (isStartTime) {
                    // Start comes before end, so a start pushed past midnight means the end was
                    // too, and both move back a whole day.
                    int endTime = unTapTime - 24 * 60 * 60;
                    setStartAndEndTimeSeconds(startTime, endTime,
                            0, 0);
                } else {
                    if (unTapTime > 24 * 60 * 60) {
                        setStartAndEndTimeSeconds(unTapTime - 24 * 60 * 60, startTime,
                                0, 0);
                    } else {
                        // Example: an end tapTime of 72000 and a start unTapTime of 36000, shifted
                        // by 21600, become 93600 and 57600. Only the end passes 86400, so the
                        // ranges become 57600 to 86400 and 0 to 7200.
                        setStartAndEndTimeSeconds(unTapTime, 24 * 60 * 60, 0, startTime);
                    }
                }
            } else if (tapTime < 0) {
                // A time shifted below zero moves forward a day.
                int startTime = tapTime + 24 * 60 * 60;
                if (isStartTime) {
                    if (unTapTime < 0) {
                        setStartAndEndTimeSeconds(startTime, unTapTime + 24 * 60 * 60,
                                0, 0);
                    } else {
                        // Only the start fell below zero, so the range becomes the wrapped start
                        // to 86400, plus 0 to the end.
                        setStartAndEndTimeSeconds(startTime, 24 * 60 * 60,
                                0, unTapTime);
                    }
                } else {
                    // An end below zero means the earlier start is below zero too, so both wrap
                    // forward.
                    setStartAndEndTimeSeconds(unTapTime + 24 * 60 * 60, startTime,
                            0, 0);
                }
            } else {
                if (isStartTime) {
                    if (unTapTime > 24 * 60 * 60) {
                        // Only the end passed midnight: the range becomes start to 86400, plus 0
                        // to the wrapped end.
                        setStartAndEndTimeSeconds(tapTime, 24 * 60 * 60,
                                0, unTapTime - 24 * 60 * 60);
                    } else {
                        setStartAndEndTimeSeconds(tapTime, unTapTime,
                                0, 0);
                    }
                } else {
                    settingBean.setEndTimeSecond(tapTime);
                    if (unTapTime < 0) {
                        // Only the start fell below zero: the range becomes 0 to the end, plus the
                        // wrapped start to 86400.
                        setStartAndEndTimeSeconds(0, tapTime,
                                unTapTime + 24 * 60 * 60, 24 * 60 * 60);
                    } else {
                        setStartAndEndTimeSeconds(unTapTime, tapTime,
                                0, 0);
                    }
                }
            }
            // The HH:mm text is stored as picked, unshifted; only the second fields carry the zone
            // shift.
            if (isStartTime) {
                settingBean.setStartTime(timeStr);
            } else {
                settingBean.setEndTime(timeStr);
            }
            saveAlarmSetting(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        // Type 33 re-reads the ringtone label into row 3; every other event type is ignored.
        if (event != null && event.getType() == 33) {
            if (mCommonRv != null && mCommonList != null) {
                mCommonList.get(3).content = getRingName();
                mCommonRv.getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

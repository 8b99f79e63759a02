/*
 * Shows the settings list for one tracked device and lets the user change its alarms, SIM number
 * and related screens. initView registers on EventBus, so the sticky event carrying the IMEI, VIN
 * and owner is delivered first. It then builds the list with an initial render and asks the server
 * for the account's permissions; when they arrive it fetches the device brief and renders again.
 * render() and the adapter's convert() both read the same activity fields, so any change to those
 * fields shows only after notifyDataSetChanged. Switch rows send JSON requests for the speed-limit
 * and door-warning settings, and tapping a row posts a sticky event and opens another screen or
 * edits the SIM number.
 */
package com.ww.SragGps.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.welrodor.ui.dialog.AlertInputDialog;
import com.welrodor.utils.adapter.recyclerview.CommonAdapter;
import com.welrodor.utils.adapter.recyclerview.base.ViewHolder;
import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.LogUtils;
import com.welrodor.utils.common.StatusBarUtil;
import com.ww.SragGps.R;
import com.ww.SragGps.base.BaseActivity;
import com.ww.SragGps.bean.DeviceBriefBean;
import com.ww.SragGps.bean.DevicePermission;
import com.ww.SragGps.bean.IEvent;
import com.ww.SragGps.bean.MessageResult;
import com.ww.SragGps.bean.SettingBean;
import com.ww.SragGps.net.utils.BaseObserver;
import com.ww.SragGps.net.utils.ProgDiagObserver;
import com.ww.SragGps.net.utils.RetrofitUtil;
import com.ww.SragGps.net.utils.RxHelper;
import com.ww.SragGps.utils.LanguageUtil;
import com.ww.SragGps.utils.ToolBarManager;
import com.ww.SragGps.widget.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SettingActivity extends BaseActivity {


    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Stays empty until the sticky event sets it; every request method below checks it and does
     * nothing, or only logs, while it is empty.
     */
    private String deviceImei = "";
    /**
     * Kept as text: it is filled from the device brief or from the dialog input, sent as-is, and
     * shown in the over-speed title as "(" + value + "km/h)".
     */
    private String speedLimit = "";
    /**
     * 1 is read as on and any other value as off when the row is bound; it is set before the
     * request is sent and restored from the switch if the request fails.
     */
    private int overspeedWarn = 0;

    /**
     * name, licenseNumber and deviceMobile come from the device brief, while vin and carOwner come
     * only from the sticky event; modifySim sends all of them back together.
     */
    private String name;
    private String licenseNumber;
    private String vin;
    private String deviceMobile;
    private String carOwner;
    private String deviceType;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * This is the same list instance the adapter holds, so render() clears and refills it in place
     * rather than replacing it.
     */
    private List<SettingBean> mSettingBeanList = new ArrayList<>();

    /**
     * Decides whether the over-speed row is added in render() and whether its switch is wired in
     * convert().
     */
    private boolean hasSetSpeedLimitPermission = false;

    private boolean hasInstructionPermission = false;

    /**
     * Passed on to the instruction screen as "isSend".
     */
    private boolean hasSendInstruction = false;

    private boolean hasSIM = false;

    /**
     * Uses the same 1 = on convention as overspeedWarn; changed only after the server accepts the
     * request.
     */
    private int doorOpenWarn = 0;

    private int doorCloseWarn = 0;

    @Override
    public void initView() {
        // Registering first matters: the sticky event is delivered during registration, so
        // deviceImei is set before the permission response checks it.
        EventBus.getDefault().register(this);
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
        ToolBarManager manager = new ToolBarManager(this, mToolbar);
        manager.showBackIcon(true);
        manager.setTitle(getStringRes(R.string.setting));

        // The adapter must exist before any render() call, because render() ends by notifying it.
        initRecyclerView();
        requestPermission();
    }


    private void requestPermission() {
        // The account id is read from the cache under "accountId"; the permission result gates
        // both the speed-limit and instruction features.
        String userId = Acache.get().getString("accountId");
        RetrofitUtil.getNetSrvice()
                .getPermission(userId)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<DevicePermission>() {
                    @Override
                    public void onSuccess(DevicePermission permission) {
                        if (permission != null) {
                            hasSetSpeedLimitPermission = permission.isSpeedLimit(permission.getRoles());
                            hasSendInstruction = permission.hasSendInstruction(permission.getRoles());
                            LogUtils.e("hasSetSpeedLimitPermission = " + hasSetSpeedLimitPermission);
                            LogUtils.e("hasSendInstruction = " + hasSendInstruction);
                            // Device info is fetched only after permissions, so the single
                            // render() that follows has both the permission flags and the device
                            // data. With no IMEI, the list keeps its initial rows.
                            if (!TextUtils.isEmpty(deviceImei)) {
                                getDeviceInfo(deviceImei);
                            } else {
                                LogUtils.e("设备imei号不可为空！");
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        // On failure nothing else runs, so the list keeps the rows from the
                        // initial render.
                        LogUtils.e("getPermission ==>" + message);
                    }
                });
    }


    private void getDeviceInfo(String imei) {
        RetrofitUtil.getNetSrvice()
                .getDeviceBrief(imei)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<DeviceBriefBean>() {
                    @Override
                    public void onSuccess(DeviceBriefBean deviceBriefBean) {
                        if (deviceBriefBean != null) {
                            name = deviceBriefBean.getName();
                            licenseNumber = deviceBriefBean.getLicenseNumber();
                            hasInstructionPermission = deviceBriefBean.hasInstructionPermission();
                            hasSIM = deviceBriefBean.hasSIM();
                            deviceMobile = deviceBriefBean.getDeviceMobile();
                            // Concatenating with "" turns the value into text, so for example 80
                            // becomes "80".
                            speedLimit = deviceBriefBean.getSpeedLimit() + "";
                            overspeedWarn = deviceBriefBean.getOverspeedWarn();
                            deviceType = deviceBriefBean.getDeviceTypeBean().getTypeName();
                            doorOpenWarn = deviceBriefBean.getDoorOpenWarn();
                            doorCloseWarn = deviceBriefBean.getDoorCloseWarn();
                            // Rebuilds the rows now that the permission flags, device type and SIM
                            // number are known.
                            render();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        LogUtils.e("getDeviceBrief ==>" + message);
                    }
                });
    }

    /**
     * Sends whatever speedLimit and overspeedWarn hold, so callers set those fields first. The
     * switch is passed in so that a rejected or failed request can restore overspeedWarn from it.
     */
    private void setSpeedLimit(String imei, SwitchButton switchButton) {
        if (TextUtils.isEmpty(imei)) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("imei", imei);
        params.put("speedLimit", speedLimit);
        params.put("overspeedWarn", overspeedWarn);
        String json = new Gson().toJson(params);
        LogUtils.e("设置超速报警 = " + json);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        RetrofitUtil.getNetSrvice()
                .setSpeedLimit(requestBody)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new ProgDiagObserver<MessageResult>(this) {
                    @Override
                    public void onSuccess(MessageResult messageResult) {
                        if (messageResult != null) {
                            MessageResult.ResultBean resultBean = messageResult.getResultBean();
                            // Any other code, or a missing result, puts overspeedWarn back to the
                            // switch, which still shows the old state; a result's text is shown.
                            if (resultBean != null && resultBean.getCode() == 0) {
                                Toasting(getStringRes(R.string.rs10038));
                                // Rebinding redraws the switch and the title from the updated
                                // fields, so for example a limit of "90" with overspeedWarn 1
                                // shows the title followed by "(90km/h)".
                                mRecyclerView.getAdapter().notifyDataSetChanged();
                            } else {
                                overspeedWarn = switchButton.isChecked() ? 1 : 0;
                                if (resultBean != null) {
                                    Toasting(resultBean.getResult());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        // Failure restores the flag in the same way as a rejected result, but
                        // shows no toast.
                        overspeedWarn = switchButton.isChecked() ? 1 : 0;
                        LogUtils.e("getPermission ==>" + message);
                    }
                });

    }

    /**
     * on is the state the user asked for. The field and the switch change only when the server
     * answers with code 0; otherwise the switch keeps its old state and the server's message is
     * shown.
     */
    private void setDoorOpenAlarm(String imei, boolean on, SwitchButton switchButton) {
        if (TextUtils.isEmpty(imei)) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("imei", imei);
        params.put("doorOpenWarn", on ? 1 : 0);

        String json = new Gson().toJson(params);
        LogUtils.e("设置车门开启报警 = " + json);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        RetrofitUtil.getNetSrvice()
                .setDoorWarn(requestBody)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new ProgDiagObserver<MessageResult>(this) {
                    @Override
                    public void onSuccess(MessageResult messageResult) {
                        if (messageResult != null) {
                            MessageResult.ResultBean resultBean = messageResult.getResultBean();
                            if (resultBean != null) {
                                if (resultBean.getCode() == 0) {
                                    doorOpenWarn = on ? 1 : 0;
                                    // Posts the switch update to the main thread, so the visible
                                    // state matches doorOpenWarn.
                                    runOnUiThread(()->{
                                        switchButton.setChecked(on);
                                    });
                                } else {
                                    Toasting(resultBean.getResult());
                                }
                            } else {
                                Toasting("未知错误，服务端无返回");
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        // On failure only a log is written; the field and the switch both keep
                        // their previous values.
                        LogUtils.e("getPermission ==>" + message);
                    }
                });

    }

    /**
     * Mirrors setDoorOpenAlarm and uses the same setDoorWarn endpoint; only the body key,
     * doorCloseWarn, tells the two settings apart.
     */
    private void setDoorCloseAlarm(String imei, boolean on, SwitchButton switchButton) {
        if (TextUtils.isEmpty(imei)) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("imei", imei);
        params.put("doorCloseWarn", on ? 1 : 0);

        String json = new Gson().toJson(params);
        LogUtils.e("设置车门关闭报警 = " + json);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        RetrofitUtil.getNetSrvice()
                .setDoorWarn(requestBody)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new ProgDiagObserver<MessageResult>(this) {
                    @Override
                    public void onSuccess(MessageResult messageResult) {
                        if (messageResult != null) {
                            MessageResult.ResultBean resultBean = messageResult.getResultBean();
                            if (resultBean != null) {
                                if (resultBean.getCode() == 0) {
                                    // Updated only on success, so a later rebind shows what the
                                    // server accepted.
                                    doorCloseWarn = on ? 1 : 0;
                                    runOnUiThread(()->{
                                        switchButton.setChecked(on);
                                    });
                                } else {
                                    Toasting(resultBean.getResult());
                                }
                            } else {
                                Toasting("未知错误，服务端无返回");
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        LogUtils.e("getPermission ==>" + message);
                    }
                });

    }

    /**
     * convert() reads the activity's fields at bind time rather than storing them in each bean,
     * which is why field changes need a notifyDataSetChanged to appear.
     */
    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(new CommonAdapter<SettingBean>(this, R.layout.layout_setting_item, mSettingBeanList) {
            @Override
            public void convert(ViewHolder holder, SettingBean bean, int position) {
                holder.setText(R.id.title_tv, bean.title);
                // Rows with empty content hide the second line, for example the SIM row before a
                // number is known.
                if (!TextUtils.isEmpty(bean.content)) {
                    holder.setVisible(R.id.content_tv, true);
                    holder.setText(R.id.content_tv, bean.content);
                } else {
                    holder.setVisible(R.id.content_tv, false);
                }

                if (bean.isSwitchBtn) {
                    holder.setVisible(R.id.switchBtn, true);
                    holder.setVisible(R.id.right_icon, false);
                } else {
                    holder.setVisible(R.id.switchBtn, false);
                    holder.setVisible(R.id.right_icon, true);
                }

                // The divider is hidden only under the last row.
                if (position == mSettingBeanList.size() - 1) {
                    holder.setVisible(R.id.line, false);
                } else {
                    holder.setVisible(R.id.line, true);
                }
                // In the China locale the SIM row looks read-only: the arrow is made INVISIBLE (so
                // it keeps its space) and the text turns grey, and the row click returns early
                // further below.
                if ("sim_card_number".equals(bean.id) && LanguageUtil.isChina()) {
                    holder.getView(R.id.right_icon).setVisibility(View.INVISIBLE);
                    TextView tv = holder.getView(R.id.content_tv);
                    tv.setTextColor(Color.parseColor("#838A93"));
                }

                // The over-speed switch is wired only with the permission, matching render(),
                // which adds the row only in that case.
                if (hasSetSpeedLimitPermission) {
                    if ("over_speed_alarm".equals(bean.id)) {
                        SwitchButton mSwitchBtn = holder.getView(R.id.switchBtn);
                        if (overspeedWarn == 1) {
                            mSwitchBtn.setChecked(true);
                            String speed = overspeedWarn == 1 ? "(" + speedLimit + "km/h)" : "";
                            holder.setText(R.id.title_tv, bean.title + speed);
                        } else {
                            mSwitchBtn.setChecked(false);
                            holder.setText(R.id.title_tv, bean.title);
                        }
                        mSwitchBtn.setOnClickListener(new SwitchButton.OnClickListener() {
                            @Override
                            public void onClick(SwitchButton view, boolean isChecked) {
                                // The code treats isChecked as the state before the tap. Not
                                // checked means the user is turning the alarm on, so a limit is
                                // asked for first, prefilled with the current one; checked means
                                // turning it off, which sends 0 along with the existing limit.
                                if (!isChecked) {
                                    new AlertInputDialog(SettingActivity.this).builder()
                                            .setTitle(getStringRes(R.string.over_speed_setting))
                                            .setValue(speedLimit)
                                            .setMsg(getStringRes(R.string.speed_limit) + "（km/h）:")
                                            .setOnRightClickListener(new AlertInputDialog.OnRightClickListener() {
                                                @Override
                                                public void onClick(String value, Dialog dialog) {
                                                    // An empty value keeps the dialog open and shows a
                                                    // toast; nothing else about the input is checked
                                                    // here.
                                                    if (TextUtils.isEmpty(value)) {
                                                        Toasting(getStringRes(R.string.rs10021) + "！");
                                                    } else {
                                                        dialog.dismiss();
                                                        // The fields are set before the call because
                                                        // setSpeedLimit reads them rather than taking them
                                                        // as arguments.
                                                        speedLimit = value;
                                                        overspeedWarn = 1;
                                                        setSpeedLimit(deviceImei, view);
                                                    }
                                                }
                                            }).show();
                                } else {
                                    overspeedWarn = 0;
                                    setSpeedLimit(deviceImei, view);
                                }
                            }

                        });
                    }
                }

                // The door switches show the stored field and request the opposite state on each
                // tap; the switch itself changes only after the server succeeds.
                if ("door_open_alarm".equals(bean.id)) {
                    SwitchButton mSwitchBtn = holder.getView(R.id.switchBtn);
                    if (doorOpenWarn == 1) {
                        mSwitchBtn.setChecked(true);
                    } else {
                        mSwitchBtn.setChecked(false);
                    }
                    mSwitchBtn.setOnClickListener(new SwitchButton.OnClickListener() {
                        @Override
                        public void onClick(SwitchButton view, boolean isChecked) {
                            setDoorOpenAlarm(deviceImei, !isChecked, view);
                        }
                    });
                }

                if ("door_close_alarm".equals(bean.id)) {
                    SwitchButton mSwitchBtn = holder.getView(R.id.switchBtn);
                    if (doorCloseWarn == 1) {
                        mSwitchBtn.setChecked(true);
                    } else {
                        mSwitchBtn.setChecked(false);
                    }
                    mSwitchBtn.setOnClickListener(new SwitchButton.OnClickListener() {
                        @Override
                        public void onClick(SwitchButton view, boolean isChecked) {
                            setDoorCloseAlarm(deviceImei, !isChecked, view);
                        }
                    });
                }

                // A click listener is set on every row, but only the ids handled below do
                // anything; the over-speed and door rows react through their switches alone.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("imei", deviceImei);
                        if ("instructions_issued".equals(bean.id)) {
                            params.put("isSend", hasSendInstruction);
                            // The event is posted as sticky before the new screen starts, so that
                            // screen can still receive it after it registers; each target gets a
                            // different event type code.
                            EventBus.getDefault().postSticky(new IEvent(3, params));
                            moveTo(InstructionsActivity.class);

                        } else if ("regional_fence".equals(bean.id)) {
                            EventBus.getDefault().postSticky(new IEvent(5, params));
                            moveTo(RegionalFenceActivity.class);
                        } else if ("electronic_fence".equals(bean.id)) {
                            EventBus.getDefault().postSticky(new IEvent(4, params));
                            moveTo(ElectricFenceActivity.class);
                        } else if ("sim_card_number".equals(bean.id)) {
                            // SIM editing is disabled in the China locale, matching the grey
                            // styling in the row.
                            if (LanguageUtil.isChina()) {
                                return;
                            }
                            // The input is numeric, at most 20 characters, and prefilled with the
                            // current number; the row text changes only after modifySim succeeds.
                            new AlertInputDialog(SettingActivity.this).builder()
                                    .setTitle(getStringRes(R.string.tips))
                                    .setValue(bean.content).setHideMsg(true)
                                    .setInputNumberType()
                                    .setInputLength(20)
                                    .setHintValue(getStringRes(R.string.rs10074))
                                    .setOnRightClickListener(new AlertInputDialog.OnRightClickListener() {
                                        @Override
                                        public void onClick(String value, Dialog dialog) {
                                            dialog.dismiss();
                                            modifySim(bean, value);
                                        }
                                    })
                                    .show();
                        }else if ("switch_icon".equals(bean.id)){
                            // This screen gets the IMEI as an Intent extra instead of a sticky
                            // event.
                            Intent intent = new Intent(SettingActivity.this,SwitchIconActivity.class);
                            intent.putExtra("imei",deviceImei);
                            startActivity(intent);
                        }
                    }
                });
            }

            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);
            }
        });
        // This first render has no permissions or device type yet, so it shows only the rows that
        // need neither.
        render();
    }

    /**
     * The other device fields are sent back alongside the new deviceMobile, so their values must
     * be loaded before this runs.
     */
    private void modifySim(SettingBean bean, String phone) {
        Map<String, Object> params = new HashMap<>();
        params.put("imei", deviceImei);
        params.put("name", name);
        params.put("licenseNumber", licenseNumber);
        params.put("vin", vin);
        params.put("carOwner", carOwner);
        params.put("deviceMobile", phone);
        String json = new Gson().toJson(params);
        LogUtils.e("修改sim卡号：" + json);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        RetrofitUtil.getNetSrvice()
                .modifySim("en", requestBody)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new ProgDiagObserver<MessageResult>(this) {
                    @Override
                    public void onSuccess(MessageResult result) {
                        if (result != null) {
                            MessageResult.ResultBean resultBean = result.getResultBean();
                            if (resultBean != null && resultBean.getCode() == 0) {
                                Toasting(getStringRes(R.string.rs10038));
                                // Only this row's bean is updated in place; the field deviceMobile
                                // keeps the value from the device brief.
                                bean.content = phone;
                                mRecyclerView.getAdapter().notifyDataSetChanged();
                            } else if (resultBean != null) {
                                Toasting(resultBean.getResult());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        LogUtils.e("saveFence ==>" + message);
                    }
                });
    }

    /**
     * The list is rebuilt from scratch on each call, so calling it repeatedly is harmless. For
     * example, outside China, with no permissions and device type "GS03", the rows are: electronic
     * fence, SIM number, switch icon, door open alarm, door close alarm.
     */
    private void render() {
        mSettingBeanList.clear();
        if (hasInstructionPermission) {
            mSettingBeanList.add(new SettingBean("instructions_issued", getStringRes(R.string.instructions_issued), "", false));
        }
        if (hasSetSpeedLimitPermission) {
            mSettingBeanList.add(new SettingBean("over_speed_alarm", getStringRes(R.string.over_speed_alarm), "", true));
        }
        mSettingBeanList.add(new SettingBean("electronic_fence", getStringRes(R.string.electronic_fence), "", false));

        // Both branches add the SIM row; the China branch also puts the regional fence row before
        // it.
        if(LanguageUtil.isChina()){
            mSettingBeanList.add(new SettingBean("regional_fence", getStringRes(R.string.regional_fence), "", false));
            mSettingBeanList.add(new SettingBean("sim_card_number", getStringRes(R.string.sim_card_number), TextUtils.isEmpty(deviceMobile) ? "" : deviceMobile, false));
        }else {
            mSettingBeanList.add(new SettingBean("sim_card_number", getStringRes(R.string.sim_card_number), TextUtils.isEmpty(deviceMobile) ? "" : deviceMobile, false));
        }

        mSettingBeanList.add(new SettingBean("switch_icon",getStringRes(R.string.switch_icon),"",false));

        List<String> deviceTypes = new ArrayList<String>() {
            {
                add("GS03");
                add("N304B");
            }
        };
        // Before the device brief arrives deviceType is null, contains() returns false, and the
        // door rows are left out.
        if (deviceTypes.contains(deviceType)) {
            mSettingBeanList.add(new SettingBean("door_open_alarm", getStringRes(R.string.door_open_alarm), "", true));
            mSettingBeanList.add(new SettingBean("door_close_alarm", getStringRes(R.string.door_close_alarm), "", true));
        }

        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * As a sticky subscriber this also receives an event posted before the screen opened; only
     * type 2 events are read.
     */
    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        if (event != null && event.getType() == 2) {
            deviceImei = event.getString("imei");
            vin = event.getString("vin");
            carOwner = event.getString("carOwner");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register() call in initView, so the destroyed activity no longer
        // receives events.
        EventBus.getDefault().unregister(this);
    }
}

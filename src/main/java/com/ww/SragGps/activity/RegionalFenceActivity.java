/*
 * Reads the imei from a sticky event while registering, draws the no-fence state at once and then
 * loads the device's fence, rendering the first one returned. Saving takes two steps: the save
 * button checks the region text and opens TriggerAlarmDialog, whose submit callback sends region,
 * name, trigger type and once flag as one JSON body. A successful save calls request again, so the
 * screen shows what the platform stored; failed requests are only logged.
 */
package com.ww.SragGps.activity;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welrodor.utils.common.LogUtils;
import com.welrodor.utils.common.StatusBarUtil;
import com.ww.SragGps.R;
import com.ww.SragGps.base.BaseActivity;
import com.ww.SragGps.bean.FenceList;
import com.ww.SragGps.bean.IEvent;
import com.ww.SragGps.bean.MessageResult;
import com.ww.SragGps.net.utils.ProgDiagObserver;
import com.ww.SragGps.net.utils.RetrofitUtil;
import com.ww.SragGps.net.utils.RxHelper;
import com.ww.SragGps.utils.ToolBarManager;
import com.ww.SragGps.widget.TriggerAlarmDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The device's regional fence (sticky IEvent 5 {imei}): an area given by its name (a province or
 * city) that alarms on entering and/or leaving. It shows the fence the device has, and saving
 * asks TriggerAlarmDialog for the fence name and trigger, then replaces it. These fences are kept
 * apart from the circle and polygon fences of ElectricFenceActivity.
 */
public class RegionalFenceActivity extends BaseActivity {

    Toolbar mToolbar;
    TextView titleTv;
    TextView regionTv;
    TextView messageTv;
    EditText regionEt;
    /**
     * Stays empty until a type 5 event arrives; initView then skips loading, though a save still
     * sends whatever value it holds.
     */
    private String imei = "";
    private TriggerAlarmDialog triggerAlarmDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_regional_fence;
    }

    @Override
    public void initView() {
        mToolbar = findViewById(R.id.toolbar);
        titleTv = findViewById(R.id.title_tv);
        regionTv = findViewById(R.id.region_tv);
        messageTv = findViewById(R.id.message_tv);
        regionEt = findViewById(R.id.region_et);
        // The sticky type 5 event is delivered during register and sets imei.
        EventBus.getDefault().register(this);
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
        ToolBarManager manager = new ToolBarManager(this, mToolbar);
        manager.showBackIcon(true);
        manager.setTitle(getStringRes(R.string.regional_fence));

        // One dialog is created and reused for every save; its listener reads regionEt when the
        // dialog submits, not when it was opened.
        triggerAlarmDialog = new TriggerAlarmDialog(this);
        triggerAlarmDialog.setOnSubmitListener(new TriggerAlarmDialog.SubmitListener() {
            @Override
            public void onClick(int alarmType, int oneTime, String fenceName) {
                saveFence(regionEt.getText().toString().trim(), alarmType, oneTime, fenceName);
            }
        });
        findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the region is checked here; the fence name and trigger type come from the
                // dialog as it passes them.
                if (TextUtils.isEmpty(regionEt.getText().toString().trim())) {
                    Toasting(getStringRes(R.string.regional_fence_region_empty));
                    return;
                }
                triggerAlarmDialog.show();
            }
        });
        // The empty state is drawn before loading, so it stays on screen if imei is empty or the
        // request fails.
        render(null);
        if (!TextUtils.isEmpty(imei)) {
            request();
        }
    }

    private void request() {
        RetrofitUtil.getNetSrvice().getRegionalFence(imei)
                .compose(RxHelper.<FenceList>observableIO2Main(this))
                .subscribe(new ProgDiagObserver<FenceList>(this) {
                    @Override
                    public void onSuccess(FenceList fenceList) {
                        FenceList.FenceBean fence = null;
                        // A null body, a null result bean or a non-zero code is all treated as no
                        // fence, which redraws the empty state.
                        if (fenceList != null && fenceList.getResultBean() != null
                                && fenceList.getResultBean().getCode() == 0) {
                            List<FenceList.FenceBean> list = fenceList.getFenceBeanList();
                            if (list != null && !list.isEmpty()) {
                                // Only the first fence in the list is shown; any further entries
                                // are ignored.
                                fence = list.get(0);
                            }
                        }
                        render(fence);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A failed load only logs, so the screen keeps whatever it last rendered.
                        LogUtils.e("getRegionalFence ==>" + msg);
                    }
                });
    }

    /** Shows the fence, or that the device has none (null). */
    private void render(FenceList.FenceBean fence) {
        if (fence == null) {
            titleTv.setText(getStringRes(R.string.regional_fence_none));
            regionTv.setVisibility(View.GONE);
            messageTv.setVisibility(View.GONE);
            return;
        }
        // A null or empty fence name shows the label with nothing after the colon.
        titleTv.setText(getStringRes(R.string.rs10142) + ":" + (TextUtils.isEmpty(fence.getFenceName()) ? "" : fence.getFenceName()));
        regionTv.setVisibility(View.VISIBLE);
        regionTv.setText(getStringRes(R.string.regional_fence_region) + ":" + fence.getSetting());
        messageTv.setVisibility(View.VISIBLE);
        messageTv.setText(getMessage(fence.getTriggerType(), fence.getOneTime()));
        // Prefills the edit field with the stored region, so saving again without edits resends
        // it; render(null) leaves the field unchanged.
        regionEt.setText(fence.getSetting());
    }

    /** 1 entering, 2 leaving, 3 both, as the circle/polygon fences. */
    private String getMessage(int type, int once) {
        // An unknown type leaves the text empty. With type 2 and once 1 the result is the leaving
        // text, " | " and the once text; with type 0 and once 1 it is just " | " and the once
        // text.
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

    private void saveFence(String region, int triggerType, int oneTime, String fenceName) {
        // Every value goes in as a String; triggerType and oneTime become text by concatenation,
        // so 3 is sent as "3".
        Map<String, String> params = new HashMap<>();
        params.put("imei", imei);
        params.put("fenceName", fenceName);
        params.put("setting", region);
        params.put("triggerType", triggerType + "");
        params.put("oneTime", oneTime + "");
        // The map is turned into JSON by Gson and sent as the request body with a UTF-8 JSON media
        // type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(params));
        RetrofitUtil.getNetSrvice().saveRegionalFence(body)
                .compose(RxHelper.<MessageResult>observableIO2Main(this))
                .subscribe(new ProgDiagObserver<MessageResult>(this) {
                    @Override
                    public void onSuccess(MessageResult result) {
                        // A null result or a null result bean does nothing, with no message shown.
                        if (result != null && result.getResultBean() != null) {
                            if (result.getResultBean().getCode() == 0) {
                                Toasting(getStringRes(R.string.rs10026));
                                // Reloads instead of rendering the saved values locally, so the
                                // screen shows what the platform stored.
                                request();
                            } else {
                                Toasting(result.getResultBean().getResult());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("saveRegionalFence ==>" + msg);
                    }
                });
    }

    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        // Only type 5 sets the imei; sticky events of any other type are ignored.
        if (event != null && event.getType() == 5) {
            imei = event.getString("imei");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView so the destroyed activity stops receiving events.
        EventBus.getDefault().unregister(this);
    }
}

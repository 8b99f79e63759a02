/*
 * Collects a target store, a device type, a card type, an optional year count and a
 * comma-separated list of device numbers, then sends them to CardInfoViewModel.submitData.
 * initView registers with EventBus, so the sticky event of type 255 sets mAccountId and the month,
 * year and life counts before initData asks for device types. initViewModel must run before
 * initData, since initData uses cardInfoViewModel. The LiveData observers fill cardArray and
 * devTypeList, and the pick dialogs show those names. updateCardString and updateDevString then
 * map each picked name back to the cardTypeCode or deviceTypeId that the save branch checks and
 * submits.
 */
package com.ww.SragGps.activity;

import android.Manifest;
import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.LogUtils;
import com.welrodor.utils.common.StatusBarUtil;
import com.welrodor.utils.view.ProgressDialog;
import com.ww.SragGps.R;
import com.ww.SragGps.aop.annotation.JPermission;
import com.ww.SragGps.base.BaseActivity;
import com.ww.SragGps.bean.AccountStoresBean;
import com.ww.SragGps.bean.CardInfoBean;
import com.ww.SragGps.bean.CardSubmitInfo;
import com.ww.SragGps.bean.CardTypeBean;
import com.ww.SragGps.bean.DevTypeBean;
import com.ww.SragGps.bean.IEvent;
import com.ww.SragGps.utils.DialogBuild;
import com.ww.SragGps.utils.OnSelectListListener;
import com.ww.SragGps.utils.ToolBarManager;
import com.ww.SragGps.viewmodel.CardInfoViewModel;
import com.ww.SragGps.widget.ClearEditText;
import com.ww.SragGps.widget.VehicleAreaDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CompanyAddActivity extends BaseActivity {

    /**
     * Passed to startActivityForResult in qrcode and matched again in onActivityResult.
     */
    private static final int REQUEST_CODE_SCAN = 0;
    private CardInfoViewModel cardInfoViewModel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_company_add;
    }

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_company_name)
    TextView tvCompanyName;
    @BindView(R.id.tv_company_value)
    TextView tvCompanyValue;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_month_card)
    TextView tvMonthCard;
    @BindView(R.id.tv_year_card)
    TextView tvYearCard;
    @BindView(R.id.tv_life_card)
    TextView tvLifeCard;
    @BindView(R.id.tv_dev_value)
    TextView tvDevValue;
    @BindView(R.id.tv_card_value)
    TextView tvCardValue;
    @BindView(R.id.et_dev_number)
    ClearEditText et_dev_number;
    @BindView(R.id.rl_count_year)
    RelativeLayout rlCountYear;
    @BindView(R.id.et_year)
    EditText etYear;
    @BindView(R.id.ll_mouth)
    LinearLayout ll_mouth;
    @BindView(R.id.ll_year)
    LinearLayout ll_year;
    @BindView(R.id.ll_life)
    LinearLayout ll_life;

    private VehicleAreaDialog dialog;
    /**
     * True until the first tap on the store field. That tap requests the store list, and later
     * taps only reopen the dialog, which already holds the list.
     */
    private boolean filterFlag = true;
    /**
     * Set from the sticky type-255 event and stays 0 if none arrived. It is sent with both the
     * device-type request and the submit.
     */
    private int mAccountId;
    private CardTypeBean mCardTypeBean = new CardTypeBean();
    private DevTypeBean mDevTypeBean = new DevTypeBean();
    /**
     * Rebuilt from the device-number field on each save.
     */
    private List<String> imeiSetList = new ArrayList<>();
    /**
     * Names shown in the pick dialogs, in the same order as the bean data they came from. Both are
     * null until their observers fill them.
     */
    private String[] cardArray, devTypeList;
    /**
     * For cardTypeCode and deviceTypeId, 0 means nothing is picked yet, and the save branch
     * refuses 0.
     */
    private int cardTypeCode, deviceTypeId, rechargeCardAccountId;
    private ProgressDialog progressDialog;
    /**
     * Stays empty until a store is confirmed in the dialog, and the save branch refuses an empty
     * value.
     */
    private String targetAccountId = "";
    private CardInfoBean mCardInfoBean;

    @Override
    public void initView() {
        // EventBus delivers a matching sticky event during register, so mAccountId is already set
        // when initData runs.
        EventBus.getDefault().register(this);
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
        ToolBarManager bar = new ToolBarManager(this, mToolbar);
        bar.showBackIcon(true);
        bar.setTitle(getStringRes(R.string.rs100459));
        dialog = new VehicleAreaDialog(this, R.style.vehicle_dialog_top);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTips("");
        dialog.setOnConfirmStoreListener(new VehicleAreaDialog.ConfirmStoreListener() {
            @Override
            public void confirmSubSotre(int accountId, String sotreName) {
                // The confirmed store's account id is the target account id. Card types are
                // then reloaded for that account.
                targetAccountId = accountId + "";
                // The card type picked for the last store is to be picked again.
                cardTypeCode = 0;
                tvCardValue.setText("");
                // Hiding the year row also makes the save branch skip the year check and send 0
                // years.
                rlCountYear.setVisibility(View.GONE);
                cardInfoViewModel.getCardTypeList(String.valueOf(accountId));
                tvCompanyValue.setText(sotreName);
            }
        });
        et_dev_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checked on every change. Any character other than a digit, comma or hyphen, for
                // example a space in "123 456", makes the toast show.
                boolean isLegal = s.toString().matches("^[0-9,-]+$");
                if (!isLegal) {
                    Toasting("请输入12或15位数字，并以逗号隔开");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        initViewModel();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        // Events of any other type are ignored. Each count row is only made visible when its
        // string is non-empty, so an empty count leaves its row as the layout set it.
        if (event != null && event.getType() == 255) {
            mAccountId = event.getInt("accountId");
            String monthNum = event.getString("monthNum");
            String yearNum = event.getString("yearNum");
            String lifeNum = event.getString("lifeNum");
            if (!TextUtils.isEmpty(monthNum)) {
                ll_mouth.setVisibility(View.VISIBLE);
                tvMonthCard.setText(monthNum);
            }
            if (!TextUtils.isEmpty(yearNum)) {
                ll_year.setVisibility(View.VISIBLE);
                tvYearCard.setText(yearNum);
            }
            if (!TextUtils.isEmpty(lifeNum)) {
                ll_life.setVisibility(View.VISIBLE);
                tvLifeCard.setText(lifeNum);
            }
        }
    }

    private void initData() {
        // The reply arrives through the devTypeLiveData observer set up in initViewModel.
        cardInfoViewModel.getDevListTypeList(String.valueOf(mAccountId));
    }

    public void hidDialog() {
        if (progressDialog != null) {
            progressDialog.hide();
        }
    }

    public void initViewModel() {
        cardInfoViewModel = ViewModelProviders.of(this).get(CardInfoViewModel.class);
        //使用LiveData，观察是否开始加载数据，progress显示/隐藏
        cardInfoViewModel.isLoading.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean loading) {
                if (loading) {
                    progressDialog.show();
                } else {
                    hidDialog();
                }
            }
        });
        // The first store list to arrive is what opens the dialog. showDialog requests the list
        // only once, through filterFlag.
        cardInfoViewModel.accountStoresLiveData.observe(this, new Observer<AccountStoresBean>() {
            @Override
            public void onChanged(@Nullable AccountStoresBean accountStoresBean) {
                dialog.show();
                dialog.setListView(accountStoresBean);
            }
        });
        cardInfoViewModel.submitLiveData.observe(this, new Observer<CardSubmitInfo>() {
            @Override
            public void onChanged(@Nullable CardSubmitInfo cardSubmitInfo) {
                // A code of 0 counts as success; any other code shows the message from the reply.
                if (cardSubmitInfo.getCode() != 0) {
                    Toasting(cardSubmitInfo.getMessage());
                } else {
                    Toasting(getStringRes(R.string.rs100468));
                }
            }
        });
        cardInfoViewModel.cardTypeLiveData.observe(this, new Observer<CardTypeBean>() {
            @Override
            public void onChanged(@Nullable CardTypeBean cardTypeBean) {
                // For example, descriptions "A" and "B" give cardArray {"A","B"}. Empty data sets
                // cardArray to null, which keeps the card picker from opening.
                mCardTypeBean = cardTypeBean;
                if (cardTypeBean.getData().size() > 0) {
                    cardArray = new String[cardTypeBean.getData().size()];
                    List<String> nameList = new ArrayList<>();
                    for (CardTypeBean.DataBean bean : cardTypeBean.getData()) {
                        nameList.add(bean.getCardTypeDesc());
                    }
                    cardArray = nameList.toArray(cardArray);
                } else cardArray = null;
            }
        });
        cardInfoViewModel.devTypeLiveData.observe(this, new Observer<DevTypeBean>() {
            @Override
            public void onChanged(@Nullable DevTypeBean devTypeBean) {
                mDevTypeBean = devTypeBean;
                List<String> nameList = new ArrayList<>();
                // Empty data leaves devTypeList as it was, which is null on the first load.
                if (devTypeBean.getData().size() != 0) {
                    for (DevTypeBean.DataBean bean : devTypeBean.getData()) {
                        nameList.add(bean.getTypeName());
                    }
                    devTypeList = new String[nameList.size()];
                    devTypeList = nameList.toArray(devTypeList);
                }
            }
        });
    }

    @JPermission(Manifest.permission.CAMERA)
    public void qrcode() {
        Intent intent = new Intent(this, ScanCaptureActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    @OnClick({R.id.tv_scan, R.id.tv_save, R.id.tv_company_value, R.id.tv_dev_value, R.id.tv_card_value})
    public void moveToAdd(View v) {
        switch (v.getId()) {
            case R.id.tv_scan:
                qrcode();
                break;
            case R.id.tv_company_value:
                showDialog();
                break;
            case R.id.tv_dev_value:
                // The picker opens only when there is at least one name and the first one is
                // non-empty.
                if (devTypeList == null || devTypeList.length <= 0 || TextUtils.isEmpty(devTypeList[0]))
                    return;
                DialogBuild.showDialog(tvDevValue, devTypeList, getStringRes(R.string.rs100460), new OnSelectListListener() {
                    @Override
                    public void onResult(int which, String name) {
                        updateDevString(name);
                    }
                });
                break;
            case R.id.tv_card_value:
                if (cardArray == null || cardArray.length <= 0 || TextUtils.isEmpty(cardArray[0])) return;
                DialogBuild.showDialog(tvCardValue, cardArray, getStringRes(R.string.rs100462), new OnSelectListListener() {
                    @Override
                    public void onResult(int which, String name) {
                        updateCardString(name);
                    }
                });
                break;
            case R.id.tv_save:
                // Checks run in this order: store, card type, device type, year count, device
                // numbers. The first one that fails shows its toast and stops the save.
                if (TextUtils.isEmpty(targetAccountId)) {
                    Toasting(getStringRes(R.string.rs100452));
                    return;
                }
                if (cardTypeCode == 0) {
                    Toasting(getStringRes(R.string.rs100463));
                    return;
                }
                if (deviceTypeId == 0) {
                    Toasting(getStringRes(R.string.rs100461));
                    return;
                }
                if (rlCountYear.getVisibility() == View.VISIBLE && TextUtils.isEmpty(etYear.getText().toString())) {
                    Toasting(getStringRes(R.string.rs100469));
                    return;
                }
                // For example, "123,,456" splits to {"123","","456"}, and dropping the empty part
                // leaves [123, 456]. A field holding only commas gives an empty list.
                String[] imeis = et_dev_number.getText().toString().split(",");
                imeiSetList = new ArrayList<>();
                for (String imei : imeis) {
                    if (!TextUtils.isEmpty(imei)) {
                        imeiSetList.add(imei);
                    }
                }
                if (imeiSetList.size() == 0) {
                    Toasting(getStringRes(R.string.rs100466));
                    return;
                }
                // The year count is parsed only while the year row is visible; otherwise 0 is
                // sent.
                cardInfoViewModel.submitData(cardTypeCode, deviceTypeId, imeiSetList, mAccountId, targetAccountId,
                        rlCountYear.getVisibility() == View.VISIBLE ? Integer.valueOf(etYear.getText().toString()) : 0);
                break;
        }
    }

    /**
     * Matches by description without breaking out of the loop, so if two types share a
     * description, the later one wins. A code of 1 or 12 shows the year row, and any other code
     * hides it.
     */
    private void updateCardString(String cardTypeDesc) {
        tvCardValue.setText(cardTypeDesc);
        for (int i = 0; i < mCardTypeBean.getData().size(); i++) {
            if (mCardTypeBean.getData().get(i).getCardTypeDesc().equals(cardTypeDesc)) {
                LogUtils.e("充值卡类型：" + mCardTypeBean.getData().get(i).getCode());
                cardTypeCode = mCardTypeBean.getData().get(i).getCode();
                if (mCardTypeBean.getData().get(i).getCode() == 1 || mCardTypeBean.getData().get(i).getCode() == 12) {
                    rlCountYear.setVisibility(View.VISIBLE);
                } else {
                    rlCountYear.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * As in updateCardString, the last matching name wins. If nothing matches, deviceTypeId keeps
     * its previous value while the label still changes.
     */
    private void updateDevString(String typeName) {
        tvDevValue.setText(typeName);
        for (int i = 0; i < mDevTypeBean.getData().size(); i++) {
            if (mDevTypeBean.getData().get(i).getTypeName().equals(typeName)) {
                LogUtils.e("设备类型Id：" + mDevTypeBean.getData().get(i).getDeviceTypeId());
                deviceTypeId = mDevTypeBean.getData().get(i).getDeviceTypeId();
            }
        }
    }

    /**
     * The first call requests stores for the account id cached in Acache. The
     * accountStoresLiveData observer then shows the dialog with the list.
     */
    private void showDialog() {
        if (filterFlag) {
            filterFlag = false;
            cardInfoViewModel.getStoresData(Acache.get().getInt("accountId"));
        } else {
            dialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK && data != null) {
            String result = data.getStringExtra("codedContent");
            LogUtils.e("扫描结果为：" + result);
            if (!TextUtils.isEmpty(result)) {
                LogUtils.e("pwd = " + result);
                // append(",") changes the field's own text first, and the result is then
                // concatenated and set again. For example, "111" and a scan of "222" give
                // "111,222". An empty field gives ",222", and the save split drops the leading
                // empty part.
                et_dev_number.setText(et_dev_number.getText().append(",") + result);
            }
        }
    }
}

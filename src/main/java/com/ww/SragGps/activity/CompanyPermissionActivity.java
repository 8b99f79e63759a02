/*
 * Shows the card balances and device total for one account and lets the user switch to another
 * account through a store picker. The view model's LiveData results drive the whole screen:
 * loading state toggles the progress dialog, card types and permissions decide which of the three
 * balance rows are visible, and card info fills the balance texts. mAccountId starts from the
 * cache and is replaced by the picker's choice, after which the type list, card info and device
 * total are fetched again. The add action packs the balances of the visible rows into a sticky
 * event before opening CompanyAddActivity.
 */
package com.ww.SragGps.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.StatusBarUtil;
import com.welrodor.utils.view.ProgressDialog;
import com.ww.SragGps.R;
import com.ww.SragGps.base.BaseActivity;
import com.ww.SragGps.bean.AccountStoresBean;
import com.ww.SragGps.bean.CardInfoBean;
import com.ww.SragGps.bean.CardTypeBean;
import com.ww.SragGps.bean.DevAllBean;
import com.ww.SragGps.bean.IEvent;
import com.ww.SragGps.utils.ToolBarManager;
import com.ww.SragGps.viewmodel.CardInfoViewModel;
import com.ww.SragGps.widget.VehicleAreaDialog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CompanyPermissionActivity extends BaseActivity {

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
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_expand)
    TextView tvExpand;

    /**
     * Store picker; its confirm callback is the only place the account changes after start-up.
     */
    private VehicleAreaDialog dialog;
    private CardInfoViewModel cardInfoViewModel;
    /**
     * True until the store list has been requested once; showDialog clears it so later opens reuse
     * the list already in the dialog.
     */
    private boolean filterFlag = true;
    /**
     * Account whose data is shown; 0 makes showDialog skip the store request.
     */
    private int mAccountId;
    /**
     * Starts as an empty bean and is replaced by each card info result; moveToAdd reads the
     * balances from it.
     */
    private CardInfoBean mCardInfoBean = new CardInfoBean();
    private ProgressDialog progressDialog;
    /**
     * The visibility of these three rows is also the state moveToAdd reads to choose which
     * balances to pass on.
     */
    @BindView(R.id.ll_mouth)
    LinearLayout ll_mouth;
    @BindView(R.id.ll_year)
    LinearLayout ll_year;
    @BindView(R.id.ll_life)
    LinearLayout ll_life;

    @Override
    public int getLayoutId() {
        return R.layout.activity_company_permission;
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
        ToolBarManager manager = new ToolBarManager(this, mToolbar);
        manager.showBackIcon(true);
        manager.setTitle(getStringRes(R.string.rs100451));
        dialog = new VehicleAreaDialog(this, R.style.vehicle_dialog_top);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTips("");
        // Picking a store switches the account, reloads the card types that gate the rows, shows
        // the chosen name and refetches balances and device total.
        dialog.setOnConfirmStoreListener(new VehicleAreaDialog.ConfirmStoreListener() {
            @Override
            public void confirmSubSotre(int accountId, String accountName) {
                mAccountId = accountId;
                cardInfoViewModel.getCardTypeList(String.valueOf(mAccountId));
                tvCompanyValue.setText(accountName);
                updateData();
            }
        });
        initViewModel();
        // The cached account is only used by later fetches, in updateData and showDialog.
        mAccountId = Acache.get().getInt("accountId");
    }

    /**
     * Requests card info and device total for the current account; results arrive through the
     * cardInfoLiveData and devAllLiveData observers. The card type list is not refreshed here,
     * only when a store is picked.
     */
    private void updateData() {
        cardInfoViewModel.getCardInfo(String.valueOf(mAccountId));
        cardInfoViewModel.getDevAll(String.valueOf(mAccountId));
    }

    public void hidDialog() {
        if (progressDialog != null) progressDialog.hide();
    }

    public void initViewModel() {
        // The view model is scoped to this activity, and each observer below is tied to its
        // lifecycle, so results are delivered only while the screen is active.
        cardInfoViewModel = ViewModelProviders.of(this).get(CardInfoViewModel.class);
        cardInfoViewModel.isLoading.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean loading) {
                if (loading)
                    progressDialog.show();
                else
                    hidDialog();
            }
        });

        cardInfoViewModel.cardTypeLiveData.observe(this, new Observer<CardTypeBean>() {
            @Override
            public void onChanged(@Nullable CardTypeBean cardTypeBean) {
                // Hide all three rows first so rows allowed for a previous account do not linger;
                // INVISIBLE keeps their space in the layout. An empty list leaves all three
                // hidden.
                ll_mouth.setVisibility(View.INVISIBLE);
                ll_year.setVisibility(View.INVISIBLE);
                ll_life.setVisibility(View.INVISIBLE);
                if (cardTypeBean.getData().size() > 0) {
                    for (CardTypeBean.DataBean bean : cardTypeBean.getData()) {
                        // Code 1 shows the month row, 12 the year row and 120 the life row; any
                        // other code is ignored.
                        switch (bean.getCode()) {
                            case 1:
                                ll_mouth.setVisibility(View.VISIBLE);
                                break;
                            case 12:
                                ll_year.setVisibility(View.VISIBLE);
                                break;
                            case 120:
                                ll_life.setVisibility(View.VISIBLE);
                                break;
                        }
                    }
                }

            }
        });

        cardInfoViewModel.cardInfoLiveData.observe(this, new Observer<CardInfoBean>() {
            @Override
            public void onChanged(@Nullable CardInfoBean cardInfoBean) {
                updateUi(cardInfoBean);

            }
        });

        cardInfoViewModel.accountStoresLiveData.observe(this, new Observer<AccountStoresBean>() {
            @Override
            public void onChanged(@Nullable AccountStoresBean accountStoresBean) {
                // Stores arrive only after the first showDialog request, so the dialog is shown
                // and then filled with the list.
                dialog.show();
                dialog.setListView(accountStoresBean);
            }
        });

        cardInfoViewModel.devAllLiveData.observe(this, new Observer<DevAllBean>() {
            @Override
            public void onChanged(@Nullable DevAllBean devAllBean) {
                // The label is followed by a full-width colon and the page count, e.g. a count of
                // 37 gives the label then "：37".
                tvTotal.setText(getStringRes(R.string.rs100458) + "：" + devAllBean.getPage().getCount());
            }
        });


    }

    /**
     * First open with a known account requests the stores and lets the observer show the dialog;
     * every later open, or an open with account 0, just shows the dialog as it is.
     */
    private void showDialog() {
        if (filterFlag && mAccountId != 0) {
            filterFlag = false;
            cardInfoViewModel.getStoresData(mAccountId);
        } else
            dialog.show();
    }

    /**
     * Card permissions use the same codes as the card types: 1, 12 and 120 for month, year and
     * life rows.
     */
    private void updateUi(CardInfoBean cardInfoBean) {
        // This loop only turns rows on; hiding is done by the card type observer.
        for (int permission : cardInfoBean.getData().getPermissions()) {
            switch (permission) {
                case 1:
                    ll_mouth.setVisibility(View.VISIBLE);
                    break;
                case 12:
                    ll_year.setVisibility(View.VISIBLE);
                    break;
                case 120:
                    ll_life.setVisibility(View.VISIBLE);
                    break;
            }
        }

        mCardInfoBean = cardInfoBean;
        tvCompanyName.setText(cardInfoBean.getData().getAccountName());
        // Balances are turned into text by appending an empty string, so a balance of 5 shows "5".
        tvMonthCard.setText(cardInfoBean.getData().getOneMonthBalance() + "");
        tvYearCard.setText(cardInfoBean.getData().getOneYearBalance() + "");
        tvLifeCard.setText(cardInfoBean.getData().getLifelongBalance() + "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground refetches balances and device total for the current
        // account.
        updateData();
    }

    /**
     * Click target for the company value text, the store tree row and the add row.
     */
    public void moveToAdd(View view) {
        switch (view.getId()) {
            case R.id.tv_company_value:
            case R.id.rl_store_tree:
                showDialog();
                break;
            case R.id.ll_add:
                // Only rows currently visible contribute a balance; e.g. with just the year row
                // shown, the map holds accountId and yearNum.
                Map<String, Object> map = new HashMap<>();
                map.put("accountId", mAccountId);
                if (ll_mouth.getVisibility() == View.VISIBLE)
                    map.put("monthNum", mCardInfoBean.getData().getOneMonthBalance() + "");
                if (ll_year.getVisibility() == View.VISIBLE)
                    map.put("yearNum", mCardInfoBean.getData().getOneYearBalance() + "");
                if (ll_life.getVisibility() == View.VISIBLE)
                    map.put("lifeNum", mCardInfoBean.getData().getLifelongBalance() + "");

                // Posted sticky under code 255 so a subscriber that registers after this call
                // still receives the map.
                EventBus.getDefault().postSticky(new IEvent(255, map));
                moveTo(CompanyAddActivity.class, false);
                break;
        }
    }

}

/*
 * Shows the account screen: the user's name, avatar, two lists of settings rows and a logout
 * button. initView reads cached login state and requests the account record; only a successful
 * reply (code 0) caches the account type and calls updateView. updateView rebuilds the rows,
 * installs fresh adapters and click handlers, loads the display name and, unless the login is
 * single-device, the avatar. The WeChat and Facebook bind flags are shared state: click callbacks
 * change them, and both the row delegate and the avatar logic read them. Most other state moves
 * through Acache keys written here or elsewhere.
 */
package com.ww.SragGps.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.welrodor.ui.dialog.AlertBaseDialog;
import com.welrodor.utils.adapter.listview.ItemViewDelegate;
import com.welrodor.utils.adapter.listview.MultiItemTypeAdapter;
import com.welrodor.utils.adapter.listview.ViewHolder;
import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.ActManager2;
import com.welrodor.utils.common.LogUtils;
import com.welrodor.utils.common.NetUtils;
import com.welrodor.utils.common.ToastUtils;
import com.ww.SragGps.R;
import com.ww.SragGps.activity.AboutActivity;
import com.ww.SragGps.activity.AlarmSettingActivity;
import com.ww.SragGps.activity.BindingDeviceActivity;
import com.ww.SragGps.activity.CompanyPermissionActivity;
import com.ww.SragGps.activity.FeedbackActivity;
import com.ww.SragGps.activity.LoginActivity;
import com.ww.SragGps.activity.ModifyPasswordActivity;
import com.ww.SragGps.activity.SelectLanguageActivity;
import com.ww.SragGps.activity.SwitchMapActivity;
import com.ww.SragGps.base.BaseFragment;
import com.ww.SragGps.bean.AccountInfoBean;
import com.ww.SragGps.bean.FacebookUser;
import com.ww.SragGps.bean.MineItem;
import com.ww.SragGps.bean.UserInfo;
import com.ww.SragGps.bean.WxBindResult;
import com.ww.SragGps.bean.WxUser;
import com.ww.SragGps.net.utils.BaseObserver;
import com.ww.SragGps.net.utils.ProgDiagObserver;
import com.ww.SragGps.net.utils.RetrofitUtil;
import com.ww.SragGps.net.utils.RxHelper;
import com.ww.SragGps.through.EnvUtil;
import com.ww.SragGps.utils.AuthManager;
import com.ww.SragGps.utils.CommonUtils;
import com.ww.SragGps.utils.GlideCircleTransform;
import com.ww.SragGps.utils.LanguageUtil;
import com.ww.SragGps.widget.NiceImageView;
import com.ww.SragGps.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class MineFragment extends BaseFragment {
    /**
     * Assigned by MineFragment_ViewBinding, which is why these view fields are package-visible
     * rather than private.
     */
    TextView userName;
    NiceImageView userHead;

    ListView groupList1;
    ListView groupList2;

    /**
     * Backing lists for the two ListViews. initData clears and refills these same instances, and
     * the click handlers index them by position, so list order must match adapter order.
     */
    private List<MineItem> mineList1 = new ArrayList<>();
    private List<MineItem> mineList2 = new ArrayList<>();

    /**
     * Bind flags start from cache in initThirdBind and change in the bind and unbind callbacks.
     * CommomDelagate reads them on each redraw, so notifyDataSetChanged after a change is what
     * updates the row titles.
     */
    private boolean isBindWx = false;
    private boolean isBindFacebook = false;
    private String userId;
    /**
     * Read from the cached "is_device_login" value. When true, bind state is not loaded, the
     * password row is left out and the avatar is not set.
     */
    private boolean singleDeviceLogin = false;
    private int accountId;
    private boolean isFirst = true; //是否是刚创建

    /**
     * Wired to the quit button by the view binding. Only the dialog's right button leads to
     * logout; dismissing the dialog does nothing.
     */
    public void quitLogin() {
        new AlertBaseDialog(getContext())
                .builder()
                .setTitle(getStringRes(R.string.tips))
                .setMsg(getStringRes(R.string.sure) + " "+getStringRes(R.string.rs10046)+"?")
                .setOnRightClickListener(new AlertBaseDialog.OnRightClickListener() {
                    @Override
                    public void onClick() {
                        logout();
                    }
                }).show();
    }

    /**
     * Sends the push token for the current environment, "deviceToken" for domestic builds and
     * "deviceToken_fcm" otherwise. Both the success and the failure callback clear local state, so
     * a network error still logs the user out on this device.
     */
    private void logout() {

        String deviceToken = Acache.get().getString("deviceToken");
        String deviceTokenFcm = Acache.get().getString("deviceToken_fcm");
        deviceToken = EnvUtil.isDomestic() ? deviceToken :deviceTokenFcm ;
        String url = CommonUtils.getNoCacheURL("/rest/auth/logout?token=" +deviceToken+"&"+ "appType=" + 41);
        RetrofitUtil.getNetSrvice()
                .logout(url)
                .compose(RxHelper.observableIO2Main(getContext()))
                .subscribe(new BaseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody result) {
                        clearCacheForLogout();
                    }

                    @Override
                    public void onFailure(String message) {
                        clearCacheForLogout();
                        LogUtils.e(message);
                    }
                });
    }

    /**
     * Order matters: all open activities are finished first, then both third-party auths, the
     * login cache and the alarm filter cache are removed. Only after that is LoginActivity opened,
     * so it starts with no stale state.
     */
    private void clearCacheForLogout() {
        //退出登录时清除所有界面
        ActManager2.finishAll();
        //清除登录状态跟绑定状态的缓存

        AuthManager.deleteAuth(getActivity(), SHARE_MEDIA.WEIXIN);
        AuthManager.deleteAuth(getActivity(), SHARE_MEDIA.FACEBOOK);
        AuthManager.quitLoginCache();
        Acache.get().remove("alarm_filter_cache");
        moveTo(LoginActivity.class,true);
    }

    @Override
    public void initView() {
        // The cache reads must come before getAccountInfo, because its URL embeds accountId and
        // later steps compare the cached bind account against it.
        singleDeviceLogin = Acache.get().getBoolean("is_device_login");
        if (!singleDeviceLogin) {
            initThirdBind();
        }
        userId = Acache.get().getString("realUserId");
        accountId = Acache.get().getInt("accountId");
        // The lists are filled only when this request's callback calls updateView; until then both
        // ListViews have no adapter set here.
        getAccountInfo();
        isFirst = false;
    }




    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Each call builds brand-new adapters over the refilled lists and re-registers both click
     * listeners. Repeated calls replace the earlier ones instead of stacking handlers.
     */
    public void updateView() {
        initData();
        GroupAdapter adapter1 = new GroupAdapter(getContext(), mineList1);
        GroupAdapter adapter2 = new GroupAdapter(getContext(), mineList2);
        groupList1.setAdapter(adapter1);
        groupList2.setAdapter(adapter2);
        groupList1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are dispatched by the string id stored in MineItem, not by position. Rows
                // that appear or vanish in initData therefore don't shift which screen opens.
                String itemId = mineList1.get(position).getId();
                switch (itemId){
                    case "language_choice":
                        moveTo(SelectLanguageActivity.class, true);
                        break;

                    // When already bound, the user confirms and then unbinds. Otherwise a WeChat
                    // login yields an openid, which is bound to the cached realUserId. This branch
                    // passes 0 to AuthManager and the Facebook branch passes 1.
                    case "wx_bind":
                        if (isBindWx) {
                            new AlertBaseDialog(getContext())
                                    .builder()
                                    .setTitle(getStringRes(R.string.tips))
                                    .setMsg(getStringRes(R.string.rs10066))
                                    .setOnRightClickListener(new AlertBaseDialog.OnRightClickListener() {
                                        @Override
                                        public void onClick() {
                                            AuthManager.unBind(getActivity(), 0, new AuthManager.AuthListener<Boolean>() {
                                                @Override
                                                public void onComplete(Boolean result) {
                                                    isBindWx = false;
                                                    // Redraws the rows so the bind title flips, then
                                                    // re-evaluates the avatar with the new flag.
                                                    adapter1.notifyDataSetChanged();
                                                    setUserHeadPortrait();
                                                }
                                            });
                                        }
                                    }).show();
                        } else {
                            AuthManager.loginWx(getActivity(), new AuthManager.AuthListener<WxUser>() {
                                @Override
                                public void onComplete(WxUser result) {
                                    AuthManager.bind(getActivity(), 0, result.getOpenid(), userId, new AuthManager.AuthListener<WxBindResult>() {
                                        @Override
                                        public void onComplete(WxBindResult result) {
                                            // The bound account id is cached only for a nonzero
                                            // accountId. setUserHeadPortrait shows the remote
                                            // avatar only when this cached id equals the current
                                            // accountId.
                                            if (accountId != 0) {
                                                Acache.get().setCache("band_account_id", Integer.valueOf(accountId));
                                            }
                                            isBindWx = true;
                                            adapter1.notifyDataSetChanged();
                                            setUserHeadPortrait();
                                        }
                                    });
                                }
                            });
                        }

                        break;

                    case "facebook_bind":
                        if (isBindFacebook) {
                            new AlertBaseDialog(getContext())
                                    .builder()
                                    .setTitle(getStringRes(R.string.tips))
                                    .setMsg(getStringRes(R.string.rs10066))
                                    .setOnRightClickListener(new AlertBaseDialog.OnRightClickListener() {
                                        @Override
                                        public void onClick() {
                                            AuthManager.unBind(getActivity(), 1, new AuthManager.AuthListener<Boolean>() {
                                                @Override
                                                public void onComplete(Boolean result) {
                                                    isBindFacebook = false;
                                                    adapter1.notifyDataSetChanged();
                                                    setUserHeadPortrait();
                                                }
                                            });
                                        }
                                    }).show();
                        } else {
                            AuthManager.loginFacebook(getActivity(), new AuthManager.AuthListener<FacebookUser>() {
                                @Override
                                public void onComplete(FacebookUser result) {
                                    AuthManager.bind(getActivity(), 1, result.getUid(), userId, new AuthManager.AuthListener<WxBindResult>() {
                                        @Override
                                        public void onComplete(WxBindResult result) {
                                            if (accountId != 0) {
                                                Acache.get().setCache("band_account_id", Integer.valueOf(accountId));
                                            }
                                            isBindFacebook = true;
                                            adapter1.notifyDataSetChanged();
                                            setUserHeadPortrait();
                                        }
                                    });
                                }
                            });
                        }
                        break;
                    case "modify_pwd":
                        moveTo(ModifyPasswordActivity.class, false);
                        break;
                    case "map_switch":
                        moveTo(SwitchMapActivity.class, false);
                        break;
                    case "business_permission":
                        moveTo(CompanyPermissionActivity.class, false);
                        break;
                }

            }
        });
        groupList2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String itemId = mineList2.get(position).getId();
                switch (itemId){
                    case "bind_device":
                        moveTo(BindingDeviceActivity.class, false);
                        break;
                    case "feedback":
                        moveTo(FeedbackActivity.class, false);
                        break;
                    case "alarm_push_setting":
                        moveTo(AlarmSettingActivity.class, false);
                        break;
                    case "about":
                        moveTo(AboutActivity.class, false);
                        break;
                }
            }
        });
        // The name loads on every updateView. The avatar is skipped for single-device logins,
        // whose bind flags stay false.
        getUserInfo();
        if (!singleDeviceLogin) {
            setUserHeadPortrait();
        }
    }



    /**
     * If the result is null or the code is nonzero, nothing happens. If getResultBean returns null
     * or another step throws, the exception is printed and swallowed. In both cases updateView is
     * not called.
     */
    public void getAccountInfo() {
        String url = CommonUtils.getNoCacheURL("/rest/account?id=" + accountId);
        RetrofitUtil.getNetSrvice()
                .getAccountInfo(url)
                .compose(RxHelper.observableIO2Main(getActivity()))
                .subscribe(new BaseObserver<AccountInfoBean>() {
                    @Override
                    public void onSuccess(AccountInfoBean result) {
                        try {
                            if (null != result) {
                                if (result.getResultBean().getCode() == 0) {
                                    // initData reads this cached type to decide whether the
                                    // business permission row appears, so it must be stored before
                                    // updateView runs.
                                    Acache.get().setCache("band_account_type", Integer.valueOf(result.getType()));
                                    updateView();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        // The error is shown only while the fragment is visible to the user. An
                        // offline device gets a fixed string, otherwise the server's message is
                        // shown; either way the error is logged.
                        if (getUserVisibleHint()) {
                            if (NetUtils.isConnected(getContext())) {
                                ToastUtils.showMessage(getContext(), message);
                            } else {
                                ToastUtils.showMessage(getContext(), getContext().getString(R.string.rs10158));
                            }
                        }
                        LogUtils.e("getVehicleListError:" + message);
                    }
                });
    }

    /**
     * The order of the adds is the on-screen row order. Example: a domestic build, not a
     * single-device login, account type 5 gives modify_pwd, language_choice, map_switch,
     * map_refresh, business_permission. The second group always has the same three rows.
     */
    private void initData() {
        mineList1.clear();
        mineList2.clear();

        if (!singleDeviceLogin) {
            mineList1.add(new MineItem("modify_pwd", R.drawable.ic_mine_modify_pwd, getStringRes(R.string.modify_pwd), "", 1));
        }

        mineList1.add(new MineItem("language_choice", R.drawable.ic_mine_language_choice, getStringRes(R.string.language_choice), "", 1));
        if(EnvUtil.isDomestic()){
            mineList1.add(new MineItem("map_switch", R.drawable.ic_mine_map_switch, getStringRes(R.string.rs10129), "", 1));
        }
        // Only this row has type 2, so GroupAdapter renders it with SwitchDelagate, using the
        // subtitle and toggle layout.
        mineList1.add(new MineItem("map_refresh", R.drawable.ic_mine_map_refresh, getStringRes(R.string.rs10045), getStringRes(R.string.rs10051), 2));//type=2 SwitchButton
        // If reading the cached type throws, only the business permission row is lost; the second
        // list is still built after the catch.
        try {
            int band_account_type = Acache.get().getInt("band_account_type");
            // account types that may manage business permissions
            if(band_account_type == 6 || band_account_type == 5 || band_account_type == 2){
                mineList1.add(new MineItem("business_permission", R.drawable.ic_permission, getStringRes(R.string.rs100451), "", 1));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        mineList2.add(new MineItem("alarm_push_setting", R.drawable.ic_mine_alarm_push_setting, getStringRes(R.string.alarm_push_setting), "", 1));
        mineList2.add(new MineItem("feedback", R.drawable.ic_mine_feedback, getStringRes(R.string.feedback), "", 1));
        mineList2.add(new MineItem("about", R.drawable.ic_mine_about, getStringRes(R.string.about), "", 1));
    }

    /**
     * The language selects the platform: China uses the WeChat flag and URL, anything else uses
     * Facebook. The remote image loads, circle-cropped, only if that platform is bound and the
     * cached bind account equals accountId. If bound but the cached URL is empty, the current
     * image is left unchanged; if not bound, the default head is shown.
     */
    private void setUserHeadPortrait() {
        LogUtils.e("LanguageUtil.isChina() = " + LanguageUtil.isChina());
        int band_account_id = Acache.get().getInt("band_account_id");
        if (LanguageUtil.isChina()) {
            String userHeadPortrait = Acache.get().getString("wx_user_head_portrait ");
            if (isBindWx && band_account_id == accountId) {
                if (!TextUtils.isEmpty(userHeadPortrait)) {
                    Glide.with(this).load(userHeadPortrait).centerCrop().transform(new GlideCircleTransform()).into(userHead);
                }
            } else {
                userHead.setImageResource(R.drawable.ic_mine_head);
            }
        } else {
            String userHeadPortrait = Acache.get().getString("facebook_user_head_portrait ");
            if (isBindFacebook && band_account_id == accountId) {
                if (!TextUtils.isEmpty(userHeadPortrait)) {
                    Glide.with(this).load(userHeadPortrait).centerCrop().transform(new GlideCircleTransform()).into(userHead);
                }
            } else {
                userHead.setImageResource(R.drawable.ic_mine_head);
            }
        }
    }

    /**
     * Only a cached value of exactly 1 turns a flag on. Any other value leaves the flag as it was;
     * it is never set to false here.
     */
    private void initThirdBind() {
        int isBandWx = Acache.get().getInt("is_band_wx");
        int isBandFacebook = Acache.get().getInt("is_band_facebook");
        if (isBandWx == 1) {
            isBindWx = true;
        }
        if (isBandFacebook == 1) {
            isBindFacebook = true;
        }
    }

    /**
     * The display name is the server's real name, or the cached accountName when the real name is
     * null or empty. A failure only logs and leaves the text unchanged.
     */
    public void getUserInfo() {
        RetrofitUtil.getNetSrvice().getPerson()
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new ProgDiagObserver<UserInfo>(getContext(), false) {
                    @Override
                    public void onSuccess(UserInfo mUserInfo) {
                        if (null != mUserInfo) {
                            String realName = mUserInfo.getRealName();
                            String accountName = Acache.get().getString("accountName");
                            userName.setText(TextUtils.isEmpty(realName) ? accountName : realName);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        LogUtils.e("getPerson ==>" + message);
                    }
                });
    }

    /**
     * Each row goes to a delegate by its MineItem type: type 1 uses CommomDelagate, type 2 uses
     * SwitchDelagate.
     */
    public class GroupAdapter extends MultiItemTypeAdapter<MineItem> {

        public GroupAdapter(Context context, List<MineItem> datas) {
            super(context, datas);
            addItemViewDelegate(new CommomDelagate());
            addItemViewDelegate(new SwitchDelagate());
        }
    }

    /**
     * Draws plain navigation rows. The two bind ids get a fixed icon and a title chosen from the
     * current bind flag; every other row shows its stored title.
     */
    private class CommomDelagate implements ItemViewDelegate<MineItem> {

        @Override
        public boolean isForViewType(MineItem item, int position) {
            return item.getType() == 1;
        }

        @Override
        public void convert(ViewHolder holder, MineItem item, int position) {
            holder.setImageResource(R.id.left_icon, item.getIconId());
            if ("wx_bind".equals(item.getId())) {
                if (isBindWx) {
                    holder.setText(R.id.title, getStringRes(R.string.rs10048));
                } else {
                    holder.setText(R.id.title, getStringRes(R.string.wx_bind));
                }
                holder.setImageResource(R.id.left_icon, R.drawable.ic_mine_wx_bind);
            } else if ("facebook_bind".equals(item.getId())) {
                if (isBindFacebook) {
                    holder.setText(R.id.title, getStringRes(R.string.rs10049));
                } else {
                    holder.setText(R.id.title, getStringRes(R.string.rs10047));
                }
                holder.setImageResource(R.id.left_icon, R.drawable.ic_mine_facebook);
            } else {
                holder.setText(R.id.title, item.getTitle());
            }
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.layout_mine_item;
        }
    }

    /**
     * Draws the toggle row. For map_refresh the switch shows checked exactly when the cached
     * "map_refresh" value is -1.
     */
    private class SwitchDelagate implements ItemViewDelegate<MineItem> {

        @Override
        public boolean isForViewType(MineItem item, int position) {
            return item.getType() == 2;
        }

        @Override
        public void convert(ViewHolder holder, MineItem item, int position) {
            holder.setImageResource(R.id.left_icon, item.getIconId());
            holder.setText(R.id.title, item.getTitle());
            holder.setText(R.id.sub, item.getSub());
            holder.setVisible(R.id.bottom_line, true);
            if ("map_refresh".equals(item.getId())) {
                int state = Acache.get().getInt("map_refresh");
                SwitchButton switchBtn = holder.getView(R.id.switchBtn);
                switchBtn.setChecked(state == -1);
                // Example: a click reports check false, so the switch is set checked and -1 is
                // cached; the next click reports true, so it unchecks and caches 0. The shown
                // state and the cached value stay in step.
                switchBtn.setOnClickListener(new SwitchButton.OnClickListener() {
                    @Override
                    public void onClick(SwitchButton button, boolean check) {
                        button.setChecked(!check);
                        Acache.get().setCache("map_refresh", Integer.valueOf(!check ? -1 : 0));
                    }
                });
            }
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.layout_mine_item2;
        }
    }
}

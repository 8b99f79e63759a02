package com.ww.SragGps.activity;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.StatusBarUtil;
import com.ww.SragGps.R;
import com.ww.SragGps.base.BaseActivity;
import com.ww.SragGps.bean.LoginBean;
import com.ww.SragGps.bean.WxBindResult;
import com.ww.SragGps.utils.AuthManager;
import com.ww.SragGps.utils.ToolBarManager;
import com.ww.SragGps.widget.InputEditText;

/**
 * Links a WeChat (type 0) or Facebook (type 1) sign-in that no platform account knows yet to an
 * existing account (views bound by JointBindingActivity_ViewBinding). AuthManager.thirdCheck opens
 * it with the extras "type" and "openid". Confirm logs in with the account and password, binds the
 * sign-in to it and opens the main screen. The switch shows or hides the explanation; register
 * tells that new accounts come from the service provider (the platform has no sign-up).
 * Unreachable in this build: no view starts a third-party sign-in.
 */
public class JointBindingActivity extends BaseActivity {

    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_OPENID = "openid";

    Toolbar mToolbar;
    InputEditText userAccEt;
    InputEditText userPwdEt;
    TextView registerLoginBtn;
    TextView explainTv;
    TextView switchBtn;
    TextView confirmBtn;

    private int type;
    private String openid;

    @Override
    public int getLayoutId() {
        return R.layout.activity_joint_binding;
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
        ToolBarManager manager = new ToolBarManager(this, mToolbar);
        manager.showBackIcon(true);
        manager.setTitle(getStringRes(R.string.joint_binding_title));
        type = getIntent().getIntExtra(EXTRA_TYPE, 0);
        openid = getIntent().getStringExtra(EXTRA_OPENID);
        userPwdEt.setType(InputEditText.TYPE_PWD);
        userAccEt.setHint(getStringRes(R.string.hint_user_acc));
        userPwdEt.setHint(getStringRes(R.string.hint_user_pwd));
    }

    void registerClick() {
        Toasting(getStringRes(R.string.joint_binding_register_tips));
    }

    void switchClick() {
        explainTv.setVisibility(explainTv.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    void confirmClick() {
        String account = userAccEt.getText();
        String pwd = userPwdEt.getText();
        if (TextUtils.isEmpty(account)) {
            Toasting(getStringRes(R.string.hint_user_acc));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            Toasting(getStringRes(R.string.hint_user_pwd));
            return;
        }
        AuthManager.login(this, account, pwd, new AuthManager.AuthListener<LoginBean>() {
            @Override
            public void onComplete(LoginBean result) {
                AuthManager.bind(JointBindingActivity.this, type, openid, Acache.get().getString("realUserId"),
                        new AuthManager.AuthListener<WxBindResult>() {
                            @Override
                            public void onComplete(WxBindResult result) {
                                moveTo(MainActivity.class, true);
                            }
                        });
            }
        });
    }
}

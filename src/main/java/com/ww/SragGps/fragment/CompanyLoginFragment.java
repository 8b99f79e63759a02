/*
 * Login screen that signs in with typed credentials, a scanned QR code, or a third-party account
 * through AuthManager. The typed and third-party paths stop with a toast until the agreement
 * checkbox (isRead) is ticked. initView prefills the saved account and also the saved password,
 * unless a sticky type-32 event has set hasChgPwd. Registering at the top of initView lets that
 * event arrive before the check. A successful typed or scanned login opens MainActivity.
 */
package com.ww.SragGps.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrodor.utils.common.Acache;
import com.ww.SragGps.R;
import com.ww.SragGps.activity.MainActivity;
import com.ww.SragGps.activity.PrivacyProtocolActivity;
import com.ww.SragGps.activity.ScanCaptureActivity;
import com.ww.SragGps.aop.annotation.JPermission;
import com.ww.SragGps.base.BaseFragment;
import com.ww.SragGps.bean.FacebookUser;
import com.ww.SragGps.bean.IEvent;
import com.ww.SragGps.bean.LoginBean;
import com.ww.SragGps.bean.WxUser;
import com.ww.SragGps.utils.AuthManager;
import com.ww.SragGps.utils.LanguageUtil;
import com.ww.SragGps.widget.InputEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CompanyLoginFragment extends BaseFragment {
    /**
     * Request code matched in onActivityResult for the scanner result.
     */
    private static final int REQUEST_CODE_SCAN = 0;

    InputEditText userAccEditText; //账号
    InputEditText userPwdEditText; //密码
    TextView loginBtn;  //登录按钮

    LinearLayout ll_ys_item;
    CheckBox agreeCheckBox;

    /**
     * Recomputed on every text change in either field and used only to decide whether the login
     * button is enabled.
     */
    private String userAcc, userPwd;

    /**
     * Set by the type-32 event; when true, the saved password is not prefilled.
     */
    private boolean hasChgPwd = false;
    /**
     * Mirrors the agreement checkbox; it starts false, so the box must be ticked before a typed or
     * third-party login.
     */
    private boolean isRead = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_company_login;
    }

    //隐私协议
    public void movePrivacyProtocol() {
        moveTo(PrivacyProtocolActivity.class, false);
    }

    //登录
    public void login() {
        if (!isRead) {
            Toasting(getStringRes(R.string.rs10148));
            return;
        }

        // Input is trimmed before the empty checks, so entries of only whitespace are rejected.
        String user = userAccEditText.getText().toString().trim();
        String pwd = userPwdEditText.getText().toString().trim();
        if (TextUtils.isEmpty(user)) {
            Toasting(getStringRes(R.string.hint_user_acc));
            return;
        }

        if (TextUtils.isEmpty(pwd)) {
            Toasting(getStringRes(R.string.hint_user_pwd));
            return;
        }

        // Only the success callback is handled here; it opens MainActivity with moveTo's second
        // argument set to true.
        AuthManager.login(getContext(), user, pwd, new AuthManager.AuthListener<LoginBean>() {
            @Override
            public void onComplete(LoginBean loginBean) {
                moveTo(MainActivity.class, true);
            }
        });
    }

    //扫描登录
    @JPermission(Manifest.permission.CAMERA)
    public void qrcodeLogin(View v) {
        // Carries the JPermission camera annotation; the scanner's result comes back to
        // onActivityResult under REQUEST_CODE_SCAN.
        startActivityForResult(new Intent(getContext(), ScanCaptureActivity.class), REQUEST_CODE_SCAN);
    }

    public void loginByWx(View v) {
        if (!isRead) {
            Toasting(getStringRes(R.string.rs10148));
            return;
        }

        // Any view other than facebook_icon takes the loginWx path, calling thirdCheck with type 0
        // and the openid; facebook_icon uses type 1 and the uid.
        if (v.getId() != R.id.facebook_icon) {
            AuthManager.loginWx(getActivity(), new AuthManager.AuthListener<WxUser>() {
                @Override
                public void onComplete(WxUser wxUser) {
                    //开始第三方登陆验证
                    AuthManager.thirdCheck(getActivity(), 0, wxUser.getOpenid());
                }
            });
        } else {
            AuthManager.loginFacebook(getActivity(), new AuthManager.AuthListener<FacebookUser>() {
                @Override
                public void onComplete(FacebookUser facebookUser) {
                    //开始第三方登陆验证
                    AuthManager.thirdCheck(getActivity(), 1, facebookUser.getUid());
                }
            });
        }
    }

    @Override
    public void initView() {
        // Registering first delivers any sticky type-32 event to onEvent, which sets hasChgPwd
        // before the password prefill below.
        EventBus.getDefault().register(this);

        // Both fields share one listener body that reads both inputs, so editing either one
        // re-evaluates the button.
        setLoginBtnClickable(userAccEditText, loginBtn);
        setLoginBtnClickable(userPwdEditText, loginBtn);

        final String accountName = Acache.get().getString("accountName");
        final String pwd = Acache.get().getString("password");
        if (!TextUtils.isEmpty(accountName)) {
            userAccEditText.setText(accountName);
            userAccEditText.requestInputFocus();
            // Moves the password cursor to the end of whatever text the field holds at this point.
            userPwdEditText.getEditText().setSelection(userPwdEditText.getEditText().getText().toString().length());
        }

        //密码
        if (!TextUtils.isEmpty(pwd) && !hasChgPwd) {
            userPwdEditText.setText(pwd);
        }

        initThirdparty();

        // The box shows the current isRead, and the listener keeps isRead in step with later taps.
        agreeCheckBox.setChecked(isRead);
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isRead = isChecked;
            }
        });
    }

    private void setLoginBtnClickable(final InputEditText inputEditText, final View view) {
        inputEditText.setOnTextChanged(new InputEditText.OnTextChangedListener() {
            @Override
            public void change(String text) {
                userAcc = userAccEditText.getText().trim();
                userPwd = userPwdEditText.getText().trim();
                // The button is clickable and activated only when both trimmed fields are
                // non-empty.
                if (!TextUtils.isEmpty(userAcc) && !TextUtils.isEmpty(userPwd)) {
                    view.setClickable(true);
                    view.setActivated(true);
                } else {
                    view.setClickable(false);
                    view.setActivated(false);
                }
            }
        });
    }

    //初始化第三方
    private void initThirdparty() {
        LanguageUtil.isChina();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String content = data.getStringExtra("codedContent"); //扫描结果
                // The scan needs more than six characters. The whole scanned text is sent as the
                // account and the last six characters of the trimmed text as the password, e.g.
                // ABC1234567 gives the password 234567.
                if (!TextUtils.isEmpty(content) && content.length() > 6) {
                    //密码为扫描结果的后6位
                    String pwd = content.trim();
                    pwd = pwd.substring(Math.max(0, pwd.length() - 6));
                    AuthManager.login(getContext(), content, pwd, new AuthManager.AuthListener<LoginBean>() {
                        @Override
                        public void onComplete(LoginBean loginBean) {
                            moveTo(MainActivity.class, true);
                        }
                    });
                }
            }
        }
    }

    /**
     * 接收密码修改成功事件
     */
    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        if (event != null) {
            // Type 32 is the only event acted on; all others are ignored.
            if (event.getType() == 32) {
                hasChgPwd = true;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters only if registered, so a fragment destroyed before initView leaves EventBus
        // untouched.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}

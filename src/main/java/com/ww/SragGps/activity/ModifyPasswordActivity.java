/*
 * Binds its own views and confirm listener in initView, checks the three password fields, then
 * sends one change request for the accountId in the cache. On code 0 it posts a sticky event,
 * clears the cached login, finishes the activities tracked by ActManager2 and opens the login
 * screen; another code or a failed request leaves the form open with a message.
 */
package com.ww.SragGps.activity;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.ActManager2;
import com.welrodor.utils.common.LogUtils;
import com.welrodor.utils.common.StatusBarUtil;
import com.ww.SragGps.R;
import com.ww.SragGps.base.BaseActivity;
import com.ww.SragGps.bean.IEvent;
import com.ww.SragGps.bean.MessageResult;
import com.ww.SragGps.net.utils.ProgDiagObserver;
import com.ww.SragGps.net.utils.RetrofitUtil;
import com.ww.SragGps.net.utils.RxHelper;
import com.ww.SragGps.utils.AuthManager;
import com.ww.SragGps.utils.ToolBarManager;
import com.ww.SragGps.widget.InputEditText;

import org.greenrobot.eventbus.EventBus;

/**
 * Password change of the logged-in account: old, new and confirmed new password. After the
 * platform accepts it, the sticky IEvent 32 tells the login page not to prefill the old cached
 * password, the login is cleared and the user logs in again.
 */
public class ModifyPasswordActivity extends BaseActivity {

    Toolbar mToolbar;
    InputEditText oldPwdEt;
    InputEditText newPwdEt;
    InputEditText confirmPwdEt;

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_password;
    }

    @Override
    public void initView() {
        mToolbar = findViewById(R.id.toolbar);
        oldPwdEt = findViewById(R.id.old_pwd_et);
        newPwdEt = findViewById(R.id.new_pwd_et);
        confirmPwdEt = findViewById(R.id.confirm_pwd_et);
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
        ToolBarManager manager = new ToolBarManager(this, mToolbar);
        manager.showBackIcon(true);
        manager.setTitle(getStringRes(R.string.modify_pwd));

        oldPwdEt.setType(InputEditText.TYPE_PWD);
        newPwdEt.setType(InputEditText.TYPE_PWD);
        confirmPwdEt.setType(InputEditText.TYPE_PWD);
        oldPwdEt.setHint(getStringRes(R.string.old_pwd_hint));
        newPwdEt.setHint(getStringRes(R.string.new_pwd_hint));
        confirmPwdEt.setHint(getStringRes(R.string.confirm_pwd_hint));

        findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyPassword();
            }
        });
    }

    private void modifyPassword() {
        // InputEditText.getText returns a String here, and the values are not trimmed, so leading
        // or trailing spaces count as part of a password.
        String oldPwd = oldPwdEt.getText();
        String newPwd = newPwdEt.getText();
        String confirmPwd = confirmPwdEt.getText();
        // Empty checks run old, new, confirm, and each reuses that field's hint as its message;
        // the first empty field stops validation.
        if (TextUtils.isEmpty(oldPwd)) {
            Toasting(getStringRes(R.string.old_pwd_hint));
            return;
        }
        if (TextUtils.isEmpty(newPwd)) {
            Toasting(getStringRes(R.string.new_pwd_hint));
            return;
        }
        if (TextUtils.isEmpty(confirmPwd)) {
            Toasting(getStringRes(R.string.confirm_pwd_hint));
            return;
        }
        // Compared exactly and case-sensitively; both values are known non-empty at this point, so
        // equals cannot be called on null.
        if (!newPwd.equals(confirmPwd)) {
            Toasting(getStringRes(R.string.pwd_not_same));
            return;
        }
        RetrofitUtil.getNetSrvice()
                .modifyPassword(Acache.get().getInt("accountId"), oldPwd, newPwd)
                .compose(RxHelper.<MessageResult>observableIO2Main(this))
                .subscribe(new ProgDiagObserver<MessageResult>(this) {
                    @Override
                    public void onSuccess(MessageResult result) {
                        MessageResult.ResultBean resultBean = result.getResultBean();
                        if (resultBean.getCode() == 0) {
                            Toasting(getStringRes(R.string.modify_pwd_success));
                            // The sticky event is posted before the cache is cleared and the
                            // screens are closed, so it is already waiting when the login screen
                            // opens.
                            EventBus.getDefault().postSticky(new IEvent(32, null));
                            AuthManager.quitLoginCache();
                            // Every tracked activity is finished before the login screen is
                            // started.
                            ActManager2.finishAll();
                            moveTo(LoginActivity.class, true);
                        } else {
                            // Any non-zero code shows the platform's result text and keeps the
                            // entered passwords, so the user can correct them and retry.
                            Toasting(resultBean.getResult());
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        // A failed request shows its message and logs it; the account stays logged
                        // in.
                        Toasting(message);
                        LogUtils.e("modifyPassword ==>" + message);
                    }
                });
    }
}

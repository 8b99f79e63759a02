/*
 * Login form for a personal account. Its visible logic shows the Facebook login icon outside China
 * and enables the login button only while both account and password have text. One shared listener
 * on both fields re-reads the two values and switches the button's clickability and background
 * together.
 */
package com.ww.SragGps.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ww.SragGps.R;
import com.ww.SragGps.base.BaseFragment;
import com.ww.SragGps.utils.LanguageUtil;
import com.ww.SragGps.widget.InputEditText;

public class PersonalLoginFragment extends BaseFragment {
    InputEditText userAccEditText;
    InputEditText userPwdEditText;
    TextView loginBtn;
    ImageView facebookLoginIv;
    ImageView wxLoginIv;

    /**
     * Refreshed from the input fields on every text change, so these hold the latest account and
     * password typed.
     */
    private String userAcc;
    private String userPwd;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_personal_login;
    }

    public void registerEvent() {
    }

    public void forgetPwdEvent() {
    }

    @Override
    public void initView() {
        // LanguageUtil.isChina decides the icon: it is hidden in China and shown elsewhere, while
        // the WeChat icon is not changed here.
        if(LanguageUtil.isChina()){
            facebookLoginIv.setVisibility(View.GONE);
        }else{
            facebookLoginIv.setVisibility(View.VISIBLE);
        }
        userAccEditText.requestInputFocus();
        // The button starts unclickable and becomes clickable only through the listener below. No
        // edit event means it stays disabled.
        loginBtn.setClickable(false);
        userAccEditText.requestInputFocus();
        // Login stays disabled until both fields have text. Edits of either field run this check,
        // which reads both values fresh.
        InputEditText.OnTextChangedListener check = new InputEditText.OnTextChangedListener() {
            @Override
            public void change(String text) {
                userAcc = userAccEditText.getText();
                userPwd = userPwdEditText.getEditText().getText().toString();
                if (!TextUtils.isEmpty(userAcc) && !TextUtils.isEmpty(userPwd)) {
                    loginBtn.setClickable(true);
                    loginBtn.setBackground(getDrawableRes(R.drawable.shape_login_btn_selected));
                } else {
                    loginBtn.setClickable(false);
                    loginBtn.setBackground(getDrawableRes(R.drawable.shape_login_btn_unselected));
                }
            }
        };
        // The same listener instance is attached to both fields, so editing either field runs the
        // two-field emptiness check.
        userPwdEditText.setOnTextChanged(check);
        userAccEditText.setOnTextChanged(check);
    }

    public void login(View view) {
    }

    public void loginByWx() {
    }

}

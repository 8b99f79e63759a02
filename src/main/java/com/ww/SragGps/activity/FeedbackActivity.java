/*
 * Checks the three trimmed fields in a fixed order, sends one feedback request through
 * RetrofitUtil's service and handles the reply in ProgDiagObserver callbacks; the screen closes
 * only when the returned code is 0.
 */
package com.ww.SragGps.activity;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

import com.welrodor.utils.common.LogUtils;
import com.welrodor.utils.common.StatusBarUtil;
import com.ww.SragGps.R;
import com.ww.SragGps.base.BaseActivity;
import com.ww.SragGps.bean.MessageResult;
import com.ww.SragGps.net.utils.ProgDiagObserver;
import com.ww.SragGps.net.utils.RetrofitUtil;
import com.ww.SragGps.net.utils.RxHelper;
import com.ww.SragGps.utils.ToolBarManager;
import com.ww.SragGps.widget.ClearEditText;

/**
 * Feedback form (views bound by FeedbackActivity_ViewBinding): contact phone, contact person and
 * the feedback text, all required, posted to the platform. Success thanks the user and closes.
 */
public class FeedbackActivity extends BaseActivity {

    /**
     * Nothing in this class assigns these four fields, and initView dereferences mToolbar, so they
     * must already be bound when initView runs.
     */
    Toolbar mToolbar;
    ClearEditText mContactPhone;
    ClearEditText mContactPerson;
    ClearEditText mFeedbackContent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
        ToolBarManager manager = new ToolBarManager(this, mToolbar);
        manager.showBackIcon(true);
        manager.setTitle(getStringRes(R.string.feedback));
    }

    /**
     * Validation stops at the first empty field, so with both phone and person blank only the
     * phone message appears; because of trim, a field holding only spaces counts as empty.
     */
    void confirmClick() {
        String phone = mContactPhone.getText().toString().trim();
        String person = mContactPerson.getText().toString().trim();
        String content = mFeedbackContent.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toasting(getStringRes(R.string.feedback_phone_empty));
            return;
        }
        if (TextUtils.isEmpty(person)) {
            Toasting(getStringRes(R.string.feedback_person_empty));
            return;
        }
        if (TextUtils.isEmpty(content)) {
            Toasting(getStringRes(R.string.feedback_content_empty));
            return;
        }
        // The request is sent only after all three checks have passed, with the trimmed values.
        RetrofitUtil.getNetSrvice()
                .feedback(phone, person, content)
                .compose(RxHelper.<MessageResult>observableIO2Main(this))
                .subscribe(new ProgDiagObserver<MessageResult>(this) {
                    @Override
                    public void onSuccess(MessageResult result) {
                        MessageResult.ResultBean resultBean = result.getResultBean();
                        // Code 0 means the platform accepted the feedback; any other code shows
                        // resultBean.getResult() and leaves the form open with its text intact, so
                        // the user can send again.
                        if (resultBean.getCode() == 0) {
                            Toasting(getStringRes(R.string.feedback_success));
                            finish();
                        } else {
                            Toasting(resultBean.getResult());
                        }
                    }

                    // A failed request shows its message and logs it under a "feedback" tag; the
                    // form stays open.
                    @Override
                    public void onFailure(String message) {
                        Toasting(message);
                        LogUtils.e("feedback ==>" + message);
                    }
                });
    }
}

/*
 * Draws a two-tab header for choosing company or personal login, marking the chosen tab with an
 * underline drawable and the selected state. Clicks and setLoginType both go through change, which
 * updates both tabs, notifies the listener and then stores the choice in loginType. init starts
 * with the personal tab selected but hidden.
 */
package com.ww.SragGps.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ww.SragGps.R;

public class LoginTtitleTab extends RelativeLayout implements View.OnClickListener {
    private TextView companyTextView;
    private TextView personalTextView;
    private Drawable bottomDrawable;

    /**
     * 1 matches the personal tab that init marks as selected.
     */
    private int loginType = 1;
    private OnChangeListener onChangeListener;

    public LoginTtitleTab(Context context) {
        super(context);
        init(context);
    }

    public LoginTtitleTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoginTtitleTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_login_title_tab, this);
        companyTextView = view.findViewById(R.id.company_login);
        personalTextView = view.findViewById(R.id.personal_login);
        bottomDrawable = context.getResources().getDrawable(R.drawable.shape_login_title_bottom_line);
        // setCompoundDrawables draws with the drawable's current bounds, so they are set once here
        // to its minimum size.
        bottomDrawable.setBounds(0, 0, bottomDrawable.getMinimumWidth(), bottomDrawable.getMinimumHeight());

        companyTextView.setOnClickListener(this);
        personalTextView.setOnClickListener(this);
        companyTextView.setCompoundDrawables(null, null, null, null);
        personalTextView.setCompoundDrawables(null, null, null, bottomDrawable);
        companyTextView.setSelected(false);
        personalTextView.setSelected(true);
        personalTextView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Any click not on the company tab counts as personal.
        if (v.getId() == R.id.company_login) {
            change(0);
        } else {
            change(1);

        }
    }

    // 0 为公司登录，其他为个人登录
    private void change(int loginType) {
        // The single bottomDrawable is attached to only one tab at a time; the other tab gets
        // null.
        if (loginType == 0) {
            companyTextView.setCompoundDrawables(null, null, null, bottomDrawable);
            personalTextView.setCompoundDrawables(null, null, null, null);
            companyTextView.setSelected(true);
            personalTextView.setSelected(false);
        } else {
            companyTextView.setCompoundDrawables(null, null, null, null);
            personalTextView.setCompoundDrawables(null, null, null, bottomDrawable);
            companyTextView.setSelected(false);
            personalTextView.setSelected(true);
        }
        // The listener runs before loginType is stored, and it also fires when the type is set
        // from code through setLoginType.
        if (onChangeListener != null) {
            onChangeListener.change(loginType);
        }
        this.loginType = loginType;
    }

    /**
     * Any value other than 0, such as 5, selects the personal tab.
     */
    public void setLoginType(int type) {
        change(type);
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.onChangeListener = listener;
    }

    public interface OnChangeListener {
        void change(int type);
    }


}

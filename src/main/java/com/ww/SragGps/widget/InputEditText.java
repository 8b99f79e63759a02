/*
 * Builds a labelled input row from a layout holding a ClearEditText, a bottom line and a phone
 * area label, and exposes the edit text through setters and getters. The XML attributes inputHint,
 * type and showIcon are read once in init and applied through setHint, setType and setNeedIcon.
 * Focus changes on the inner edit text recolor the bottom line. setType decides both the keyboard
 * input type and whether the phone area label is shown.
 */
package com.ww.SragGps.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ww.SragGps.R;

public class InputEditText extends LinearLayout implements View.OnFocusChangeListener, View.OnClickListener {

    private ClearEditText clearEditText;
    private View bottomLine;
    private TextView phoneAreaTextView;
    private String hintValue;
    private boolean showIcon;
    /**
     * One of the TYPE_ constants below; setType treats any other value as plain text.
     */
    private int type = TYPE_TEXT;

    public static final int TYPE_TEXT = 0;
    public static final int TYPE_PWD = 1;

    /**
     * 输入类型为数字
     */
    public static final int TYPE_NUMBER = 2;

    /**
     * 输入类型为电话号码
     */
    public static final int TYPE_PHONE = 3;

    /**
     * 输入类型为电邮
     */
    public static final int TYPE_EMAIL = 4;

    public InputEditText(Context context) {
        super(context);
        init(context, null);
    }

    public InputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public InputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_login_input_item, this);
        clearEditText = view.findViewById(R.id.input_editText);
        bottomLine = view.findViewById(R.id.input_line);
        phoneAreaTextView = view.findViewById(R.id.phone_area_tv);

        // With the one-argument constructor attrs is null, so hintValue stays null and showIcon
        // keeps its field default false, which passes false to setNeedIcon below.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.InputEdit);
            hintValue = typedArray.getString(R.styleable.InputEdit_inputHint);
            type = typedArray.getInt(R.styleable.InputEdit_type, 0);
            // Defaults to true when the attribute is absent from the XML, so setNeedIcon is then
            // skipped.
            showIcon = typedArray.getBoolean(R.styleable.InputEdit_showIcon, true);
            typedArray.recycle();
        }
        if (!TextUtils.isEmpty(hintValue)) {
            setHint(hintValue);
        }
        if (!showIcon) {
            clearEditText.setNeedIcon(showIcon);
        }

        setType(type);

        // The listener is set on the inner edit text because focus lands there, not on this
        // container.
        clearEditText.setOnFocusChangeListener(this);
        phoneAreaTextView.setOnClickListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            bottomLine.setBackgroundColor(getResources().getColor(R.color.login_edit_bottom_line_selected));
        } else {
            bottomLine.setBackgroundColor(getResources().getColor(R.color.login_edit_bottom_line_unselected));
        }
    }


    public void setType(int type) {
        switch (type) {
            case TYPE_TEXT:
                clearEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case TYPE_PWD:
                clearEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            case TYPE_NUMBER:
                clearEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case TYPE_PHONE:
                clearEditText.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case TYPE_EMAIL:
                clearEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
            default:
                clearEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
        }
        // The phone area label shows only for TYPE_PHONE and is hidden for every other value,
        // unknown ones included.
        if (type == TYPE_PHONE) {
            phoneAreaTextView.setVisibility(View.VISIBLE);
        } else {
            phoneAreaTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps the whole hint in a 15 dip AbsoluteSizeSpan (the true flag means dip), so the hint has
     * that size apart from the edit text's own text size.
     */
    public void setHint(CharSequence hint) {
        SpannableString sizedHint = new SpannableString(hint);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(15, true);
        sizedHint.setSpan(sizeSpan, 0, sizedHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        clearEditText.setHint(new SpannedString(sizedHint));
    }

    public ClearEditText getEditText() {
        return clearEditText;
    }

    private void setPhoneArea(CharSequence text) {
        phoneAreaTextView.setText(text);
    }

    /**
     * Returns the text trimmed, or an empty string when there is none; for example "  abc " comes
     * back as "abc".
     */
    public String getText() {
        return TextUtils.isEmpty(clearEditText.getText().toString()) ? "" : clearEditText.getText().toString().trim();
    }

    public void setText(CharSequence text) {
        clearEditText.setText(text);
    }

    /**
     * Each call adds another watcher without removing earlier ones, and the listener gets the full
     * text after every edit; a null listener fails only when the text first changes.
     */
    public void setOnTextChanged(OnTextChangedListener listener) {
        clearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                listener.change(s.toString());
            }
        });
    }

    public void clearInputFocus() {
        clearEditText.clearFocus();
    }

    /**
     * Makes the edit text focusable in both modes first, since requestFocus does nothing on a view
     * that cannot take focus.
     */
    public void requestInputFocus() {
        clearEditText.setFocusable(true);
        clearEditText.setFocusableInTouchMode(true);
        clearEditText.requestFocus();
    }

    @Override
    public void onClick(View v) {

    }

    public interface OnTextChangedListener {
        void change(String value);
    }
}

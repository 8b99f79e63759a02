/*
 * Keeps the left compound drawable placed next to the centered hint while the field is empty and
 * unfocused, and moves text and drawable to the start once the field gains focus or holds text.
 * Each layout measures the hint and stores a pixel offset, which setTextDrawable and
 * setTextCopyDrawable use as the drawable's left bound. The focus listener and onTextChanged
 * switch between the centered and start placements; copyDrawable is a second instance used when
 * searchDrawable is null.
 */
package com.ww.SragGps.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.View;

public class ImgCenterEditText extends AppCompatEditText {

    /**
     * Taken from the left slot of getCompoundDrawables(), so it is null if no left drawable is
     * set.
     */
    private Drawable searchDrawable;
    private String hintString;
    private int hintWidth;
    private Drawable copyDrawable;
    private int searchWidth;
    private int offset;
    private int layoutCount = 0;

    public ImgCenterEditText(Context context) {
        super(context);
        init();
    }

    public ImgCenterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImgCenterEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        getDrawable();

        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setTextAlignment(TEXT_ALIGNMENT_VIEW_START);
                    setNullDrwable();
                    setCursorVisible(true);
                }else {
                    setTextAlignment(TEXT_ALIGNMENT_CENTER);
                    setCursorVisible(false);
                    // left empty: the drawable goes back to sit centered with the hint
                    if (length() == 0) setTextDrawable();
                }
            }
        });

        setTextAlignment(TEXT_ALIGNMENT_CENTER);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        searchWidth = getMeasuredWidth();

        // getHint() must be non-null here, or toString() throws during layout.
        hintString = getHint().toString();

        // A fresh Paint uses its default text size, not this view's, and the width it measures is
        // then scaled by density as if it were in dp.
        Paint paint = new Paint();
        Rect bounds = new Rect();
        paint.getTextBounds(hintString, 0, hintString.length(), bounds);
        hintWidth = bounds.width();

        hintWidth = dip2px(hintWidth);

        // offset example: searchWidth 600, hintWidth 200, drawable width 40, density 3 gives 300 - 100 -
        // 80 - 21 = 199.
        if (searchDrawable != null) {
            // newDrawable() gives a separate Drawable from the same constant state, so its bounds
            // can be set apart from searchDrawable's.
            copyDrawable = searchDrawable.getConstantState().newDrawable();
        }else {
            getDrawable();
            copyDrawable = searchDrawable.getConstantState().newDrawable();
        }
        // 计算偏移量，使searchDrawable和提示文本在使用setCompoundDrawables()时居中显示
        offset = (searchWidth / 2) - (hintWidth / 2)  - (searchDrawable.getIntrinsicWidth()*2) - dip2px(7);

        // Only the first layout places the drawable; later layouts just refresh offset, so
        // relayout does not undo focus or text changes.
        if (layoutCount == 0) {
            setTextDrawable();
        }
        layoutCount ++;
    }

    /**
     * Adds 0.5 before the int cast to round; with density 3, dip2px(7) is 7 * 3 + 0.5 = 21.5,
     * giving 21.
     */
    public int dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (length() > 0){ // 当输入框中的文本长度大于0时，文本靠左显示并撤销setCompoundDrawables()中的searchDrawable
            setTextAlignment(TEXT_ALIGNMENT_VIEW_START);
            setCompoundDrawables(null,null,null,null);
        }else if (length() == 0){ // 当删除文本框中的文本时，再次居中显示提示文字和相应的图片
            setTextAlignment(TEXT_ALIGNMENT_CENTER);
            if (searchDrawable == null && copyDrawable != null){
                setTextCopyDrawable();
            }else {
                setTextDrawable();
            }
        }
    }

    public void getDrawable(){
        searchDrawable = getCompoundDrawables()[0];
    }

    /**
     * Shifts the drawable right by offset so it lines up with the centered hint, keeping its
     * intrinsic width and height.
     */
    void setTextDrawable() {
        if (searchDrawable == null) {
            getDrawable();
        }
        searchDrawable.setBounds(offset, 0, offset + searchDrawable.getIntrinsicWidth(),
                searchDrawable.getIntrinsicHeight());
        setCompoundDrawables(searchDrawable,null,null,null);
    }

    void setTextCopyDrawable() {
        copyDrawable.setBounds(offset, 0, offset + copyDrawable.getIntrinsicWidth(),
                copyDrawable.getIntrinsicHeight());
        setCompoundDrawables(copyDrawable,null,null,null);
    }

    /**
     * Puts the drawable back at x = 0 for start-aligned typing; when both drawables exist, the
     * copy is set last and is the one shown.
     */
    void setNullDrwable() {
        if (searchDrawable != null) {
            searchDrawable.setBounds(0, 0, searchDrawable.getIntrinsicWidth(),
                    searchDrawable.getIntrinsicHeight());
            setCompoundDrawables(searchDrawable,null,null,null);
        }
        if (copyDrawable != null) {
            copyDrawable.setBounds(0, 0, copyDrawable.getIntrinsicWidth(),
                    copyDrawable.getIntrinsicHeight());
            setCompoundDrawables(copyDrawable,null,null,null);
        }
    }
}

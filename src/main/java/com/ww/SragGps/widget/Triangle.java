/*
 * Draws a filled triangle that points down. It spans the view's full width along the top, with its
 * tip at the bottom centre. Without an exact size the view is 16 by 16 dp. setColor changes the
 * fill colour and redraws.
 */
package com.ww.SragGps.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class Triangle extends View {
    private Paint mPaint;
    private int mWidth;
    private int mHeight;
    private Path mPath;
    private final static int DEFAULT_WIDTH = 16;
    private final static int DEFAULT_HEIGHT = 16;

    public Triangle(Context context) {
        super(context);
        init();
    }

    public Triangle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Triangle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Uses a solid fill with anti-aliasing, starting from a fixed default colour.
     */
    private void init() {
        mPath = new Path();
        mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#E0E0E0"));
        mPaint.setStrokeWidth(2);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        // An unspecified or wrap_content size, or an exact size of 0, falls back to the default.
        // Example: with wrap_content at density 2.0, the width becomes 32 px.
        if (mWidth == 0 || (widthSpecMode != MeasureSpec.EXACTLY)) {
            mWidth = dip2px(DEFAULT_WIDTH);
        }
        if (mHeight == 0 || (heightSpecMode != MeasureSpec.EXACTLY)) {
            mHeight = dip2px(DEFAULT_HEIGHT);
        }
        // mWidth and mHeight store the measured size and are read by onDraw.
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The path is reset on each draw so that shapes from earlier draws do not pile up in it.
        mPath.reset();
        mPath.moveTo(0, 0);
        // Integer division sets the tip's x. For example, a width of 33 puts it at 16.
        mPath.lineTo(mWidth / 2, mHeight);
        mPath.lineTo(mWidth, 0);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }


    /**
     * dip转px
     */
    public int dip2px(float dipValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 16 dp at
        // density 1.5 is 24.0 + 0.5, which truncates to 24.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * invalidate makes the view draw again with the new colour.
     */
    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

}

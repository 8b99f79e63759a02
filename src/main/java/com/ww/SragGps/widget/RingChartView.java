/*
 * Draws a ring chart of up to three coloured arcs around a filled centre disc, with a title above
 * the centre and a count below it. setDevInfo or setOnlieDevInfo set the arc percentages and both
 * texts, then call invalidate so onDraw repaints. onSizeChanged builds the arc bounds and stroke
 * width that onDraw then uses, so a size pass must come before the first draw. onMeasure makes the
 * view square when only one side is fixed.
 */
package com.ww.SragGps.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.ww.SragGps.R;

import java.util.Locale;

/**
 * 环形百分比图控件
 */
public class RingChartView extends View {
    private int mTextColor = Color.BLACK;                 //文本颜色
    private int mHeartColor = Color.WHITE;                //中心圆颜色
    /**
     * ARGB colours of the three arcs, in drawing order clockwise from twelve o'clock; the third
     * arc fills whatever the first two leave.
     */
    private int mSkinColor = 0xFFFFC841;                  //皮肤色1
    private int mSkin1Color = 0xFF1DD751;
    private int mSkin2Color = 0xFF3D93FB;

    /**
     * Percent values are scaled to degrees by times 3.6; 50 fills half the ring until data
     * arrives.
     */
    private float mPercent = 50;                             //第一段百分比
    private float mPercent2;                            //第二段百分比
    /**
     * In dp; dipToPx converts it for both the stroke and the bounds inset.
     */
    private float mStrokeWidth = 21;                          //圆环的宽度

    private RectF mBounds;
    private Paint mHeartPaint;
    private Paint mSkinPaint;
    private TextPaint mTextPaint;

    /**
     * Sizes in sp; the title is raised to 14 for non-Chinese locales in initPaint.
     */
    private int titleFontSize = 13;

    private int numFontSize = 27;

    public RingChartView(Context context) {
        super(context);
        initPaint();
    }

    public RingChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public RingChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public void initPaint() {
        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(mTextColor);

        mHeartPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHeartPaint.setColor(mHeartColor);
        mHeartPaint.setStyle(Paint.Style.FILL);

        mSkinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSkinPaint.setStyle(Paint.Style.STROKE);
        mSkinPaint.setColor(mSkinColor);

        // Only the language code is compared, so every Chinese region keeps 13 sp.
        String language = Locale.getDefault().getLanguage();
        if (!"zh".equals(language)) {
            titleFontSize = 14;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Midpoint of the content area: with w=200, left padding 10 and right padding 0, this
        // gives 105, halfway between 10 and 200.
        int centerX = (w + getPaddingLeft() - this.getPaddingRight()) / 2;
        int centerY = (h + getPaddingTop() - this.getPaddingBottom()) / 2;
        int radius = Math.min(centerX - getPaddingLeft(), centerY - getPaddingTop());

        //圆对应的矩形区域
        mSkinPaint.setStrokeWidth(dipToPx(mStrokeWidth));
        // The stroke is centred on this rectangle's edge, and the rectangle's half-width equals
        // the disc radius used in onDraw.
        mBounds = new RectF(
                centerX - radius + dipToPx(mStrokeWidth),
                centerY - radius + dipToPx(mStrokeWidth),
                centerX + radius - dipToPx(mStrokeWidth),
                centerY + radius - dipToPx(mStrokeWidth));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int centerX = (this.getWidth() + this.getPaddingLeft() - this.getPaddingRight()) / 2;
        int centerY = (this.getHeight() + this.getPaddingTop() - this.getPaddingBottom()) / 2;
        // Same inset as mBounds, so the disc reaches the middle of the ring stroke.
        int radius = Math.min(
                centerX - this.getPaddingLeft() - dipToPx(mStrokeWidth),
                centerY - this.getPaddingTop() - dipToPx(mStrokeWidth));

        //中心圆
        canvas.drawCircle(centerX, centerY, radius, mHeartPaint);

        //画弧线
        //皮肤
        if (Float.compare(this.mPercent, 0) >= 0) {
            //起始角度为-90度，即屏幕上的12点方向
            float sweepAngle = mPercent / 100 * 360;
            // The paint colour is reset before each arc because the single stroke paint is shared
            // by all three.
            mSkinPaint.setColor(mSkinColor);
            canvas.drawArc(mBounds, -90, sweepAngle, false, mSkinPaint);

            float sweepAngle2 = 0;
            if (mPercent2 > 0) {
                mSkinPaint.setColor(mSkin1Color);
                sweepAngle2 = mPercent2 / 100 * 360;
                canvas.drawArc(mBounds, -90 + sweepAngle, sweepAngle2, false, mSkinPaint);
            }

            mSkinPaint.setColor(mSkin2Color);
            // The last arc sweeps 360 minus the first two, so the ring always closes: with 25 and
            // 25 it starts at 90 degrees and sweeps 180.
            canvas.drawArc(mBounds, -90 + sweepAngle + sweepAngle2, 360 - sweepAngle - sweepAngle2, false, mSkinPaint);
        }

        //文本
        mTextPaint.setColor(Color.parseColor("#838A93"));
        mTextPaint.setTextSize(spToPx(titleFontSize));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setAntiAlias(true);
        StaticLayout layout = new StaticLayout(titleText, mTextPaint, 300,
                Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        canvas.save();
        // Moves the origin so the title layout ends at the vertical centre, putting the title
        // directly above it.
        canvas.translate(centerX, centerY - layout.getHeight());
        layout.draw(canvas);
        canvas.restore();

        // text2
        mTextPaint.setTextSize(spToPx(numFontSize));
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        float numTextWidth = mTextPaint.measureText(numText, 0, numText.length());
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        float numTextHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        mTextPaint.setColor(Color.BLACK);
        // Subtracting half the measured width centres the number horizontally; a baseline one font
        // height below centre places it under the title.
        canvas.drawText(numText, centerX - numTextWidth / 2, centerY + numTextHeight, mTextPaint);
    }

    String titleText = "-";
    String numText = "-";

    /**
     * 设置设备总数数据
     */
    public void setDevInfo(int onLineCount, int offLineCount) {
        // The number is the sum of both counts; the first arc shows the offline share.
        titleText = getResources().getString(R.string.total_dev_count_1);
        numText = Integer.toString(onLineCount + offLineCount);
        int total = onLineCount + offLineCount;
        if (onLineCount == 0 && offLineCount == 0) {
            mPercent = 50;
        } else {
            // With 3 online and 1 offline, the first arc is 25 percent, or 90 degrees, and the
            // rest goes to the later arcs.
            mPercent = ((float) offLineCount * 100) / total;
        }
        invalidate();
    }

    /**
     * 设置在线设备数据
     */
    public void setOnlieDevInfo(int network5gCount, int network4gCount, int offlineCount) {
        titleText = getResources().getString(R.string.total_online_dev_count);
        numText = Integer.toString(network5gCount + network4gCount + offlineCount);
        int total = network5gCount + network4gCount + offlineCount;
        // An empty total would divide by zero, so fixed values of 33 and 34 split the ring into
        // 118.8, 122.4 and 118.8 degrees.
        if (total == 0) {
            mPercent = 33;
            mPercent2 = 34;
        } else {
            // The 5G count gets no percentage of its own; it is the remainder drawn by the third
            // arc.
            mPercent = ((float) network4gCount * 100) / total;
            mPercent2 = ((float) offlineCount * 100) / total;
        }

        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec, heightMeasureSpec), measureHeight(widthMeasureSpec, heightMeasureSpec));
    }

    private int measureWidth(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        heightSize = heightSize < 0 ? 0 : heightSize;

        float result = 0;
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            if (heightMode == MeasureSpec.EXACTLY) {
                // When only the height is exact, the width copies the content height plus
                // horizontal padding: height 200 with top and bottom padding 10 and side padding 5
                // gives 190.
                result = heightSize + getPaddingLeft() + getPaddingRight();
            } else {
                result = getPaddingLeft() + getPaddingRight() + getSuggestedMinimumWidth();
            }

            // AT_MOST caps the result at the parent's limit; UNSPECIFIED leaves it uncapped.
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }
        return (int) Math.ceil(result);
    }

    private int measureHeight(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        widthSize = widthSize < 0 ? 0 : widthSize;

        float result = 0;
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            if (widthMode == MeasureSpec.EXACTLY) {
                // Mirrors measureWidth: an exact width sets the height so the content area is
                // square.
                result = widthSize + getPaddingTop() + getPaddingBottom();
            } else {
                result = getPaddingTop() + getPaddingBottom() + getSuggestedMinimumHeight();
            }

            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }

        return (int) Math.ceil(result);
    }

    /**
     * sp转px
     */
    public float spToPx(int value) {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    /**
     * dp转px
     */
    public int dipToPx(float dipValue) {
        float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 21 dp at density 2.0 gives
        // 42.5, then 42.
        return (int) (dipValue * scale + 0.5f);
    }
}

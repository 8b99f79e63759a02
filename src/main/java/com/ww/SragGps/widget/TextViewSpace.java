/*
 * A TextView that spreads text out by inserting a no-break space between neighbouring characters,
 * except between two Latin letters. Each spacer's width is then scaled by spacing. setText and
 * setSpacing both rebuild the displayed text from the stored original, and getText returns that
 * original without spacers.
 */
package com.ww.SragGps.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class TextViewSpace extends TextView {

    public TextViewSpace(Context context) {
        super(context);
    }

    public TextViewSpace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewSpace(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Controls the horizontal scale given to every inserted spacer. A change takes effect straight
     * away through applySpacing.
     */
    private float spacing = Spacing.NORMAL  ;
    // No initializer: it would run after the super constructor's setText and wipe that text.
    private CharSequence originalText;

    public float getSpacing() {
        return this.spacing;
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
        applySpacing();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The BufferType passed in is ignored, because the displayed text is always set as
        // SPANNABLE.
        originalText = text;
        applySpacing();
    }

    @Override
    public CharSequence getText() {
        // Returns the text without spacers, which differs from what is drawn. Spans on the
        // original are not shown, because applySpacing rebuilds the text from its characters
        // alone.
        return originalText;
    }

    private void applySpacing() {

        // Does nothing while no text has been stored.
        if(originalText == null) return;
        StringBuilder builder = new StringBuilder();
        for(int i = 0; i < originalText.length(); i++) {
            builder.append(originalText.charAt(i));
            if(i+1 < originalText.length()  ) {
                // Insert a spacer unless both neighbours are Latin letters
                if (!isEnglish(""+originalText.charAt(i)) || !isEnglish(""+originalText.charAt(i+1))){
                    builder.append("\u00A0");
                }
            }
        }
        SpannableString finalText = new SpannableString(builder.toString());
        // The loop starts at 1 because index 0 is always the first original character and never a
        // spacer.
        if(builder.toString().length() > 1) {
            for(int i = 1; i < builder.toString().length(); i++) {
                // Spans every spacer. Scale is (spacing + 1) / 10: NORMAL 0 gives 0.1, and 9
                // gives full width 1.0.
                if (builder.charAt(i) == '\u00A0') finalText.setSpan(new ScaleXSpan((spacing + 1) / 10), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        super.setText(finalText, BufferType.SPANNABLE);
    }

    /**
     * Holds the default spacing value.
     */
    public class Spacing {
        public static final float NORMAL = 0f;
    }
    /**
     * The regex matches a whole string of zero or more ASCII letters. For one character it is true
     * only for A to Z and a to z, and an empty string also matches.
     */
    public static boolean isEnglish(String charaString){
        return charaString.matches("^[a-zA-Z]*");
    }
}

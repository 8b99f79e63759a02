package com.ww.SragGps.vary;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ww.SragGps.R;

/**
 * Swaps a content view (e.g. a list) for an "empty" view in the same place of its parent, and
 * back.
 */
public class MultiViewHelper {

    private final View contentView;
    private final View emptyView;
    private final TextView emptyTextView;

    public MultiViewHelper(Context context, View contentView) {
        this.contentView = contentView;
        emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_view, null);
        emptyTextView = emptyView.findViewById(R.id.empty_text);
    }

    /** Shows the empty view with the default text. */
    public void showNoMsg() {
        showNoMsg(null);
    }

    /** Shows the empty view with message, or the default text when message is empty. */
    public void showNoMsg(String message) {
        emptyTextView.setText(TextUtils.isEmpty(message)
                ? emptyView.getResources().getString(R.string.base_no_data) : message);
        swap(contentView, emptyView);
    }

    /** Puts the content view back. */
    public void restore() {
        swap(emptyView, contentView);
    }

    private void swap(View shown, View replacement) {
        ViewGroup parent = (ViewGroup) shown.getParent();
        if (parent == null) {
            return;
        }
        int index = parent.indexOfChild(shown);
        ViewGroup.LayoutParams params = shown.getLayoutParams();
        parent.removeViewAt(index);
        parent.addView(replacement, index, params);
    }
}

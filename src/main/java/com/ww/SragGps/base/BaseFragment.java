package com.ww.SragGps.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrodor.utils.common.ToastUtils;
import com.ww.SragGps.App;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's fragments: inflates getLayoutId(), binds the views through the class's
 * _ViewBinding, then calls initView(), all in onCreateView.
 */
public abstract class BaseFragment extends Fragment {

    private View contentView;
    private Unbinder unbinder;

    public abstract int getLayoutId();

    /** Runs inside onCreateView, after the views are bound. */
    public abstract void initView();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, contentView);
        initView();
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /** The inflated layout (null before onCreateView). */
    public View getContentView() {
        return contentView;
    }

    public View findViewById(int id) {
        return contentView.findViewById(id);
    }

    /**
     * Pads the layout by the status bar's height when the window draws behind the status bar
     * (a host whose isFitSystemWindows() is false).
     */
    public void setStatusBarPadding() {
        int flags = getActivity().getWindow().getDecorView().getSystemUiVisibility();
        if ((flags & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == 0) {
            return;
        }
        int height = 0;
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            height = getResources().getDimensionPixelSize(resId);
        }
        contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop() + height,
                contentView.getPaddingRight(), contentView.getPaddingBottom());
    }

    /** The application's context; also usable once the fragment is detached. */
    public Context getApplicationContext() {
        return App.getContext();
    }

    public String getStringRes(int resId) {
        return getResources().getString(resId);
    }

    public int getColorRes(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    public Drawable getDrawableRes(int resId) {
        return ContextCompat.getDrawable(getContext(), resId);
    }

    public void Toasting(String message) {
        ToastUtils.show(getContext(), message);
    }

    /** Starts cls; finish also closes the hosting activity. */
    public void moveTo(Class<?> cls, boolean finish) {
        startActivity(new Intent(getActivity(), cls));
        if (finish) {
            getActivity().finish();
        }
    }
}

package com.ww.SragGps.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.ActManager;
import com.welrodor.utils.common.ActManager2;
import com.welrodor.utils.common.ToastUtils;
import com.ww.SragGps.utils.LanguageUtil;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's screens: sets the content view from getLayoutId(), binds the views through
 * the class's _ViewBinding, then calls initView(). The stored language is applied to the base
 * context, and the activity is registered with ActManager and ActManager2 while it lives.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private Unbinder unbinder;

    public abstract int getLayoutId();

    /** Runs inside onCreate, after the views are bound. */
    protected abstract void initView();

    @Override
    protected void attachBaseContext(Context newBase) {
        String language = Acache.get().getString("language");
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, language));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActManager.getInstance().addActivity(this);
        ActManager2.addActivity(this);
        setContentView(getLayoutId());
        fitSystemWindows();
        unbinder = ButterKnife.bind(this);
        initView();
    }

    /**
     * True keeps the layout clear of the status bar. False lets the window draw behind a
     * transparent status bar; the fragments then pad themselves (BaseFragment.setStatusBarPadding).
     */
    protected boolean isFitSystemWindows() {
        return true;
    }

    private void fitSystemWindows() {
        ViewGroup content = findViewById(Window.ID_ANDROID_CONTENT);
        View root = content.getChildAt(0);
        if (isFitSystemWindows()) {
            if (root != null) {
                root.setFitsSystemWindows(true);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public String getStringRes(int resId) {
        return getResources().getString(resId);
    }

    public int getColorRes(int resId) {
        return ContextCompat.getColor(this, resId);
    }

    public Drawable getDrawableRes(int resId) {
        return ContextCompat.getDrawable(this, resId);
    }

    public void Toasting(String message) {
        ToastUtils.show(this, message);
    }

    public void moveTo(Class<?> cls) {
        moveTo(cls, false);
    }

    /** Starts cls; finish also closes this screen. */
    public void moveTo(Class<?> cls, boolean finish) {
        startActivity(new Intent(this, cls));
        if (finish) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        ActManager.getInstance().removeActivity(this);
        ActManager2.removeActivity(this);
    }
}

/*
 * Shows the device binding screen: a toolbar with a back icon and the bind-device title under a
 * white status bar, with no state of its own.
 */
package com.ww.SragGps.activity;

import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.welrodor.utils.common.StatusBarUtil;
import com.ww.SragGps.R;
import com.ww.SragGps.base.BaseActivity;
import com.ww.SragGps.utils.ToolBarManager;

public class BindingDeviceActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;


    @Override
    public int getLayoutId() {
        return R.layout.activity_binding_device;
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
        ToolBarManager manager = new ToolBarManager(this, mToolbar);
        manager.showBackIcon(true);
        manager.setTitle(getStringRes(R.string.bind_device));
    }
}

/*
 * Shows the about screen with a white status bar, a toolbar that has a back icon and a title, and
 * the app's version. Tapping the announcement text opens the privacy protocol screen.
 */
package com.ww.SragGps.activity;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrodor.utils.common.AppUtils;
import com.welrodor.utils.common.StatusBarUtil;
import com.ww.SragGps.R;
import com.ww.SragGps.base.BaseActivity;
import com.ww.SragGps.utils.ToolBarManager;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.app_version_tv)
    TextView versionTv;
    @BindView(R.id.announce_tv)
    TextView announceTv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarColor(this,getColorRes(R.color.white));
        ToolBarManager toolBarManager = new ToolBarManager(this, mToolbar);
        toolBarManager.showBackIcon(true);
        toolBarManager.setTitle(getStringRes(R.string.about));
        String appVersionName = AppUtils.getVersionName(this);
        // The label is followed by "V" and the installed version name, so a version name of 1.4.2
        // shows as the label followed by "V1.4.2".
        versionTv.setText(getStringRes(R.string.version) + "V" + appVersionName);
    }

    @OnClick(R.id.announce_tv)
    public void moveToPrivacyProtocol() {
        moveTo(PrivacyProtocolActivity.class, false);
    }
}

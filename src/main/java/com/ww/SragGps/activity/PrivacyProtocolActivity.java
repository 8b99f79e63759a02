/*
 * Shows the privacy protocol as a local HTML page in a WebView below a toolbar with a back icon.
 * initView styles the status bar and toolbar, then loads the page, whose language follows
 * LanguageUtil.
 */
package com.ww.SragGps.activity;

import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.welrodor.utils.common.StatusBarUtil;
import com.ww.SragGps.R;
import com.ww.SragGps.base.BaseActivity;
import com.ww.SragGps.utils.LanguageUtil;
import com.ww.SragGps.utils.ToolBarManager;

public class PrivacyProtocolActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.wv_xy)
    WebView mWv_xy;


    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy_protocol;
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
        ToolBarManager manager = new ToolBarManager(this, mToolbar);
        manager.showBackIcon(true);
        manager.setTitle(getStringRes(R.string.rs10144));
        setWebViewForYs();
    }

    /**
     * 获取隐私协议数据(本地数据)
     */
    private void setWebViewForYs() {
        // Either China check selects the Chinese asset page; every other case gets the English
        // one.
        String url = LanguageUtil.isChina() || LanguageUtil.isInnerAppChina() ? "file:///android_asset/ysq/html/syqch.html" : "file:///android_asset/ysq/html/syqch-en.html";
        mWv_xy.loadUrl(url);
        // Loading each requested link in the same view and returning true keeps navigation inside
        // this WebView instead of handing links to another app.
        mWv_xy.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }
}

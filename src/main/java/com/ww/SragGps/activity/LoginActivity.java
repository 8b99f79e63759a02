/*
 * Login screen that shows one of two login fragments in login_container, chosen through a title
 * tab. initView creates both fragments once and listens for tab changes, then selects type 0.
 * Index 0 shows the company fragment and any other index shows the personal fragment. Activity
 * results are passed on to UMShareAPI so that its login callbacks receive them.
 */
package com.ww.SragGps.activity;

import android.content.Intent;

import com.umeng.socialize.UMShareAPI;
import com.welrodor.utils.common.Acache;
import com.ww.SragGps.R;
import com.ww.SragGps.base.BaseActivity;
import com.ww.SragGps.fragment.CompanyLoginFragment;
import com.ww.SragGps.fragment.PersonalLoginFragment;
import com.ww.SragGps.widget.LoginTtitleTab;

public class LoginActivity extends BaseActivity {

  /**
   * Filled in by LoginActivity_ViewBinding from R.id.login_title_tab.
   */
  LoginTtitleTab mLoginTitleTab;
  private CompanyLoginFragment companyLoginFragment;
  private PersonalLoginFragment personalLoginFragment;

  @Override
  public int getLayoutId() {
    getApplicationContext();
    return R.layout.activity_login;
  }

  @Override
  public void initView() {
    companyLoginFragment = new CompanyLoginFragment();
    personalLoginFragment = new PersonalLoginFragment();
    mLoginTitleTab.setOnChangeListener(new LoginTtitleTab.OnChangeListener() {
      @Override
      public void change(int index) {
        selectLoginType(index);
      }
    });

    mLoginTitleTab.setLoginType(0);
  }

  private boolean checkNeedLogin() {
    return Acache.get().getBoolean("isLogin");
  }

  private void selectLoginType(int index) {
    switch (index) {
      case 0:
        // replace swaps out whatever the container holds, so only one login fragment is attached
        // at a time. The same two instances are reused on every switch.
        getSupportFragmentManager().beginTransaction().replace(R.id.login_container,
            companyLoginFragment).commit();
        break;
      default:
        getSupportFragmentManager().beginTransaction().replace(R.id.login_container,
            personalLoginFragment).commit();
        break;
    }
  }

  @Override
  public void onActivityResult(int req, int result, Intent data) {
    super.onActivityResult(req, result, data);
    UMShareAPI.get(this).onActivityResult(req,result,data);
  }
}

/*
 * Main tabbed screen, where a bottom tab bar drives a ViewPager of fragments. initView adds tabs
 * and fragments in the same order, so each tab index matches its pager position. The Home tab
 * comes first, and only when "is_device_login" is false in the cache; the vehicle list, alarm
 * messages and mine tabs follow. The selected index is tracked in currentPostion, saved in
 * onSaveInstanceState and read back in onCreate. The activity listens on EventBus for sticky
 * IEvent posts and recreates itself 800 ms after one of type 8.
 */
package com.ww.SragGps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.umeng.socialize.UMShareAPI;
import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.DensityUtils;
import com.ww.SragGps.R;
import com.ww.SragGps.base.BaseActivity;
import com.ww.SragGps.bean.IEvent;
import com.ww.SragGps.fragment.AlarmMsgFragment;
import com.ww.SragGps.fragment.HomeFragment;
import com.ww.SragGps.fragment.MineFragment;
import com.ww.SragGps.fragment.VehicleListFragment;
import com.ww.SragGps.through.EnvUtil;
import com.ww.SragGps.utils.PushNotificationUtils;
import com.ww.SragGps.widget.BottomTabBar;
import com.ww.SragGps.widget.NoScrollViewPager;

import org.greenrobot.eventbus.EventBus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity {

  public static final String TAB_LIST = "tab_list";
  public static final String TAB_MSG = "tab_msg";
  private static final String LAST_INDEX = "last_index";
  BottomTabBar bottomTabBar;
  public NoScrollViewPager mViewPager;
  private int currentPostion = 0;
  /**
   * True when the cached "is_device_login" flag is set. In that case the Home tab and its fragment
   * are left out.
   */
  private boolean singleDeviceLogin = false;
  /**
   * Pages in tab order; HomePagerAdapter reads this list directly.
   */
  private List<Fragment> fragmentList = new ArrayList<>();

  @Override
  protected boolean isFitSystemWindows() {
    return false;
  }

  @Override
  public void initView() {
    EventBus.getDefault().register(this);
    bottomTabBar.initFragmentorViewPager(mViewPager)
        .setChangeColor(getColorRes(R.color.main_tab_item_selected),
            getColorRes(R.color.main_tab_item_unselected))
        .setFontSize(11f)
        .setTabPadding(DensityUtils.dp2px(this, 8),
            DensityUtils.dp2px(this, 5),
            DensityUtils.dp2px(this, 2))
        .setImgSize(DensityUtils.dp2px(this, 20),
            DensityUtils.dp2px(this, 22));
    singleDeviceLogin = Acache.get().getBoolean("is_device_login");
    // Example: with the flag false there are four tabs, Home 0, vehicle list 1, alarms 2 and mine
    // 3; with the flag true there are three, and the vehicle list is at 0.
    if (!singleDeviceLogin) {
      bottomTabBar.addTabItem(getStringRes(R.string.home),
          getDrawableRes(R.drawable.ic_home_selected),
          getDrawableRes(R.drawable.ic_home_unselected));
      fragmentList.add(new HomeFragment());
    }
    bottomTabBar.addTabItem(getStringRes(R.string.vehicle_list),
        getDrawableRes(R.drawable.ic_vehicle_list_selected),
        getDrawableRes(R.drawable.ic_vehicle_list_unselected))
        .addTabItem(getStringRes(R.string.alarm_msg),
            getDrawableRes(R.drawable.ic_alarm_msg_selected),
            getDrawableRes(R.drawable.ic_alarm_msg_unselected))
        .addTabItem(getStringRes(R.string.mine),
            getDrawableRes(R.drawable.ic_mine_selected),
            getDrawableRes(R.drawable.ic_mine_unselected))
        .setOnTabChangeListener(new BottomTabBar.OnTabChangeListener() {
          @Override
          public void onTabChange(int index, View v) {
            // Only the index is recorded, so it can be saved with the instance state.
            currentPostion = index;
          }
        });

    VehicleListFragment vehicleListFragment = new VehicleListFragment();
    AlarmMsgFragment alarmMsgFragment = new AlarmMsgFragment();
    MineFragment mineFragment = new MineFragment();

    fragmentList.add(vehicleListFragment);
    fragmentList.add(alarmMsgFragment);
    fragmentList.add(mineFragment);
    // A limit of 3 keeps every page alive: with at most four pages, no page is more than three
    // positions away from the current one.
    mViewPager.setOffscreenPageLimit(3);

    HomePagerAdapter fragmentPagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
    mViewPager.setAdapter(fragmentPagerAdapter);
    mViewPager.setCurrentItem(currentPostion);
    showDeviceToken();
  }

  private void showDeviceToken() {
    // EnvUtil.isDomestic decides whether the Umeng or the FCM push token is shown.
    if (EnvUtil.isDomestic()) {
      PushNotificationUtils.showUmengDeviceToken(this);
    } else {
      PushNotificationUtils.showFcmDeviceToken(this);
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_main;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      this.currentPostion = savedInstanceState.getInt(LAST_INDEX);
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt(LAST_INDEX, currentPostion);
  }

  /**
   * Positions 1 and 2 are the vehicle list and alarm tabs only when Home is present. So the switch
   * happens only when singleDeviceLogin is false; otherwise the call does nothing.
   */
  public void switchBottomTab(String tabName) {
    if (TAB_LIST.equals(tabName)) {
      if (!singleDeviceLogin) {
        bottomTabBar.switchPage(1);
      }

    } else if (TAB_MSG.equals(tabName)) {
      if (!singleDeviceLogin) {
        bottomTabBar.switchPage(2);
      }
    }
  }

  /**
   * Because the subscription is sticky, the last IEvent posted before registration is also
   * delivered when initView registers.
   */
  @Subscribe(sticky = true)
  synchronized public void onEvent(IEvent event) {
    if (event != null) {
      int type = event.getType();
      switch (type) {
        case 8:
          // new Handler() takes the calling thread's looper, so this event must arrive on a thread
          // that has one, such as the main thread.
          new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
              recreate();
            }
          }, 800);
          break;
      }

    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Matches the register call in initView, so the bus drops its reference to this activity.
    EventBus.getDefault().unregister(this);
  }

  @Retention(RetentionPolicy.SOURCE)
  public @interface BottomTab {

  }

  private void testFcm() {

  }

  /**
   * Serves fragmentList by position. The count follows the list size, which is three or four.
   */
  private class HomePagerAdapter extends FragmentPagerAdapter {

    public HomePagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem(int position) {
      return fragmentList.get(position);
    }

    @Override
    public int getCount() {
      return fragmentList.size();
    }
  }
}

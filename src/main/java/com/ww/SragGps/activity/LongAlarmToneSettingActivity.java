/*
 * Lists alarm types fetched from the server, each row with a switch, and saves which types should
 * sound the long alarm tone. requestTypeList fills mCommonList, redraws the RecyclerView and
 * writes each type's flag to Acache under "LongAlarm" plus the type id. Tapping a switch sets the
 * flag in the list and in the cache at once, then saveAlarmTypes posts the ids of all enabled
 * types. The switch itself toggles only on a success code. A rejection or a failure copies the
 * switch's unchanged state back into the list and the cache.
 */
package com.ww.SragGps.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.google.gson.Gson;
import com.welrodor.utils.adapter.recyclerview.CommonAdapter;
import com.welrodor.utils.adapter.recyclerview.base.ViewHolder;
import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.LogUtils;
import com.welrodor.utils.common.StatusBarUtil;
import com.ww.SragGps.R;
import com.ww.SragGps.base.BaseActivity;
import com.ww.SragGps.bean.AlarmTypeBean;
import com.ww.SragGps.bean.MessageResult;
import com.ww.SragGps.net.utils.ProgDiagObserver;
import com.ww.SragGps.net.utils.RetrofitUtil;
import com.ww.SragGps.net.utils.RxHelper;
import com.ww.SragGps.utils.ToolBarManager;
import com.ww.SragGps.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class LongAlarmToneSettingActivity extends BaseActivity {
  Toolbar mToolbar;
  RecyclerView mCommonRv;
  /**
   * Shared by the adapter, the save request and the click handlers, which address items by row
   * position.
   */
  private List<AlarmTypeBean.AlarmType> mCommonList = new ArrayList<>();

  @Override
  public void initView() {
    StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
    ToolBarManager toolBarManager = new ToolBarManager(this, mToolbar);
    toolBarManager.showBackIcon(true);
    toolBarManager.setTitle(getStringRes(R.string.rs10150));
    initRecyclerView();
    requestTypeList();

  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_long_alarm_tone_type;
  }

  private void initRecyclerView() {
    mCommonRv.setLayoutManager(new LinearLayoutManager(this));
    mCommonRv.setAdapter(new CommonAdapter<AlarmTypeBean.AlarmType>(this,
        R.layout.layout_alarm_setting_item, mCommonList) {
      @Override
      public void convert(ViewHolder holder, final AlarmTypeBean.AlarmType alarmType, final int pos) {
        // Recycling is off because the row state is set only in some cases: the divider is hidden
        // but never shown again, and the switch is checked but never unchecked. A reused holder
        // could otherwise carry those values into another row.
        holder.setIsRecyclable(false);
        final int alarmTypeId = alarmType.getAlarmTypeId();
        holder.setText(R.id.title_tv, alarmType.getName());
        holder.setTextColorRes(R.id.title_tv, R.color.black);
        holder.setVisible(R.id.switchBtn, true);
        // Only the last row hides its divider.
        if (pos == mCommonList.size() - 1) {
          holder.setVisible(R.id.line, false);
        }
        holder.setVisible(R.id.right_icon, false);
        SwitchButton switchButton = holder.getView(R.id.switchBtn);
        // Only a true flag is written to the switch; a false flag leaves the switch as the layout
        // created it.
        if (alarmType.isNeedAlarm()) {
          switchButton.setChecked(alarmType.isNeedAlarm());
        }
        switchButton.setOnClickListener(new SwitchButton.OnClickListener() {
          @Override
          public void onClick(SwitchButton v, boolean check) {
            // "check" is the state before the click; the button is toggled only once the server accepts it
            mCommonList.get(pos).setNeedAlarm(!check);
            saveAlarmTypes(pos, v);
            // The cache takes the new value at once, before the server replies; a failed or
            // refused save puts it back.
            int alarmTypeId = mCommonList.get(pos).getAlarmTypeId();
            Acache.get().setCache("LongAlarm" + alarmTypeId, !check);
          }
        });
      }

      @Override
      public void onViewHolderCreated(ViewHolder holder, View itemView) {
        super.onViewHolderCreated(holder, itemView);

      }
    });
  }

  /**
   * The request carries the full set of enabled type ids from mCommonList, not only the one that
   * changed.
   */
  private void saveAlarmTypes(final int pos, final SwitchButton switchBtn) {
    List<String> tangetList = getTangetList(mCommonList);
    // With nothing enabled, the body is a one-element list holding an empty string rather than an
    // empty array.
    if (tangetList.isEmpty()) {
      tangetList.add("");
    }
    String json = new Gson().toJson(tangetList);
    LogUtils.e("---saveAlarm---->" + json);
    MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
    RequestBody requestBody = RequestBody.create(mediaType, json);

    RetrofitUtil.getNetSrvice().saveLongAlarmTypes(requestBody)
        .compose(RxHelper.observableIO2Main(this))
        .subscribe(new ProgDiagObserver<MessageResult>(this,false) {
          @Override
          public void onSuccess(MessageResult result) {
            if (result != null) {
              MessageResult.ResultBean resultBean = result.getResultBean();
              // A code of 0 counts as success. Only then is the switch toggled, to match the flag
              // already set in the list.
              if (resultBean != null && resultBean.getCode() == 0) {
                switchBtn.toggle();
              } else {
                // On rejection the flag and the cache go back to the switch, which still shows
                // the old state.
                mCommonList.get(pos).setNeedAlarm(switchBtn.isChecked());
                Acache.get().setCache("LongAlarm" + mCommonList.get(pos).getAlarmTypeId(), switchBtn.isChecked());
                if (resultBean != null) {
                  // The toast is shown only when a result bean exists; a null bean reverts the
                  // state silently.
                  Toasting(resultBean.getResult());
                }
              }

            }
          }

          @Override
          public void onFailure(String msg) {
            // Failure also puts the flag and the cache back to the switch's state.
            mCommonList.get(pos).setNeedAlarm(switchBtn.isChecked());
            Acache.get().setCache("LongAlarm" + mCommonList.get(pos).getAlarmTypeId(), switchBtn.isChecked());
            LogUtils.e("saveAlarmSetting ==>" + msg);
          }
        });
  }

  /**
   * Collects the ids of enabled types as strings, in list order. For example, ids 3 and 7 enabled
   * and 5 disabled give ["3","7"] once serialized by Gson.
   */
  private List<String> getTangetList(List<AlarmTypeBean.AlarmType> commonList) {
    List<String> result = new ArrayList<>();
    for (AlarmTypeBean.AlarmType alarmType : commonList) {
      if (alarmType.isNeedAlarm()) {
        result.add(alarmType.getAlarmTypeId() + "");
      }
    }
    return result;

  }

  private void requestTypeList() {
    String language = Acache.get().getString("language");
    // The language stored in the cache becomes the lang query parameter.
    String path = "/rest/app/company/alarmtypes" + "?lang=" + language;

    RetrofitUtil.getNetSrvice().getAlarmTypes(path)
        .compose(RxHelper.observableIO2Main(this))
        .subscribe(new ProgDiagObserver<AlarmTypeBean>(this) {
          @Override
          public void onSuccess(AlarmTypeBean result) {
            if (result != null) {
              List<AlarmTypeBean.AlarmType> beanList = result.getBeanList();
              if (beanList != null && !beanList.isEmpty()) {
                // Items are only appended, and this load runs from initView.
                mCommonList.addAll(beanList);
                mCommonRv.getAdapter().notifyDataSetChanged();
                for (int i = 0; i < beanList.size(); i++) {
                  AlarmTypeBean.AlarmType alarmType = beanList.get(i);
                  // Seeds the "LongAlarm<id>" cache keys with the server's flags, so the cache
                  // matches the list before any switch is tapped.
                  Acache.get().setCache("LongAlarm" + alarmType.getAlarmTypeId(), alarmType.isNeedAlarm());
                }
              }
            }
          }

          @Override
          public void onFailure(String msg) {
            LogUtils.e("getAlarmTypes ==>" + msg);
            Toasting(msg);
          }
        });
  }
}

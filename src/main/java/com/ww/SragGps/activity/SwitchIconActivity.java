/*
 * Lists 13 device icon types, marks the one in use, and asks the server to change the icon of the
 * device whose IMEI came with the intent. initView sets up the toolbar, then initCurrent reads the
 * IMEI and the cached choice, then initRecyclerView builds the rows. A tap calls setIcon. Only a
 * server reply with code 0 moves the check mark, updates the "switch_icon" cache and posts an
 * IEvent. Rows are matched to the choice by type code, not by position.
 */
package com.ww.SragGps.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.welrodor.utils.adapter.recyclerview.CommonAdapter;
import com.welrodor.utils.adapter.recyclerview.base.ViewHolder;
import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.LogUtils;
import com.welrodor.utils.common.StatusBarUtil;
import com.ww.SragGps.R;
import com.ww.SragGps.base.BaseActivity;
import com.ww.SragGps.bean.DeviceIconBean;
import com.ww.SragGps.bean.IEvent;
import com.ww.SragGps.bean.MessageResult;
import com.ww.SragGps.net.utils.ProgDiagObserver;
import com.ww.SragGps.net.utils.RetrofitUtil;
import com.ww.SragGps.net.utils.RxHelper;
import com.ww.SragGps.utils.ToolBarManager;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SwitchIconActivity extends BaseActivity {
	Toolbar mToolbar;
	RecyclerView mRecyclerView;
	/**
	 * Holds a type code from the list below, such as 14, not a row index.
	 */
	private int selected = 0;
	/**
	 * Becomes null if the intent has no "imei" extra, because getStringExtra returns null for a
	 * missing key.
	 */
	private String deviceImei = "";

	@Override
	public int getLayoutId() {
		// Reuses the language-selection layout, which supplies the toolbar and recyclerView ids
		// bound for this screen.
		return R.layout.activity_select_language;
	}

	@Override
	public void initView() {
		StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
		ToolBarManager manager = new ToolBarManager(this, mToolbar);
		manager.showBackIcon(true);
		manager.setTitle(getStringRes(R.string.switch_icon));
		initCurrent();
		initRecyclerView();
	}

	private void initCurrent() {
		Intent intent = getIntent();
		if (intent != null) {
			deviceImei = intent.getStringExtra("imei");
		}
		// A cached -1 means no choice yet. It defaults to type 5, the fifth row, and writes that
		// back.
		selected = Acache.get().getInt("switch_icon");
		if (selected == -1) {
			selected = 5;
			Acache.get().setCache("switch_icon", 5);
		}
	}

	private void initRecyclerView() {
		// The array length must equal the number of assignments below, 13. Adding a row without
		// enlarging the array throws ArrayIndexOutOfBoundsException.
		DeviceIconBean[] icons = new DeviceIconBean[13];
		int index = 0;
		// Type codes are what the server receives and are not sequential. For example, the sixth
		// row sends 14 and the eighth sends 7.
		icons[index++] =
			new DeviceIconBean(getStringRes(R.string.switch_icon_type0), 1);
		icons[index++] =
			new DeviceIconBean(getStringRes(R.string.switch_icon_type1), 2);
		icons[index++] =
			new DeviceIconBean(getStringRes(R.string.switch_icon_type2), 3);
		icons[index++] =
			new DeviceIconBean(getStringRes(R.string.switch_icon_type3), 4);
		icons[index++] =
			new DeviceIconBean(getStringRes(R.string.switch_icon_type4), 5);
		icons[index++] =
			new DeviceIconBean(getStringRes(R.string.switch_icon_type5), 14);
		icons[index++] =
			new DeviceIconBean(getStringRes(R.string.switch_icon_type6), 17);
		icons[index++] =
			new DeviceIconBean(getStringRes(R.string.switch_icon_type7), 7);
		icons[index++] =
			new DeviceIconBean(getStringRes(R.string.switch_icon_type8), 15);
		icons[index++] =
			new DeviceIconBean(getStringRes(R.string.switch_icon_type9), 16);
		icons[index++] =
			new DeviceIconBean(getStringRes(R.string.switch_icon_type10), 12);
		icons[index++] =
			new DeviceIconBean(getStringRes(R.string.switch_icon_type11), 13);
		icons[index++] =
			new DeviceIconBean(getStringRes(R.string.switch_icon_type12), 18);

		mRecyclerView.setLayoutManager(new LinearLayoutManager(SwitchIconActivity.this));
		// Arrays.asList gives a fixed-size list backed by the array, so rows cannot be added
		// through datas.
		final List<DeviceIconBean> datas = Arrays.asList(icons);
		mRecyclerView.setAdapter(
			new CommonAdapter<DeviceIconBean>(this,
				R.layout.layout_switch_item, datas) {

				@Override
				public void convert(final ViewHolder holder, final DeviceIconBean data,
					int po) {
					holder.setText(R.id.title_tv, data.getName());
					final int type = data.getType();
					// For example, with selected 14 only the switch_icon_type5 row shows the check
					// mark.
					if (type == selected) {
						holder.setVisible(R.id.right_icon, true);
					} else {
						holder.setVisible(R.id.right_icon, false);
					}
					// The divider is hidden only under the last row, position 12.
					if (po == datas.size() - 1) {
						holder.setVisible(R.id.line, false);
					} else {
						holder.setVisible(R.id.line, true);
					}
					// The listener is set again on every bind, so a recycled row always sends the
					// type of the row it now shows.
					holder.itemView.setOnClickListener(
						new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							setIcon(type);
						}
					});
				}

				@Override
				public void onViewHolderCreated(ViewHolder holder, View itemView) {
					super.onViewHolderCreated(holder, itemView);
				}
			});
	}

	private void setIcon(final int type) {
		RetrofitUtil.getNetSrvice()
			.changeIcon(deviceImei, type)
			.compose(RxHelper.observableIO2Main(this))
			.subscribe(new ProgDiagObserver<MessageResult>(this, false) {
				@Override
				public void onSuccess(MessageResult data) {
					if (data != null) {
						MessageResult.ResultBean resultBean = data.getResultBean();
						// Only code 0 commits the choice. Any other code shows the server's
						// message and leaves the old check mark. A null data or resultBean does
						// nothing.
						if(resultBean!=null && resultBean.getCode() == 0){
							selected = type;
							mRecyclerView.getAdapter().notifyDataSetChanged();
							Acache.get().setCache("switch_icon", type);
							// Posts an IEvent with code 8 on the org.greenrobot EventBus so
							// subscribers can react to the new icon.
							EventBus.getDefault().post(new IEvent(8, null));
							Toasting(getStringRes(R.string.rs10038) + "！");
						}else if (resultBean != null) {
							Toasting(resultBean.getResult());
						}
					}
				}

				@Override
				public void onFailure(String message) {
					// A failure is only logged, so selected and the cache keep their previous
					// values.
					LogUtils.e("changeIcon ==>" + message);
				}
			});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}

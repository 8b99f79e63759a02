/*
 * Lets the user pick one of four alarm tones and keeps that pick in the server, the Acache key
 * "switch_ringtone" and the list's check mark. initView first asks the server for the current
 * tone, whose reply passes through getSelectedSound to set all local state, and then builds the
 * list. A tap changes the local state at once, sends the new tone file name to the server and
 * plays the tone. If the server refuses the save, getAlarmSound runs again and restores what the
 * server kept.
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
import com.ww.SragGps.bean.AlarmSoundBean;
import com.ww.SragGps.bean.IEvent;
import com.ww.SragGps.bean.MessageResult;
import com.ww.SragGps.bean.Ringtone;
import com.ww.SragGps.net.utils.ProgDiagObserver;
import com.ww.SragGps.net.utils.RetrofitUtil;
import com.ww.SragGps.net.utils.RxHelper;
import com.ww.SragGps.utils.AudioHelper;
import com.ww.SragGps.utils.ToolBarManager;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SwitchVoiceActivity extends BaseActivity {
	Toolbar mToolbar;
	RecyclerView mRecyclerView;
	/**
	 * Holds a row index, 0 to 3, which for these rows equals the Ringtone type.
	 */
	private int selected = 0;
	private String deviceImei = "";

	@Override
	public int getLayoutId() {
		return R.layout.activity_select_language;
	}

	@Override
	public void initView() {
		StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
		ToolBarManager manager = new ToolBarManager(this, mToolbar);
		manager.showBackIcon(true);
		manager.setTitle(getStringRes(R.string.rs10050));
		// getSelectedSound refreshes the adapter that initRecyclerView sets, so this order relies
		// on the server reply arriving after initView has finished.
		getAlarmSound();
		initRecyclerView();
	}
	
	/**
	 * Maps a server file name to a row index. For example, "ringtone_3" gives 2, and a null or
	 * unknown name falls back to 0. The index is cached before the list refreshes.
	 */
	private void getSelectedSound(String alarmSound){
		if("ringtone_1".equals(alarmSound)){
			selected = 0;
		}else if("ringtone_2".equals(alarmSound)){
			selected = 1;
		}else if("ringtone_3".equals(alarmSound)){
			selected = 2;
		}else if("ringtone_4".equals(alarmSound)){
			selected = 3;
		}else{
			selected = 0;
		}
		Acache.get().setCache("switch_ringtone", selected);
		mRecyclerView.getAdapter().notifyDataSetChanged();
		// The settings row shows the cached tone too.
		EventBus.getDefault().post(new IEvent(33, null));
	}
	
	public void getAlarmSound(){
		RetrofitUtil.getNetSrvice()
			.getAlarmSound()
			.compose(RxHelper.observableIO2Main(this))
			.subscribe(new ProgDiagObserver<AlarmSoundBean>(this) {
				@Override
				public void onSuccess(AlarmSoundBean data) {
					// A null reply leaves the selection, cache and list unchanged.
					if (data != null) {
						LogUtils.e("----------data:"+data.toString());
						String alarmSound = data.getAlarmSound();
						getSelectedSound(alarmSound);
					}
				}

				@Override
				public void onFailure(String message) {
					LogUtils.e("getAlarmSound" + message);
				}
			});
	}
	
	/**
	 * Sends a JSON body such as {"alarmSound":"ringtone_2","channelId":"fcm_default_channel"} with
	 * a UTF-8 JSON content type.
	 */
	private void saveAlarmSetting(String alarmSound){
		
		Map<String, String> map = new HashMap<>();
		map.put("alarmSound", alarmSound);
		map.put("channelId", "fcm_default_channel");
		
		LogUtils.e("----map-----"+new Gson().toJson(map));
		
		RequestBody requestBody = RequestBody.create(
			MediaType.parse("application/json;charset=UTF-8"),
			new Gson().toJson(map));
		RetrofitUtil.getNetSrvice()
			.saveAlarmSound(requestBody)
			.compose(RxHelper.observableIO2Main(this))
			.subscribe(new ProgDiagObserver<MessageResult>(this, false) {
				@Override
				public void onSuccess(MessageResult data) {
					if (data != null) {
						// Code 0 is treated as accepted. In that case nothing more is done,
						// because the tap has already updated the local state.
						int code = data.getCode();
						// Refused: the screen, the cache and the settings row go back to the
						// tone the server kept.
						if (code != 0) {
							if (data.getResultBean() != null) {
								Toasting(data.getResultBean().getResult());
							}
							getAlarmSound();
						}
					}
				}

				@Override
				public void onFailure(String message) {
					// A failed request is only logged, and the tapped tone stays selected locally.
					LogUtils.e("saveAlarmSetting ==>" + message);
				}
			});
	}

	/**
	 * Reads the cached index, and a cached -1 is treated as unset, which becomes 0 and is written
	 * back.
	 */
	private void initCurrent() {
		selected = Acache.get().getInt("switch_ringtone");
		if(selected == -1){
			selected = 0;
			Acache.get().setCache("switch_ringtone", 0);
		}
	}
	
	/**
	 * Plays the raw tone for the current selected index, so callers must set selected first. Any
	 * index outside 0 to 3 plays ringtone_1.
	 */
	private void play(){
		int resId = 0;
		switch (selected){
			case 0:
				resId = R.raw.ringtone_1;
				break;
			case 1:
				resId = R.raw.ringtone_2;
				break;
			case 2:
				resId = R.raw.ringtone_3;
				break;
			case 3:
				resId = R.raw.ringtone_4;
				break;
			default:
				resId = R.raw.ringtone_1;
				break;
		}
		AudioHelper.playAudio(this, resId);
	}

	private void initRecyclerView() {
		// Each row's type equals its position, and its file name must match the names
		// getSelectedSound checks, so that server replies map to the right row.
		Ringtone[] ringtones = new Ringtone[4];
		int index = 0;
		ringtones[index++] = new Ringtone(0, getStringRes(R.string.rs10058),"ringtone_1");
		ringtones[index++] = new Ringtone(1, getStringRes(R.string.rs10059),"ringtone_2");
		ringtones[index++] = new Ringtone(2, getStringRes(R.string.rs10060),"ringtone_3");
		ringtones[index++] = new Ringtone(3, getStringRes(R.string.rs10061),"ringtone_4");

		mRecyclerView.setLayoutManager(new LinearLayoutManager(SwitchVoiceActivity.this));
		final List<Ringtone> datas = Arrays.asList(ringtones);
		mRecyclerView.setAdapter(
			new CommonAdapter<Ringtone>(this,
				R.layout.layout_switch_item, datas) {

				@Override
				public void convert(final ViewHolder holder, final Ringtone data,
					int po) {
					holder.setText(R.id.title_tv, data.getName());
					final int pos = po;
					if (data.getType() == selected) {
						holder.setVisible(R.id.right_icon, true);
					} else {
						holder.setVisible(R.id.right_icon, false);
					}
					if (po == datas.size() - 1) {
						holder.setVisible(R.id.line, false);
					} else {
						holder.setVisible(R.id.line, true);
					}
					holder.itemView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// The row position is used as the new index, which works because type
							// equals position for these four rows.
							Acache.get().setCache("switch_ringtone", pos);
							EventBus.getDefault().post(new IEvent(33, null));
							selected = pos;
							mRecyclerView.getAdapter().notifyDataSetChanged();
							// The cache, the event and the check mark update before the server
							// save. A refused save puts them back; a failed one is only logged.
							saveAlarmSetting(data.getSoundFileName());
							// Runs after selected is updated, so it plays the tone of the row just
							// tapped.
							play();
						}
					});
				}

				@Override
				public void onViewHolderCreated(ViewHolder holder, View itemView) {
					super.onViewHolderCreated(holder, itemView);
				}
			});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}

/*
 * Offers two map choices and stores the pick only in Acache, with no network call. Row 1 stores
 * "map_switch" true and row 0 stores false. Each tap also sets "chg_map" true, even when the same
 * row is tapped again. initCurrent turns the stored boolean back into a row index before the list
 * is built.
 */
package com.ww.SragGps.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.welrodor.utils.adapter.recyclerview.CommonAdapter;
import com.welrodor.utils.adapter.recyclerview.base.ViewHolder;
import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.StatusBarUtil;
import com.ww.SragGps.R;
import com.ww.SragGps.base.BaseActivity;
import com.ww.SragGps.utils.ToolBarManager;

import java.util.Arrays;
import java.util.List;

public class SwitchMapActivity extends BaseActivity {
	Toolbar mToolbar;
	RecyclerView mRecyclerView;
	private int selected = 0;

	@Override
	public int getLayoutId() {
		return R.layout.activity_select_map;
	}

	@Override
	public void initView() {
		StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
		ToolBarManager manager = new ToolBarManager(this, mToolbar);
		manager.showBackIcon(true);
		manager.setTitle(getStringRes(R.string.rs10129));
		initCurrent();
		initRecyclerView();
	}

	private void initCurrent() {
		// A true value selects the second row, and anything else the first.
		boolean mapSwitch = Acache.get().getBoolean("map_switch");
		if(mapSwitch){
			selected = 1;
		}else {
			selected = 0;
		}
	}

	private void initRecyclerView() {
		// The row order must match the mapping in onClick, where position 1 means true.
		String[] trans = new String[2];
		int index = 0;
		trans[index++] = getStringRes(R.string.rs10131);
		trans[index++] = getStringRes(R.string.rs10132);

		mRecyclerView.setLayoutManager(new LinearLayoutManager(SwitchMapActivity.this));
		final List<String> datas = Arrays.asList(trans);
		mRecyclerView.setAdapter(
			new CommonAdapter<String>(this,
				R.layout.layout_switch_item, datas) {

				@Override
				public void convert(final ViewHolder holder, final String data,
					int po) {
					holder.setText(R.id.title_tv, data);
					final int pos = po;
					// The check mark compares the row position with selected, so selected is a row
					// index here, 0 or 1.
					if (po == selected) {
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
							// Tapping position 1 stores true and tapping position 0 stores false.
							if(pos == 1){
								Acache.get().setCache("map_switch", true);
							}else {
								Acache.get().setCache("map_switch", false);
							}
							selected = pos;
							mRecyclerView.getAdapter().notifyDataSetChanged();
							// Set on every tap, whether or not the choice changed.
							Acache.get().setCache("chg_map", true);
						}
					});
				}

				@Override
				public void onViewHolderCreated(ViewHolder holder, View itemView) {
					super.onViewHolderCreated(holder, itemView);
				}
			});
	}
}

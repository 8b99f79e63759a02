package com.ww.SragGps.activity;

import android.content.Intent;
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
import com.ww.SragGps.utils.LanguageUtil;
import com.ww.SragGps.utils.ToolBarManager;

import java.util.Arrays;
import java.util.List;

/**
 * Language choice, opened from the Mine page, which finishes MainActivity on the way. A tap stores
 * the language code under Acache "language", applies it to the application's resources and starts
 * MainActivity again in a fresh task, whose screens apply it in attachBaseContext. Going back (the
 * toolbar's back calls onBackPressed) also restarts MainActivity, with the language unchanged.
 */
public class SelectLanguageActivity extends BaseActivity {

    /** Codes stored under "language", in the order of the rows. */
    private static final String[] CODES = {"en", "zh", "mn", "es", "ru", "ar"};

    Toolbar mToolbar;
    RecyclerView mRecyclerView;
    private int selected = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_language;
    }

    @Override
    public void initView() {
        mToolbar = findViewById(R.id.toolbar);
        mRecyclerView = findViewById(R.id.recyclerView);
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
        ToolBarManager manager = new ToolBarManager(this, mToolbar);
        manager.showBackIcon(true);
        manager.setTitle(getStringRes(R.string.language_choice));
        // With no language stored the app follows the phone's; English when that is not listed.
        String language = Acache.get().getString("language");
        if (language == null) {
            language = LanguageUtil.getSystemLanguage();
        }
        int index = Arrays.asList(CODES).indexOf(language);
        selected = index < 0 ? 0 : index;
        initRecyclerView();
    }

    private void initRecyclerView() {
        final List<String> names = Arrays.asList(
                getStringRes(R.string.language_en),
                getStringRes(R.string.language_zh),
                getStringRes(R.string.language_mn),
                getStringRes(R.string.language_es),
                getStringRes(R.string.language_ru),
                getStringRes(R.string.language_ar));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(new CommonAdapter<String>(this, R.layout.layout_switch_item, names) {
            @Override
            public void convert(ViewHolder holder, String name, int po) {
                final int pos = po;
                holder.setText(R.id.title_tv, name);
                holder.setVisible(R.id.right_icon, po == selected);
                holder.setVisible(R.id.line, po != names.size() - 1);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selected = pos;
                        mRecyclerView.getAdapter().notifyDataSetChanged();
                        Acache.get().setCache("language", CODES[pos]);
                        LanguageUtil.initLocal();
                        restartMain();
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        restartMain();
    }

    private void restartMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}

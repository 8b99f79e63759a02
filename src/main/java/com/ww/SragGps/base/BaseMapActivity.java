package com.ww.SragGps.base;

import android.support.v4.app.Fragment;

import com.ww.SragGps.R;

/**
 * A screen that shows one fragment (a map page) in its own full-screen container; the subclass
 * picks the fragment in initView() and shows it with replace().
 */
public abstract class BaseMapActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_map;
    }

    /** Shows fragment in the container, in place of the one there. */
    public void replace(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.base_map_container, fragment)
                .commit();
    }
}

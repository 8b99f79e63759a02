/*
 * Connects MineFragment's layout to its fields and its quit button using ButterKnife's helpers.
 * The constructor looks up each required view and stores it on the fragment. unbind clears those
 * fields and the listener.
 */
package com.ww.SragGps.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ww.SragGps.R;
import com.ww.SragGps.widget.NiceImageView;

public class MineFragment_ViewBinding implements Unbinder {
    private MineFragment target;

    private View quitBtnView;

    /**
     * findRequiredViewAsType fails with an error naming the quoted field if the view is absent or
     * of the wrong type. The debounced listener ignores rapid repeat taps before calling
     * quitLogin.
     */
    public MineFragment_ViewBinding(final MineFragment target, View source) {
        this.target = target;

        target.userName = Utils.findRequiredViewAsType(source, R.id.mine_user_acc_tv, "field 'userName'", TextView.class);
        target.userHead = Utils.findRequiredViewAsType(source, R.id.mine_user_head_iv, "field 'userHead'", NiceImageView.class);
        target.groupList1 = Utils.findRequiredViewAsType(source, R.id.list_group1, "field 'groupList1'", ListView.class);
        target.groupList2 = Utils.findRequiredViewAsType(source, R.id.list_group2, "field 'groupList2'", ListView.class);
        quitBtnView = Utils.findRequiredView(source, R.id.quit_btn, "method 'quitLogin'");
        quitBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.quitLogin();
            }
        });
    }

    @Override
    public void unbind() {
        MineFragment target = this.target;
        // Clearing target first makes a second unbind throw. Removing the click listener drops the
        // button's reference back to the fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userName = null;
        target.userHead = null;
        target.groupList1 = null;
        target.groupList2 = null;

        quitBtnView.setOnClickListener(null);
        quitBtnView = null;
    }
}

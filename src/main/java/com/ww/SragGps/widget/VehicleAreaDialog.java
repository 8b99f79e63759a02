/*
 * Shows an account tree as a flat, indented single-choice list at the top of the screen.
 * setListView flattens the tree into two parallel lists. stores holds the beans and names holds
 * the indented labels, and the same index in both is the same node. The adapter shows names. On
 * confirm, the checked row's index picks the bean out of stores.
 */
package com.ww.SragGps.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ww.SragGps.R;
import com.ww.SragGps.bean.AccountStoresBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Store picker, dropped from the top of the screen: the account and its sub-accounts (stores) as
 * an indented tree, one of them picked and confirmed. Confirm hands the picked account's id and
 * name to the ConfirmStoreListener; with nothing picked it only closes.
 */
public class VehicleAreaDialog extends Dialog {

    private final ListView listView;
    /**
     * stores and names must always be filled together. The confirm handler reads stores at the
     * index the list reports for names.
     */
    private final List<AccountStoresBean> stores = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private ConfirmStoreListener confirmStoreListener;

    public VehicleAreaDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_vehicle_area);
        Window window = getWindow();
        window.setGravity(Gravity.TOP);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        listView = findViewById(R.id.area_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The adapter wraps the names list itself, so clearing and refilling that list and then
        // calling notifyDataSetChanged is enough to redisplay.
        adapter = new ArrayAdapter<>(context, R.layout.layout_area_item, names);
        listView.setAdapter(adapter);

        findViewById(R.id.area_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.area_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = listView.getCheckedItemPosition();
                // INVALID_POSITION means no row was checked. The dialog then closes without
                // calling the listener.
                if (position != ListView.INVALID_POSITION) {
                    AccountStoresBean store = stores.get(position);
                    confirmStoreListener.confirmSubSotre(store.getId(), store.getName());
                }
                dismiss();
            }
        });
    }

    /** Shows the tree rooted at bean: each node below its parent, indented by its depth. */
    public void setListView(AccountStoresBean bean) {
        stores.clear();
        names.clear();
        addNode(bean, 0);
        // Old choices are cleared so a position checked in the previous tree does not stay checked
        // on a row of the new one.
        listView.clearChoices();
        adapter.notifyDataSetChanged();
    }

    /**
     * Fills the lists depth first, each node before its children, with four spaces per level.
     * Example: root A with child B, whose child is C, gives the rows "A", "    B" and "        C".
     * Null children end a branch.
     */
    private void addNode(AccountStoresBean node, int depth) {
        StringBuilder name = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            name.append("    ");
        }
        name.append(node.getName());
        stores.add(node);
        names.add(name.toString());
        if (node.getChildren() != null) {
            for (AccountStoresBean child : node.getChildren()) {
                addNode(child, depth + 1);
            }
        }
    }

    public void setOnConfirmStoreListener(ConfirmStoreListener listener) {
        this.confirmStoreListener = listener;
    }

    public interface ConfirmStoreListener {
        void confirmSubSotre(int accountId, String accountName);
    }
}

/*
 * A bottom-sheet dialog that collects a fence name, an alarm type from three radio buttons, and a
 * one-time flag from a switch. Listeners set up in initView update alarmType and oneTime, and the
 * confirm button reads them. Confirm checks the input, dismisses the dialog, then passes the
 * values to SubmitListener. Cancel only dismisses.
 */
package com.ww.SragGps.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrodor.utils.common.ToastUtils;
import com.ww.SragGps.R;

public class TriggerAlarmDialog {
    private Context context;
    private Dialog dialog;
    @BindView(R.id.alarm_type_group)
    RadioGroup alarmTypeGroup;
    @BindView(R.id.alarm_type_1)
    RadioButton alarmType1;
    @BindView(R.id.alarm_type_2)
    RadioButton alarmType2;
    @BindView(R.id.alarm_type_3)
    RadioButton alarmType3;
    @BindView(R.id.switch_btn)
    SwitchButton switchButton;
    @BindView(R.id.fence_name_et)
    EditText fenceNameEt;

    /**
     * 1 is the default. The switch handler sets it to 0 or 1.
     */
    private int oneTime = 1;
    /**
     * 0 means no radio button has been checked yet, and confirm refuses to submit in that state.
     */
    private int alarmType = 0;

    @OnClick({R.id.cancle_btn,R.id.sure_btn})
    public void handleEvent(View view){
        switch (view.getId()){
            case R.id.sure_btn:
                // An empty or whitespace-only name shows a toast and keeps the dialog open. The
                // name is passed on untrimmed.
                String fenceName = fenceNameEt.getText().toString();
                if (TextUtils.isEmpty(fenceName) || TextUtils.isEmpty(fenceName.trim())){
                    ToastUtils.show(context,context.getResources().getString(R.string.rs10143));
                    return;
                }
                if (alarmType==0){
                    ToastUtils.show(context,context.getResources().getString(R.string.rs10067));
                    return;
                }
                // The dialog is dismissed before the listener runs. With no listener set, the
                // input is dropped.
                dismiss();
                if (submitListener!=null)
                    submitListener.onClick(alarmType,oneTime,fenceName);
                break;
                // Reached by cancle_btn.
                default:
                    dismiss();
                    break;

        }
    }

    public TriggerAlarmDialog(Context context) {
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_trigger_alarm_dialog, null);
        // Binding must come before initView, which attaches listeners to the bound views.
        ButterKnife.bind(this,view);
        initView();
        dialog = new Dialog(context, R.style.share_bottom_dialog_style);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.replay_bottom_dialog_anim);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    private void initView() {
        alarmTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The codes do not follow button order: the first button gives 2, the second gives
                // 1 and the third gives 3. Other ids leave alarmType unchanged.
                switch (checkedId){
                    case R.id.alarm_type_1:

                        alarmType = 2;
                        break;
                    case R.id.alarm_type_2:

                        alarmType = 1;
                        break;
                    case R.id.alarm_type_3:

                        alarmType = 3;
                        break;
                    default:
                        break;
                }
            }
        });

        switchButton.setOnClickListener(new SwitchButton.OnClickListener() {
            @Override
            public void onClick(SwitchButton button, boolean done) {
                // done false gives 1, and done true gives 0.
                oneTime = !done?1:0;
                button.toggle(true);
            }
        });

    }

    /**
     * Receives the alarm type code (1 to 3), the one-time flag (0 or 1) and the fence name as
     * typed.
     */
    public interface SubmitListener{
        void onClick(int alarmType , int oneTime,String fenceName);
    }

    private SubmitListener submitListener;

    public void setOnSubmitListener(SubmitListener submitListener){
        this.submitListener = submitListener;
    }

    public void show(){
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}

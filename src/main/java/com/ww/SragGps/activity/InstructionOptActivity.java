/*
 * Builds and sends one server instruction for a device, using the instruction definition and IMEI
 * that arrive in a sticky EventBus event. onEvent stores the definition, seeds per-row state maps
 * keyed by list position, and picks one of two forms: a list of parameter rows for type 1, or a
 * single password field for type 2. The RecyclerView delegates draw each parameter row by its type
 * string and write user input back into those shared maps. sendInstruction reads the maps in
 * parameter order, builds a JSON body and posts it, closing the screen when the server reports
 * code 0.
 */
package com.ww.SragGps.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.welrodor.utils.adapter.recyclerview.CommonAdapter;
import com.welrodor.utils.adapter.recyclerview.MultiItemTypeAdapter;
import com.welrodor.utils.adapter.recyclerview.base.ItemViewDelegate;
import com.welrodor.utils.adapter.recyclerview.base.ViewHolder;
import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.LogUtils;
import com.welrodor.utils.common.StatusBarUtil;
import com.ww.SragGps.R;
import com.ww.SragGps.base.BaseActivity;
import com.ww.SragGps.bean.IEvent;
import com.ww.SragGps.bean.InstructionResultBean;
import com.ww.SragGps.bean.InstructionSelectItem;
import com.ww.SragGps.bean.InstructionsBean;
import com.ww.SragGps.net.utils.ProgDiagObserver;
import com.ww.SragGps.net.utils.RetrofitUtil;
import com.ww.SragGps.net.utils.RxHelper;
import com.ww.SragGps.utils.MD5;
import com.ww.SragGps.utils.TimeUtils;
import com.ww.SragGps.utils.ToolBarManager;
import com.ww.SragGps.widget.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 服务器指令设置
 */

public class InstructionOptActivity extends BaseActivity implements OnDateSetListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tips_tv)
    TextView mTipsTv;
    /**
     * Password field, used only when the instruction type is 2; its text is sent as an MD5 digest.
     */
    @BindView(R.id.control_et)
    ClearEditText controlEt;
    /**
     * Container for the password field, shown for type 2 and hidden for type 1 in onEvent.
     */
    @BindView(R.id.control_ll)
    LinearLayout controlLL;

    /**
     * Parameter kinds as they appear in each parameter bean's type field; they choose both the row
     * delegate and how sendInstruction encodes that row.
     */
    private static final String TYPE_SELECT = "select";
    private static final String TYPE_MOBILE = "mobile";
    private static final String TYPE_INT = "int";
    private static final String TYPE_STRING = "string";
    private static final String TYPE_CHECKBOX = "checkbox";
    private static final String TYPE_HOUR_AND_MIN = "hourAndMin";
    private static final String TYPE_HOUR_MIN = "hour:min";

    /**
     * Device IMEI taken from the sticky event and sent unchanged in the request body.
     */
    private String imei;
    /**
     * Instruction kind copied from the definition: 1 means parameter rows, 2 means a single
     * password; sendInstruction builds parameters only for these two values.
     */
    private int type;
    private ToolBarManager toolBarManager;
    /**
     * One chosen value shared by every select row on the screen, so each select parameter is sent
     * with this same value.
     */
    private String selectValue;
    /**
     * Definition being edited, set in onEvent; sendInstruction reads its id and parameter list.
     */
    private InstructionsBean.BeanListBean currentBean;
    /**
     * Rows shown by the adapter; the index of a row here is the key used in inputMap, timeMap and
     * checkMap.
     */
    private List<InstructionsBean.BeanListBean.InstructionParameterBean.BeanListBean2> beanList = new ArrayList<>();
    /**
     * Text typed into each mobile, int or string row, keyed by row position; seeded with "" so
     * every such row has an entry.
     */
    private Map<Integer, String> inputMap = new HashMap<>();
    /**
     * Picked time in milliseconds per time row, seeded with 0 meaning nothing picked yet.
     */
    private Map<Integer, Long> timeMap = new HashMap<>();
    /**
     * Set when any time row exists, so the picker dialog is built only when needed.
     */
    private boolean isTimeType = false;
    /**
     * Type string of the last time row found in onEvent.
     */
    private String currentTimeType = "hourAndMin";
    private TimePickerDialog timePickerDialog;
    /**
     * Position of the time row that opened the picker, so onDateSet knows which timeMap entry to
     * fill.
     */
    private int timeSelect = 0;
    /**
     * Checked state per row position; onEvent seeds false for every row, whatever its type.
     */
    private Map<Integer, Boolean> checkMap = new HashMap<>();

    /**
     * Sets up the toolbar with a Send action that calls sendInstruction, then loads the definition
     * and builds the list.
     */
    @Override
    public void initView() {
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
        toolBarManager = new ToolBarManager(InstructionOptActivity.this, mToolbar);
        toolBarManager.showBackIcon(true);
        toolBarManager.getRightTextView().setVisibility(View.VISIBLE);
        toolBarManager.getRightTextView().setText(getStringRes(R.string.send));
        toolBarManager.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendInstruction();
            }
        });
        // Registering delivers the pending sticky event straight to onEvent on this thread, which
        // replaces beanList; this must run before initRecyclerView so the adapter receives the
        // filled list rather than the empty one.
        EventBus.getDefault().register(this);
        initRecyclerView();
    }

    /**
     * Binds the adapter to whatever list beanList references at this moment; a later reassignment
     * of beanList is not seen by the adapter.
     */
    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        InstructionAdapter adapter = new InstructionAdapter(this, beanList);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Turns the screen state into a list of parameter maps, one list per request, then posts it.
     * For type 1 it walks the parameters in order and reads the per-position maps; for type 2 it
     * hashes the password. Validation failures show a toast and return before any request is made.
     */
    private void sendInstruction() {
        String value = "";
        String dateValue = "";
        List<Map<String, Object>> maplist = new ArrayList<>();
        switch (type) {
            case 1:
                if (currentBean != null) {
                    int instructionId = currentBean.getInstructionId();
                    if (currentBean.getInstructionParameterBeans() != null) {
                        // This local list shadows the field of the same name; its index i matches
                        // the row positions used as map keys.
                        List<InstructionsBean.BeanListBean.InstructionParameterBean.BeanListBean2> beanList = currentBean.getInstructionParameterBeans().getBeanList();
                        for (int i = 0; i < beanList.size(); i++) {
                            InstructionsBean.BeanListBean.InstructionParameterBean.BeanListBean2 bean = beanList.get(i);
                            // Inside this loop type is the parameter's kind string, shadowing the
                            // int field used by the outer switch.
                            String type = bean.getType();
                            // Every select row sends the single shared selectValue.
                            if (TYPE_SELECT.equals(type)) {
                                Map map = new HashMap();
                                map.put("value", selectValue);
                                maplist.add(map);
                            } else if (TYPE_MOBILE.equals(type) || TYPE_INT.equals(type) || TYPE_STRING.equals(type)) {
                                int key = -1;
                                String val = "";
                                for (Map.Entry<Integer, String> entry : inputMap.entrySet()) {
                                    val = entry.getValue();
                                    key = entry.getKey();
                                    if (key == i) {
                                        Map map = new HashMap();
                                        // An empty field still adds a map, but one without a value
                                        // key, which keeps later parameters in their places.
                                        if (!TextUtils.isEmpty(val)) {
                                            LogUtils.e("key = " + key + "---------value = " + val);
                                            // String rows are limited to three digits by the input
                                            // filter and padded to three characters here: "5"
                                            // becomes "005" and "12" becomes "012".
                                            if (TYPE_STRING.equals(type)) {
                                                if (val.length() == 1) {
                                                    val = "00" + val;
                                                } else if (val.length() == 2) {
                                                    val = "0" + val;
                                                }
                                            }

                                            map.put("value", val);
                                        }
                                        maplist.add(map);
                                    }
                                }
                            } else if (TYPE_CHECKBOX.equals(type)) {
                                // For instruction 24 the checked rows are joined as one-based
                                // digits in row order; checks on rows 0 and 2 give "13". No
                                // per-row map is added here.
                                if (instructionId == 24) {
                                    int key = -1;
                                    boolean val = false;
                                    for (Map.Entry<Integer, Boolean> entry : checkMap.entrySet()) {
                                        key = entry.getKey();
                                        val = entry.getValue();
                                        if (key == i && val) {
                                            value = value + (i + 1);
                                        }
                                    }
                                } else {
                                    // Every other checkbox row adds one map, holding the one-based
                                    // row number when checked and no value when unchecked.
                                    int key = -1;
                                    boolean val = false;
                                    for (Map.Entry<Integer, Boolean> entry : checkMap.entrySet()) {
                                        key = entry.getKey();
                                        val = entry.getValue();
                                        if (key == i) {
                                            Map map = new HashMap();
                                            if (val) {
                                                map.put("value", i + 1);
                                            }
                                            maplist.add(map);
                                        }
                                    }
                                }
                            } else if (TYPE_HOUR_AND_MIN.equals(type) || TYPE_HOUR_MIN.equals(type)) {
                                // The time is formatted for every entry, but only the entry whose
                                // key equals this row's index is used.
                                int key = -1;
                                long val = 0;
                                for (Map.Entry<Integer, Long> entry : timeMap.entrySet()) {
                                    key = entry.getKey();
                                    val = entry.getValue();
                                    String  time = "";
                                    // A zero value means no time was picked and leaves time empty;
                                    // 08:30 is sent as "0830" for hourAndMin and "08:30" for
                                    // hour:min.
                                    if (val > 0) {
                                        if (TYPE_HOUR_AND_MIN.equals(type)) {
                                            time = TimeUtils.getDayTime("HHmm", val);
                                        } else {
                                            time = TimeUtils.getDayTime("HH:mm", val);
                                        }
                                    }
                                    LogUtils.e("time  = " + time);

                                    if (key == i) {
                                        // For instruction 24 the time is held back and appended
                                        // after the checkbox digits rather than sent as its own
                                        // keyed map.
                                        if (instructionId == 24) {
                                            dateValue = time;
                                        } else {
                                            // Unlike other rows, time rows send their key and type
                                            // along with the value.
                                            Map map = new HashMap();
                                            map.put("key", bean.getKey());
                                            map.put("type", bean.getType());
                                            map.put("value", time);
                                            maplist.add(map);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (instructionId == 24) {
                        // 指令24：勾选项与时间合并为两个参数
                        if (TextUtils.isEmpty(value)) {
                            Toasting(getStringRes(R.string.rs10101));
                            return;
                        }
                        if (TextUtils.isEmpty(dateValue)) {
                            Toasting(getStringRes(R.string.rs10052));
                            return;
                        }

                        Map checkedParam = new HashMap();
                        checkedParam.put("value", value);
                        maplist.add(checkedParam);

                        Map timeParam = new HashMap();
                        timeParam.put("value", dateValue);
                        maplist.add(timeParam);

                    }

                }
                break;
            case 2:
                // Blank or all-space input is refused; otherwise only the MD5 of the trimmed text
                // is sent, never the plain password.
                String inputStr = controlEt.getText().toString().trim();
                if (TextUtils.isEmpty(inputStr)) {
                    Toasting(getStringRes(R.string.rs10021) + "！");
                    return;
                } else {
                    Map map = new HashMap();
                    map.put("value", MD5.getMD5(inputStr));
                    maplist.add(map);
                }
                break;
        }

        // Wraps the list as {"beanList": [...]}, the shape the server expects for instruction
        // parameters.
        Map parametersMap = new HashMap();
        parametersMap.put("beanList", maplist);
        // 控制密码的摘要不写入日志
        if (type != 2) {
            LogUtils.e("instructionParameterBeans = " + new Gson().toJson(parametersMap));
        }

        // The id is sent as a string, and platformType is always "2".
        Map bodyMap = new HashMap();
        bodyMap.put("instructionId", currentBean.getInstructionId() + "");
        bodyMap.put("imei", imei);
        bodyMap.put("instructionParameterBeans", parametersMap);
        bodyMap.put("platformType", "2");

        if (type != 2) {
            LogUtils.e("------------------" + new Gson().toJson(bodyMap));
        }
        // Uses the cached language setting, or "en" when none is stored, as the language argument
        // of the request.
        String language = Acache.get().getString("language");
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(bodyMap));
        RetrofitUtil.getNetSrvice().setInstruction(TextUtils.isEmpty(language) ? "en" : language, body)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new ProgDiagObserver<InstructionResultBean>(this) {
                    @Override
                    public void onSuccess(InstructionResultBean instructionResultBean) {
                        // A result code of 0 means the device accepted the instruction, so the
                        // screen closes; any other code shows the server's result text.
                        if (instructionResultBean != null) {
                            InstructionResultBean.ResultBeanBean resultBean = instructionResultBean.getResultBean();
                            if (resultBean != null) {
                                if (resultBean.getCode() == 0) {
                                    Toasting(getStringRes(R.string.rs10029) + "！");
                                    InstructionOptActivity.this.finish();
                                } else {
                                    String result = resultBean.getResult();
                                    Toasting(result);
                                }
                            }
                        }
                    }

                    // Failures are only logged; the screen stays open with its input intact so the
                    // user can resend.
                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("setInstruction ==>" + msg);
                    }
                });
    }

    /**
     * Receives the instruction definition and IMEI. Because the event is sticky it arrives during
     * register in initView, before the list exists. It sets the title and form mode, picks the tip
     * text, and seeds the per-position maps that the row delegates and sendInstruction read
     * without null checks.
     */
    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        if (event != null) {
            // Only events of type 0 carry an instruction definition; all others are ignored.
            if (event.getType() != 0) {
                return;
            }
            event.getMap();
            // The definition travels under "data" and the device under "imei".
            currentBean = event.getObject("data", InstructionsBean.BeanListBean.class);
            imei = event.getString("imei");
            LogUtils.e(new Gson().toJson(currentBean));
            if (currentBean != null) {
                toolBarManager.setTitle(currentBean.getName());
                String tips = "";
                type = currentBean.getType();
                if (type == 1) {
                    InstructionsBean.BeanListBean.InstructionParameterBean parameterBeans = currentBean.getInstructionParameterBeans();
                    if (parameterBeans != null) {
                        beanList = parameterBeans.getBeanList();
                        String name = currentBean.getName();
                        if (!TextUtils.isEmpty(name)) {
                            // Tip text is chosen from the instruction name, testing SOS before the
                            // centre-number case.
                            if (name.indexOf("SOS") != -1) {
                                tips = getStringRes(R.string.tips_sos);
                            } else if (name.indexOf("中心") != -1) {
                                tips = getStringRes(R.string.tips_center_phone_setting);
                            }
                        }
                        mTipsTv.setText(tips);

                        // A description on the first parameter replaces the name-based tip.
                        InstructionsBean.BeanListBean.InstructionParameterBean.BeanListBean2 bean = beanList.get(0);
                        if (bean != null) {
                            String description = bean.getDesc();
                            if (!TextUtils.isEmpty(description)) {
                                mTipsTv.setText(description);
                            }
                        }

                        // Seeds the maps for every position so later unboxing in the delegates
                        // finds a value: checkMap for all rows, inputMap for text rows, timeMap
                        // for time rows.
                        for (int y = 0; y < beanList.size(); y++) {
                            checkMap.put(y, false);
                            String type = beanList.get(y).getType();
                            if (TYPE_MOBILE.equals(type) || TYPE_INT.equals(type) || TYPE_STRING.equals(type)) {
                                inputMap.put(y, "");
                            }
                            if (TYPE_HOUR_AND_MIN.equals(type) || TYPE_HOUR_MIN.equals(type)) {
                                timeMap.put(y, 0L);
                                currentTimeType = type;
                                isTimeType = true;
                            }
                        }
                        // The dialog is built once here and shared by all time rows; timeSelect
                        // decides which row receives the result.
                        if (isTimeType) {
                            initTimeDialog();
                        }
                    }
                    // Type 1 hides the password area; any other type shows it.
                    controlLL.setVisibility(View.GONE);
                } else {
                    controlLL.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void initTimeDialog() {
        // Hour-and-minute picker that reports to onDateSet; its upper limit is the moment it is
        // built, and wheels do not wrap around.
        timePickerDialog = new TimePickerDialog.Builder()
                .setCallBack(this)
                .setCancelStringId(getStringRes(R.string.cancle))
                .setSureStringId(getStringRes(R.string.confirm))
                .setTitleStringId(getStringRes(R.string.rs10052))
                .setCyclic(false)
                .setMaxMillseconds(System.currentTimeMillis())
                .setThemeColor(getResources().getColor(R.color.timepicker_dialog_bg))
                .setType(Type.HOURS_MINS)
                .setHourText(getResources().getString(R.string.picker_hour))
                .setMinuteText(getResources().getString(R.string.picker_minute))
                .setWheelItemTextNormalColor(getColorRes(R.color.black))
                .setWheelItemTextSelectorColor(getColorRes(R.color.banv_poi_search_text))
                .setWheelItemTextSize(14)
                .build();
    }

    /**
     * Unregisters from EventBus so the finished activity stops receiving events.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_instruction_opt;
    }

    /**
     * Stores the picked time for the row that opened the dialog and redraws so that row shows it;
     * a non-positive value is ignored.
     */
    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        if (millseconds > 0) {
            timeMap.put(timeSelect, millseconds);
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }


    /**
     * Clears every checked entry except the given position, leaving that position's own state as
     * it is.
     */
    private void resetChoice(int position) {
        int key = -1;
        for (Map.Entry<Integer, Boolean> entry : checkMap.entrySet()) {
            key = entry.getKey();
            if (key != position) {
                checkMap.put(key, false);
            }
        }
    }

    /**
     * Draws a select row: a nested list of options parsed from the parameter's JSON value, with at
     * most one marked.
     */
    private class ChoiceItemDelagate implements ItemViewDelegate<InstructionsBean.BeanListBean.InstructionParameterBean.BeanListBean2> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.layout_instruction_choice_item;
        }

        @Override
        public boolean isForViewType(InstructionsBean.BeanListBean.InstructionParameterBean.BeanListBean2 item, int position) {
            return TYPE_SELECT.equals(item.getType());
        }

        @Override
        public void convert(ViewHolder holder, final InstructionsBean.BeanListBean.InstructionParameterBean.BeanListBean2 item, final int position) {
            holder.setText(R.id.title_tv, item.getKey() + ":");
            final RecyclerView selectRv = holder.getView(R.id.select_rv);
            String value = item.getValue();
            final List<InstructionSelectItem> selectList = getSelectList(value);
            // A rebind keeps the option picked; until one is, the first.
            int picked = 0;
            for (int i = 0; i < selectList.size(); i++) {
                if (TextUtils.equals(selectList.get(i).getValue(), selectValue)) {
                    picked = i;
                }
            }
            // The first option is picked by default, which also sets selectValue so a request sent
            // untouched still carries a value.
            selectList.get(picked).setSelect(true);
            selectValue = selectList.get(picked).getValue();
            selectRv.setLayoutManager(new LinearLayoutManager(InstructionOptActivity.this));
            // Each option shows its key and a check mark when selected; taps update selectValue
            // and redraw only this nested list.
            selectRv.setAdapter(new CommonAdapter<InstructionSelectItem>(InstructionOptActivity.this, R.layout.layout_instruction_select_item, selectList) {
                @Override
                protected void convert(ViewHolder holder, final InstructionSelectItem item, int position) {
                    holder.setText(R.id.title_tv, item.getKey());

                    TextView choiceTv = holder.getView(R.id.title_tv);
                    final boolean select = item.isSelect();
                    if (select) {
                        setDrawableRight(choiceTv, R.drawable.ic_checkbox);
                    } else {
                        choiceTv.setCompoundDrawables(null, null, null, null);
                    }

                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping an unselected option clears the others first; tapping the
                            // selected one unchecks it but selectValue still takes its value.
                            if (!select) {
                                for (InstructionSelectItem selectItem : selectList) {
                                    selectItem.setSelect(false);
                                }
                            }
                            item.setSelect(!select);
                            selectValue = item.getValue();
                            selectRv.getAdapter().notifyDataSetChanged();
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

    /**
     * Draws a text input row for mobile, int and string parameters, saving typed text to inputMap
     * under the row's position.
     */
    private class InputItemDelagate implements ItemViewDelegate<InstructionsBean.BeanListBean.InstructionParameterBean.BeanListBean2> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.layout_instruction_input_item;
        }

        @Override
        public boolean isForViewType(InstructionsBean.BeanListBean.InstructionParameterBean.BeanListBean2 item, int position) {
            return (TYPE_MOBILE.equals(item.getType()) || TYPE_INT.equals(item.getType()) || TYPE_STRING.equals(item.getType()));
        }

        @Override
        public void convert(ViewHolder holder, final InstructionsBean.BeanListBean.InstructionParameterBean.BeanListBean2 item, final int position) {
            holder.setText(R.id.title_tv, item.getKey());
            final ClearEditText inputEt = holder.getView(R.id.input_editText);
            // String rows accept only digits, at most three, which sendInstruction later pads to
            // three characters.
            if (TYPE_STRING.equals(item.getType())) {
                inputEt.setInputType(InputType.TYPE_CLASS_NUMBER);
                inputEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            }

            // Hides the divider under the last row of the list.
            if (position == beanList.size() - 1) {
                holder.setVisible(R.id.line, false);
            } else {
                holder.setVisible(R.id.line, true);
            }

            // A rebound field drops the watcher of its earlier position and shows this one's text.
            if (inputEt.getTag() instanceof TextWatcher) {
                inputEt.removeTextChangedListener((TextWatcher) inputEt.getTag());
            }
            inputEt.setText(inputMap.get(position));
            // The text is set before this watcher is attached, so restoring a row's text does not
            // write back into the map.
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String inputStr = inputEt.getText().toString().trim();
                    LogUtils.e(">>>>>" + inputStr);
                    // Saves the trimmed text under the position captured when the row was bound.
                    inputMap.put(position, inputStr);
                }
            };
            inputEt.addTextChangedListener(watcher);
            // Keeps the watcher on the view so the next bind of this recycled view can remove it.
            inputEt.setTag(watcher);
        }
    }

    /**
     * Draws a time row showing the picked time and opens the shared picker on tap.
     */
    private class HourAndMinItemDelagate implements ItemViewDelegate<InstructionsBean.BeanListBean.InstructionParameterBean.BeanListBean2> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.layout_instruction_time_item;
        }

        @Override
        public boolean isForViewType(InstructionsBean.BeanListBean.InstructionParameterBean.BeanListBean2 item, int position) {
            return (TYPE_HOUR_AND_MIN.equals(item.getType()) || TYPE_HOUR_MIN.equals(item.getType()));
        }

        @Override
        public void convert(ViewHolder holder, final InstructionsBean.BeanListBean.InstructionParameterBean.BeanListBean2 item, final int position) {
            holder.setText(R.id.title_tv, item.getKey());
            final TextView timeTv = holder.getView(R.id.choice_tv);
            // Relies on onEvent having seeded 0 for this position.
            long time = timeMap.get(position);
            if (time > 0) {
                // Always shown as HH:mm, even for hourAndMin rows, which are sent without the
                // colon.
                timeTv.setText(TimeUtils.getDayTime("HH:mm", time));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the row before showing the dialog, since onDateSet uses timeSelect
                    // to store the result.
                    timeSelect = position;
                    timePickerDialog.show(getSupportFragmentManager(), "start");
                }
            });
        }
    }

    /**
     * Draws a checkbox row whose check mark mirrors checkMap for its position.
     */
    private class CheckboxItemDelagate implements ItemViewDelegate<InstructionsBean.BeanListBean.InstructionParameterBean.BeanListBean2> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.layout_instruction_checkbox_item;
        }

        @Override
        public boolean isForViewType(InstructionsBean.BeanListBean.InstructionParameterBean.BeanListBean2 item, int position) {
            return TYPE_CHECKBOX.equals(item.getType());
        }

        @Override
        public void convert(ViewHolder holder, final InstructionsBean.BeanListBean.InstructionParameterBean.BeanListBean2 item, final int position) {
            holder.setText(R.id.title_tv, item.getKey());
            TextView choiceTv = holder.getView(R.id.title_tv);
            // The state is captured at bind time, so each tap must redraw the list to refresh it.
            final boolean check = checkMap.get(position);
            if (check) {
                setDrawableRight(choiceTv, R.drawable.ic_checkbox);
            } else {
                choiceTv.setCompoundDrawables(null, null, null, null);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips this row only; other checkboxes keep their state, so several can be
                    // checked at once.
                    checkMap.put(position, !check);
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Parses a JSON array of objects, each with a "key" label and a "value" string, into option
     * items. Empty input gives an empty list; malformed JSON is logged and the items parsed before
     * the error are returned.
     */
    private List<InstructionSelectItem> getSelectList(String value) {
        List<InstructionSelectItem> selectList = new ArrayList<>();
        if (!TextUtils.isEmpty(value)) {
            try {
                JSONArray array = new JSONArray(value);
                for (int i = 0; i < array.length(); i++) {
                    InstructionSelectItem selectItem = new InstructionSelectItem();
                    JSONObject jsonObject = array.getJSONObject(i);
                    // Each key and value is cast to String, so both must be JSON strings.
                    String key = (String) jsonObject.get("key");
                    String val = (String) jsonObject.get("value");
                    selectItem.setKey(key);
                    selectItem.setValue(val);
                    selectList.add(selectItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return selectList;
    }

    /**
     * Parses the same key and value array format as getSelectList into option items.
     */
    private List<InstructionSelectItem> getSelectHourAndMinList(String value) {
        List<InstructionSelectItem> selectList = new ArrayList<>();
        if (!TextUtils.isEmpty(value)) {
            try {
                JSONArray array = new JSONArray(value);
                for (int i = 0; i < array.length(); i++) {
                    InstructionSelectItem selectItem = new InstructionSelectItem();
                    JSONObject jsonObject = array.getJSONObject(i);
                    String key = (String) jsonObject.get("key");
                    String val = (String) jsonObject.get("value");
                    selectItem.setKey(key);
                    selectItem.setValue(val);
                    selectList.add(selectItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return selectList;
    }

    /**
     * Puts the drawable to the right of the text; bounds must be set first because
     * setCompoundDrawables does not size the drawable itself.
     */
    private void setDrawableRight(TextView tv, int drawableId) {
        Drawable rightDrawable = getResources().getDrawable(drawableId);
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        tv.setCompoundDrawables(null, null, rightDrawable, null);
    }

    /**
     * List adapter that picks a row delegate by each parameter's type string: select, text input,
     * checkbox or time.
     */
    public class InstructionAdapter extends MultiItemTypeAdapter<InstructionsBean.BeanListBean.InstructionParameterBean.BeanListBean2> {
        public InstructionAdapter(Context context, List<InstructionsBean.BeanListBean.InstructionParameterBean.BeanListBean2> datas) {
            super(context, datas);
            addItemViewDelegate(new ChoiceItemDelagate());
            addItemViewDelegate(new InputItemDelagate());
            addItemViewDelegate(new CheckboxItemDelagate());
            addItemViewDelegate(new HourAndMinItemDelagate());
        }
    }

}

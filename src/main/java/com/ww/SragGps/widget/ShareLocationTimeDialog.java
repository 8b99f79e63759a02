/*
 * Shows a bottom-sheet dialog where the user picks a share duration of 3, 6 or 12 hours, asks the
 * server for a share link for that duration, and then passes the link to a ShareListener with a
 * share type or copies it to the clipboard. setData supplies the device identifiers, and no
 * request is sent until imei is non-empty. The click handler and the network callback share
 * sharelink and shareHour. A reply is kept only if its hour still matches the current selection,
 * so a late reply for an old choice cannot replace the link.
 */
package com.ww.SragGps.widget;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrodor.utils.common.LogUtils;
import com.welrodor.utils.common.ToastUtils;
import com.ww.SragGps.R;
import com.ww.SragGps.constans.NetConfig;
import com.ww.SragGps.net.utils.BaseObserver;
import com.ww.SragGps.net.utils.RetrofitUtil;
import com.ww.SragGps.net.utils.RxHelper;
import com.ww.SragGps.utils.LanguageUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class ShareLocationTimeDialog {

    private Context context;
    private Dialog dialog;
    @BindView(R.id.time1_tv)
    TextView time1Tv;
    @BindView(R.id.time2_tv)
    TextView time2Tv;
    @BindView(R.id.time3_tv)
    TextView time3Tv;
    @BindView(R.id.share_wx_tv)
    TextView shareWxTv;
    @BindView(R.id.share_qq_tv)
    TextView shareQQTv;

    /**
     * May stay null. The share branches in handleEvent then skip the callback, but the WX and QQ
     * buttons still dismiss the dialog.
     */
    private ShareListener shareListener;
    /**
     * Stays empty until a request for the selected duration succeeds with code 0, and is emptied
     * when another duration is picked. All share buttons do nothing while it is empty.
     */
    private String sharelink = "";

    /**
     * 选中分享时长
     */
    private int shareHour = 3;
    /**
     * Type codes sent to onShare. Which code a button sends depends on LanguageUtil.isChina(), so
     * a button id does not map to one fixed code.
     */
    public static final int SHARE_LINK = 0;
    public static final int SHARE_WX = 1;
    public static final int SHARE_QQ = 2;
    public static final int SHARE_FACEBOOK = 3;
    private int timeType = -1;

    public ShareLocationTimeDialog(Context context) {
        init(context);
    }

    /**
     * ButterKnife.bind must run before initView and before time1Tv is touched, because the bound
     * view fields are null until then. Marking time1Tv activated matches the default duration of 3
     * hours.
     */
    private void init(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_share_time_dialog, null);
        ButterKnife.bind(this,view);
        initView();
        dialog = new Dialog(context, R.style.share_bottom_dialog_style);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.replay_bottom_dialog_anim);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        time1Tv.setActivated(true);
    }

    private void initView() {
        LanguageUtil.isChina();
    }

    /**
     * Handles every bound click. In China the WX button sends SHARE_WX and the QQ button sends
     * SHARE_QQ. Elsewhere the WX button sends SHARE_FACEBOOK and the QQ button sends SHARE_WX.
     * Both buttons dismiss the dialog even when no link has arrived yet.
     */
    @OnClick({R.id.time1_tv, R.id.time2_tv, R.id.time3_tv, R.id.share_wx_tv, R.id.share_qq_tv, R.id.cancle_btn, R.id.share_line_tv})
    public void handleEvent(View view) {
        switch (view.getId()){
            case R.id.time1_tv:
                selectTime(view,3);
                break;
            case R.id.time2_tv:
                selectTime(view,6);
                break;
            case R.id.time3_tv:
                selectTime(view,12);
                break;
            case R.id.share_wx_tv:
                if (shareListener!=null && !TextUtils.isEmpty(sharelink)) {
                    if (LanguageUtil.isChina()){
                        shareListener.onShare(SHARE_WX,sharelink);
                    }else {
                        shareListener.onShare(SHARE_FACEBOOK,sharelink);
                    }
                }
                dismiss();
                break;
            case R.id.share_qq_tv:
                if (shareListener!=null && !TextUtils.isEmpty(sharelink)) {
                    if (LanguageUtil.isChina()){
                        shareListener.onShare(SHARE_QQ,sharelink);
                    }else {
                        shareListener.onShare(SHARE_WX,sharelink);
                    }

                }
                dismiss();
                break;
            // Unlike the other share buttons, this one notifies, shows the toast, copies and
            // dismisses only when a link exists. Otherwise the dialog stays open.
            case R.id.share_line_tv:
                if (shareListener!=null && !TextUtils.isEmpty(sharelink)) {
                    shareListener.onShare(SHARE_LINK,sharelink);
                    ToastUtils.show(context,context.getResources().getString(R.string.copied));
                    copy(sharelink);
                    dismiss();
                }

                break;

            // Reached by cancle_btn, which only closes the dialog.
            default:
                dismiss();
                break;
        }


    }

    /**
     * 复制分享链接到剪切板
     */
    public void copy(String content) {
        // 得到剪贴板管理器
        ClipboardManager mClipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Surrounding whitespace is trimmed before the text is stored. content must not be null.
        mClipboardManager.setText(content.trim());
    }


    /**
     * Only the clicked option ends up activated. The link is emptied before the new request, so
     * the share buttons do nothing until the reply for this hour arrives.
     */
    public void selectTime(View view,int hour){
        TextView[] tvs = {time1Tv,time2Tv,time3Tv};
        for (int i = 0; i < tvs.length; i++) {
            tvs[i].setActivated(false);
        }
        view.setActivated(true);
        shareHour = hour;
        sharelink = "";

        requestShareLink(hour);
    }

    /**
     * 分享链接
     *
     * @param hour
     */
    public void requestShareLink(int hour) {
        // Returns without a request while imei is empty, for example before setData has been
        // called.
        if(TextUtils.isEmpty(imei)) return;
        try {
            String baseUrl =NetConfig.BASE_URL;
            // Any base URL containing "figps" is replaced by the fixed share host, which is then
            // used to build the "host" page address below.
            if (baseUrl.contains("figps")){
                baseUrl ="https://www.share-host.example";
            }
            JSONObject json = new JSONObject();
            json.put("imei", imei);
            json.put("name", "trackway-android");
            json.put("deviceName", devName);
            // Hours go out as a string, so 6 becomes "6".
            json.put("timeout", (hour+""));//小时数
            json.put("note", "wwTrack-android");
            json.put("language", LanguageUtil.getSystemLanguage());
            json.put("host",baseUrl+"/gpstracking.html");

            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

            LogUtils.e("分享接口参数----:"+json.toString() );

            RequestBody body = RequestBody.create(mediaType, json.toString());

            RetrofitUtil.getNetSrvice().getShareLink(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(new BaseObserver<ResponseBody>() {
                        @Override
                        public void onSuccess(ResponseBody response) {
                            if (response != null) {
                                try {
                                    // The body is read once into a string here. It cannot be read
                                    // a second time.
                                    String data = response.string();
                                    LogUtils.e("接口详情----:"+data );

                                    if (!TextUtils.isEmpty(data)) {
                                        JSONObject jsonObject = new JSONObject(data);
                                        //result ok
                                        if (jsonObject.has("code")) {
                                            // getInt or getString throws if the field is missing
                                            // or of the wrong type. The catch below then leaves
                                            // the link unchanged.
                                            int code = jsonObject.getInt("code");
                                            // Any code other than 0, or a reply for a duration
                                            // no longer selected, keeps the previous link.
                                            if (code==0 && hour == shareHour){
                                                // Example: the user picks 3 and then quickly picks
                                                // 6. The 3-hour reply arrives with hour 3 while
                                                // shareHour is 6, so it is dropped and only the
                                                // 6-hour reply sets the link.
                                                sharelink = jsonObject.getString("result");
                                                LogUtils.e("------分享的链接:"+sharelink );
                                            }

                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(String message) {
                            // Failure is only logged. The link stays empty, so the share buttons
                            // stay inert until another request succeeds.
                            LogUtils.e("getShareLink ==>" + message);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public void show(){
        dialog.show();
    }

    /**
     * Both stay empty until setData. devName is sent as deviceName with each request.
     */
    private String imei="";
    private String devName="";

    /**
     * Stores the identifiers and requests a link for the currently selected hour. A repeated call
     * sends a new request but does not empty the existing link first.
     */
    public void setData(String imei, String devName){
        this.imei = imei;
        this.devName = devName;
        requestShareLink(shareHour);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Receives one of the SHARE_* codes and the link that came from the server.
     */
    public interface ShareListener{
        void onShare(int type,String shareUrl);
    }
}

package com.ww.SragGps.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.LogUtils;
import com.welrodor.utils.common.NetUtils;
import com.welrodor.utils.common.ToastUtils;
import com.ww.SragGps.R;
import com.ww.SragGps.activity.JointBindingActivity;
import com.ww.SragGps.activity.MainActivity;
import com.ww.SragGps.bean.FacebookUser;
import com.ww.SragGps.bean.LoginBean;
import com.ww.SragGps.bean.MessageResult;
import com.ww.SragGps.bean.WxBindResult;
import com.ww.SragGps.bean.WxUser;
import com.ww.SragGps.net.utils.ProgDiagObserver;
import com.ww.SragGps.net.utils.RetrofitUtil;
import com.ww.SragGps.net.utils.RxHelper;

import java.util.Map;

/**
 * Logging in and out, and the WeChat (type 0) / Facebook (type 1) sign-ins bound to an account.
 * A login keeps in Acache what the screens read: isLogin (1; missing = logged out), accountId,
 * accountName and password (the login form is prefilled with them), realUserId, is_device_login
 * and device_imei (an IMEI login), and the bind flags is_band_wx / is_band_facebook (1 = bound)
 * with band_account_id, the account that bound them. A refused login shows the platform's
 * message; a listener hears only of success.
 */
public class AuthManager {

    public interface AuthListener<T> {
        void onComplete(T result);
    }

    /** Logs in with an account and its password, or with a device's IMEI and its last 6 digits. */
    public static void login(final Context context, final String account, final String pwd,
                             final AuthListener<LoginBean> listener) {
        RetrofitUtil.getNetSrvice()
                .login(account, pwd)
                .compose(RxHelper.<LoginBean>observableIO2Main(context))
                .subscribe(new ProgDiagObserver<LoginBean>(context) {
                    @Override
                    public void onSuccess(LoginBean bean) {
                        if (bean.getResultBean().getCode() == 0) {
                            saveLogin(bean, account, pwd);
                            listener.onComplete(bean);
                        } else {
                            ToastUtils.show(context, bean.getResultBean().getResult());
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        showFailure(context, message);
                    }
                });
    }

    /**
     * Logs in the account bound to a WeChat / Facebook id and opens the main screen; an id that no
     * account knows yet goes to JointBindingActivity, to be linked to an account.
     */
    public static void thirdCheck(final Activity act, final int type, final String openid) {
        RetrofitUtil.getNetSrvice()
                .thirdLogin(type, openid)
                .compose(RxHelper.<LoginBean>observableIO2Main(act))
                .subscribe(new ProgDiagObserver<LoginBean>(act) {
                    @Override
                    public void onSuccess(LoginBean bean) {
                        if (bean.getResultBean().getCode() == 0) {
                            saveLogin(bean, bean.getAccountName(), null);
                            Acache.get().setCache(bandKey(type), 1);
                            Acache.get().setCache("band_account_id", bean.getAccountId());
                            act.startActivity(new Intent(act, MainActivity.class));
                            act.finish();
                        } else {
                            Intent intent = new Intent(act, JointBindingActivity.class);
                            intent.putExtra(JointBindingActivity.EXTRA_TYPE, type);
                            intent.putExtra(JointBindingActivity.EXTRA_OPENID, openid);
                            act.startActivity(intent);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        showFailure(act, message);
                    }
                });
    }

    /** Binds a WeChat / Facebook id to the user. */
    public static void bind(final Activity act, final int type, String openid, String userId,
                            final AuthListener<WxBindResult> listener) {
        RetrofitUtil.getNetSrvice()
                .bindThird(type, openid, userId)
                .compose(RxHelper.<WxBindResult>observableIO2Main(act))
                .subscribe(new ProgDiagObserver<WxBindResult>(act) {
                    @Override
                    public void onSuccess(WxBindResult result) {
                        if (result.getResultBean().getCode() == 0) {
                            Acache.get().setCache(bandKey(type), 1);
                            listener.onComplete(result);
                        } else {
                            ToastUtils.show(act, result.getResultBean().getResult());
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        showFailure(act, message);
                    }
                });
    }

    /** Removes the user's WeChat / Facebook binding. */
    public static void unBind(final Activity act, final int type, final AuthListener<Boolean> listener) {
        RetrofitUtil.getNetSrvice()
                .unbindThird(type, Acache.get().getString("realUserId"))
                .compose(RxHelper.<MessageResult>observableIO2Main(act))
                .subscribe(new ProgDiagObserver<MessageResult>(act) {
                    @Override
                    public void onSuccess(MessageResult result) {
                        if (result.getResultBean().getCode() == 0) {
                            Acache.get().setCache(bandKey(type), 0);
                            Acache.get().remove(portraitKey(type));
                            listener.onComplete(true);
                        } else {
                            ToastUtils.show(act, result.getResultBean().getResult());
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        showFailure(act, message);
                    }
                });
    }

    /** WeChat sign-in through the share SDK; its picture becomes the Mine page's portrait. */
    public static void loginWx(final Activity act, final AuthListener<WxUser> listener) {
        UMShareAPI.get(act).getPlatformInfo(act, SHARE_MEDIA.WEIXIN, new PlatformListener(act) {
            @Override
            void onProfile(Map<String, String> data) {
                Acache.get().setCache(portraitKey(0), data.get("iconurl"));
                listener.onComplete(new Gson().fromJson(new Gson().toJson(data), WxUser.class));
            }
        });
    }

    /** Facebook sign-in through the share SDK; its picture becomes the Mine page's portrait. */
    public static void loginFacebook(final Activity act, final AuthListener<FacebookUser> listener) {
        UMShareAPI.get(act).getPlatformInfo(act, SHARE_MEDIA.FACEBOOK, new PlatformListener(act) {
            @Override
            void onProfile(Map<String, String> data) {
                Acache.get().setCache(portraitKey(1), data.get("iconurl"));
                listener.onComplete(new Gson().fromJson(new Gson().toJson(data), FacebookUser.class));
            }
        });
    }

    /** Signs the share SDK out of a platform. */
    public static void deleteAuth(Activity act, SHARE_MEDIA media) {
        UMShareAPI.get(act).deleteOauth(act, media, null);
    }

    /**
     * Forgets the login (isLogin then reads -1) and the bindings. accountName and password stay,
     * to prefill the login form.
     */
    public static void quitLoginCache() {
        Acache cache = Acache.get();
        cache.remove("isLogin");
        cache.remove("accountId");
        cache.remove("realUserId");
        cache.remove("is_device_login");
        cache.remove("device_imei");
        cache.remove("is_band_wx");
        cache.remove("is_band_facebook");
        cache.remove("band_account_id");
        cache.remove("band_account_type");
        cache.remove(portraitKey(0));
        cache.remove(portraitKey(1));
    }

    private static void saveLogin(LoginBean bean, String account, String pwd) {
        Acache cache = Acache.get();
        cache.setCache("isLogin", 1);
        cache.setCache("accountId", bean.getAccountId());
        cache.setCache("accountName", account);
        cache.setCache("password", pwd);
        cache.setCache("realUserId", bean.getRealUserId());
        cache.setCache("is_device_login", bean.isDeviceLogin());
        cache.setCache("device_imei", bean.isDeviceLogin() ? bean.getImei() : null);
        cache.setCache("is_band_wx", 0);
        cache.setCache("is_band_facebook", 0);
    }

    private static void showFailure(Context context, String message) {
        LogUtils.e("auth ==>" + message);
        ToastUtils.show(context, NetUtils.isConnected(context) ? message : context.getString(R.string.rs10158));
    }

    private static String bandKey(int type) {
        return type == 0 ? "is_band_wx" : "is_band_facebook";
    }

    /** The keys the Mine page reads, trailing space included. */
    private static String portraitKey(int type) {
        return type == 0 ? "wx_user_head_portrait " : "facebook_user_head_portrait ";
    }

    /** A platform sign-in: the profile on success, the error as a toast. */
    private abstract static class PlatformListener implements UMAuthListener {

        private final Context context;

        PlatformListener(Context context) {
            this.context = context;
        }

        abstract void onProfile(Map<String, String> data);

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            onProfile(data);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            ToastUtils.show(context, t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    }
}

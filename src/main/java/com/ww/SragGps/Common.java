/*
 * Holds compile-time constants for the channel name, device type and app keys for Umeng push,
 * WeChat and QQ share, and Xiaomi push. Every field is public static final, so other classes read
 * them directly.
 */
package com.ww.SragGps;

public class Common {

    // 渠道号
    public static final String CHANNEL = "Umeng";
    public static final String appType = "41"; // 设备类型
    public static final String UMKey = "YOUR_UMENG_APP_KEY"; // 友盟key
    public static final String UMShareWeixinAppId = "YOUR_WEIXIN_APP_ID";
    public static final String UMShareWeixinAppKey = "YOUR_WEIXIN_APP_KEY";

    public static final String UMShareQQAppId = "YOUR_QQ_APP_ID";   //申请的APP ID
    public static final String UMShareQQAppKey = "YOUR_QQ_APP_KEY";  //申请的APP KEY
    
	public static final String UMMiId = "YOUR_MI_APP_ID";
    public static final String UMMiKey = "YOUR_MI_APP_KEY";
    public static final String UMSecret = "YOUR_UMENG_MESSAGE_SECRET";
}

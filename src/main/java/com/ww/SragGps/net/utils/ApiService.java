package com.ww.SragGps.net.utils;

import com.ww.SragGps.bean.AccountInfoBean;
import com.ww.SragGps.bean.AccountStoresBean;
import com.ww.SragGps.bean.AlarmDetailBean;
import com.ww.SragGps.bean.AlarmInfo;
import com.ww.SragGps.bean.AlarmSettingBean;
import com.ww.SragGps.bean.AlarmSoundBean;
import com.ww.SragGps.bean.AlarmTypeBean;
import com.ww.SragGps.bean.CardInfoBean;
import com.ww.SragGps.bean.CardSubmitInfo;
import com.ww.SragGps.bean.CardTypeBean;
import com.ww.SragGps.bean.DevAllBean;
import com.ww.SragGps.bean.DevListCount;
import com.ww.SragGps.bean.DevTypeBean;
import com.ww.SragGps.bean.DeviceBriefBean;
import com.ww.SragGps.bean.DeviceDetailBean;
import com.ww.SragGps.bean.DevicePermission;
import com.ww.SragGps.bean.FenceList;
import com.ww.SragGps.bean.HistoryInstructions;
import com.ww.SragGps.bean.InstructionResultBean;
import com.ww.SragGps.bean.InstructionsBean;
import com.ww.SragGps.bean.LoginBean;
import com.ww.SragGps.bean.MessageResult;
import com.ww.SragGps.bean.ReplayBean;
import com.ww.SragGps.bean.SearchDeviceBean;
import com.ww.SragGps.bean.UserInfo;
import com.ww.SragGps.bean.WxBindResult;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The tracking platform's REST interface, as the app calls it (RetrofitUtil.getNetSrvice()).
 *
 * Each method's comment gives the JSON it answers with. Shared shapes:
 * - result = {"code":int,"result":String}; code 0 is success, otherwise result is the message
 *   the screen shows.
 * - MessageResult = {"code":int,"resultBean":result} (both codes equal).
 * - device map = one device as strings only: {"imei","name","status" (0/1 online, 10/30 offline,
 *   20 not enabled),"statusLabel" (status text in the request's lang),"statusTime","heartTime",
 *   "gpsTime" (epoch ms),"lat","lng" ("0" = no fix),"iconType","isNeedPay" ("0"/"1"),"speed",
 *   "course"}.
 * Calls that carry no account answer for the account that logged in last.
 * "@Url" calls get a path with its query ("/rest/...?a=1"), resolved against NetConfig.BASE_URL.
 */
public interface ApiService {

    // ---------------------------------------------------------------- login and account

    /** AuthManager.login: account name and password, or an IMEI and its last 6 digits.
     *  {"resultBean":result,"accountId":int,"accountName","realUserId","type":int,
     *  "deviceLogin":boolean,"imei" (the device's IMEI when deviceLogin)} */
    @FormUrlEncoded
    @POST("/rest/auth/login")
    Observable<LoginBean> login(@Field("account") String account, @Field("password") String password);

    /** AuthManager.thirdCheck (WeChat 0 / Facebook 1): logs in the account bound to openid.
     *  LoginBean as login; resultBean.code != 0 when no account is bound. */
    @FormUrlEncoded
    @POST("/rest/auth/third/login")
    Observable<LoginBean> thirdLogin(@Field("type") int type, @Field("openid") String openid);

    /** AuthManager.bind: {"resultBean":result} */
    @FormUrlEncoded
    @POST("/rest/auth/third/bind")
    Observable<WxBindResult> bindThird(@Field("type") int type, @Field("openid") String openid,
                                       @Field("userId") String userId);

    /** AuthManager.unBind: MessageResult */
    @FormUrlEncoded
    @POST("/rest/auth/third/unbind")
    Observable<MessageResult> unbindThird(@Field("type") int type, @Field("userId") String userId);

    /** MineFragment: "/rest/auth/logout?token=..&appType=41". {"resultBean":result} (body not read) */
    @GET
    Observable<ResponseBody> logout(@Url String url);

    /** MineFragment, VehicleListPresenter: "/rest/account?id=<accountId>".
     *  {"resultBean":result,"id":int,"userName","type":int} */
    @GET
    Observable<AccountInfoBean> getAccountInfo(@Url String url);

    /** CardInfoViewModel, VehicleListPresenter: "/rest/account/subtree?parentId=<accountId>".
     *  The account and its sub-accounts (stores) as a tree:
     *  {"id":int,"name","children":[{"id","name","children":[...]}]} */
    @GET
    Observable<AccountStoresBean> getAccountStoresInfo(@Url String url);

    /** MineFragment: the logged-in user. {"realName"} */
    @GET("/rest/user/person")
    Observable<UserInfo> getPerson();

    /** ModifyPasswordActivity. MessageResult; code != 0 with a message when oldPassword is wrong. */
    @FormUrlEncoded
    @POST("/rest/account/password")
    Observable<MessageResult> modifyPassword(@Field("accountId") int accountId,
                                             @Field("oldPassword") String oldPassword,
                                             @Field("newPassword") String newPassword);

    /** FeedbackActivity. MessageResult */
    @FormUrlEncoded
    @POST("/rest/feedback")
    Observable<MessageResult> feedback(@Field("contactPhone") String contactPhone,
                                       @Field("contactPerson") String contactPerson,
                                       @Field("content") String content);

    /** SettingActivity, DeviceDetailFragment: the account's roles.
     *  {"roles":["speedLimit","sendInstruction",...]} */
    @GET("/rest/account/permission")
    Observable<DevicePermission> getPermission(@Query("accountId") String accountId);

    // ---------------------------------------------------------------- device lists

    /** The device list. CardInfoViewModel (count only), VehicleListChildPresenter (pages, tabs,
     *  search), VehicleListPresenter (map page: all devices; IMEI login: the one device).
     *  Query keys, all optional: accountId (with isTakeSub=1 its sub-accounts' devices too),
     *  currentPage (1-based) and pageSize (no pageSize: all rows), online and leaveDays
     *  (-1/0 all; 120/0 online; 10 with -1 all offline, 1 offline up to 1 day, 7 up to 7 days,
     *  8 more than 7 days), keyword (part of name or IMEI), imei (just that device), lang,
     *  platform, needCount.
     *  {"page":{"count":int (rows matching, before paging)},"data":[device map]} */
    @GET("/rest/device/list")
    Observable<DevAllBean> getDevAll(@QueryMap Map<String, Object> map);

    /** VehicleListChildPresenter, HomeFragment: the account's totals (sub-accounts included).
     *  {"total":int,"onlineTotal":int,"offlineTotal":int} */
    @GET("/rest/device/count")
    Observable<DevListCount> getListCount(@Query("accountId") int accountId);

    /** TestActivity only: a fixed address outside this platform (never run; not served). */
    @GET
    Observable<ResponseBody> getVehicleList(@Url String url);

    // ---------------------------------------------------------------- one device

    /** Fence screens, tracing. Keys imei, mapType ("0" Google / "1" Baidu), isNeedAddress, lang, v.
     *  {"resultBean":result,"imei","name","iconId":int,"vin","carOwner","licenseNumber",
     *  "deviceMobile","ownerName","isWireless":int,"mileage":float,"instantOil":float,
     *  "fuelLevel":float (-1 absent),"activateTime":long s,"platformEndtime":long s,
     *  "carDoorStatus","airConditioner" (String or absent),"gpsAddress",
     *  "deviceStatusBean":{"status":int,"statusTime","heartTime","gpsTime" (long ms),
     *  "lat","lng" (String),"speed":int,"course":int,"locationType":int,"accStatus":boolean,
     *  "chargePercentage":int},
     *  "deviceTypeBean":{"deviceTypeId":int,"typeName","wireless":boolean}};
     *  an unknown imei: {"resultBean":{"code":!=0,"result":message}} only. */
    @GET("/rest/device/info")
    Observable<DeviceDetailBean> getDeviceInfo(@QueryMap Map<String, String> map);

    /** DeviceDetailFragment (parses the raw body): the same answer as getDeviceInfo. */
    @GET("/rest/device/info")
    Observable<ResponseBody> getDeviceInfo2(@QueryMap Map<String, String> map);

    /** DeviceDetailFragment: keys imei, lang. {"gpsAddress"} */
    @GET("/rest/device/address")
    Observable<ResponseBody> getDeviceAddress(@QueryMap Map<String, String> map);

    /** SettingActivity, DeviceDetailFragment.
     *  {"name","licenseNumber","deviceMobile","hasInstructionPermission":boolean,"hasSIM":boolean,
     *  "speedLimit":int,"overspeedWarn":0/1,"doorOpenWarn":0/1,"doorCloseWarn":0/1,
     *  "deviceTypeBean":{"deviceTypeId":int,"typeName"}} */
    @GET("/rest/device/brief")
    Observable<DeviceBriefBean> getDeviceBrief(@Query("imei") String imei);

    /** DeviceDetailFragment rename. Body {imei,name,carOwner,deviceMobile,licenseNumber,vin}:
     *  the device takes the non-null ones. MessageResult */
    @POST("/rest/device/update")
    Observable<MessageResult> modifyDeviceName(@Query("lang") String lang, @Body RequestBody body);

    /** SettingActivity SIM number: same call and body as modifyDeviceName. MessageResult */
    @POST("/rest/device/update")
    Observable<MessageResult> modifySim(@Query("lang") String lang, @Body RequestBody body);

    /** SettingActivity. Body {imei, speedLimit:String, overspeedWarn:int}. MessageResult */
    @POST("/rest/device/speedlimit")
    Observable<MessageResult> setSpeedLimit(@Body RequestBody body);

    /** SettingActivity. Body {imei, doorOpenWarn:0/1} or {imei, doorCloseWarn:0/1}. MessageResult */
    @POST("/rest/device/doorwarn")
    Observable<MessageResult> setDoorWarn(@Body RequestBody body);

    /** SwitchIconActivity: sets the device's iconId. MessageResult */
    @FormUrlEncoded
    @POST("/rest/device/icon")
    Observable<MessageResult> changeIcon(@Field("imei") String imei, @Field("iconId") int type);

    /** ReplayGoogleMapFragment: "/rest/device/track/<imei>?startTime=<s>&endTime=<s>&mapType=0
     *  &locationType=<n>". The points in the time range, oldest first:
     *  {"deviceStatusBeanList":[{"gpsTime":long ms,"lat","lng" (String),"speed":int}]} */
    @GET
    Observable<ReplayBean> getReplayData(@Url String url);

    /** ShareLocationTimeDialog. Body {imei,name,deviceName,timeout (hours),note,language,host}.
     *  {"code":int,"result":link (host + "?..." naming the share)} */
    @POST("/rest/device/share")
    Observable<ResponseBody> getShareLink(@Body RequestBody body);

    // ---------------------------------------------------------------- fences

    /** Fence screens: keys imei, mapType. Circle and polygon fences only:
     *  {"resultBean":result,"fenceBeanList":[{"fenceId":int,"fenceName","type":2 circle/3 polygon,
     *  "triggerType":int,"oneTime":int,"setting" ("lng lat radius" / "lng lat,lng lat,...")}]} */
    @GET("/rest/fence/list")
    Observable<FenceList> getFenceList(@QueryMap Map<String, String> map);

    /** Body {imei,mapType,oneTime,setting,triggerType,type,fenceName}, strings. MessageResult */
    @POST("/rest/fence/save")
    Observable<MessageResult> saveFence(@Body RequestBody body);

    /** CheckFence screens. MessageResult */
    @FormUrlEncoded
    @POST("/rest/fence/delete")
    Observable<MessageResult> delectFence(@Field("fenceId") String fenceId);

    /** RegionalFenceActivity: the device's regional fence, kept apart from getFenceList.
     *  FenceList with 0 or 1 entries {"fenceId","fenceName","type":4,"triggerType","oneTime",
     *  "setting" (region name)} */
    @GET("/rest/fence/regional")
    Observable<FenceList> getRegionalFence(@Query("imei") String imei);

    /** RegionalFenceActivity. Body {imei,fenceName,setting (region name),triggerType,oneTime},
     *  strings; replaces the device's regional fence. MessageResult */
    @POST("/rest/fence/regional")
    Observable<MessageResult> saveRegionalFence(@Body RequestBody body);

    // ---------------------------------------------------------------- alarms

    /** Alarm tab, AlarmActivity. Keys imei ("" = all the account's devices), typeIdsStr
     *  ("3,2,99,..", absent = all types), currentPage, pageSize, needCount, needAddress, lang.
     *  Newest first:
     *  [{"deviceAlarmId":int,"imei","deviceName","alarmTypeBean":{"alarmTypeId":int,"name"},
     *  "alarmTime":long ms,"address","fenceName"}] */
    @GET("/rest/alarm/list")
    Observable<List<AlarmInfo>> getAlarmList(@QueryMap Map<String, String> map);

    /** Alarm tab device search (name or IMEI). [{"id" (imei),"name","type":2 (device)}] */
    @GET("/rest/alarm/search")
    Observable<List<SearchDeviceBean>> getAlarmSearch(@Query("keyWord") String keyWord);

    /** Alarm detail. {"deviceAlarmId","lat","lng" (String),"speed":int,"address","fenceName",
     *  "alarmTime":long ms,"deviceBean":{"imei","name","iconId":int},
     *  "alarmTypeBean":{"alarmTypeId":int,"name"}} */
    @GET("/rest/alarm/detail")
    Observable<AlarmDetailBean> getDeviceAlarmInfo(@Query("deviceAlarmId") String deviceAlarmId);

    /** "/rest/app/company/alarmtypes?lang=<lang>". The types, needAlarm = pushed to this user:
     *  {"beanList":[{"alarmTypeId":int,"name","needAlarm":boolean}]} */
    @GET
    Observable<AlarmTypeBean> getAlarmTypes(@Url String url);

    /** ReceiveAlarmTypeActivity. Body: JSON array of the pushed type ids as strings ([""] none).
     *  MessageResult */
    @POST("/rest/alarm/types")
    Observable<MessageResult> saveAlarmTypes(@Body RequestBody body);

    /** LongAlarmToneSettingActivity. Body as saveAlarmTypes (the long-tone types). MessageResult */
    @POST("/rest/alarm/longtypes")
    Observable<MessageResult> saveLongAlarmTypes(@Body RequestBody body);

    /** {"receiveMessage","ring","shake","fullScreen","fullDay" (boolean),"iconStayTime":int,
     *  "startTime","endTime" ("HH:mm"),"startTimeSecond","endTimeSecond","startTimeSecond2",
     *  "endTimeSecond2" (int)} */
    @GET("/rest/alarm/setting")
    Observable<AlarmSettingBean> getAlarmSetting();

    /** Body: the getAlarmSetting keys, every value a string. MessageResult */
    @POST("/rest/alarm/setting")
    Observable<MessageResult> saveAlarmSetting(@Body RequestBody body);

    /** {"alarmSound":"ringtone_1".."ringtone_4"} */
    @GET("/rest/alarm/sound")
    Observable<AlarmSoundBean> getAlarmSound();

    /** Body {alarmSound, channelId}. MessageResult */
    @POST("/rest/alarm/sound")
    Observable<MessageResult> saveAlarmSound(@Body RequestBody body);

    // ---------------------------------------------------------------- instructions

    /** InstructionsActivity: the instructions the device takes.
     *  {"beanList":[{"instructionId":int,"name","type":int,
     *  "instructionParameterBeans":{"beanList":[{"key","type","value","desc"}]}}]}.
     *  Parameter type is "select" (value: a JSON array text [{"key":label,"value":v},...]),
     *  "int", "string", "mobile", "checkbox", "hourAndMin" or "hour:min". Instruction type 1 takes
     *  parameters, type 2 a control password (sent as its MD5), others nothing. */
    @GET("/rest/instruction/list")
    Observable<InstructionsBean> getInstructionList(@Query("imei") String imei, @Query("lang") String lang);

    /** InstructionOptActivity. Body {instructionId, imei, instructionParameterBeans:{beanList:
     *  [{key,type,value}]}, platformType}; recorded in the history. {"resultBean":result} */
    @POST("/rest/instruction/send")
    Observable<InstructionResultBean> setInstruction(@Query("lang") String lang, @Body RequestBody body);

    /** QueryHistoryActivity. Keys imei, currentPage, pageSize, needCount, lang. Newest first:
     *  {"page":{"count":int},"data":[{"instructionName","imei","senderRiskAccount","request",
     *  "response","status":int (0 sent, 1 answered, -1 failed),"sendTime","responseTime"
     *  (long ms)}]} */
    @GET("/rest/instruction/history")
    Observable<HistoryInstructions> getInstructionHistory(@QueryMap Map<String, String> map);

    // ---------------------------------------------------------------- recharge cards

    /** CompanyPermissionActivity. Keys accountId, v, lang.
     *  {"data":{"permissions":[int],"accountName","oneMonthBalance":int,"oneYearBalance":int,
     *  "lifelongBalance":int}} */
    @GET("/rest/card/info")
    Observable<CardInfoBean> getCardInfo(@QueryMap Map<String, Object> map);

    /** CompanyAddActivity. Keys accountId, importType, v, lang.
     *  {"data":[{"code":int (1 month, 12 year, 120 lifelong),"cardTypeDesc"}]} */
    @GET("/rest/card/types")
    Observable<CardTypeBean> getCardTypeList(@QueryMap Map<String, Object> map);

    /** CompanyAddActivity. Keys as getCardTypeList. {"data":[{"deviceTypeId":int,"typeName"}]} */
    @GET("/rest/device/types")
    Observable<DevTypeBean> getDevTypeList(@QueryMap Map<String, Object> map);

    /** CompanyAddActivity. Body {dealerRechargeCardTypeCode:int, deviceTypeId:int, imeiSet:[String],
     *  rechargeCardAccountId:String, targetAccountId:String, rechargeYear:int (optional),
     *  importType:int}: spends the account's cards on the devices. {"code":int,"message"} */
    @POST("/rest/card/recharge")
    Observable<CardSubmitInfo> submitCardInfo(@Query("v") String v, @Query("lang") String lang,
                                              @Body RequestBody body);
}

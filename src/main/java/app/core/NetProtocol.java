/*
 * Wraps the app's backend requests: fetching an auth token, reading VIP status, pulling edge ad
 * icons, group entries, activity actions and agent icons, and uploading device details. Only the
 * static GetAuthToken is asynchronous and reports through ResultCallback. The instance methods
 * call Retrofit's execute(), which blocks the calling thread, and report through a boolean or a
 * returned bean. Results go into a content provider, AppDataStore, preferences and files under
 * external storage, and changes are announced with broadcasts and an EventBus event. Non-success
 * status codes are counted through StatisticsManager under an event name that ends with the code.
 */
package app.core;

import org.greenrobot.eventbus.EventBus;
import com.google.gson.Gson;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;

import com.quabedor.webusiness.SettingsApplication;
import com.quabedor.webusiness.bean.ActivityFuncRequestBean;
import com.quabedor.webusiness.bean.ActivityFuncResponseBean;
import com.quabedor.webusiness.bean.AgentIconContainer;
import com.quabedor.webusiness.bean.AppEvent;
import com.quabedor.webusiness.bean.GetAgentIconResponseBean;
import com.quabedor.webusiness.bean.GetAuthTokenRequestBean;
import com.quabedor.webusiness.bean.GetAuthTokenResponseBean;
import com.quabedor.webusiness.bean.UploadMobileInfoRequestBean;
import com.quabedor.webusiness.bean.UploadMobileInfoResponseBean;
import com.quabedor.webusiness.bean.UserInfo;
import com.quabedor.webusiness.db.SettingProvider;
import com.quabedor.webusiness.net.bean.BaseRequestBean;
import com.quabedor.webusiness.net.bean.GetAdsIconRequestBean;
import com.quabedor.webusiness.net.bean.GetAdsIconResponseBean;
import com.quabedor.webusiness.net.bean.GetGroupRequestBean;
import com.quabedor.webusiness.net.bean.GetGroupResponseBean;
import com.quabedor.webusiness.net.bean.GetUserVipStatusResponseBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NetProtocol {

    private static final String FACTORY_TAG = "NetProtocolFactory";

    /**
     * Shared Gson instance, used only by GetAuthToken to turn the raw response text into
     * GetAuthTokenResponseBean on the IO thread.
     */
    private static Gson jsonParser = new Gson();
    /**
     * 获取授权token
     */
    public static void GetAuthToken(final ResultCallback callback) {
        // GetAuthToken asks for a new token using the stored phone number and password, then saves
        // the token in two stores. It returns before any result arrives, and the outcome reaches
        // the caller only through the callback.
        GetAuthTokenRequestBean getAuthToken = new GetAuthTokenRequestBean();
        getAuthToken.setImei(DeviceUtil.getDeviceId());
        UserInfo userInfo = AppDataStore.getInstance().getUser_info();

        // Without a logged-in user no request is sent, and failed() runs at once on the caller's
        // own thread, before this method returns.
        if (userInfo == null) {
            callback.failed(new ApiException("用户未登录...."));
            return;
        }
        // Builds a Basic credential from number and password joined by a colon. For example,
        // number "123" and password "pw" give "123:pw", which encodes to "MTIzOnB3", so the header
        // value is "Basic MTIzOnB3".
        final String credentials = userInfo.getNumber() + ":" + userInfo.getPassword();
        // NO_WRAP matters here because Android's default Base64 flags end the output with a
        // newline, and that newline would end up inside the header value.
        final String encoded = "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
        getAuthToken.setPhone_num(userInfo.getNumber());
        getAuthToken.setApp_version(SettingsApplication.getInstance().getVersion());
        // enqueue() runs the request asynchronously; the token body and the authorization header
        // are sent together on this call.
        ApiUploader.getHttpService().GetAuthToken(getAuthToken, encoded)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                        // Only HTTP 200 counts as success. Every other code, including other 2xx
                        // codes, takes the authorization-error branch below.
                        if (response.code() == 200) {
                            try {
                                // Reading the body and writing to the provider happen on the IO
                                // thread. Only the final callback.success() or failed() is moved
                                // to the main thread.
                                Observable.create(new Observable.OnSubscribe<String>() {
                                    @Override
                                    public void call(Subscriber<? super String> subscriber) {
                                        // 这里网络请求耗时操作

                                        GetAuthTokenResponseBean responseBean;
                                        try {
                                            // response.body().string() reads the whole body and
                                            // can be consumed only once. It does network IO, which
                                            // is why it runs inside the IO-scheduled block.
                                            responseBean = jsonParser.fromJson(response.body().string(), GetAuthTokenResponseBean.class);
                                        } catch (IOException e1) {
                                            e1.printStackTrace();
                                            subscriber.onError(e1);
                                            return;
                                        }
                                        // The token, its expiration and the server's current time
                                        // are written to the user_info URI with no selection.
                                        // Which rows change is left to the provider.
                                        ContentValues contentValues = new ContentValues();
                                        contentValues.put("token", responseBean.getBody().getToken());
                                        contentValues.put("expiration", responseBean.getBody().getExpiration());
                                        contentValues.put("current_time", responseBean.getBody().getCurrent_time());
                                        SettingsApplication.getInstance().getContentResolver().update(Uri.parse("content://quabedor.webusiness/user_info"), contentValues, null, null);
                                        // A fresh ContentValues keeps the short keys used by
                                        // updateSDTokenInfo apart from the provider column names
                                        // above. The same three values are stored again under
                                        // those keys.
                                        contentValues = new ContentValues();
                                        contentValues.put("i", responseBean.getBody().getToken());
                                        contentValues.put("k", responseBean.getBody().getExpiration());
                                        contentValues.put("l", responseBean.getBody().getCurrent_time());
                                        AppDataStore.getInstance().updateSDTokenInfo(contentValues);
                                        // The emitted "1" is only a signal; the observer ignores
                                        // the value and just calls success().
                                        subscriber.onNext("1");
                                    }
                                }).subscribeOn(Schedulers.io())// 指定 subscribe() 发生在 IO 线程
                                        .observeOn(AndroidSchedulers.mainThread()) // 指定 Subscriber 的回调发生在主线程
                                        .subscribe(new Observer<String>() {
                                            @Override
                                            public void onCompleted() {
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                // Any error from the IO block is passed on as an
                                                // ApiException built from the throwable's text.
                                                callback.failed(new ApiException(e.toString()));
                                            }

                                            @Override
                                            public void onNext(String result) {
                                                // 得到结果更新 UI
                                                callback.success();
                                            }
                                        });
                            } catch (Exception e) {
                                // Only exceptions thrown while building or subscribing the chain
                                // reach this catch; they are reported as failed() with the
                                // exception as the cause.
                                e.printStackTrace();
                                callback.failed(new ApiException(e));
                            }
                        } else {
                            // A non-200 reply sends a system-wide broadcast through
                            // Context.sendBroadcast, unlike the local VIP broadcasts further down,
                            // and then fails the callback.
                            Intent actionIntent = new Intent();
                            actionIntent.setAction("com.torvetra.contacts.onAuthorizationError");
                            SettingsApplication.getInstance().sendBroadcast(actionIntent);
                            callback.failed(new ApiException("token过期返回码不是200"));
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Transport failures such as no connection only fail the callback; no
                        // authorization broadcast is sent.
                        callback.failed(new ApiException(t.toString()));
                    }
                });
    }

    /**
     * Activation value that CheckSendVipStatus treats as activated. Any other value, including its
     * default of -1, sends no broadcast.
     */
    private static final int  VIP_STATUS_ACTIVATE_OK = 1;  //vip状态激活


    /**
     *  获取用户VIP状态并保存
     *  @return true 成功  false 失败
     */
    public boolean onGetUserVipStatus(AdsDatabase context) {

        // onGetUserVipStatus fetches VIP status synchronously and stores it in the VIP table and
        // in a short-key mirror. It sends a local broadcast when the user turns VIP. With no user
        // it only reinitialises the ad proxy and returns false.
        UserInfo userInfo = AppDataStore.getInstance().getUser_info();

        if(userInfo==null){
            try {
                AdProxyService.get().reinit();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return false;
        }

        String token = userInfo.getToken();
        String authorization = null;

        // The token serves as the Basic user name with an empty password. For example, token "abc"
        // becomes "abc:", which encodes to "YWJjOg==", giving "Basic YWJjOg==". An empty or null
        // token leaves authorization null.
        if (!StringUtils.isEmpty(token)) {
            authorization = token + ":";
            authorization = "Basic " + Base64.encodeToString(authorization.getBytes(), Base64.NO_WRAP);
        }

        // The request carries the IMEI, the app version and the user's godin_id.
        BaseRequestBean vipRequestBean = new BaseRequestBean(SettingsApplication.getInstance().getImei(), SettingsApplication.getInstance().getVersion(), userInfo.getGodin_id());
        ContentValues contentValuesVip = null;
        SimpleNetConnection mSimpleConnection = new SimpleNetConnection();
        WebusinessApi.UserVipStatusApi vipStatusApi = mSimpleConnection.createNet(WebusinessApi.UserVipStatusApi.class);
        Call<GetUserVipStatusResponseBean> vipCall = vipStatusApi.getCall(vipRequestBean, authorization);

        try {
            // execute() blocks until the reply arrives, so this method must not run on the main
            // thread.
            Response<GetUserVipStatusResponseBean> vipTransBean = vipCall.execute();
            // A non-2xx reply or an IOException returns false without writing anything.
            if (vipTransBean.isSuccessful()) {
                GetUserVipStatusResponseBean vipBean = vipTransBean.body();
                if (vipBean == null) {
                    return false;
                }
                // Both maps get the user id and a timestamp whatever the status code, so even
                // unknown codes store a row. The two currentTimeMillis() calls may differ
                // slightly.
                contentValuesVip = new ContentValues();
                contentValuesVip.put("godin_id", userInfo.getGodin_id());
                contentValuesVip.put("update_time", System.currentTimeMillis());

                ContentValues contentValuesTemp = new ContentValues();
                contentValuesTemp.put("a", userInfo.getGodin_id());
                contentValuesTemp.put("o", System.currentTimeMillis());

                String statuscode = vipBean.getHead().getStatuscode();

                // On "000000", remain_days, valid_time, activate and update_code 1 are stored in
                // both maps. This branch reads getBody() without a null check.
                if ("000000".equals(statuscode)) {                                        //成功

                    int activate = vipBean.getBody().getActivate();

                    contentValuesVip.put("remain_days", vipBean.getBody().getRemain_days());
                    contentValuesVip.put("valid_time", vipBean.getBody().getValid_time());
                    contentValuesVip.put("update_code", 1);
                    contentValuesVip.put("activate",activate);

                    contentValuesTemp.put("m", vipBean.getBody().getRemain_days());
                    contentValuesTemp.put("n", vipBean.getBody().getValid_time());
                    contentValuesTemp.put("p", 1);
                    contentValuesTemp.put("q",activate);

                    // Only a positive remain_days clears the open-screen ads info. Zero or
                    // negative values leave it in place.
                    if(vipBean.getBody().getRemain_days()>0)
                        AppDataStore.getInstance().deleteOpenScreenAdsInfo();  //vip生效 删除开屏广告

                } else if ("000029".equals(statuscode)) {  // 不是vip 不报错 标志位置日志
                    // A non-VIP reply stores remain_days -1 and update_code 1 but no valid_time.
                    // activate is copied only when a body is present.
                    contentValuesVip.put("remain_days", -1);
                    contentValuesVip.put("update_code", 1);

                    contentValuesTemp.put("m",-1);
                    contentValuesTemp.put("p",  1);

                    if(vipBean.getBody()!=null){
                        int activate = vipBean.getBody().getActivate();
                        contentValuesVip.put("activate",activate);
                        contentValuesTemp.put("q",activate);
                    }

                } else {

                    // Any other code stores update_code 0 and counts the code; an empty code is
                    // not counted. For example, code "E1" is logged as
                    // "NetProtocolEvent_GetUserVipStatus_E1".
                    if (!StringUtils.isEmpty(statuscode)) {
                        StatisticsManager.get().statisticsEvent("NetProtocolEvent_GetUserVipStatus_" + statuscode);
                    }
                    contentValuesVip.put("update_code", 0);

                    contentValuesTemp.put("p", 0);
                }

                // The VIP flag is read before the new values are saved, so it holds the old state.
                // A RemoteException leaves it false and skips reinit().
                boolean isNowVip = false;
                try {
                    isNowVip = AdProxyService.get().isVip();
                    AdProxyService.get().reinit();  //重新初始化
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                // Writes go to the VIP table, then to the short-key mirror through the given
                // AdsDatabase, and then the update flag is reset to "0".
                AppDataStore.getInstance().insertVipInfo(contentValuesVip);
                AppDataStore.getInstance().updateinitSDVipInfo(contentValuesTemp, context);
                AppDataStore.getInstance().updateSDVipUpdate("0",context);

                // The flag is read again after the writes. A RemoteException here leaves it false,
                // so no broadcast follows.
                boolean hasAfterVip = false;
                try {
                    hasAfterVip = AdProxyService.get().isVip();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                // The broadcast fires only on a change from non-VIP to VIP. Before false and after
                // true sends it; before true never sends; false both times sends nothing.
                if (isNowVip == hasAfterVip || isNowVip == true){
                } else {
                    // action  VipChange
                    Intent actionIntent = new Intent(); // 创建Intent对象
                    actionIntent.setAction("com.quabedor.webusiness.vipchange");
                    LocalBroadcastManager.getInstance(SettingsApplication.getInstance()).sendBroadcast(actionIntent);
                }
                // True for any successful HTTP reply that has a body, even when the status code
                // only set update_code 0.
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 查看vip是否激活，激活需要发送一条actionIntent
     */
    public boolean CheckSendVipStatus(){
        // CheckSendVipStatus sends the same VIP status request as onGetUserVipStatus but stores
        // nothing. It only broadcasts locally when activate equals VIP_STATUS_ACTIVATE_OK.
        UserInfo userInfo = AppDataStore.getInstance().getUser_info();
        if(userInfo==null){
            try {
                AdProxyService.get().reinit();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return false;
        }

        String token = userInfo.getToken();
        String authorization = null;

        if (!StringUtils.isEmpty(token)) {
            authorization = token + ":";
            authorization = "Basic " + Base64.encodeToString(authorization.getBytes(), Base64.NO_WRAP);
        }

        BaseRequestBean ActiveVipRequestBean = new BaseRequestBean(SettingsApplication.getInstance().getImei(), SettingsApplication.getInstance().getVersion(), userInfo.getGodin_id());
        SimpleNetConnection mSimpleConnection = new SimpleNetConnection();
        WebusinessApi.UserVipStatusApi vipStatusApi = mSimpleConnection.createNet(WebusinessApi.UserVipStatusApi.class);
        Call<GetUserVipStatusResponseBean> vipCall = vipStatusApi.getCall(ActiveVipRequestBean, authorization);

        try {
            Response<GetUserVipStatusResponseBean> vipTransBean = vipCall.execute();
            // A failed HTTP status or an IOException returns false.
            if ((vipTransBean != null) && (vipTransBean.isSuccessful())) {
                GetUserVipStatusResponseBean vipBean = vipTransBean.body();

                if (vipBean == null){
                    return false;
                }

                String statuscode = vipBean.getHead().getStatuscode();
                // -1 marks an activation value that was not obtained. It stays -1 when the body is
                // missing or the code is neither of the two known ones.
                int activate = -1;    //默认未取得激活状态

                // The "000000" and "000029" branches read activate the same way. The status code
                // only decides whether an unknown code is counted.
                if ("000000".equals(statuscode)) {    //成功
                    if(vipBean.getBody()!=null){
                        activate = vipBean.getBody().getActivate();
                    }
                } else if ("000029".equals(statuscode)) {  // 不是vip 不报错 标志位置日志
                    if(vipBean.getBody()!=null){
                        activate = vipBean.getBody().getActivate();
                    }
                } else {
                    if (!StringUtils.isEmpty(statuscode)) {
                        StatisticsManager.get().statisticsEvent("NetProtocolEvent_GetUserVipStatus_" + statuscode);
                    }
                }
                // Trace: activate 1 sends the local broadcast; 0 or -1 sends nothing. The method
                // returns true in both cases once a body was received.
                if(activate == VIP_STATUS_ACTIVATE_OK){
                    Intent actionIntent = new Intent(); // 创建Intent对象
                    actionIntent.setAction("com.quabedor.webusiness.ActivateVipReceiver");
                    LocalBroadcastManager.getInstance(SettingsApplication.getInstance()).sendBroadcast(actionIntent);
                }
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取贴边广告数据，并初始化好
     * @return true 成功  false 失败
     */
    public boolean getAdsIcon(){
        // getAdsIcon fetches the edge ad settings and icons, stores them, and starts a download
        // for each icon. The request carries only the IMEI and app version, with no authorization
        // header.
        GetAdsIconRequestBean getAdsIconRequestBean = new GetAdsIconRequestBean(SettingsApplication.getInstance().getImei(), SettingsApplication.getInstance().getVersion());
        SimpleNetConnection mSimpleConnection = new SimpleNetConnection();
        WebusinessApi.AdsIconApi adsIconApi = mSimpleConnection.createNet(WebusinessApi.AdsIconApi.class);
        Call<GetAdsIconResponseBean> adsIconCall = adsIconApi.getCall(getAdsIconRequestBean);

        GetAdsIconResponseBean adsIconResult;
        try {
            Response<GetAdsIconResponseBean> adsIconTransBean = adsIconCall.execute();
            if ((adsIconTransBean != null) && (adsIconTransBean.isSuccessful())) {
                adsIconResult = adsIconTransBean.body();
                // Without a head the method returns false even after a successful HTTP reply. With
                // a head but no body it still returns true.
                if (adsIconResult.getHead() != null) {
                    String statuscode = adsIconResult.getHead().getStatuscode();
                    // A non-empty code other than StatusCodes.SUCCESS is counted, but processing
                    // goes on with whatever body came back.
                    if (!StringUtils.isEmpty(statuscode) && !StatusCodes.SUCCESS.equals(statuscode)) {
                        // 统计打点
                        StatisticsManager.get().statisticsEvent("NetProtocolEvent_GetAdsIcon_" + statuscode);
                    }
                    if (adsIconResult.getBody() != null) {//告知策略拉取的广告的策略
                        // The ad strategy is saved in preferences before any icon is handled.
                        PreferenceUtils.setValue(PreferenceUtils.AdsSettings.name, PreferenceUtils.AdsSettings.ads_strategy, adsIconResult.getBody().getAds_strategy());

                        ArrayList<GetAdsIconResponseBean.Body.AdsIcon> ads_icon = adsIconResult.getBody().getAds_icon();
                        if (ads_icon != null) {
                            ContentValues contentValues;
                            for(GetAdsIconResponseBean.Body.AdsIcon model : ads_icon) {
                                contentValues = new ContentValues();
                                contentValues.put("icon_link", model.getIcon_link());
                                contentValues.put("jump_link", model.getJump_link());
                                contentValues.put("position", model.getPosition());
                                // Each icon is inserted as a new provider row with its link, jump
                                // target and position; no earlier rows are removed here.
                                SettingsApplication.getInstance().getContentResolver().insert(SettingProvider.ADS_ICON_INFO_URI, contentValues);
                                // The file name is the MD5 of the icon link plus ".png", so one
                                // link always maps to the same file and a repeated link overwrites
                                // its earlier download.
                                String strPng = Md5Utils.MD5(model.getIcon_link());  //图片名称
                                strPng += ".png";

                                String iconDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "quabedor" + File.separator + "ads_icon";
                                File dirpath = new File(iconDir);

                                // mkdirs() also creates the quabedor directory when it is missing.
                                if (!dirpath.exists()) {
                                    dirpath.mkdirs();
                                }
                                // Any existing file for this link is deleted first, so the
                                // download starts from an empty target. The delete result is not
                                // checked.
                                File picture = new File(dirpath, strPng);
                                if (picture.exists())
                                    picture.delete();

                                // The subscriber carries the link and the absolute target path
                                // into the download, which DownloadConnection starts for this
                                // icon.
                                AdsIconDownloadSubscriber adsIconDownloadSubscriber = new AdsIconDownloadSubscriber();
                                adsIconDownloadSubscriber.iconLink = model.getIcon_link();
                                adsIconDownloadSubscriber.path = picture.getAbsolutePath();
                                DownloadConnection downloads = new DownloadConnection();
                                downloads.downloading(model.getIcon_link(), adsIconDownloadSubscriber);
                            }
                        }
                    }
                    // True means the reply was stored and the downloads were started, not that
                    // they finished.
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取群聊数据，并初始化好
     * @return true 成功  false 失败
     */
    public boolean getQQGroup(){

        // getQQGroup fetches group entries and inserts each one through AppDataStore. The request
        // carries only the IMEI and app version.
        GetGroupRequestBean getGroupRequestBean = new GetGroupRequestBean(SettingsApplication.getInstance().getImei(), SettingsApplication.getInstance().getVersion());
        SimpleNetConnection mSimpleConnection = new SimpleNetConnection();
        WebusinessApi.GroupApi groupApi = mSimpleConnection.createNet(WebusinessApi.GroupApi.class);
        Call<GetGroupResponseBean> groupCall = groupApi.getCall(getGroupRequestBean);

        GetGroupResponseBean groupResult;
        try {
            Response<GetGroupResponseBean> groupTransBean = groupCall.execute();
            if ((groupTransBean != null) && (groupTransBean.isSuccessful())) {
                groupResult = groupTransBean.body();
                // The same head rule as getAdsIcon applies: no head means false, while a head
                // without a body still returns true.
                if (groupResult.getHead() != null) {
                    String statuscode = groupResult.getHead().getStatuscode();
                    if (!StringUtils.isEmpty(statuscode) && !StatusCodes.SUCCESS.equals(statuscode)) {
                        // 统计打点
                        StatisticsManager.get().statisticsEvent("NetProtocolEvent_GetGroup_" + statuscode);
                    }
                    if (groupResult.getBody() != null) {
                        ArrayList<GetGroupResponseBean.GroupInfo> group_info = groupResult.getBody().getGroup_info();
                        if (group_info != null) {
                            ContentValues contentValues;
                            for (GetGroupResponseBean.GroupInfo model : group_info) {
                                contentValues = new ContentValues();
                                contentValues.put("group_key", model.getGroup_key());
                                contentValues.put("group_number", model.getGroup_number());
                                contentValues.put("type", model.getType());
                                // One insert per entry with key, number and type; earlier entries
                                // are not cleared here.
                                AppDataStore.getInstance().insertQQGroup(contentValues);
                            }
                        }
                    }
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 活动功能接口
     *
     */
    public ActivityFuncResponseBean activityFunc(int activity_id, String number, String event, ActivityFuncRequestBean.Attach attach){

        // activityFunc sends the caller's activity id, number, event and attach with the stored
        // godin id, the device id and the app version.
        ActivityFuncRequestBean bean = new ActivityFuncRequestBean();
        bean.setGodin_id(AppDataStore.getInstance().getGodinID());
        bean.setImei(DeviceUtil.getDeviceId());
        bean.setApp_version(SettingsApplication.getInstance().getVersion());
        bean.setActivity_id(activity_id);
        bean.setNumber(number);
        bean.setEvent(event);
        bean.setAttach(attach);

        SimpleNetConnection mSimpleConnection = new SimpleNetConnection();
        WebusinessApi.ActivityFuncApi functionApi = mSimpleConnection.createNet(WebusinessApi.ActivityFuncApi.class);
        Call<ActivityFuncResponseBean> functionCall = functionApi.getCall(bean);

        ActivityFuncResponseBean functionResult;
        try {
            Response<ActivityFuncResponseBean> functionTransBean = functionCall.execute();
            if ((functionTransBean != null) && (functionTransBean.isSuccessful())) {
                functionResult = functionTransBean.body();
                // The bean is returned even for non-success codes, after they are counted, so
                // callers must check head status themselves. Null means HTTP failure, a missing
                // head or an IOException.
                if (functionResult.getHead() != null) {
                    String statuscode = functionResult.getHead().getStatuscode();
                    if (!StringUtils.isEmpty(statuscode) && !StatusCodes.SUCCESS.equals(statuscode)) {
                        // 统计打点
                        StatisticsManager.get().statisticsEvent("NetProtocolEvent_ac_func_" + statuscode);
                    }
                    return functionResult;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    public boolean getAgentIcon() {
        // getAgentIcon fetches agent icons and downloads each into the ag directory. The request
        // sends the version and device id as a plain parameter map instead of a bean.
        Map<String, String> params = new HashMap<>();
        params.put("app_version", SettingsApplication.getInstance().getVersion());
        params.put("imei", DeviceUtil.getDeviceId());
        SimpleNetConnection mSimpleConnection = new SimpleNetConnection();
        WebusinessApi.AgentIconApi iconApi = mSimpleConnection.createNet(WebusinessApi.AgentIconApi.class);
        Call<GetAgentIconResponseBean> iconCall = iconApi.getCall(params);
        try {
            Response<GetAgentIconResponseBean> responseIcon = iconCall.execute();
            if ((responseIcon != null) && (responseIcon.isSuccessful())) {
                final GetAgentIconResponseBean bean = responseIcon.body();
                // Only a successful code goes on. Other codes are counted; unmounted storage
                // returns false without counting anything.
                if (bean != null && bean.getHead() != null) {
                    String statuscode = bean.getHead().getStatuscode();
                    if (StatusCodes.SUCCESS.equals(statuscode)) {
                        String status = Environment.getExternalStorageState();
                        if (status.equals(Environment.MEDIA_MOUNTED)) {
                            // Both quabedor and quabedor/ag are created one level at a time, because
                            // mkdir() makes only the last directory.
                            File dirFile = new File(Environment.getExternalStorageDirectory(), "quabedor");
                            if (!dirFile.exists()) {
                                dirFile.mkdir();
                            }

                            // An existing ag directory is emptied so icons from the previous fetch
                            // do not stay behind; otherwise it is created.
                            final File agentIconDir = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "quabedor" + File.separator + "ag");
                            if (agentIconDir.exists()) {
                                FileUtils.deleteFiles(agentIconDir.getPath());
                            } else {
                                agentIconDir.mkdir();
                            }

                            // An empty or missing body still returns true, with the directory
                            // already cleared.
                            if (bean.getBody() != null && bean.getBody().length > 0) {
                                for (final GetAgentIconResponseBean.Body icon : bean.getBody()) {
                                    final String iconLink = icon.getIcon_link();
                                    icon.getIcon_name();
                                    icon.getPosition();

                                    // The file name is everything after the last slash. For
                                    // example, ".../img/a.png" gives "a.png"; a link with no slash
                                    // gives index -1 and keeps the whole link.
                                    int index = iconLink.lastIndexOf("/");
                                    String name = iconLink.substring(index + 1);
                                    final File file = new File(agentIconDir, name);
                                    // Each icon downloads on its own new thread, so the method
                                    // returns true without waiting for any file.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            AdsApiClient.getInstance().downLoadFile(iconLink, new Subscriber<ResponseBody>() {
                                                @Override
                                                public void onCompleted() {

                                                }

                                                @Override
                                                public void onError(Throwable e) {

                                                }

                                                @Override
                                                public void onNext(ResponseBody responseBody) {

                                                    // Only a successful write records the icon; a failed
                                                    // write or a download error leaves no record and
                                                    // posts no event.
                                                    boolean result = new DownloadUtils().writeFileToDisk(responseBody, file.getAbsolutePath());
                                                    if (result) {
                                                        AgentIconContainer iconInfo = new AgentIconContainer();
                                                        iconInfo.setIconPath(file.getPath());
                                                        iconInfo.setIconName(icon.getIcon_name());
                                                        iconInfo.setPosition(icon.getPosition());
                                                        FileOutputStream fileOutputStream = null;
                                                        try {
                                                            // The file is opened in append mode and named by
                                                            // position. For example, position 2 writes to
                                                            // ag/ag2; two icons with the same position append
                                                            // two marshalled records to one file.
                                                            fileOutputStream = new FileOutputStream(agentIconDir.getCanonicalPath() + "/ag" + icon.getPosition(), true);
                                                            fileOutputStream.write(ParcelUtils.marshall(iconInfo));
                                                            AppEvent event = new AppEvent();
                                                            // Each recorded icon posts one AppEvent with action
                                                            // 14 on the default EventBus, so subscribers learn
                                                            // about each icon as it becomes available.
                                                            event.setAction(14);
                                                            event.setPckName("com.quabedor.webusiness.agent");
                                                            EventBus.getDefault().post(event);
                                                        } catch (IOException e) {
                                                            e.printStackTrace();
                                                        } finally {
                                                            // The stream is closed in finally, whether the write
                                                            // succeeded or threw.
                                                            if (fileOutputStream != null) {
                                                                try {
                                                                    fileOutputStream.close();
                                                                } catch (IOException er) {
                                                                    er.printStackTrace();
                                                                }
                                                            }
                                                        }
                                                    }

                                                }
                                            });
                                        }
                                    }).start();

                                }
                            }

                            return true;
                        }
                    } else {
                        if (!StringUtils.isEmpty(bean.getHead().getStatuscode())) {
                            StatisticsManager.get().statisticsEvent("NetProtocolEvent_g_icon_" + bean.getHead().getStatuscode());
                        }
                    }
                }
            }
        } catch (Exception e) {
            // This catch covers the request and the directory setup only; exceptions on the
            // download threads are handled inside their own subscribers.
            e.printStackTrace();
        }

        return false;
    }

    public boolean postMobileInfo(){

        // A one-element array lets the anonymous Subscriber set the flag, because a captured local
        // must itself stay effectively final.
        final boolean[] canLogin = {false};
        UploadMobileInfoRequestBean postMobileInfo = new UploadMobileInfoRequestBean();
        postMobileInfo.setImei(DeviceUtil.getDeviceId());
        postMobileInfo.setApp_version(SettingsApplication.getInstance().getVersion());
        // The market and OS type are fixed strings; the other fields come from the device and
        // SettingsApplication.
        postMobileInfo.setMarket("qi");
        postMobileInfo.setDevice_factory(SettingsApplication.getInstance().getVendor());
        postMobileInfo.setDevice_model(SettingsApplication.getInstance().getDevice());
        postMobileInfo.setOs_version(SettingsApplication.getInstance().getOSVersion());
        postMobileInfo.setOs_type("android");

        AdsApiClient.getInstance().postUploadMobileInfo(postMobileInfo, new Subscriber<UploadMobileInfoResponseBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // An error leaves the flag false.
                canLogin[0] = false;
            }

            @Override
            public void onNext(UploadMobileInfoResponseBean uploadMobileInfoResponseBean) {
                if (uploadMobileInfoResponseBean != null && uploadMobileInfoResponseBean.getHead() != null) {
                    String statuscode = uploadMobileInfoResponseBean.getHead().getStatuscode();
                    // Only StatusCodes.SUCCESS sets the flag; other non-empty codes are counted
                    // instead.
                    if (StatusCodes.SUCCESS.equals(statuscode)) {
                        canLogin[0] = true;
                    } else {
                        if (!StringUtils.isEmpty(uploadMobileInfoResponseBean.getHead().getStatuscode())) {
                            StatisticsManager.get().statisticsEvent("NetProtocolEvent_UploadMobileInfo_" + uploadMobileInfoResponseBean.getHead().getStatuscode());
                        }
                    }
                }
            }
        });
        // Returns the flag's value at this moment. It is true only if onNext has already received
        // a success code before postUploadMobileInfo returns.
        return canLogin[0];
    }


    /**
     * GetAuthToken reports through this interface. failed() receives an ApiException built from a
     * message, an exception or a throwable's text.
     */
    public interface ResultCallback {
        void success();
        void failed(ApiException e);
    }
}

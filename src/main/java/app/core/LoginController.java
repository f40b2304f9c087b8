/*
 * Sends account requests to the server and records what comes back. Login forwards to the
 * registration-verify request, which serializes phone, SMS code, password and device fields to
 * JSON and uploads them on a new thread, giving the caller's Handler to the uploader. The
 * VIP-status query and the invite-code post both read the stored user from AppDataStore, do
 * nothing when there is none, and authenticate with a Basic header built from its token. VIP
 * results are written to two stores and signalled to the handler. Invite-code results are shown as
 * toasts through the context given to the constructor.
 */
package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.widget.Toast;

import com.quabedor.webusiness.SettingsApplication;
import com.quabedor.webusiness.bean.UserInfo;
import com.quabedor.webusiness.bean.VipShareCodeRequest;
import com.quabedor.webusiness.net.bean.BaseRequestBean;
import com.quabedor.webusiness.net.bean.GetAuthSmsResponseBean;
import com.quabedor.webusiness.net.bean.GetUserVipStatusResponseBean;

public class LoginController {
    String tag = "LoginController";
    /**
     * Read only by the toasts in postInviteCode; the constructor stores it as given.
     */
    private Context context;



    public LoginController(Context context) {
        this.context = context;
    }



    /**
     * Passes its arguments straight through with type fixed to 0; note the argument order is
     * phone, SMS code, password.
     */
    public void login(String phone,String sms, String pass, Handler handler) {


        handleRegisterVerify(phone, sms, pass,0, handler);
    }



    public void handleRegisterVerify(String userName, String code, String pass, int type, Handler handler) {

        // Keys are the server's field names; device, version, vendor, IMEI and OS version all come
        // from the application singleton.
        OrderedMap params = new OrderedMap();
        params.add("phone_num", userName);
        params.add("device_model", SettingsApplication.getInstance().getDevice());
        params.add("smsverifycode", code);
        params.add("app_version", SettingsApplication.getInstance().getVersion());
        params.add("device_factory", SettingsApplication.getInstance().getVendor());
        // msg_type and market are constants sent with every request.
        params.add("msg_type", "1");
        params.add("imei",SettingsApplication.getInstance().getImei());
        params.add("os_version", SettingsApplication.getInstance().getOSVersion());
        params.add("market", "qi");
        params.add("password", pass);


        // The whole parameter map becomes one JSON string, which is what ApiUploader is given to
        // send.
        String uploadBuffer =NetUtils.buildJSONrequest(params);


        // The endpoint is the API base path followed by Register; the handler, the constant 1 and
        // the password also go to the uploader.
        final ApiUploader uploader = new ApiUploader(uploadBuffer, "https://service.example" + "/webusiness/api/v1.0/" + "Register", handler, 1, pass);

        // Keeps the upload off the calling thread, so this method returns at once; each call
        // starts its own Thread with no pooling or cancellation.
        new Thread() {
            @Override
            public  void run() {
                uploader.uploadFile();
            }
        }.start();
    }



    /**
     * Asks the server for the user's VIP status and caches it. With no stored user the method
     * returns without touching the handler; otherwise every callback path ends with handler
     * message 40016, so the caller can refresh after success, bad data or failure alike.
     */
    public void onGetUserVipStatus(final Handler handler) {
        final UserInfo userInfo = AppDataStore.getInstance().getUser_info();
        if (userInfo != null) {

            String token = userInfo.getToken();
            // HTTP Basic credentials with the token as user name and an empty password: token abc
            // becomes Basic YWJjOg==. When StringUtils.isEmpty reports the token empty, auth is
            // null instead.
            String auth = StringUtils.isEmpty(token) ? null :
                    ("Basic " + Base64.encodeToString((token + ":").getBytes(), Base64.NO_WRAP));
            // The request carries the IMEI, the app version and the user's godin_id.
            BaseRequestBean baseRequestBean = new BaseRequestBean(
                    SettingsApplication.getInstance().getImei(),SettingsApplication.getInstance().getVersion(),
                    userInfo.getGodin_id());

            new SimpleNetConnection().createNet(WebusinessApi.UserVipStatusApi.class)
                    .getCall(baseRequestBean, auth)
                    .enqueue(new CallbackAdapter<GetUserVipStatusResponseBean>() {
                        @Override
                        public void onSuccess(final int code, final GetUserVipStatusResponseBean result) {
                            if (result == null) {
                                /******成功,但返回信息不正确，保留原始的会员状态******/
                                handler.sendEmptyMessage(40016);
                            } else {

                                // Two parallel records are built: values goes to insertVipInfo
                                // under column-style keys, while openScreenContentValues carries
                                // the same id, time and status under short keys for
                                // updateSDVipInfo. Keep the two in step when adding fields.
                                ContentValues values = new ContentValues();
                                values.put("godin_id",userInfo.getGodin_id());
                                values.put("update_time",System.currentTimeMillis());

                                ContentValues openScreenContentValues = new ContentValues();
                                openScreenContentValues.put("a",userInfo.getGodin_id());
                                openScreenContentValues.put("o",System.currentTimeMillis());

                                // The status code selects one of three cases; update_code, and its
                                // short-key twin p, is 1 for the first two and 0 for the rest.
                                String statusCode= result.getHead().getStatuscode();
                                // On 000000 remaining days and validity are stored, and the local
                                // vipchange broadcast is sent before the two store calls further
                                // down.
                                if ("000000".equals(statusCode)) {
                                    values.put("remain_days",result.getBody().getRemain_days());
                                    values.put("valid_time",result.getBody().getValid_time());
                                    values.put("update_code",1);
                                    openScreenContentValues.put("m",result.getBody().getRemain_days());
                                    openScreenContentValues.put("n",result.getBody().getValid_time());
                                    openScreenContentValues.put("p",1);


                                    Intent intent = new Intent();
                                    intent.setAction("com.quabedor.webusiness.vipchange");
                                    LocalBroadcastManager.getInstance(SettingsApplication.getInstance()).sendBroadcast(intent);


                                    /**********如果用户是vip，就删除开屏广告********/
                                    if(result.getBody().getRemain_days()>0){
                                        AppDataStore.getInstance().deleteOpenScreenAdsInfo();
                                    }

                                }else if("000029".equals(statusCode)){
                                    values.put("remain_days",-1);
                                    values.put("update_code",1);
                                    openScreenContentValues.put("m",-1);
                                    openScreenContentValues.put("p",1);

                                } else{
                                    // Other codes are counted as a statistics event named after
                                    // the code, e.g. 123456 gives
                                    // NetProtocolEvent_GetUserVipStatus_123456; an empty code
                                    // sends no event.
                                    if (!StringUtils.isEmpty(statusCode)) {
                                        StatisticsManager.get().statisticsEvent("NetProtocolEvent_GetUserVipStatus_" + statusCode);
                                    }
                                    values.put("update_code",0);
                                    openScreenContentValues.put("p",0);
                                }
                                // Both stores are written for every non-null result, whichever
                                // branch ran, before the handler is signalled.
                                AppDataStore.getInstance().insertVipInfo(values);
                                AppDataStore.getInstance().updateSDVipInfo(openScreenContentValues);
                                handler.sendEmptyMessage(40016);
                            }
                        }

                        // On failure only the id, time and update_code 0 are recorded in both
                        // stores, with no remain_days or valid_time.
                        @Override
                        public void onError(final Throwable exception) {
                            /******失败******/
                            ContentValues values = new ContentValues();
                            values.put("godin_id",userInfo.getGodin_id());
                            values.put("update_time",System.currentTimeMillis());
                            values.put("update_code",0);
                            AppDataStore.getInstance().insertVipInfo(values);

                            ContentValues openScreenContentValues = new ContentValues();
                            openScreenContentValues.put("a",userInfo.getGodin_id());
                            openScreenContentValues.put("o",System.currentTimeMillis());
                            openScreenContentValues.put("p",0);

                            AppDataStore.getInstance().updateSDVipInfo(openScreenContentValues);
                            handler.sendEmptyMessage(40016);
                        }
                    });


        }
    }



    /**
     * Posts an invite code for the stored user and reports the outcome with toasts; nothing
     * happens without a stored user. A 401 failure triggers a token refresh and a full retry,
     * which re-reads the user and token from AppDataStore.
     */
    public void postInviteCode(final String code) {
        final UserInfo userInfo = AppDataStore.getInstance().getUser_info();
        if (userInfo != null) {

            String token = userInfo.getToken();
            String auth = StringUtils.isEmpty(token) ? null :
                    ("Basic " + Base64.encodeToString((token + ":").getBytes(), Base64.NO_WRAP));
            VipShareCodeRequest request=new VipShareCodeRequest();
            request.setShare_code(code);
            request.setApp_version(SettingsApplication.getInstance().getVersion());
            request.setImei(SettingsApplication.getInstance().getImei());
            request.setGodin_id(userInfo.getGodin_id());
			// The activity id is the same fixed value for every invite-code request.
			request.setActivity_id("000001");
			
            new SimpleNetConnection().createNet(WebusinessApi.VipShareCodeApi.class)
                    .postVipShareCoad(request, auth)
                    .enqueue(new CallbackAdapter<GetAuthSmsResponseBean>() {
                        @Override
                        public void onSuccess(final int code, final GetAuthSmsResponseBean result) {
                            // Only HTTP 200 goes on to the server status check; any other HTTP
                            // code shows the generic upload-failed toast.
                            if (code == 200&&request!=null) {
                                // Each listed server status maps to its own toast; an unlisted
                                // status under HTTP 200 shows nothing.
                                if ("000000".equals(result.getHead().getStatuscode())) {
                                    Toast.makeText(context, "邀请码上传成功", Toast.LENGTH_SHORT).show();
                                } else if ("000013".equals(result.getHead().getStatuscode())) {
                                    Toast.makeText(context, "imei格式不合法", Toast.LENGTH_SHORT).show();

                                } else if ("000015".equals(result.getHead().getStatuscode())) {
                                    Toast.makeText(context, "app版本错误", Toast.LENGTH_SHORT).show();

                                } else if ("000034".equals(result.getHead().getStatuscode())) {
                                    Toast.makeText(context, "已经填写过邀请码", Toast.LENGTH_SHORT).show();

                                }else if ("000035".equals(result.getHead().getStatuscode())) {
                                    Toast.makeText(context, "新用户才可以参与本次活动", Toast.LENGTH_SHORT).show();

                                }else if ("000018".equals(result.getHead().getStatuscode())) {
                                    Toast.makeText(context, "用户不存在", Toast.LENGTH_SHORT).show();

                                } else if ("000025".equals(result.getHead().getStatuscode())) {
                                    Toast.makeText(context, "不能填写自己的邀请码", Toast.LENGTH_SHORT).show();
                                } else if ("000024".equals(result.getHead().getStatuscode())) {
                                    Toast.makeText(context, " 分享码不存在", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(context, "邀请码上传失败", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(final Throwable exception) {
                            // The retry depends on the exception message being exactly 401. After
                            // GetAuthToken succeeds, postInviteCode runs again with the same
                            // invite code; if the refresh fails, nothing is shown.
                            if (exception != null && ( "401".equals(exception.getMessage()) ) ) {
                                NetProtocol.GetAuthToken(new NetProtocol.ResultCallback() {
                                    @Override
                                    public void success() {
                                        LoginController.this.postInviteCode(code);

                                    }

                                    @Override
                                    public void failed(ApiException apiException) {

                                    }
                                });

                            }
                            else {
                                // Every other error, including a null exception, shows the generic
                                // failure toast.
                                Toast.makeText(context, "邀请码上传失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

}

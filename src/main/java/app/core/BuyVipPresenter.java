/*
 * Presenter behind the membership purchase screen: it loads the channel's membership wares, places
 * an order, hands payment parameters to a payment activity, polls an order's status and refreshes
 * the user's membership status. Each request is sent asynchronously through SimpleNetConnection,
 * and each callback treats the head status code "000000" as success, logs any other non-empty code
 * as a statistics event, and reports to the VipStatusCallback view only while it is attached. The
 * purchase and the order query handle a "401" error by fetching a new auth token with
 * NetProtocol.GetAuthToken and resending with the token then held in AppDataStore. The status
 * refresh writes its result to two local stores, reinitialises the ad proxy and, on a change to
 * member, sends an in-app broadcast.
 */
package app.core;

import android.content.ContentValues;
import android.content.Intent;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.widget.Toast;

import com.quabedor.webusiness.R;
import com.quabedor.webusiness.SettingsApplication;
import com.quabedor.webusiness.appbase.BaseActivity;
import com.quabedor.webusiness.bean.UserInfo;
import com.quabedor.webusiness.net.bean.BaseRequestBean;
import com.quabedor.webusiness.net.bean.BuyVipWareRequestBean;
import com.quabedor.webusiness.net.bean.BuyVipWareResponseBean;
import com.quabedor.webusiness.net.bean.GetUserVipStatusResponseBean;
import com.quabedor.webusiness.net.bean.GetVipOrdersStatusRequestBean;
import com.quabedor.webusiness.net.bean.GetVipOrdersStatusResponseBean;
import com.quabedor.webusiness.net.bean.GetVipWareRequestBean;
import com.quabedor.webusiness.net.bean.GetVipWareResponseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的会员购买的 presenter，处理view的点击动作，实现view和Model交互，是Logic层级
 * <p/>
 */
public class BuyVipPresenter extends WeakViewPresenter<VipStatusCallback> {

    /**
     * The view is held through WeakViewPresenter, so every view callback checks isViewAttached
     * first. Toasts use the application, so they show with either constructor and after the view
     * has gone.
     */
    String tag = "BuyVipPresenter";
    /**
     * Used by onWxPayApi to start the payment activity and by onGetUserVipStatus to build the
     * free-member dialog; it stays null when the no-argument constructor is used.
     */
    BaseActivity activity;
    /**
     * Created on the first activate state of 1 and reused afterwards, and shown only when it is
     * not already showing.
     */
    private FreeVipDialog vipDialog;
    /**
     * Set while a purchase is resent with a refreshed token; a 401 or expired-token answer to it
     * then fails instead of refreshing again. Each purchase the user starts clears it.
     */
    private boolean tokenRefreshed = false;

    /**
     * Leaves activity null, so onGetUserVipStatus never creates the free-member dialog; the other
     * constructor is the one to use where onWxPayApi is called.
     */
    public BuyVipPresenter() {
    }

    public BuyVipPresenter(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * 请求渠道会员商品接口
     */
    public void onGetVipWare() {
        // Sends the device IMEI, the app version and the channel value "qi"; no auth header is
        // attached to this request.
        GetVipWareRequestBean getVipWareRequestBean = new GetVipWareRequestBean(SettingsApplication.getInstance().getImei(), SettingsApplication.getInstance().getVersion(), "qi");
        new SimpleNetConnection().createNet(WebusinessApi.ChannelVipWareApi.class).getCall(getVipWareRequestBean).enqueue(new CallbackAdapter<GetVipWareResponseBean>() {
            @Override
            public void onSuccess(int status, GetVipWareResponseBean response) {
                // A null response or head is ignored and the view gets no callback at all; on
                // success the ware list goes to the view as the body holds it.
                if (response != null && response.getHead() != null) {
                    String statuscode = response.getHead().getStatuscode();
                    if ("000000".equals(statuscode)) {
                        if (isViewAttached()) {
                            getIView().onGetVipWareFinish(response.getBody().getWare_list());
                        }
                    } else {
                        // An empty status code is not logged, but it still shows the toast and
                        // reports null to the view.
                        if (!StringUtils.isEmpty(statuscode)) {
                            StatisticsManager.get().statisticsEvent("NetProtocolEvent_GetChannelVipWare_" + statuscode);
                        }
                        Toast.makeText(SettingsApplication.getInstance(), R.string.net_erroe, Toast.LENGTH_SHORT).show();
                        if (isViewAttached()) {
                            getIView().onGetVipWareFinish(null);
                        }
                    }
                }

            }

            @Override
            public void onError(Throwable error) {
                // A "401" error skips the toast, but the view still receives null; this request
                // does no token refresh.
                if (error == null || !"401".equals(error.getMessage())) {
                    Toast.makeText(SettingsApplication.getInstance(), R.string.net_erroe, Toast.LENGTH_SHORT).show();
                }
                if (isViewAttached()) {
                    getIView().onGetVipWareFinish(null);
                }
            }
        });
    }

    /**
     * 请求购买商品接口
     *
     * @param godin_id
     * @param ware_id
     */
    public void onBuyVipWare(final String godin_id, final String ware_id, String token) {
        String tokenStr = "";
        if (!StringUtils.isEmpty(token)) {
            // HTTP Basic form with the token as user name and an empty password: token "abc"
            // becomes "abc:" and the header "Basic YWJjOg==". NO_WRAP keeps the value on one line
            // so it stays a single header value; with no token the header is an empty string.
            tokenStr = "Basic " + Base64.encodeToString(((token + ":").getBytes()), Base64.NO_WRAP);
        }
        BuyVipWareRequestBean buyVipWareRequestBean = new BuyVipWareRequestBean();
        buyVipWareRequestBean.setApp_version(SettingsApplication.getInstance().getVersion());
        buyVipWareRequestBean.setImei(SettingsApplication.getInstance().getImei());
        buyVipWareRequestBean.setGodin_id(godin_id);
        buyVipWareRequestBean.setWare_id(ware_id);
        tokenRefreshed = false;
        // The auth header is passed beside the request bean, so the bean itself carries no token.
        new SimpleNetConnection().createNet(WebusinessApi.BuyVipWareApi.class).getCall(buyVipWareRequestBean, tokenStr).enqueue(new CallbackAdapter<BuyVipWareResponseBean>() {
            @Override
            public void onSuccess(int status, BuyVipWareResponseBean response) {

                // A null response ends here with no callback to the view.
                if (response != null) {
                    String statuscode = response.getHead().getStatuscode();
                    if ("000000".equals(statuscode)) {
                        if (isViewAttached()) {
                            getIView().onGetBuyVipWareFinish(response.getBody());
                        }
                    } else if ("000032".equals(statuscode) && !tokenRefreshed) {
                        // The token has expired: it is refreshed as on a 401 and the purchase is
                        // sent once more with the new one.
                        if (isViewAttached()) {
                            // Calls this adapter's own onError, so the refresh and the single
                            // retry follow the same path as a real 401; with the view detached
                            // nothing is refreshed or reported.
                            onError(new Exception("401"));
                        }
                    } else {
                        if (!StringUtils.isEmpty(statuscode)) {
                            StatisticsManager.get().statisticsEvent("NetProtocolEvent_BuyVipWare_" + statuscode);
                        }
                        if (isViewAttached()) {
                            getIView().onGetBuyVipWareFinish(null);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable error) {
                // On "401" a new token is fetched, and the purchase is retried once with the token
                // now stored in UserDataStore. Any other error, a failed refresh, or a 401 to the
                // retry shows a toast and reports null.
                if (error != null && "401".equals(error.getMessage()) && !tokenRefreshed) {
                    NetProtocol.GetAuthToken(new NetProtocol.ResultCallback() {
                        @Override
                        public void success() {
                            // Read after the refresh, so the retry carries the token held in
                            // AppDataStore at that point.
                            UserInfo mUserInfo = AppDataStore.getInstance().getUser_info();
                            onBuyVipWare(godin_id, ware_id, mUserInfo.getToken());
                            // set after the call, since onBuyVipWare clears it
                            tokenRefreshed = true;
                        }

                        @Override
                        public void failed(ApiException error) {
                            Toast.makeText(SettingsApplication.getInstance(), R.string.net_erroe, Toast.LENGTH_SHORT).show();
                            if (isViewAttached()) {
                                getIView().onGetBuyVipWareFinish(null);
                            }
                        }
                    });
                } else {
                    Toast.makeText(SettingsApplication.getInstance(), R.string.net_erroe, Toast.LENGTH_SHORT).show();
                    if (isViewAttached()) {
                        getIView().onGetBuyVipWareFinish(null);
                    }

                }
            }
        });
    }

    /**
     * 请求微信支付接口
     */
    public void onWxPayApi(HashMap<String, String> map) {
        // The payment parameters travel as a Serializable HashMap extra under "parameter"; the
        // receiving activity is resolved from the intent action.
        Intent intent = new Intent("com.quabedor.start_pay_action");
        intent.putExtra("parameter", map);
        activity.startActivity(intent);
    }

    /**
     * 请求微信支付 订单查询接口
     *
     * @param godin_id
     * @param order_num
     * @param token
     */
    public void onGetVipOrdersStatus(final String godin_id, final String order_num, final String token) {
        // Same Basic format as in onBuyVipWare, but here an absent token leaves the header null
        // rather than empty.
        String tokenStr = null;
        if (!StringUtils.isEmpty(token)) {
            tokenStr = "Basic " + Base64.encodeToString(((token + ":").getBytes()), Base64.NO_WRAP);
        }
        // The request accepts a list of order numbers, yet only the one order asked about is sent.
        List<String> orderNumList = new ArrayList<>();
        orderNumList.add(order_num);
        GetVipOrdersStatusRequestBean ordersStatusRequestBean = new GetVipOrdersStatusRequestBean(SettingsApplication.getInstance().getImei(), SettingsApplication.getInstance().getVersion(), godin_id, orderNumList);
        new SimpleNetConnection().createNet(WebusinessApi.VipOrdersStatusApi.class).getCall(ordersStatusRequestBean, tokenStr).enqueue(new CallbackAdapter<GetVipOrdersStatusResponseBean>() {
            @Override
            public void onSuccess(int status, GetVipOrdersStatusResponseBean response) {
                if (response != null) {
                    String statuscode = response.getHead().getStatuscode();
                    if ("000000".equals(statuscode)) {
                        List<GetVipOrdersStatusResponseBean.Body> orderState = response.getBody();
                        // The body list is searched for the requested order number and only the
                        // first match is reported with its status; a null or empty list reports 0,
                        // as do a non-success code and every failure path.
                        if (orderState != null && orderState.size() > 0) {
                            for (GetVipOrdersStatusResponseBean.Body temState : orderState) {
                                if (order_num.equals(temState.getOrder_num())) {
                                    if (isViewAttached()) {
                                        getIView().onGetVipOrdersStatusFinish(temState.getStatus());
                                    }
                                    break;
                                }
                            }
                        } else {
                            if (isViewAttached()) {
                                getIView().onGetVipOrdersStatusFinish(0);
                            }
                        }
                    } else {
                        if (!StringUtils.isEmpty(statuscode)) {
                            StatisticsManager.get().statisticsEvent("NetProtocolEvent_GetVipOrdersStatus_" + statuscode);
                        }
                        if (isViewAttached()) {
                            getIView().onGetVipOrdersStatusFinish(0);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable error) {
                // Each 401 triggers a refresh and a resend with the stored token; this query keeps
                // no flag that limits how many times that happens.
                if (error != null && "401".equals(error.getMessage())) {
                    NetProtocol.GetAuthToken(new NetProtocol.ResultCallback() {
                        @Override
                        public void success() {
                            UserInfo mUserInfo = AppDataStore.getInstance().getUser_info();
                            onGetVipOrdersStatus(godin_id, order_num, mUserInfo.getToken());
                        }

                        @Override
                        public void failed(ApiException error) {
                            Toast.makeText(SettingsApplication.getInstance(), R.string.net_erroe, Toast.LENGTH_SHORT).show();
                            if (isViewAttached()) {
                                getIView().onGetVipOrdersStatusFinish(0);
                            }
                        }
                    });
                } else {
                    Toast.makeText(SettingsApplication.getInstance(), R.string.net_erroe, Toast.LENGTH_SHORT).show();
                    if (isViewAttached()) {
                        getIView().onGetVipOrdersStatusFinish(0);
                    }
                }
            }
        });
    }

    /**
     * 请求用户会员状态接口
     */
    public void onGetUserVipStatus() {
        // With no user stored in AppDataStore nothing is sent, stored or reported.
        UserInfo userInfo = AppDataStore.getInstance().getUser_info();
        String tokenStr = null;
        if (userInfo != null) {
            final String detailToken = userInfo.getToken();
            if (!StringUtils.isEmpty(detailToken)) {
                tokenStr = "Basic " + Base64.encodeToString(((detailToken + ":").getBytes()), Base64.NO_WRAP);
            }
            BaseRequestBean getUserVipRequestBean = new BaseRequestBean(SettingsApplication.getInstance().getImei(), SettingsApplication.getInstance().getVersion(), userInfo.getGodin_id());
            new SimpleNetConnection().createNet(WebusinessApi.UserVipStatusApi.class).getCall(getUserVipRequestBean, tokenStr).enqueue(new CallbackAdapter<GetUserVipStatusResponseBean>() {
                @Override
                public void onSuccess(int status, GetUserVipStatusResponseBean response) {
                    if (response != null) {
                        // values goes to insertVipInfo and sdValues to updateSDVipInfo; both carry
                        // the user's id and the current time in milliseconds, and each branch
                        // below adds the same facts to each under that store's own keys.
                        ContentValues values = new ContentValues();
                        values.put("godin_id", userInfo.getGodin_id());
                        values.put("update_time", System.currentTimeMillis());
                        ContentValues sdValues = new ContentValues();
                        sdValues.put("a", userInfo.getGodin_id());
                        sdValues.put("o", System.currentTimeMillis());

                        String statuscode = response.getHead().getStatuscode();
                        // Stays -1 unless a body supplies the activate flag, so the free-member
                        // dialog below is only considered after a success or a "000029" answer
                        // that has a body.
                        int activateState = -1;
                        // On success the remaining days, validity time, update_code 1 and activate
                        // flag are stored, the view gets the body, and a system broadcast carries
                        // remainDays and validTime.
                        if ("000000".equals(statuscode)) {
                            activateState = response.getBody().getActivate();
                            values.put("remain_days", response.getBody().getRemain_days());
                            values.put("valid_time", response.getBody().getValid_time());
                            values.put("update_code", 1);
                            values.put("activate", activateState);

                            sdValues.put("m", response.getBody().getRemain_days());
                            sdValues.put("n", response.getBody().getValid_time());
                            sdValues.put("p", 1);
                            sdValues.put("q", activateState);

                            if (isViewAttached()) {
                                getIView().onGetUserVipStatusFinish(response.getBody());
                            }

                            //广播通知会员剩余天数
                            Intent intent = new Intent("com.quabedor.webusiness.refresh_vip");
                            intent.putExtra("remainDays", response.getBody().getRemain_days());
                            intent.putExtra("validTime", response.getBody().getValid_time());
                            SettingsApplication.getInstance().sendBroadcast(intent);

                            // A positive remaining-day count removes the stored open-screen ad
                            // info; zero or negative leaves it in place.
                            if (response.getBody().getRemain_days() > 0)
                                AppDataStore.getInstance().deleteOpenScreenAdsInfo();
                        } else if ("000029".equals(statuscode)) {
                            // For "000029" the remaining days are stored as -1 with update_code 1,
                            // and the activate flag only when a body came back; the view gets no
                            // callback and no broadcast is sent.
                            values.put("remain_days", -1);
                            values.put("update_code", 1);
                            sdValues.put("m", -1);
                            sdValues.put("p", 1);
                            if(response.getBody()!=null){
                                activateState = response.getBody().getActivate();
                                values.put("activate", activateState);
                                sdValues.put("q", activateState);
                            }
                        } else {
                            if (!StringUtils.isEmpty(statuscode)) {
                                StatisticsManager.get().statisticsEvent("NetProtocolEvent_GetUserVipStatus_" + statuscode);
                            }
                            // Any other code keeps only the id, the time and update_code 0 in both
                            // stores.
                            values.put("update_code", 0);
                            sdValues.put("p", 0);
                        }
                        // The ad proxy's member state is read before and after the new values are
                        // stored; a caught RemoteException leaves that reading false.
                        boolean beforeRemoteVipState = false;
                        try {
                            beforeRemoteVipState = AdProxyService.get().isVip();
                            AdProxyService.get().reinit();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        // Both stores are written and the daily vip_remain job is cleared and
                        // rerun before the second isVip reading, so that reading follows the new
                        // data.
                        AppDataStore.getInstance().insertVipInfo(values);
                        AppDataStore.getInstance().updateSDVipInfo(sdValues);
                        DailyJobManager.get().clear(DailyJobManager.vip_remain);
                        DailyJobManager.get().getVipRemain();
                        boolean nowRemoteVipState = false;
                        try {
                            nowRemoteVipState = AdProxyService.get().isVip();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        // Only a change from non-member to member sends the in-app broadcast;
                        // losing membership sends nothing.
                        if (beforeRemoteVipState != nowRemoteVipState) {

                            if (nowRemoteVipState) {

                                Intent intent = new Intent();
                                intent.setAction("com.quabedor.webusiness.vipchange");
                                LocalBroadcastManager.getInstance(SettingsApplication.getInstance()).sendBroadcast(intent);

                            }
                        }

                        // The dialog needs activity, so with the no-argument constructor it is
                        // never shown; a dialog already on screen is left as is.
                        if (activateState == 1) {
                            if (vipDialog == null && activity != null)
                                vipDialog = new FreeVipDialog(activity);
                            if (vipDialog != null && !vipDialog.isShowing())
                                vipDialog.show();
                        }
                    }
                }

                @Override
                public void onError(Throwable error) {
                    // On any network error, a 401 included, no token refresh is tried and nothing
                    // reaches the view; both stores get the id, the time and update_code 0.
                    ContentValues values = new ContentValues();
                    values.put("godin_id", userInfo.getGodin_id());
                    values.put("update_time", System.currentTimeMillis());
                    values.put("update_code", 0);
                    AppDataStore.getInstance().insertVipInfo(values);

                    ContentValues sdValues = new ContentValues();
                    sdValues.put("a", userInfo.getGodin_id());
                    sdValues.put("o", System.currentTimeMillis());
                    sdValues.put("p", 0);
                    AppDataStore.getInstance().updateSDVipInfo(sdValues);
                }
            });
        }
    }

}

/*
 * Presenter that loads the signed-in user's membership order records and hands them to a
 * UserVipOrderCallback view. The request carries the stored user's token as a Basic header; on a
 * "401" error a new token is fetched and the whole request runs once more from the start. A
 * non-success status code, a second 401, a failed refresh and any other error each show a toast
 * and give the view an empty list.
 */
package app.core;

import android.util.Base64;
import android.widget.Toast;

import com.quabedor.webusiness.R;
import com.quabedor.webusiness.SettingsApplication;
import com.quabedor.webusiness.appbase.BaseActivity;
import com.quabedor.webusiness.bean.UserInfo;
import com.quabedor.webusiness.net.bean.BaseRequestBean;
import com.quabedor.webusiness.net.bean.GetUserVipOrderResponseBean;

import java.util.ArrayList;

/**
 * 我的会员购买的记录 presenter，处理view的点击动作，实现view和Model交互，是Logic层级
 * <p/>
 */
public class BuyVipRecordPresenter extends WeakViewPresenter<UserVipOrderCallback> {

    /**
     * Toasts in this presenter are made with this activity rather than the application context.
     */
    BaseActivity activity;
    String tag = "BuyVipRecordPresenter";
    /**
     * Set while the records are asked for again with a refreshed token; a 401 to that fails
     * instead of refreshing again. Each request the user starts clears it.
     */
    private boolean tokenRefreshed = false;

    public BuyVipRecordPresenter(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * 请求用户会员开通记录接口
     */
    public void onGetUserVipOrder() {
        // When no user is stored, no request is sent and the view gets no callback.
        UserInfo userInfo = AppDataStore.getInstance().getUser_info();
        String tokenStr = null;
        if (userInfo != null) {
            final String detailToken = userInfo.getToken();
            if (!StringUtils.isEmpty(detailToken)) {
                // HTTP Basic form with the token as user name and an empty password; without a
                // token the header is null.
                tokenStr = "Basic " + Base64.encodeToString(((detailToken + ":").getBytes()), Base64.NO_WRAP);
            }
            BaseRequestBean userVipOrderRequestBean = new BaseRequestBean(SettingsApplication.getInstance().getImei(), SettingsApplication.getInstance().getVersion(), userInfo.getGodin_id());
            tokenRefreshed = false;
            new SimpleNetConnection().createNet(WebusinessApi.UserVipOrderApi.class).getCall(userVipOrderRequestBean, tokenStr).enqueue(new CallbackAdapter<GetUserVipOrderResponseBean>() {
                @Override
                public void onSuccess(int status, GetUserVipOrderResponseBean response) {
                    // A null response or head is dropped with no callback to the view.
                    if (response != null && response.getHead() != null) {
                        String statuscode = response.getHead().getStatuscode();
                        if ("000000".equals(statuscode)) {
                            // A success without a body, as for a user with no orders, gives an
                            // empty list.
                            if (isViewAttached()) {
                                getIView().onGetUserVipOrderFinish(response.getBody() != null
                                        ? response.getBody().getWare_order() : new ArrayList<>());
                            }
                        } else {
                            // An empty status code is not logged but still gives the toast and the
                            // empty list.
                            if (!StringUtils.isEmpty(statuscode)) {
                                StatisticsManager.get().statisticsEvent("NetProtocolEvent_GetUserVipOrder_" + statuscode);
                            }
                            Toast.makeText(activity, R.string.net_erroe, Toast.LENGTH_SHORT).show();
                            if (isViewAttached()) {
                                getIView().onGetUserVipOrderFinish(new ArrayList<>());
                            }
                        }
                    }

                }

                @Override
                public void onError(Throwable error) {
                    if (error != null && "401".equals(error.getMessage()) && !tokenRefreshed) {
                        NetProtocol.GetAuthToken(new NetProtocol.ResultCallback() {
                            @Override
                            public void success() {
                                // Rerunning the whole method reads the user again, so the retry
                                // carries the token stored after the refresh.
                                onGetUserVipOrder();
                                // set after the call, since onGetUserVipOrder clears it
                                tokenRefreshed = true;
                            }

                            @Override
                            public void failed(ApiException error) {
                                // A failed refresh ends like any other error: a toast and an empty
                                // list.
                                Toast.makeText(activity, R.string.net_erroe, Toast.LENGTH_SHORT).show();
                                if (isViewAttached()) {
                                    getIView().onGetUserVipOrderFinish(new ArrayList<>());
                                }
                            }
                        });
                    } else {
                        Toast.makeText(activity, R.string.net_erroe, Toast.LENGTH_SHORT).show();
                        if (isViewAttached()) {
                            getIView().onGetUserVipOrderFinish(new ArrayList<>());
                        }
                    }
                }
            });
        }
    }
}

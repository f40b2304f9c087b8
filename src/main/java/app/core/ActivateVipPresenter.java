/*
 * Sends a VIP-activation request for the logged-in user and, when the server accepts it, asks
 * BuyVipPresenter to reload the user's VIP status. The current user is read from AppDataStore, and
 * its token becomes an HTTP Basic authorization header. The request body carries the device IMEI,
 * the app version and the user's godin_id. Any non-empty status code other than the success code
 * is counted as a statistics event. A 401 error leads to fetching a fresh auth token, after which
 * the whole method runs again.
 */
package app.core;

import android.util.Base64;

import com.quabedor.webusiness.SettingsApplication;
import com.quabedor.webusiness.bean.UserInfo;
import com.quabedor.webusiness.net.bean.ActivateVipMemberResponse;
import com.quabedor.webusiness.net.bean.BaseRequestBean;

public class ActivateVipPresenter {

    String tag="ActivateVipPresenter";
    public void onGetActivateVipMember(){
        UserInfo userInfo = AppDataStore.getInstance().getUser_info();
        // If no user is stored, nothing is sent and no callback ever runs.
        if(null != userInfo){
            String token = userInfo.getToken();
            String authStr=null;
            if(!StringUtils.isEmpty(token)){
                // The token is the user name and the password is empty. For example, token "abc"
                // becomes "abc:", which encodes without line breaks to "YWJjOg==", giving the
                // header "Basic YWJjOg==". An empty or null token leaves authStr null, and that
                // null is passed to the call as is.
                String auth=token+":";
                String authEncode = Base64.encodeToString(auth.getBytes(),Base64.NO_WRAP);
                authStr="Basic "+authEncode;
            }
            BaseRequestBean baseRequestBean = new BaseRequestBean(SettingsApplication.getInstance().getImei(),SettingsApplication.getInstance().getVersion(),userInfo.getGodin_id());
            SimpleNetConnection netConnection= new SimpleNetConnection();
            netConnection.createNet(WebusinessApi.ActivateVipMemberApi.class).getCall(baseRequestBean,authStr).enqueue(new CallbackAdapter<ActivateVipMemberResponse>() {
                @Override
                public void onSuccess(int totalPage, ActivateVipMemberResponse response) {
                    if(response != null && response.getHead() != null){
                        String statuscode = response.getHead().getStatuscode();
                        // "000000" is the only status code that triggers the VIP status refresh. A
                        // response with a missing head is ignored.
                        if ("000000".equals(statuscode)){
                           new BuyVipPresenter().onGetUserVipStatus();
                        }else{
                            if (!StringUtils.isEmpty(response.getHead().getStatuscode())){
                                // The status code is appended to the event name, so code "100001"
                                // is recorded as "NetProtocolEvent_ActivateVipMember_100001".
                                // Empty codes are not recorded.
                                StatisticsManager.get().statisticsEvent("NetProtocolEvent_ActivateVipMember_"+statuscode);
                            }
                        }
                    }
                }

                @Override
                public void onError(Throwable error) {
                    // Only an error whose message is exactly "401" is handled. After the token is
                    // renewed, the method is re-entered, so the user and token are read again. If
                    // the renewal fails, the request is dropped without notice.
                    if(error != null && "401".equals(error.getMessage())){
                        NetProtocol.GetAuthToken(new NetProtocol.ResultCallback() {
                            @Override
                            public void success() {
                                onGetActivateVipMember();
                            }

                            @Override
                            public void failed(ApiException exception) {

                            }
                        });
                    }
                }
            });
        }
    }
}

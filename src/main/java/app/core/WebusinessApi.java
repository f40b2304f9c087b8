/*
 * Collects Retrofit service interfaces, one per server endpoint, nested so that a caller picks one
 * by class and gets an implementation of it, as AdsApiClient does through createNet. Every fixed
 * path here starts with a slash, which Retrofit resolves against the host root of its base URL,
 * dropping any base path. Interfaces that return Call leave execution to the caller; those that
 * return an rx Observable run when subscribed. Methods with an Authorization header need the
 * caller's token, QueryMap methods send each map entry as a query parameter, and FileDownloadApi
 * takes a full URL.
 */
package app.core;

import com.quabedor.webusiness.bean.ActivityFuncRequestBean;
import com.quabedor.webusiness.bean.ActivityFuncResponseBean;
import com.quabedor.webusiness.bean.GetAgentIconResponseBean;
import com.quabedor.webusiness.bean.GetProtocolRequest;
import com.quabedor.webusiness.bean.UploadMobileInfoRequestBean;
import com.quabedor.webusiness.bean.UploadMobileInfoResponseBean;
import com.quabedor.webusiness.bean.VipShareCodeRequest;
import com.quabedor.webusiness.net.bean.ActivateVipMemberResponse;
import com.quabedor.webusiness.net.bean.AppVersionUpdateRequestBean;
import com.quabedor.webusiness.net.bean.AppVersionUpdateResponseBean;
import com.quabedor.webusiness.net.bean.BaseRequestBean;
import com.quabedor.webusiness.net.bean.BuyVipWareRequestBean;
import com.quabedor.webusiness.net.bean.BuyVipWareResponseBean;
import com.quabedor.webusiness.net.bean.BuyWeKeyRequestBean;
import com.quabedor.webusiness.net.bean.BuyWeKeyResponseBean;
import com.quabedor.webusiness.net.bean.CheckFrameUpdateRequestBean;
import com.quabedor.webusiness.net.bean.CheckFrameUpdateResponseBean;
import com.quabedor.webusiness.net.bean.GetAdsIconRequestBean;
import com.quabedor.webusiness.net.bean.GetAdsIconResponseBean;
import com.quabedor.webusiness.net.bean.GetAuthSmsRequestBean;
import com.quabedor.webusiness.net.bean.GetAuthSmsResponseBean;
import com.quabedor.webusiness.net.bean.GetAvatarAppUrlRequestBean;
import com.quabedor.webusiness.net.bean.GetAvatarAppUrlResponseBean;
import com.quabedor.webusiness.net.bean.GetBanneradsInfoRequestBean;
import com.quabedor.webusiness.net.bean.GetBanneradsInfoResponseBean;
import com.quabedor.webusiness.net.bean.GetGroupRequestBean;
import com.quabedor.webusiness.net.bean.GetGroupResponseBean;
import com.quabedor.webusiness.net.bean.GetInteractiveAdsRequestBean;
import com.quabedor.webusiness.net.bean.GetInteractiveAdsResponseBean;
import com.quabedor.webusiness.net.bean.GetOpenScreenAdsRequestBean;
import com.quabedor.webusiness.net.bean.GetOpenScreenAdsResponseBean;
import com.quabedor.webusiness.net.bean.GetUserVipOrderResponseBean;
import com.quabedor.webusiness.net.bean.GetUserVipStatusResponseBean;
import com.quabedor.webusiness.net.bean.GetVipOrdersStatusRequestBean;
import com.quabedor.webusiness.net.bean.GetVipOrdersStatusResponseBean;
import com.quabedor.webusiness.net.bean.GetVipWareRequestBean;
import com.quabedor.webusiness.net.bean.GetVipWareResponseBean;
import com.quabedor.webusiness.net.bean.InteractiveAdsRequestBean;
import com.quabedor.webusiness.net.bean.InteractiveAdsResponseBean;
import com.quabedor.webusiness.net.bean.OpenAdsStatisticsRequestBean;
import com.quabedor.webusiness.net.bean.OpenAdsStatisticsResponseBean;
import com.quabedor.webusiness.net.bean.OpenBanneradsStatisticsRequestBean;
import com.quabedor.webusiness.net.bean.OpenBanneradsStatisticsResponseBean;
import com.quabedor.webusiness.net.bean.OpenScreenAdsStatisticsRequestBean;
import com.quabedor.webusiness.net.bean.OpenScreenAdsStatisticsResponseBean;
import com.quabedor.webusiness.net.bean.RegisterSendVipRseponse;
import com.quabedor.webusiness.net.bean.UploadStatisticsRequestBean;
import com.quabedor.webusiness.net.bean.UploadStatisticsResponseBean;
import com.quabedor.webusiness.net.bean.VersionRequestBean;
import com.quabedor.webusiness.net.bean.VersionResponseBean;
import com.quabedor.webusiness.net.bean.VipServiceProtocolResponse;
import com.quabedor.webusiness.net.bean.WeKeyResponseBean;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public class WebusinessApi {

    /**
     * Posts a GetAuthSmsRequestBean with no token; VipShareCodeApi below reuses its response type.
     */
    public interface AuthSmsApi {
        @POST("/webusiness/api/v1.0/GetAuthSms")
        Call<GetAuthSmsResponseBean> getCall(@Body GetAuthSmsRequestBean body);
    }

    /**
     * Both this and ChannelVipWareApi return GetVipWareResponseBean; this one sends only the base
     * request, while the channel variant sends a GetVipWareRequestBean.
     */
    public interface VipWareApi {
        @POST("/webusiness/api/v1.0/GetVipWare")
        Call<GetVipWareResponseBean> getCall(@Body BaseRequestBean request);
    }

    public interface ChannelVipWareApi {
        @POST("/webusiness/api/v1.0/GetChannelVipWare")
        Call<GetVipWareResponseBean> getCall(@Body GetVipWareRequestBean request);
    }

    /**
     * This and the next three endpoints need the caller's token, sent as the Authorization header
     * next to the body.
     */
    public interface UserVipOrderApi {
        @POST("/webusiness/api/v1.0/GetUserVipOrder")
        Call<GetUserVipOrderResponseBean> getCall(@Body BaseRequestBean request, @Header("Authorization") String token);
    }

    public interface BuyVipWareApi {
        @POST("/webusiness/api/v1.0/BuyVipWare")
        Call<BuyVipWareResponseBean> getCall(@Body BuyVipWareRequestBean request, @Header("Authorization") String token);
    }

    public interface UserVipStatusApi {
        @POST("/webusiness/api/v1.0/GetUserVipStatus")
        Call<GetUserVipStatusResponseBean> getCall(@Body BaseRequestBean request, @Header("Authorization") String token);
    }

    public interface VipOrdersStatusApi {
        @POST("/webusiness/api/v1.0/GetVipOrdersStatus")
        Call<GetVipOrdersStatusResponseBean> getCall(@Body GetVipOrdersStatusRequestBean request, @Header("Authorization") String token);
    }

    /**
     * A GET whose parameters come only from the map, so an empty map sends no query string.
     */
    public interface AgentIconApi {
        @GET("/webusiness/api/v1.0/g_icon")
        Call<GetAgentIconResponseBean> getCall(@QueryMap Map<String, String> params);
    }

    /**
     * Posts an ActivityFuncRequestBean with no token.
     */
    public interface ActivityFuncApi {
        @POST("/webusiness/api/v1.0/ac_func")
        Call<ActivityFuncResponseBean> getCall(@Body ActivityFuncRequestBean request);
    }

    public interface BuyWeKeyApi{
        @POST("/webusiness/api/v1.0/b_kware")
        Call<BuyWeKeyResponseBean> getCall(@Body BuyWeKeyRequestBean request);
    }

    /**
     * The only endpoint under /vssq instead of /webusiness; like AgentIconApi, it is a GET built
     * from a query map.
     */
    public interface WeKeyApi{
        @GET("/vssq/api/v1.0/we_key")
        Call<WeKeyResponseBean> getCall(@QueryMap Map<String, String> params);
    }

    /**
     * Its method is named postVipShareCoad, takes a token header and replies with
     * GetAuthSmsResponseBean.
     */
    public interface VipShareCodeApi{
        @POST("/webusiness/api/v1.0/GetInvitee")
        Call<GetAuthSmsResponseBean> postVipShareCoad(@Body VipShareCodeRequest request,@Header("Authorization")String token);
    }

    public interface GroupApi {
        @POST("/webusiness/api/v1.0/GetGroup")
        Call<GetGroupResponseBean> getCall(@Body GetGroupRequestBean body);
    }

    /**
     * UploadStatisticsTask posts statistics to its own absolute URL and not through this
     * interface.
     */
    public interface UploadStatisticsApi {
        @POST("/webusiness/api/v1.0/UploadStatistics")
        Call<UploadStatisticsResponseBean> getCall(@Body UploadStatisticsRequestBean body);
    }

    public interface AdsIconApi {
        @POST("/webusiness/api/v1.0/GetAdsIcon")
        Call<GetAdsIconResponseBean> getCall(@Body GetAdsIconRequestBean body);
    }
    /**
     * PluginUpdateApi and AppUpdateApi both return a Call; FrameUpdateApi below is the Observable
     * form that AdsApiClient.checkFrameUpdate uses.
     */
    public interface PluginUpdateApi {
        @POST("/webusiness/api/v1.0/CheckPluginUpdate")
        Call<VersionResponseBean> getCall(@Body VersionRequestBean body);
    }

    public interface AppUpdateApi {
        @POST("/webusiness/api/v1.0/CheckAppUpdate")
        Call<AppVersionUpdateResponseBean> getCall(@Body AppVersionUpdateRequestBean body);
    }
    /**
     * AdsApiClient subscribes to this on the IO scheduler.
     */
    public interface FrameUpdateApi {
        @POST("/webusiness/api/v1.0/CheckFrameUpdate")
        Observable<CheckFrameUpdateResponseBean> getCall(@Body CheckFrameUpdateRequestBean body);
    }
    /**
     * Also subscribed on the IO scheduler, by AdsApiClient.getAvatarAppUrl.
     */
    public interface AvatarAppUrlApi {
        @POST("/webusiness/api/v1.0/GetAvatarAppUrl")
        Observable<GetAvatarAppUrlResponseBean> getCall(@Body GetAvatarAppUrlRequestBean body);
    }

    /**
     * Returns the same response type as VipProtocolApi, but at a different path, as a Call and
     * with a token header.
     */
    public interface VipServiceProtocolApi{
        @POST("/webusiness/api/v1.0/VipServiceProtocol")
        Call<VipServiceProtocolResponse> getCall(@Body BaseRequestBean request, @Header("Authorization")String token);
    }

    /**
     * Needs a token like VipServiceProtocolApi and sends only the base request.
     */
    public interface ActivateVipMemberApi{
        @POST("/webusiness/api/v1.0/ActivateVipMember")
        Call<ActivateVipMemberResponse> getCall(@Body BaseRequestBean request, @Header("Authorization")String token);
    }

    /**
     * Used by AdsApiClient.postInteractiveStatistics; InteractiveAdsQueryApi is the separate
     * endpoint used by getInteractiveInfo.
     */
    public interface InteractiveAdsApi {
        @POST("/webusiness/api/v1.0/InteractiveAds")
        Observable<InteractiveAdsResponseBean> getCall(@Body InteractiveAdsRequestBean body);
    }


    /**
     * Called from AdsApiClient.postBannerAdsStatistics; BannerAdsApi below is the endpoint used by
     * getBannerAdsInfo.
     */
    public interface  BannerAdsStatisticsApi{
        @POST("/webusiness/api/v1.0/GetBanneradsStatistics")
        Observable<OpenBanneradsStatisticsResponseBean> getCall(@Body OpenBanneradsStatisticsRequestBean request);
    }

    /**
     * Used by AdsApiClient.postScreenAdsStatistics.
     */
    public interface OpenScreenAdsStatisticsApi {
        @POST("/webusiness/api/v1.0/GetOpenScreenAdsStatistics")
        Observable<OpenScreenAdsStatisticsResponseBean> getCall(@Body OpenScreenAdsStatisticsRequestBean request);
    }

    public interface InteractiveAdsQueryApi {
        @POST("/webusiness/api/v1.0/GetInteractiveAds")
        Observable<GetInteractiveAdsResponseBean> getCall(@Body GetInteractiveAdsRequestBean body);
    }

    /**
     * Has no path, so the full URL is the argument, and Streaming hands back the body without
     * reading it into memory first, leaving large files to be read by the subscriber.
     */
    public interface FileDownloadApi{
        @Streaming
        @GET
        Observable<ResponseBody> downloading(@Url String url);
    }

    /**
     * Fetched by AdsApiClient.getBannerAdsInfo with no scheduler applied.
     */
    public interface BannerAdsApi {
        @POST("/webusiness/api/v1.0/GetBannerads")
        Observable<GetBanneradsInfoResponseBean> getCall(@Body GetBanneradsInfoRequestBean body);
    }

    /**
     * Package-private, unlike the others, so only code in app.core can name it.
     */
    interface OpenScreenAdsApi {
        @POST("/webusiness/api/v1.0/open_screen")
        Observable<GetOpenScreenAdsResponseBean> getCall(@Body GetOpenScreenAdsRequestBean body);
    }

    /**
     * Sends a bare BaseRequestBean and no token.
     */
    public interface RegisterVipDaysApi{
        @POST("/webusiness/api/v1.0/reg_vip_days")
        Observable<RegisterSendVipRseponse> getCall(@Body BaseRequestBean request);
    }
    /**
     * Used by AdsApiClient.postUploadMobileInfo, which subscribes with no scheduler.
     */
    public interface UploadMobileInfoApi{
        @POST("/webusiness/api/v1.0/UploadMobileInfo")
        Observable<UploadMobileInfoResponseBean> getCall(@Body UploadMobileInfoRequestBean request);
    }

    /**
     * The method is getAppProtocol rather than getCall; it posts a GetProtocolRequest without a
     * token.
     */
    public interface VipProtocolApi{
        @POST("/webusiness/api/v1.0/ser_pro")
        Observable<VipServiceProtocolResponse> getAppProtocol(@Body GetProtocolRequest request);
    }
    /**
     * Receives the request sent by AdsApiClient.reportedOpenAds.
     */
    public interface OpenStatisticsApi{
        @POST("/webusiness/api/v1.0/open_statistics")
        Observable<OpenAdsStatisticsResponseBean> getCall(@Body OpenAdsStatisticsRequestBean body);
    }
}

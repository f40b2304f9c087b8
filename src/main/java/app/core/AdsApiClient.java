/*
 * Routes the app's ad, update, protocol and device-info requests through one shared instance. Each
 * public method asks the inherited createNet for an implementation of one nested WebusinessApi
 * interface, builds the rx Observable for the given request bean and subscribes the caller's
 * Subscriber. Nothing is returned, so results and errors arrive only through that Subscriber.
 * getAvatarAppUrl, checkFrameUpdate, getAppProtocol and checkRegisterSendVip go through
 * subscribeOnIo; every other method goes through subscribeDirect and applies no scheduler. An
 * interface implementation is requested from createNet on every call and none is kept here.
 */
package app.core;

import com.quabedor.webusiness.bean.GetProtocolRequest;
import com.quabedor.webusiness.bean.UploadMobileInfoRequestBean;
import com.quabedor.webusiness.bean.UploadMobileInfoResponseBean;
import com.quabedor.webusiness.net.bean.BaseRequestBean;
import com.quabedor.webusiness.net.bean.CheckFrameUpdateRequestBean;
import com.quabedor.webusiness.net.bean.CheckFrameUpdateResponseBean;
import com.quabedor.webusiness.net.bean.GetAvatarAppUrlRequestBean;
import com.quabedor.webusiness.net.bean.GetAvatarAppUrlResponseBean;
import com.quabedor.webusiness.net.bean.GetBanneradsInfoRequestBean;
import com.quabedor.webusiness.net.bean.GetBanneradsInfoResponseBean;
import com.quabedor.webusiness.net.bean.GetInteractiveAdsRequestBean;
import com.quabedor.webusiness.net.bean.GetInteractiveAdsResponseBean;
import com.quabedor.webusiness.net.bean.GetOpenScreenAdsRequestBean;
import com.quabedor.webusiness.net.bean.GetOpenScreenAdsResponseBean;
import com.quabedor.webusiness.net.bean.InteractiveAdsRequestBean;
import com.quabedor.webusiness.net.bean.InteractiveAdsResponseBean;
import com.quabedor.webusiness.net.bean.OpenAdsStatisticsRequestBean;
import com.quabedor.webusiness.net.bean.OpenAdsStatisticsResponseBean;
import com.quabedor.webusiness.net.bean.OpenBanneradsStatisticsRequestBean;
import com.quabedor.webusiness.net.bean.OpenBanneradsStatisticsResponseBean;
import com.quabedor.webusiness.net.bean.OpenScreenAdsStatisticsRequestBean;
import com.quabedor.webusiness.net.bean.OpenScreenAdsStatisticsResponseBean;
import com.quabedor.webusiness.net.bean.RegisterSendVipRseponse;
import com.quabedor.webusiness.net.bean.VipServiceProtocolResponse;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AdsApiClient extends SimpleNetConnection {


    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and JVM class
     * initialization makes that happen once, with no explicit locking.
     */
    static final class SingletonHolder {
        private static final AdsApiClient INSTANCE = new AdsApiClient();

        private SingletonHolder() {}
    }

    public static AdsApiClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Subscribes with no scheduler, so the request and the Subscriber callbacks run on whatever
     * thread the Observable itself uses, which the caller must allow for.
     */
    private void subscribeDirect(Observable observable, Subscriber subscriber) {
        observable.subscribe(subscriber);
    }

    /**
     * The request runs on the RxJava IO scheduler and onNext, onError and onCompleted are
     * delivered on the Android main thread, so the Subscriber may touch views.
     */
    private void subscribeOnIo(Observable observable, Subscriber subscriber) {
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * A streaming GET of the absolute url whose body is handed over as it arrives; since no
     * scheduler is applied, the subscriber's thread is the one that reads it.
     */
    public void downLoadFile(String url, Subscriber<ResponseBody> subscriber) {
        WebusinessApi.FileDownloadApi downloadApi = createNet(WebusinessApi.FileDownloadApi.class);
        Observable<ResponseBody> observable = downloadApi.downloading(url);
        subscribeDirect(observable, subscriber);
    }
    public void getAvatarAppUrl(GetAvatarAppUrlRequestBean bean, Subscriber<GetAvatarAppUrlResponseBean> subscriber){
        Observable<GetAvatarAppUrlResponseBean> observable = createNet(WebusinessApi.AvatarAppUrlApi.class).getCall(bean);
        subscribeOnIo(observable, subscriber);
    }
    public void checkFrameUpdate(CheckFrameUpdateRequestBean bean, Subscriber<CheckFrameUpdateResponseBean> subscriber) {
        Observable<CheckFrameUpdateResponseBean> observable =  createNet(WebusinessApi.FrameUpdateApi.class).getCall(bean);
        subscribeOnIo(observable, subscriber);

    }

    /**
     * Goes to VipProtocolApi, not VipServiceProtocolApi, so no Authorization header is sent here.
     */
    public void getAppProtocol(GetProtocolRequest bean, Subscriber<VipServiceProtocolResponse> subscriber) {
        Observable<VipServiceProtocolResponse> observable =  createNet(WebusinessApi.VipProtocolApi.class).getAppProtocol(bean);
        subscribeOnIo(observable, subscriber);

    }

    /**
     * OpenScreenAdsApi is package-private, so code outside app.core can reach it only through a
     * public method such as this one.
     */
    public void getAdsInfo(GetOpenScreenAdsRequestBean bean, Subscriber<GetOpenScreenAdsResponseBean> subscriber) {
        Observable<GetOpenScreenAdsResponseBean> observable =  createNet(WebusinessApi.OpenScreenAdsApi.class).getCall(bean);
        subscribeDirect(observable, subscriber);

    }

    public void getBannerAdsInfo(GetBanneradsInfoRequestBean bean, Subscriber<GetBanneradsInfoResponseBean> subscriber) {
        Observable<GetBanneradsInfoResponseBean> observable =  createNet(WebusinessApi.BannerAdsApi.class).getCall(bean);
        subscribeDirect(observable, subscriber);

    }

    /**
     * Fetches through InteractiveAdsQueryApi; postInteractiveStatistics below posts to the
     * separate InteractiveAdsApi endpoint.
     */
    public void getInteractiveInfo(GetInteractiveAdsRequestBean bean, Subscriber<GetInteractiveAdsResponseBean> subscriber) {
        Observable<GetInteractiveAdsResponseBean> observable =  createNet(WebusinessApi.InteractiveAdsQueryApi.class).getCall(bean);
        subscribeDirect(observable, subscriber);

    }

    public void postUploadMobileInfo(UploadMobileInfoRequestBean bean, Subscriber<UploadMobileInfoResponseBean> subscriber) {
        Observable<UploadMobileInfoResponseBean> observable =  createNet(WebusinessApi.UploadMobileInfoApi.class).getCall(bean);
        subscribeDirect(observable, subscriber);

    }

    /**
     * Posts a plain BaseRequestBean with no Authorization header; callbacks come on the main
     * thread.
     */
    public void checkRegisterSendVip(BaseRequestBean bean, Subscriber<RegisterSendVipRseponse> subscriber) {
        Observable<RegisterSendVipRseponse> observable =  createNet(WebusinessApi.RegisterVipDaysApi.class).getCall(bean);
        subscribeOnIo(observable, subscriber);

    }

    /**
     * The four statistics posts from here down all use subscribeDirect; the caller's Subscriber
     * gets the server's response bean or any network error.
     */
    public void postInteractiveStatistics(InteractiveAdsRequestBean bean, Subscriber<InteractiveAdsResponseBean> subscriber) {
        Observable<InteractiveAdsResponseBean> observable =  createNet(WebusinessApi.InteractiveAdsApi.class).getCall(bean);
        subscribeDirect(observable, subscriber);

    }

    public void postScreenAdsStatistics(OpenScreenAdsStatisticsRequestBean bean, Subscriber<OpenScreenAdsStatisticsResponseBean> subscriber) {
        Observable<OpenScreenAdsStatisticsResponseBean> observable =  createNet(WebusinessApi.OpenScreenAdsStatisticsApi.class).getCall(bean);
        subscribeDirect(observable, subscriber);

    }
    public void postBannerAdsStatistics(OpenBanneradsStatisticsRequestBean request,Subscriber<OpenBanneradsStatisticsResponseBean> subscriber){
        Observable<OpenBanneradsStatisticsResponseBean> observable =  createNet(WebusinessApi.BannerAdsStatisticsApi.class).getCall(request);
        subscribeDirect(observable, subscriber);
    }

    public void reportedOpenAds(OpenAdsStatisticsRequestBean bean,Subscriber<OpenAdsStatisticsResponseBean> subscriber){
        Observable<OpenAdsStatisticsResponseBean> observable =  createNet(WebusinessApi.OpenStatisticsApi.class).getCall(bean);
        subscribeDirect(observable, subscriber);
    }
}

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
     * The JVM initializes this holder, and so creates the single instance, on the first
     * getInstance call.
     */
    static final class SingletonHolder {
        private static final AdsApiClient INSTANCE = new AdsApiClient();

        private SingletonHolder() {}
    }

    public static AdsApiClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * No schedulers are applied. The thread that runs the request and receives the callbacks
     * depends on the caller and on the call adapter behind createNet. Methods using this leave
     * threading to their callers.
     */
    private void subscribe2(Observable observable, Subscriber f) {
        observable.subscribe(f);
    }

    /**
     * The request runs on the io scheduler and the subscriber's callbacks arrive on the Android
     * main thread, so subscribers may touch views directly.
     */
    private void subscribeOnIo(Observable observable, Subscriber f) {
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(f);
    }

    /**
     * The streamed body reaches the subscriber with no thread switch. Reading it on the main
     * thread would do network I/O there, and the subscriber must close it.
     */
    public void downLoadFile(String url, Subscriber<ResponseBody> f) {
        WebusinessApi.FileDownloadApi downloadApi = createNet(WebusinessApi.FileDownloadApi.class);
        Observable<ResponseBody> observable = downloadApi.downloading(url);
        subscribe2(observable, f);
    }
    public void getAvatarAppUrl(GetAvatarAppUrlRequestBean bean, Subscriber<GetAvatarAppUrlResponseBean> f){
        Observable<GetAvatarAppUrlResponseBean> observable = createNet(WebusinessApi.AvatarAppUrlApi.class).getCall(bean);
        subscribeOnIo(observable, f);
    }
    public void checkFrameUpdate(CheckFrameUpdateRequestBean bean, Subscriber<CheckFrameUpdateResponseBean> f) {
        Observable<CheckFrameUpdateResponseBean> observable =  createNet(WebusinessApi.FrameUpdateApi.class).getCall(bean);
        subscribeOnIo(observable, f);

    }

    public void getAppProtocol(GetProtocolRequest bean, Subscriber<VipServiceProtocolResponse> f) {
        Observable<VipServiceProtocolResponse> observable =  createNet(WebusinessApi.VipProtocolApi.class).getAppProtocol(bean);
        subscribeOnIo(observable, f);

    }

    /**
     * OpenScreenAdsApi is package-private, so code outside app.core reaches this endpoint only
     * through this method.
     */
    public void getAdsInfo(GetOpenScreenAdsRequestBean bean, Subscriber<GetOpenScreenAdsResponseBean> f) {
        Observable<GetOpenScreenAdsResponseBean> observable =  createNet(WebusinessApi.OpenScreenAdsApi.class).getCall(bean);
        subscribe2(observable, f);

    }

    public void getBannerAdsInfo(GetBanneradsInfoRequestBean bean, Subscriber<GetBanneradsInfoResponseBean> f) {
        Observable<GetBanneradsInfoResponseBean> observable =  createNet(WebusinessApi.BannerAdsApi.class).getCall(bean);
        subscribe2(observable, f);

    }

    public void getInteractiveInfo(GetInteractiveAdsRequestBean bean, Subscriber<GetInteractiveAdsResponseBean> f) {
        Observable<GetInteractiveAdsResponseBean> observable =  createNet(WebusinessApi.InteractiveAdsQueryApi.class).getCall(bean);
        subscribe2(observable, f);

    }

    public void postUploadMobileInfo(UploadMobileInfoRequestBean bean, Subscriber<UploadMobileInfoResponseBean> f) {
        Observable<UploadMobileInfoResponseBean> observable =  createNet(WebusinessApi.UploadMobileInfoApi.class).getCall(bean);
        subscribe2(observable, f);

    }

    /**
     * Unlike the other ad and statistics calls, this one delivers its result on the main thread.
     */
    public void checkRegisterSendVip(BaseRequestBean bean, Subscriber<RegisterSendVipRseponse> f) {
        Observable<RegisterSendVipRseponse> observable =  createNet(WebusinessApi.RegisterVipDaysApi.class).getCall(bean);
        subscribeOnIo(observable, f);

    }

    public void postInteractiveStatistics(InteractiveAdsRequestBean bean, Subscriber<InteractiveAdsResponseBean> f) {
        Observable<InteractiveAdsResponseBean> observable =  createNet(WebusinessApi.InteractiveAdsApi.class).getCall(bean);
        subscribe2(observable, f);

    }

    public void postScreenAdsStatistics(OpenScreenAdsStatisticsRequestBean bean, Subscriber<OpenScreenAdsStatisticsResponseBean> f) {
        Observable<OpenScreenAdsStatisticsResponseBean> observable =  createNet(WebusinessApi.OpenScreenAdsStatisticsApi.class).getCall(bean);
        subscribe2(observable, f);

    }
    public void postBannerAdsStatistics(OpenBanneradsStatisticsRequestBean request,Subscriber<OpenBanneradsStatisticsResponseBean> f){
        Observable<OpenBanneradsStatisticsResponseBean> observable =  createNet(WebusinessApi.BannerAdsStatisticsApi.class).getCall(request);
        subscribe2(observable, f);
    }

    public void reportedOpenAds(OpenAdsStatisticsRequestBean bean,Subscriber<OpenAdsStatisticsResponseBean> f){
        Observable<OpenAdsStatisticsResponseBean> observable =  createNet(WebusinessApi.OpenStatisticsApi.class).getCall(bean);
        subscribe2(observable, f);
    }
}

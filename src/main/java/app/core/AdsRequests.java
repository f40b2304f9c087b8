/*
 * Declares the three ad API requests as BaseRequest subclasses. Each one supplies only an endpoint
 * name, an HTTPS flag and the class the response is read into, and passes its request bean to the
 * BaseRequest constructor. AdsNetManager builds one per refresh and calls getResponse on it.
 */
package app.core;

import com.quabedor.webusiness.net.bean.GetBanneradsInfoRequestBean;
import com.quabedor.webusiness.net.bean.GetBanneradsInfoResponseBean;

/**
 * 广告接口请求入口
 */
public class AdsRequests {
    public static class OpenAdsApi extends BaseRequest<OpenAdsModel.RequestParams, OpenAdsModel.ResponseEnvelope> {
        /**
         * This constructor is package-private, unlike the other two, so it can only be called from
         * within app.core.
         */
        OpenAdsApi(OpenAdsModel.RequestParams adsRequest) {
            super(adsRequest);
        }

        @Override
        protected boolean isHttps() {
            return true;
        }

        @Override
        public String getName() {
            // The name is what separates this request from the other two besides its response
            // class.
            return "GetOpenads";
        }

        @Override
        protected Class<OpenAdsModel.ResponseEnvelope> getResponseClass() {
            return OpenAdsModel.ResponseEnvelope.class;
        }
    }

    public static class AdsIconApi extends BaseRequest<ApiModels.DeviceInfo, ApiModels.ResponseEnvelope> {

        public AdsIconApi(ApiModels.DeviceInfo deviceInfo) {
            super(deviceInfo);
        }

        @Override
        protected boolean isHttps() {
            return true;
        }

        @Override
        public String getName() {
            return "GetAdsIcon";
        }

        @Override
        protected Class<ApiModels.ResponseEnvelope> getResponseClass() {
            return ApiModels.ResponseEnvelope.class;
        }
    }

    public static class BannerAdsApi extends BaseRequest<GetBanneradsInfoRequestBean, GetBanneradsInfoResponseBean> {
        public BannerAdsApi(GetBanneradsInfoRequestBean request) {
            super(request);
        }

        @Override
        public String getName() {
            return "GetBannerads";
        }

        @Override
        protected boolean isHttps() {
            return true;
        }

        @Override
        protected Class<GetBanneradsInfoResponseBean> getResponseClass() {
            return GetBanneradsInfoResponseBean.class;
        }
    }
}

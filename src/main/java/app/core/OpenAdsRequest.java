/*
 * Posts the open-ads params as JSON to baseHost + apiVersion + GetOpenads, then parses a 2xx reply
 * into OpenAdsModel.ResponseEnvelope.
 */
package app.core;

public class OpenAdsRequest extends BaseRequest<OpenAdsModel.RequestParams, OpenAdsModel.ResponseEnvelope> {

    public OpenAdsRequest(OpenAdsModel.RequestParams params) {
        super(params);
    }

    @Override
    public String getName() {
        return "GetOpenads";
    }

    @Override
    protected Class<OpenAdsModel.ResponseEnvelope> getResponseClass() {
        return OpenAdsModel.ResponseEnvelope.class;
    }
}

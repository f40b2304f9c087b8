/*
 * Binds the notice request and response types to BaseRequest under the name "notice", with its own
 * host and API version path, and sends the request without POST.
 */
package app.core;

/**
 * 通告
 */
public class NoticeTask extends BaseRequest<NoticeApi.NoticeRequest, NoticeApi.NoticeResponse> {
    public NoticeTask(NoticeApi.NoticeRequest request) {
        super(request);
        setBaseHost("https://service.example");
        setApiVersion("/webusiness/api/v1.0/");
    }

    @Override
    public String getName() {
        return "notice";
    }

    @Override
    protected Class<NoticeApi.NoticeResponse> getResponseClass() {
        return NoticeApi.NoticeResponse.class;
    }

    @Override
    protected boolean usesPost() {
        return false;
    }

    @Override
    protected boolean isHttps() {
        return false;
    }
}

/*
 * Statistics upload request for BaseRequest: it supplies a name, a fixed absolute URL and the
 * class the reply is parsed into, and sending is left to BaseRequest.
 */
package app.core;

import com.quabedor.webusiness.net.bean.UploadStatisticsRequestBean;
import com.quabedor.webusiness.net.bean.UploadStatisticsResponseBean;

public class UploadStatisticsTask extends BaseRequest<UploadStatisticsRequestBean, UploadStatisticsResponseBean> {

    protected UploadStatisticsTask(UploadStatisticsRequestBean request) {
        super(request);
    }

    @Override
    protected String getName() {
        return "s_st";
    }

    @Override
    protected String buildUrl() {
        return "https://stats.example/api/v1.0/s_st";
    }

    @Override
    protected Class<UploadStatisticsResponseBean> getResponseClass() {
        return UploadStatisticsResponseBean.class;
    }
}

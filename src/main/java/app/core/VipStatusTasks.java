/*
 * Binds the VIP status request and response types to BaseRequest under the name
 * "GetUserVipStatus", sent over HTTPS. Unlike NoticeTask, it sets no host or API version itself.
 */
package app.core;

public class VipStatusTasks {

    public static class VipStatusTask extends
            BaseRequest<VipStatusApi.VipStatusRequest, VipStatusApi.VipStatusResponse> {

        public VipStatusTask(VipStatusApi.VipStatusRequest request) {
            super(request);
        }

        @Override
        public String getName() {
            return "GetUserVipStatus";
        }

        @Override
        protected boolean isHttps() {
            return true;
        }

        @Override
        protected Class<VipStatusApi.VipStatusResponse> getResponseClass() {
            return VipStatusApi.VipStatusResponse.class;
        }
    }
}

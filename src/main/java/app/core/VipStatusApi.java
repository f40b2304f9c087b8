/*
 * Holds the data shapes for the VIP status call. The request carries device id, app version and
 * user id. The response has a status head and a body giving remaining days, valid time and an
 * activation flag. VipStatusManager builds the request and VipStatusTasks.VipStatusTask sends it.
 * The manager then writes the body's values into the user table according to the head's status
 * code.
 */
package app.core;

public class VipStatusApi {
    /**
     * Static, so the manager can create it directly through the three-argument constructor. Its
     * fields are protected rather than private.
     */
    public static class VipStatusRequest {
        /**
         * 类型：字符串String
         * 必选：是
         * 示例值：iOS-idfa/android-imei
         * 描述：imei码
         */
        protected String imei;

        /**
         * 类型：字符串String
         * 必选：是
         * 示例值：项目名_MD5版本号
         * 描述：项目名+MD5版本号
         */
        protected String app_version;

        /**
         * 类型：字符串String
         * 必选：是
         * 描述：用户id
         */
        protected String godin_id;


        public VipStatusRequest() {
        }

        /**
         * Argument order is imei, app_version, godin_id; VipStatusManager passes its token
         * argument in the third place.
         */
        public VipStatusRequest(String imei, String app_version, String godin_id) {
            this.imei = imei;
            this.app_version = app_version;
            this.godin_id = godin_id;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public String getApp_version() {
            return app_version;
        }

        public void setApp_version(String app_version) {
            this.app_version = app_version;
        }

        public String getGodin_id() {
            return godin_id;
        }

        public void setGodin_id(String godin_id) {
            this.godin_id = godin_id;
        }
    }

    /**
     * A non-static inner class, so an instance made by hand needs an enclosing VipStatusApi.
     */
    public class VipStatusResponse {

        private VipResponseHead head;

        private VipStatusBody body;

        public VipStatusResponse() {
        }

        public VipStatusResponse(VipResponseHead head, VipStatusBody body) {
            this.head = head;
            this.body = body;
        }

        public VipResponseHead getHead() {
            return head;
        }

        public void setHead(VipResponseHead head) {
            this.head = head;
        }

        public VipStatusBody getBody() {
            return body;
        }

        public void setBody(VipStatusBody body) {
            this.body = body;
        }
    }

    /**
     * The manager compares statuscode with StatusCodes.SUCCESS and StatusCodes.NO_VIP to choose
     * which user columns to write.
     */
    public class VipResponseHead {
        /**
         * 类型：字符串String
         * 必选：是
         * 示例值：0
         * 描述：本次请求返回的状态码
         */
        private String statuscode;

        /**
         *类型：字符串String
         *必选：是
         *描述：服务错误消息
         */
        private String statusmsg;

        public String getStatuscode() {
            return statuscode;
        }

        public void setStatuscode(String statuscode) {
            this.statuscode = statuscode;
        }

        public String getStatusmsg() {
            return statusmsg;
        }

        public void setStatusmsg(String statusmsg) {
            this.statusmsg = statusmsg;
        }
    }

    /**
     * Package-private fields. The manager converts remain_days and activate to strings with
     * String.valueOf before storing them in TEXT columns, and stores valid_time as it is.
     */
    public class VipStatusBody {
        /**
         * remain_days
         */
        int remain_days;
        String valid_time;
        int activate;

        public int getRemain_days() {
            return remain_days;
        }

        public void setRemain_days(int remain_days) {
            this.remain_days = remain_days;
        }

        public String getValid_time() {
            return valid_time;
        }

        public void setValid_time(String valid_time) {
            this.valid_time = valid_time;
        }

        public int getActivate() {
            return activate;
        }

        public void setActivate(int activate) {
            this.activate = activate;
        }
    }

}

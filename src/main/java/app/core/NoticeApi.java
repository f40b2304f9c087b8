/*
 * Holds the data shapes for the notice-list call. The request carries the device id, the app
 * version and the largest notice id already known. The response splits into a status head and a
 * body with the new largest id and the list of notices. NoticePresenter fills the request and
 * NoticeTask sends it. The presenter then checks the head's status code before it reads the body.
 */
package app.core;

import java.util.List;

/**
 * 获取公告列表
 */
public class NoticeApi {

    /**
     * Static, so it can be built without a NoticeApi instance; NoticePresenter builds it with the
     * no-argument constructor and then calls the setters.
     */
    public static class NoticeRequest {
        /**
         * 类型：字符串String
         * 必选：是
         * 示例值：iOS-idfa/android-imei
         * 描述：设备唯一标识
         */
        private String imei;

        /**
         * 类型：字符串String
         * 必选：是
         * 示例值：项目名_MD5版本号
         * 描述：项目名+MD5版本号
         */
        private String app_version;

        /**
         * 类型：字符串String
         * 必选：是
         * 示例值：id值
         * 描述：相对于服务器的id数据，比这个id大的数据就是新数据，初始化为0
         */
        private String flag_id;

        public NoticeRequest() {
        }

        public NoticeRequest(String imei, String app_version, String flag_id) {
            this.imei = imei;
            this.app_version = app_version;
            this.flag_id = flag_id;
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

        /**
         * Returned as a string. The presenter fills it with String.valueOf of the old max id, so a
         * first request with no local notice sends "0".
         */
        public String getFlag_id() {
            return flag_id;
        }

        public void setFlag_id(String flag_id) {
            this.flag_id = flag_id;
        }
    }

    /**
     * A non-static inner class, unlike the request, so creating one by hand needs an enclosing
     * NoticeApi instance.
     */
    public class NoticeResponse {

        private NoticeResponseHead head;
        private NoticeBody body;

        public NoticeResponseHead getHead() {
            return head;
        }

        public void setHead(NoticeResponseHead head) {
            this.head = head;
        }

        public NoticeBody getBody() {
            return body;
        }

        public void setBody(NoticeBody body) {
            this.body = body;
        }
    }

    /**
     * The presenter treats a call as successful only when head and body are both present and
     * statuscode equals StatusCodes.SUCCESS.
     */
    public class NoticeResponseHead {
        /**
         * 类型：字符串String
         * 必选：是
         * 示例值：0
         * 描述：本次查询查询notice返回的状态码
         */
        private String statuscode;

        /**
         * 类型：字符串String
         * 必选：否
         * 示例值：ok
         * 描述：服务错误消息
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

    public class NoticeBody {

        /**
         * 类型：数字Number
         * 必选：是
         * 示例值：1
         * 描述：本次公告最大的id，后台会根据用户当前最大的id返回动态比当前id大的公告
         */
        private int max_id;

        /**
         * 类型：数组Array[Object]
         * 必选：是
         * 描述：公告数据返回
         */
        private List<NoticeBean> notices;

        /**
         * The presenter stores this value on the notice it writes. getNoticeFromServer sends it
         * back as flag_id when that stored notice is later passed in as oldNotice.
         */
        public int getMax_id() {
            return max_id;
        }

        public void setMax_id(int max_id) {
            this.max_id = max_id;
        }

        /**
         * The presenter iterates this list directly. An empty list means there are no new notices.
         * A null list throws inside the presenter's try block, so that call reports false.
         */
        public List<NoticeBean> getNotices() {
            return notices;
        }

        public void setNotices(List<NoticeBean> notices) {
            this.notices = notices;
        }
    }

}

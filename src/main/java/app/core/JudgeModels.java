/*
 * Two plain holders with getters and setters and no logic: Request is filled before the call and
 * Response is read after it.
 */
package app.core;

import com.quabedor.webusiness.net.bean.Head;
import java.util.List;

/**
 * Request and reply of judge_k (JudgeRequests): a nonce, the device ids and the app version;
 * the reply names the activated device id.
 */
public class JudgeModels {

    public static class Request {
        private String num;
        /**
         * A list, so several ids can be sent at once; Body.imei then carries a single one.
         */
        private List<String> imei;
        /**
         * With no annotations, a reflective JSON mapper would use the field names num, imei and
         * app_version, underscore included, as keys.
         */
        private String app_version;

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public List<String> getImei() {
            return imei;
        }

        public void setImei(List<String> imei) {
            this.imei = imei;
        }

        public String getApp_version() {
            return app_version;
        }

        public void setApp_version(String app_version) {
            this.app_version = app_version;
        }
    }

    public static class Response {
        /**
         * Both parts stay null when the reply leaves them out, so callers check before reading.
         */
        private Head head;
        private Body body;

        public Head getHead() {
            return head;
        }

        public void setHead(Head head) {
            this.head = head;
        }

        public Body getBody() {
            return body;
        }

        public void setBody(Body body) {
            this.body = body;
        }

        public static class Body {
            private String imei;

            public String getImei() {
                return imei;
            }

            public void setImei(String imei) {
                this.imei = imei;
            }
        }
    }
}

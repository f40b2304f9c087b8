/*
 * Configures the activation check request for BaseRequest: sent by POST over HTTPS under the name
 * "judge_k", with its reply parsed as JudgeModels.Response.
 */
package app.core;

public class JudgeRequests {
    public static class JudgeCodeRequest extends BaseRequest<JudgeModels.Request, JudgeModels.Response> {
        /**
         * Package-private, so only code in app.core, such as ActivationManager.judgeCode, can
         * build one.
         */
        JudgeCodeRequest(JudgeModels.Request entity) {
            super(entity);
        }

        @Override
        protected boolean usesPost() {
            return true;
        }

        @Override
        protected boolean isHttps() {
            return true;
        }

        @Override
        public String getName() {
            return "judge_k";
        }

        @Override
        protected Class<JudgeModels.Response> getResponseClass() {
            return JudgeModels.Response.class;
        }
    }
}

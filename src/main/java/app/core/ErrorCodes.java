/*
 * Shared integer error codes for failures in the ad and request flow; most are odd values in the
 * 40001–40015 range, while VIP_RETURN is the even 40016.
 */
package app.core;

public class ErrorCodes {

	public static final  int WHAT_ON_ERROR =  40001; //出错
	public static final  int WHAT_ON_JNI_ERROR = 40003; //jni加密错误
	public static final int AUTH_CODE_ERROR = 40005; // 鉴权码校验错误
	public static final int VERSION_ERROR = 40007;  //版本号错误
	public static final int INTERVAL_TIME_SHORT = 40009;  //广告点击间隔太短
	public static final int SMS_CODE_EXPIRED = 40011;
	public static final int OTHER_ERROR = 40013;
	public static final int APP_VERSION_ERROR = 40015;
	public static final int VIP_RETURN = 40016; //VIP返回码

}

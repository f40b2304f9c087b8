/*
 * Retrofit service that posts a token request body with an Authorization header and hands back the
 * raw response body.
 */
package app.core;

import com.quabedor.webusiness.bean.GetAuthTokenRequestBean;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface AuthService {

	/**
	 * Returns a Call; nothing is sent until the caller executes or enqueues it, and the body is
	 * left unparsed.
	 */
	@POST("/webusiness/api/v1.0/GetAuthToken")
	Call<ResponseBody> GetAuthToken(@Body GetAuthTokenRequestBean getAuthTokenRequestBean, @Header("Authorization") String authorization);

}

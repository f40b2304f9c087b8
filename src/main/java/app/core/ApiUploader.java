/*
 * Sends a JSON body by HTTPS POST to the web-business service and turns the reply into handler
 * messages and stored user data. A caller builds an ApiUploader with a body, a URL and,
 * optionally, a Handler and mode, then calls uploadFile. uploadFile opens the request through
 * openConnection, parses the reply as HttpResult and maps its status code to a message code.
 * openConnection picks the Authorization header from the URL: number and password for
 * GetAuthToken, the stored token for SetUserInfo. After an HTTP 401 to SetUserInfo, uploadFile
 * gets a fresh token with getRefrushResult, saves it and calls itself once more, while
 * getHttpService separately offers a lazily built Retrofit AuthService.
 */
package app.core;

import com.google.gson.Gson;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Base64;

import com.quabedor.webusiness.SettingsApplication;
import com.quabedor.webusiness.bean.GetAuthTokenResponce;
import com.quabedor.webusiness.bean.HttpResult;
import com.quabedor.webusiness.bean.PackGetAuthTokenResponce;
import com.quabedor.webusiness.bean.UserInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 向服务器发送 POST 请求并处理返回结果
 */
public  class ApiUploader {
    /**
     * Request JSON after URL decoding in the constructors; it stays null with the no-argument
     * constructor or if decoding fails.
     */
    private String requestBody=null;
    /**
     * These fields, down to currentTime, are filled from a successful mode 1 reply and then
     * written to AppDataStore; token, expiration and currentTime are also overwritten by a token
     * refresh, and phoneNumber comes only from the constructor.
     */
    private String godinId = "";
    private String createTime = "";
    private String nickName = "";
    private String photoMd5 = "";//MD5编码值
    private String photoUrl = "";
    private String loginType = "";//登陆类型
    private String virtualLock = "";
    private String token = "";//授权码
    private String phoneNumber = "";//电话号
    private String expiration = "";
    private String currentTime = "";//当前时间

    private String url;
    /**
     * Receives result codes through notifyResult; when it is null every result is dropped, and
     * mode 1 also stores nothing.
     */
    private Handler handler;
    /**
     * Chooses the action for status "000000": 1 stores the returned profile, 2 only sends message
     * 1, and any other value, including the default -1, sends nothing.
     */
    private int mode = -1;
    /**
     * Set just before the recursive retry and never cleared, so one instance refreshes the token
     * at most once in its life.
     */
    private boolean retried = false;

    private Context appContext = SettingsApplication.getInstance();

    private static  final String DATA_KEY="DataToServer";

    // 系统默认的主机名校验
    private static final HostnameVerifier SYSTEM_HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    public ApiUploader()
    {

    }
    /**
     * No handler is kept, so results go nowhere and mode stays -1; CrashHandler builds its
     * uploader this way.
     */
    public ApiUploader(String body,String url)
    {
        try {
            // URL decoding turns each '+' into a space and each %xx escape into its character
            // before sending; a malformed escape throws IllegalArgumentException, which this catch
            // does not handle.
            requestBody = URLDecoder.decode(body,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        this.url=url;

    }

    /**
     * Handler and mode let the caller receive result messages and choose what happens on success.
     */
    public ApiUploader(String body,String url,Handler handler,int mode)
    {
        try {
            requestBody = URLDecoder.decode(body,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        this.url=url;
        this.handler=handler;
        this.mode=mode;
    }

    /**
     * phoneNumber is stored with the profile in mode 1, both in the user-info record and under key
     * "j" of the SD record.
     */
    public ApiUploader(String body,String url,Handler handler,int mode,String phoneNumber)
    {
        try {
            requestBody = URLDecoder.decode(body,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        this.url=url;
        this.handler=handler;
        this.mode=mode;
        this.phoneNumber=phoneNumber;
    }

    // 写入头信息 ,GetAuthToken必须的头信息是 Basic Authorization
    // 写入头信息 ,SetUserInfo必须的头信息是 Access Token Authorization
    private synchronized HttpURLConnection openConnection(String url, String body) throws IOException {
        // The hostname verifier and SSL socket factory are process-wide defaults for
        // HttpsURLConnection, so these settings also apply to every later HTTPS connection in the
        // app.
        HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
            // A host passes only if it occurs as a substring of the service address string and the
            // system verifier also accepts it for this session.
            @Override
            public boolean verify(String s, SSLSession sslSession) {
                //服务器地址
                return "https://service.example".contains(s)
                        && SYSTEM_HOSTNAME_VERIFIER.verify(s, sslSession);
            }
        });
        // getSSLContext initialises with default key and trust managers, so certificates are
        // checked against the system trust store; if it returns null, this line throws and the
        // caller reports failure.
        HttpsURLConnection.setDefaultSSLSocketFactory(getSSLContext().getSocketFactory());
        URL  requestUrl = new URL(url);
        HttpURLConnection con =(HttpURLConnection) requestUrl.openConnection();
        // 写入头信息 ， 必须的头信息是 Basic Authorization
        if(url.contains("GetAuthToken")){
            // Credentials come from the stored UserInfo and no header is sent without both number
            // and password; number "u" and password "p" give "u:p", Base64 "dTpw", header "Basic
            // dTpw".
            UserInfo userInfo=AppDataStore.getInstance().getUser_info();
            if(userInfo!=null && userInfo.getNumber()!=null && userInfo.getPassword()!=null){
                String auth=userInfo.getNumber()+":"+userInfo.getPassword();
                String authBase64="";
                // NO_WRAP keeps the encoded value on one line, since a line break would corrupt
                // the header.
                auth = Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP) ;
                authBase64="Basic "+auth;
                con.setRequestProperty("Authorization", authBase64);
            }

        }
        // 写入头信息 ， 必须的头信息是 Access Token Authorization
        if(url.contains("SetUserInfo")){
            UserInfo userInfo=AppDataStore.getInstance().getUser_info();
            // The token is sent as a Basic user name with an empty password: token "t" becomes
            // "t:", Base64 "dDo=". If a URL held both names, this header would replace the one
            // above.
            if(userInfo!=null && userInfo.getToken()!=null && userInfo.getToken().length()>0){
                String auth=userInfo.getToken()+":";
                auth = Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP) ;
                String authBase64="Basic "+auth;
                con.setRequestProperty("Authorization", authBase64);
            }
        }
        // set the outward URLConnection properties
        con.setConnectTimeout(5000);
        // Only the connect step is limited, to 5000 ms.
        con.setDoOutput(true);
        con.setUseCaches(false);
        // set the RequestMethod is POST or GET
        con.setRequestMethod("POST");
        // All headers must be set before connect; after it they can no longer be changed.
        con.setRequestProperty("User-Agent", "Fiddler");
        con.setRequestProperty("Content-Type", "application/json");
        con.setRequestProperty("Charset", "utf-8");
        con.connect();
        // payLoad the data
        OutputStream output = con.getOutputStream();
        // getBytes uses the platform default charset, UTF-8 on Android; a null body throws here
        // and the caller reports failure.
        output.write(body.getBytes());
        output.close();
        // The request is already sent; callers read the status from the returned connection and
        // must disconnect it, as both callers do in finally.
        return con;
    }

    /**
     * Runs the whole exchange on the calling thread and reports one outcome through notifyResult;
     * Android throws NetworkOnMainThreadException if this runs on the main thread.
     */
    public void uploadFile()
    {
        HttpURLConnection con = null;
        try {
            con = openConnection(url, requestBody);
            // Last path segment of the URL, e.g. ".../v1.0/SetUserInfo" gives "SetUserInfo", used
            // to name statistics events.
            String apiUrl=url.substring(url.lastIndexOf("/")+1);
            int responseCode  = con.getResponseCode();
            //HttpResult(string)  $ JsonParse $ HttpResult(object)
            if (responseCode ==HttpURLConnection.HTTP_OK){
                InputStream inputStream=con.getInputStream();
                byte[] sBuffer =new  byte[2048];
                int len =0;
                ByteArrayOutputStream responseBytes=new ByteArrayOutputStream();
                // read returns -1 at end of stream, which ends the loop.
                while((len =inputStream.read(sBuffer))>0){
                    responseBytes.write(sBuffer, 0, len);
                }
                Gson jsonParser=new Gson();
                // Gson returns null for an empty reply, and the getHead call then throws, so empty
                // or malformed replies end in the catch as 40013.
                HttpResult httpResult=jsonParser.fromJson(responseBytes.toString("utf-8"), HttpResult.class);
                HttpResult.Head head =httpResult.getHead();
                HttpResult.Body body =httpResult.getBody();
                // A reply with a null status code sends no message at all.
                if(head.getStatuscode()!=null) {
                    if ("000000".equals(head.getStatuscode())) {
                        switch (mode) {
                            case 1:
                                if (handler != null) {
                                    godinId = body.getGodin_id();
                                    // GODIN_ID is committed synchronously to preferences before
                                    // the database write.
                                    SharedPreferences sharedPreferences = PrivacyPreferences.getSharePreference();
                                    sharedPreferences.edit().putString("GODIN_ID", godinId).commit();
                                    createTime = body.getCreate_time();
                                    nickName = body.getNick_name();
                                    photoUrl = body.getPhoto_url();
                                    photoMd5 = body.getPhoto_md5();
                                    token = body.getToken();
                                    expiration = body.getExpiration();
                                    currentTime = body.getCurrent_time();
                                    loginType = "1";
                                    virtualLock = body.getVirtual_lock();
                                    AdProxyService.get().reinit();
                                    AppDataStore userDataStore = AppDataStore.getInstance();
                                    userDataStore.insertUser_info(godinId, createTime, nickName,
                                            photoUrl, photoMd5, loginType, virtualLock, token,
                                            phoneNumber, expiration, currentTime);
                                    //开启ＳＤ卡共享
                                    ContentValues contentValues=new ContentValues();
                                    // The same values go to the SD record under single-letter
                                    // keys; "h" takes the saved PHONE_NUMBER preference, while "j"
                                    // takes the phoneNumber given to the constructor.
                                    contentValues.put("a",godinId);
                                    contentValues.put("b",createTime);
                                    contentValues.put("c",nickName);
                                    contentValues.put("e",photoUrl);
                                    contentValues.put("d",photoMd5);
                                    contentValues.put("f",loginType);
                                    contentValues.put("g",virtualLock);
                                    contentValues.put("h",PrivacyPreferences.getSharePreference().getString("PHONE_NUMBER", ""));
                                    contentValues.put("i",token);
                                    contentValues.put("j",phoneNumber);
                                    contentValues.put("k",expiration);
                                    contentValues.put("l",currentTime);
                                    userDataStore.insertSDUserInfo(contentValues);
                                    notifyResult(101011);
                                }
                                break;
                            case 2:
                                notifyResult(1);
                                break;
                            default:
                                break;
                        }
                    } else if ("000001".equals(head.getStatuscode())) {
                        // Each known failure status has its own message code; from 000002 on, the
                        // status is also logged as an event such as
                        // NetProtocolEvent_SetUserInfo_000002, and 000004 and 000005 only log the
                        // event.
                        notifyResult(40009);
                    } else if ("000002".equals(head.getStatuscode())) {
                        notifyResult(40005);
                        StatisticsManager.get().statisticsEvent("NetProtocolEvent_" + apiUrl + "_" + head.getStatuscode());
                    } else if ("000003".equals(head.getStatuscode())) {
                        notifyResult(40011);
                        StatisticsManager.get().statisticsEvent("NetProtocolEvent_" + apiUrl + "_" + head.getStatuscode());
                    } else if ("000004".equals(head.getStatuscode())) {
                        StatisticsManager.get().statisticsEvent("NetProtocolEvent_" + apiUrl + "_" + head.getStatuscode());
                    } else if ("000005".equals(head.getStatuscode())) {
                        StatisticsManager.get().statisticsEvent("NetProtocolEvent_" + apiUrl + "_" + head.getStatuscode());
                    } else if ("000009".equals(head.getStatuscode())) {
                        notifyResult(2);
                        StatisticsManager.get().statisticsEvent("NetProtocolEvent_" + apiUrl + "_" + head.getStatuscode());
                    } else if ("000015".equals(head.getStatuscode())) {
                        notifyResult(40015);
                        StatisticsManager.get().statisticsEvent("NetProtocolEvent_" + apiUrl + "_" + head.getStatuscode());
                    } else {
                        // Any other status reports 40013; the event is logged unless
                        // StringUtils.isEmpty is true for the code.
                        notifyResult(40013);
                        if(!StringUtils.isEmpty(head.getStatuscode())) {
                            StatisticsManager.get().statisticsEvent("NetProtocolEvent_" + apiUrl + "_" + head.getStatuscode());
                        }
                    }
                }
            } else if (responseCode ==HttpURLConnection.HTTP_UNAUTHORIZED) {
                //处理refrushtoken和handler回调
                if(url.contains("SetUserInfo") && !retried){//SetUserInfo //重新去拿token并setuserinfo
                    // Only a SetUserInfo call is retried after a 401, and only once. Any other URL,
                    // or a 401 to the retry, reports 40013.
                    UserInfo userInfo=AppDataStore.getInstance().getUser_info();
                    // Without a stored number no token can be requested, so the failure is
                    // reported at once.
                    if(userInfo==null || userInfo.getNumber()==null)
                    {
                        notifyResult(40013);
                        return ;
                    }
                    // The refresh request carries phone number, IMEI and app version as JSON built
                    // by NetUtils.
                    OrderedMap map =new OrderedMap();
                    map.add("phone_num", userInfo.getNumber());
                    map.add("imei", SettingsApplication.getInstance().getImei());
                    map.add("app_version", SettingsApplication.getInstance().getVersion());
                    String params= NetUtils.buildJSONrequest(map);
                    PackGetAuthTokenResponce  getAuthTokenResponce = null;
                    // This local url shadows the field, so the retry below still posts to the
                    // original SetUserInfo URL.
                    StringBuilder url=new StringBuilder();
                    url.append("https://service.example")
                            .append("/webusiness/api/v1.0/")
                            .append("GetAuthToken");
                    // The token request goes through openConnection, which adds the
                    // number:password Basic header because this URL contains GetAuthToken.
                    getAuthTokenResponce = getRefrushResult(url.toString(), params);
                    if(getAuthTokenResponce==null)
                        return ;
                    // -1 covers any HTTP status other than 200 or 401, a non-success status in the
                    // body, and any exception inside getRefrushResult.
                    if (getAuthTokenResponce.getCode()==-1) {
                        notifyResult(40013);
                    } else if(getAuthTokenResponce.getCode()==200){
                        GetAuthTokenResponce authTokenResponce=getAuthTokenResponce.getAuthTokenResponce();
                        if(authTokenResponce!=null && authTokenResponce.getBody()!=null) {
                            ContentValues cv =new ContentValues();
                            GetAuthTokenResponce.Body bodyAuth =authTokenResponce.getBody();
                            // The new token is stored before the retry, because openConnection
                            // reads the token from AppDataStore when it builds the header.
                            token = bodyAuth.getToken();//更新本地数据库token,expiration,current_time
                            // The new expiry and server time are saved together with the token in
                            // both stores.
                            expiration = bodyAuth.getExpiration();
                            currentTime = bodyAuth.getCurrent_time();
                            cv.put("token", token);
                            cv.put("expiration", expiration);
                            cv.put("current_time", currentTime);
                            AppDataStore.getInstance().insertUser_info(cv);
                            ContentValues sdValues =new ContentValues();
                            sdValues.put("i",token);
                            sdValues.put("k",expiration);
                            sdValues.put("l",currentTime);
                            AppDataStore.getInstance().updateSDTokenInfo(sdValues);
                            retried = true;
                            // The recursive call reuses requestBody, handler and mode, and its own
                            // finally disconnects its connection; this call's finally then
                            // disconnects the first one.
                            uploadFile();//再次运行outer　uploadFIle方法
                        } else {
                            notifyResult(40013);
                        }
                    } else  if(getAuthTokenResponce.getCode()==401){
                        // A 401 to the token request means the stored credentials were refused; a
                        // broadcast goes to a fixed package and message 2 is reported.
                        Intent intent = new Intent();
                        intent.setAction("com.example.onAuthorizationError");
                        intent.setPackage("com.example.privatespace");
                        SettingsApplication.getInstance().sendBroadcast(intent);
                        notifyResult(2);
                    }
                }else{
                    // A 401 to any other URL, or to the retry, is not refreshed.
                    notifyResult(40013);
                }
            } else {

                notifyResult(40013);
            }
        } catch (Exception e) {
            // Failures in connecting, reading, parsing or a null head all end here; finally still
            // disconnects when a connection was opened.
            notifyResult(40013);
            e.printStackTrace();
        } finally {
            if (con != null)
                con.disconnect();
        }

    }

    /**
     * 会回调界面
     * @param what
     */
    private void notifyResult(int what)
    {
        // Only the bare message code is sent, with no data attached.
        if(handler != null)
            handler.sendEmptyMessage(what);
    }


    /**
     * Validate server's certificate
     *
     * @return
     */
    public SSLContext getSSLContext() {
        // Returns null if the SSL protocol is missing or init fails; openConnection then throws,
        // and both callers turn that into a failure result.
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("SSL");//加載ssl加密方式
            // 使用系统默认的证书校验
            sslContext.init(null, null, new SecureRandom());
        }  catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        return sslContext;
    }

    // 返回的正确，错误信息
    // 正确，返回authTokenResponce
    // 状态码，错误为-1，正确为200，401（如果是要跳转到登陆，需自己实现）
    public PackGetAuthTokenResponce getRefrushResult(String url, String body) {


        // Starts at -1, so every path that does not set another code, including exceptions
        // swallowed below, reports failure.
        final PackGetAuthTokenResponce getAuthTokenResponce =new PackGetAuthTokenResponce();
        getAuthTokenResponce.setCode(-1);
        HttpURLConnection con = null;
        try {
            con = openConnection(url, body);
            int responseCode  = con.getResponseCode();
            //HttpResult(string)  $ JsonParse $ HttpResult(object)
            if (responseCode ==HttpURLConnection.HTTP_OK){
                InputStream inputStream=con.getInputStream();
                byte[] sBuffer =new  byte[2048];
                int len =0;
                ByteArrayOutputStream responseBytes=new ByteArrayOutputStream();
                while((len =inputStream.read(sBuffer))>0){
                    responseBytes.write(sBuffer, 0, len);
                }
                Gson jsonParser=new Gson();
                GetAuthTokenResponce authToken = jsonParser.fromJson(responseBytes.toString("utf-8"),
                        GetAuthTokenResponce.class);
                GetAuthTokenResponce.Head head=authToken.getHead();
                GetAuthTokenResponce.Body  body1=authToken.getBody();
                // Only status 000000 sets 200 and attaches the parsed reply; any other status, or
                // a null one, leaves -1.
                if(head.getStatuscode()!=null) {
                    if ("000000".equals(head.getStatuscode())) {
                        getAuthTokenResponce.setCode(200);
                        getAuthTokenResponce.setAuthTokenResponce(authToken);
                        return getAuthTokenResponce;
                    }
                }
            } else if (responseCode ==HttpURLConnection.HTTP_UNAUTHORIZED){
                // HTTP 401 is passed on as code 401 so uploadFile can send the authorization-error
                // broadcast.
                getAuthTokenResponce.setCode(401);
            }
        } catch (Exception e) {
        } finally {
            if (con != null)
                con.disconnect();
        }
        return getAuthTokenResponce;
    }

    /**
     * Builds the Retrofit service on first use and returns the same instance afterwards.
     */
    public static AuthService getHttpService(){
        if(null == httpService){
            initService();
        }
        return httpService;
    }


    /**
     * Uses a plain OkHttpClient with platform certificate and hostname checks, and binds
     * AuthService to the service base URL with Gson conversion; each call replaces both static
     * fields.
     */
    public static void initService(){
        // 使用系统默认的证书与主机名校验
        httpClient = new OkHttpClient().newBuilder()
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                 .baseUrl("https://service.example")
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        httpService = retrofit.create(AuthService.class);
    }

    private static OkHttpClient httpClient;
    private static AuthService httpService;
}

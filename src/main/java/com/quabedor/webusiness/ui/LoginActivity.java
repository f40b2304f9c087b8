/*
 * Runs the phone-number login screen: it checks the number, asks the server to text a verification
 * code, and counts down before another code can be requested. On login, the phone, the typed code
 * and a random key go to LoginController on a worker thread. Results return as Message codes on
 * messageHandler, which closes the loading dialog, shows a toast or, on success, records the login
 * and opens the next screen. That next screen is chosen from the "from", "url" and "package"
 * extras read in onCreate. codeValid is shared between doLogin and the handler and decides whether
 * a late failure message still shows a toast.
 */
package com.quabedor.webusiness.ui;

import app.core.AdProxyService;
import app.core.AppDataStore;
import app.core.CallbackAdapter;
import app.core.ClickObservable;
import app.core.InviteLoginDialog;
import app.core.LoadingDialog;
import app.core.LoginController;
import app.core.NetUtils;
import app.core.PrivacyPreferences;
import app.core.SimpleNetConnection;
import app.core.StatisticsManager;
import app.core.StringUtils;
import app.core.WebusinessApi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.quabedor.webusiness.R;
import com.quabedor.webusiness.SettingsApplication;
import com.quabedor.webusiness.bean.VipInfoBean;
import com.quabedor.webusiness.net.bean.GetAuthSmsRequestBean;
import com.quabedor.webusiness.net.bean.GetAuthSmsResponseBean;
import com.quabedor.webusiness.view.AppProtocolActivity;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;
import com.quabedor.webusiness.view.LauncherActivity;
import com.quabedor.webusiness.view.oneself.AdOneSelfSplahWebViewActivity;

public class LoginActivity extends Activity implements View.OnClickListener{
	private final static String TAG = LoginActivity.class.getSimpleName();
	private static final int MSG_REGISTER_SUCCESS = 1;
	private static final int MSG_RESERVED = 2;

	private EditText phoneEditText;
	private EditText verifyCodeEditText;
	private EditText inviteEditText;
	private TextView getVerifyCodeButton;
	private TextView registerButton;
	private SharedPreferences defaultPrefs;
	private SharedPreferences testPrefs;
	private String sentVerifyCode;
	private LoadingDialog loadingDialog;
	private Intent resultIntent;
	String intentValue;
	private String url;
	private String fromSource;
	private String packageName;
	private LoginController loginController;
	private String randomKey;
	private InviteLoginDialog inviteDialog;
    private TextView agreementView;
    private String phoneNumber;

	/**
	 * Created on the first code request and reused afterwards; each later request calls start() on
	 * the same instance, which restarts the 60 second countdown.
	 */
	private SmsCountDownTimer smsTimer = null ;
    /**
     * Set true at the start of each login attempt and cleared by the handler when the attempt has
     * a final outcome.
     */
    private boolean codeValid= true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Refers to the same preferences file that the success branch of messageHandler looks up
        // again by name.
        testPrefs=this.getSharedPreferences("test59",Context.MODE_PRIVATE);

		// resultIntent exists only when a launch intent is present; the back paths that use it
		// check for the same intent first.
		if(getIntent()!=null){
			resultIntent=new Intent();
			intentValue=getIntent().getStringExtra("intentValue");
			fromSource=getIntent().getStringExtra("from");
			url=getIntent().getStringExtra("url");
			packageName=getIntent().getStringExtra("package");
			// Launches with from=invite show the invite dialog at once; after a successful login
			// the same value routes to the web splash screen with the url extra.
			if(!TextUtils.isEmpty(fromSource)&&fromSource.equals("invite")){
				if(inviteDialog==null){
					inviteDialog=new InviteLoginDialog(LoginActivity.this);
				}
				if(inviteDialog!=null&&!inviteDialog.isShowing())
					inviteDialog.show();
			}
			//删除用户信息
			if(!TextUtils.isEmpty(fromSource)&&fromSource.equals("refreshToken")){
				AppDataStore.getInstance().deleteUser_info();
				AppDataStore.getInstance().deleteSDUserInfo();
			}

		}
		loginController = new LoginController(this);
		initViews();

		PushAgent mPushAgent = PushAgent.getInstance(this);
    	mPushAgent.onAppStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		NetUtils.initNetwork(this);
		// Only recolours the get-code button as a hint; the button stays clickable, and onClick
		// does the real format check.
		phoneEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				// Exactly 11 trimmed characters count as complete: "1381234567" (10) keeps the
				// false colour and "13812345678" gets the true colour.
				if (phoneEditText.getText().toString().trim().length()==11) {
					getVerifyCodeButton.setTextColor(getResources().getColor(R.color.getcode_true));
				}else {
					getVerifyCodeButton.setTextColor(getResources().getColor(R.color.getcode_false));
				}
				
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 初始化组件
	 */
	private void initViews() {
		phoneEditText = (EditText) this.findViewById(R.id.phoneNumEt);

		inviteEditText = (EditText) this.findViewById(R.id.inviteNumEt);
		verifyCodeEditText = (EditText) this.findViewById(R.id.verifyCodeEt);
		getVerifyCodeButton = (TextView) this.findViewById(R.id.getVerifyCodeBtn);
        agreementView=(TextView)findViewById(R.id.agreement);
		agreementView.setOnClickListener(this);
		agreementView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		getVerifyCodeButton.setOnClickListener(this);
		registerButton = (TextView) this.findViewById(R.id.registBtn);
		findViewById(R.id.image_back).setOnClickListener(this);
		// throttleFirst passes the first tap and drops any further taps for 2000 ms, so a quick
		// double tap calls doLogin only once.
		ClickObservable.clickView(registerButton).throttleFirst(2000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
			@Override
			public void call(Void aVoid) {
				doLogin();
			}
		});
	}
	
	private void doLogin(){
		// Checks run in a fixed order, each returning with its own toast: number format, empty
		// code, local code mismatch, then network. Only after all of them does the loading dialog
		// appear.
		if (phoneEditText.getText().toString().trim().length()>=11
				&& isMobilephone(phoneEditText.getText().toString().trim())) {

		} else {
			// 手机号有错误的
			Toast.makeText(this, getString(R.string.number_error), Toast.LENGTH_SHORT).show();
			return;
		}


		if(verifyCodeEditText.getText().toString().trim().length() == 0){
			Toast.makeText(this, this.getString(R.string.verifycode_null), Toast.LENGTH_SHORT).show();
			return;
		}

		// 在号码正确的情况下输入的验证码有问题
		if (isCanUseSim()&&sentVerifyCode != null && !"".equals(sentVerifyCode)&& !verifyCodeEditText.getText().toString().trim().equals(sentVerifyCode)) {
				Toast.makeText(this, getString(R.string.verifycode_error),
						Toast.LENGTH_SHORT).show();
				return;
		}

		if(!NetUtils.isConnected()){
			Toast.makeText(this, getString(R.string.network_error),
					Toast.LENGTH_SHORT).show();
			return;
		}

		hideKeyboard(verifyCodeEditText);
			
		final String verifyCode=verifyCodeEditText.getText().toString();
		phoneNumber=phoneEditText.getText().toString().trim();
		if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(verifyCode)) {
			//验证码需要和手机号校验
			codeValid = true;
			loadingDialog = new LoadingDialog(this, getString(R.string.logining));
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.show();
			// The login runs off the UI thread because of commit() and the controller call; its
			// outcome reaches the UI only through messageHandler. If an exception is caught here,
			// no message is posted and the loading dialog stays up.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						PrivacyPreferences.getSharePreference().edit().putString("PHONE_NUMBER", phoneEditText.getText().toString().trim()).commit();
						// 手机号和验证码匹配
						randomKey = StringUtils.createRandom(false, 6);
					    loginController.login(phoneNumber, verifyCode, randomKey,messageHandler);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}else{
			Toast.makeText(LoginActivity.this,getResources().getString(R.string.regist_hint2), Toast.LENGTH_LONG).show();
		}
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.image_back:
			// Only a "WeChatHiddenSet" caller receives RESULT_OK with result=1; any other caller
			// gets the default result. onBackPressed does the same.
			if(getIntent()!=null&&"WeChatHiddenSet".equals(getIntent().getStringExtra("from"))){
				resultIntent.putExtra("result", 1);
				setResult(RESULT_OK,resultIntent);
			}
			finish();
			break;
		// 获取验证码
		case R.id.getVerifyCodeBtn:
			// 校验手机号格式
			if (phoneEditText.getText().toString().trim().length()>=11
					&& isMobilephone(phoneEditText.getText().toString().trim())) {
				// 断网
				if(!NetUtils.isConnected()){
		    		Toast.makeText(LoginActivity.this, getString(R.string.network_error),
					      Toast.LENGTH_SHORT).show();
		    		return;
		    	}
				// The code field is enabled and the countdown started whether or not the SMS
				// request later succeeds.
				hideKeyboard(phoneEditText);
				// 允许输入验证码
				verifyCodeEditText.setEnabled(true);			
				GetAuthSmsRequestBean getAuthSmsRequestBean = new GetAuthSmsRequestBean(
						phoneEditText.getText().toString().trim(), "1", SettingsApplication.getInstance().getImei(), SettingsApplication.getInstance().getVersion());
				SimpleNetConnection netConnection = new SimpleNetConnection();
				WebusinessApi.AuthSmsApi authSmsApi = netConnection.createNet(WebusinessApi.AuthSmsApi.class);
				// The callback never changes the UI. Any non-empty status other than "000000" is
				// recorded as a statistics event named after that status, and network errors are
				// ignored.
				authSmsApi.getCall(getAuthSmsRequestBean).enqueue(new CallbackAdapter<GetAuthSmsResponseBean>() {
					@Override
					public void onSuccess(int code, GetAuthSmsResponseBean responseData) {
						if(responseData!=null&&responseData.getHead()!=null){
							String status = responseData.getHead().getStatuscode();

							if(!StringUtils.isEmpty(status)&&!"000000".equals(status)){
								StatisticsManager.get().statisticsEvent("NetProtocolEvent_GetAuthSms_" + status);
							}
						}

					}

					@Override
					public void onError(Throwable e) {

					}
				});

				if (smsTimer == null){
					// 60 000 ms total with a tick every 1000 ms, so the button shows roughly 60
					// countdown steps before onFinish unlocks it.
					smsTimer = new SmsCountDownTimer(60 * 1000, 1000);
				}
				smsTimer.start();	
				break;
				
			} else {
				// 手机号有错误的
				Toast.makeText(this, getString(R.string.number_error), Toast.LENGTH_SHORT).show();
                break;
			}
		// 用户协议
		case R.id.agreement:
			startActivity(new Intent(LoginActivity.this, AppProtocolActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		if(getIntent()!=null&&"WeChatHiddenSet".equals(getIntent().getStringExtra("from"))){
			resultIntent.putExtra("result", 1);
			setResult(RESULT_OK,resultIntent);
		}
		super.onBackPressed();
	}
	/**
	 * Created as a field on the main thread, so messages posted from the login thread are handled
	 * on the main thread and may touch views. Codes 40001 and 40003 carry their toast text in
	 * msg.obj.
	 */
	@SuppressLint("HandlerLeak")
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 40001:
				if(loadingDialog!=null&&loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}		
				  showToast((String) msg.obj);
				break;
			// Unlike 40001, this shows the text but leaves the loading dialog open.
			case 40003:
				showToast((String) msg.obj);
				break;
				
			case 40016:
				// 登录成功		
				codeValid=false;
				// Success marks the user as logged in and blanks virtual_info. The second write
				// goes to the same "test59" file as testPrefs, so both writes set the same key.
				PrivacyPreferences.getSharePreference().edit().putBoolean("ISLOGIN", true).commit();
				testPrefs.edit().putString("virtual_info", "").commit();
				getSharedPreferences("test59",Context.MODE_PRIVATE).edit().putString("virtual_info","").commit();
			    loadingDialog.dismiss();

				String godinId = PrivacyPreferences.getSharePreference().getString("GODIN_ID", "");
				// The VIP update broadcast goes out only when a user id is stored, its VIP record
				// exists with remain_days >= 0, and update_code equals 1; a record with
				// remain_days of -1 sends nothing.
				if(!StringUtils.isEmpty(godinId)) {

		    		VipInfoBean vip = AppDataStore.getInstance().getUserVipInfo(godinId);
		    		if(vip!=null&&vip.getRemain_days()>=0){
						if(vip.getUpdate_code()==1){
							Intent in = new Intent("com.torvetra.vip.update");
		    			    sendBroadcast(in);
						}
		    		}
				}

				// A non-empty invite code is posted only after login has succeeded, separately
				// from the login call.
				if(inviteEditText!=null){
					String inviteCode = inviteEditText.getText().toString().trim();
					if(!TextUtils.isEmpty(inviteCode)){
						loginController.postInviteCode(inviteCode);
					}
				}

				// Routing by fromSource: SettingsMainActivity leads to the personal centre,
				// BuyVipActivity back to the purchase screen, invite to the web splash screen with
				// url, and any other value to LauncherActivity. For "wechat" it starts an activity
				// in the caller's package and needs FLAG_ACTIVITY_NEW_TASK.
				Intent intent = new Intent(Intent.ACTION_MAIN);
				if (!TextUtils.isEmpty(fromSource)&&fromSource.equals("SettingsMainActivity")) {
					intent.setClass(LoginActivity.this, PersonalCenterActiivty.class);
				}else if(!TextUtils.isEmpty(fromSource)&&fromSource.equals("BuyVipActivity")){
					intent.setClass(LoginActivity.this,BuyVipActivity.class);
				}else if(!TextUtils.isEmpty(fromSource)&&fromSource.equals("wechat")){
					intent.setComponent(new ComponentName(packageName,"com.torvetra.torvetra_private_space.boot.MainActivity"));
					intent.putExtra("noad", true);
					// If a remote call throws, the extras already added stay and the rest are
					// skipped; the activity still starts.
					try {
						intent.putExtra("v",AdProxyService.get().isVip());
						intent.putExtra("l", AdProxyService.get().isUserLogin());
						intent.putExtra("d", AdProxyService.get().getDefaultADIcon());
						intent.putExtra("m", AdProxyService.get().isHiddenMessage(packageName));
						intent.putExtra("n", "n");
					} catch (RemoteException e) {
						e.printStackTrace();
					}
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        }else if(!TextUtils.isEmpty(fromSource)&&fromSource.equals("invite")){
		        	intent.setClass(LoginActivity.this, AdOneSelfSplahWebViewActivity.class);
		        	intent.putExtra("url", url);
		        	intent.putExtra("from","invite");
				} else {
					intent.setClass(LoginActivity.this, LauncherActivity.class);
				}
				startActivity(intent);
				finish();
				
				break;
			// Stores the "regieter" flag and closes the screen without routing anywhere.
			case MSG_REGISTER_SUCCESS:
				PrivacyPreferences.getSharePreference().edit().putBoolean("regieter", true).commit();
				LoginActivity.this.finish();
				break;			
			case 40011:   //验证码过期
				codeValid=false;
				if(loadingDialog!=null&&loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}		
				showToast(LoginActivity.this.getResources().getString(R.string.sms_code_expired));
                break;
			case 40005:
				codeValid=false;
				if(loadingDialog!=null&&loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}		
				showToast(LoginActivity.this.getResources().getString(R.string.wrong_code));
                break;
			// 40009 does not clear codeValid, so a 40007 that follows it for the same attempt
			// still shows the failure toast.
			case 40009:
				if(loadingDialog!=null&&loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
				showToast(LoginActivity.this.getResources().getString(R.string.verify_frequently));
				break;
			case 40013:
			    codeValid=false;
			    if(loadingDialog!=null&&loadingDialog.isShowing()){
			    	loadingDialog.dismiss();
			    }
				showToast(getResources().getString(R.string.login_fail));
			    break;
			case 40007: // 登入失败
			
				// The failure toast shows only while codeValid is still true. Login success,
				// expiry, wrong code and 40013 clear it, so a later 40007 for the same attempt stays
				// silent; each new attempt sets it again.
				if(codeValid){
					if(loadingDialog!=null&&loadingDialog.isShowing()){
						loadingDialog.dismiss();
					}		
					showToast(getResources().getString(R.string.login_fail));
				}
				break;
			// Hands VIP status handling back to the controller, which reports through this same
			// handler.
			case 101011:
				//得到用户的vip信息后进行判断:
				loginController.onGetUserVipStatus(messageHandler);
				break;
			default:
				break;
			}

		}

		// Shared helper for all handler branches; it always uses a short toast.
		private void showToast(String txt){
			Toast.makeText(LoginActivity.this,txt,Toast.LENGTH_SHORT).show();
		}

	};

	/**
	 * 触摸隐藏键盘
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that no child view consumes hides the soft keyboard for the focused field;
		// without a focused window token it does nothing.
		final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMethodManager != null && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
		return super.onTouchEvent(event);
	}
	
	
	//隐藏键盘
	private void hideKeyboard(EditText edit){
		// Hides the keyboard tied to the given field's window before the network request or login
		// starts.
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(edit.getWindowToken(),
				0);
	}
	
	/**
	 * 判断是否可以使用sim卡
	 * @return
	 */
	public boolean isCanUseSim() {
		// Returns true only for SIM_STATE_READY. Any other state, or an exception from the
		// telephony service, gives false, and then doLogin skips its local code comparison.
		boolean simReady = false;
		try {
			TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			int simState = telephony.getSimState();
			if (TelephonyManager.SIM_STATE_READY == simState) {
				simReady = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return simReady;
	}
	
	

	/**
	 * 记录时间的计时器类
	 */
	class SmsCountDownTimer extends CountDownTimer {

		/**
		 * Runs on the thread that starts it, which is the UI thread from onClick, so its callbacks
		 * may change views directly.
		 */
		public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Unlocks the phone field and the button and restores the normal label, so a new code
			// can be requested.
			phoneEditText.setEnabled(true);
			getVerifyCodeButton.setText(getResources().getString(R.string.get_verifycode));
			getVerifyCodeButton.setClickable(true);
			getVerifyCodeButton.setEnabled(true);

		}

		@Override
		public void onTick(long millisUntilFinished) {

			// Each tick locks the phone field and the button. Integer division turns 45300 ms left
			// into "(45)".
			phoneEditText.setEnabled(false);
			getVerifyCodeButton.setClickable(false);
			getVerifyCodeButton.setEnabled(false);
			getVerifyCodeButton.setText(getResources().getString(R.string.sendagain) + "("
					+ millisUntilFinished / 1000 + ")");
			
		}
	}

	/**
     * 判断是否为手机号码。true:满足手机格式；false:不满足手机格式
     */
    public static boolean isMobilephone(String mobileNumber) {
        // Needs exactly 11 digits: a listed 3-digit prefix followed by 8 digits. "13812345678"
        // matches (138 + 12345678); "12345678901" fails because 123 is not a listed prefix.
        return !isEmpty(mobileNumber)
                && mobileNumber.matches("^((13[0-9])|(14[5,7])|(166)|(19[8,9])|(15[0-3,5-9])|(17[0,1,3,5-8])|(18[0-9])|(147))\\d{8}$");
    }
    
    /**
     * A null value or one made only of whitespace counts as empty, so "   " fails isMobilephone.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    @Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the dialog and stops the timer, so neither runs against the destroyed activity's
		// views.
		if(loadingDialog!=null&&loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
		if(smsTimer!=null){
			smsTimer.cancel();
		}
	}
}

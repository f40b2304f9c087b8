/*
 * Runs the personal center screen: the account name, masked number and avatar, an unread-message
 * dot, an update hint, and menu rows that each open another screen. On start it asks for the
 * phone-state permission on API 23 and above. Once the permission is granted, or on older
 * versions, it asks the presenter for version data if the network is up, and VersionHandler turns
 * the resulting messages into the update hint or an error toast. Each onResume reads the login
 * state on a background thread and then continues on the UI thread. There it may start a backup
 * whose outcome, recorded by backupsSuccess, is reported five seconds later before the screen
 * closes, and it refreshes the account area. Login and buy-VIP screens are started for a result,
 * so a successful login queries the VIP status again.
 */
package com.quabedor.webusiness.ui;

import app.core.AdConstants;
import app.core.AppDataStore;
import app.core.AppUtils;
import com.bumptech.glide.Glide;
import app.core.NetworkUtils;
import app.core.PersonalCenterPresenter;
import app.core.StringUtils;
import app.core.SystemMessageManager;
import app.core.BackupProgressDialog;
import app.core.VipDetectCallback;
import app.core.WeakViewPresenter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quabedor.webusiness.R;
import com.quabedor.webusiness.SettingsApplication;
import com.quabedor.webusiness.appbase.BaseActivity;
import com.quabedor.webusiness.bean.UserInfo;
import com.quabedor.webusiness.bean.VipInfoBean;
import com.quabedor.webusiness.subsettings.WeiXinAttentionActivity;
import com.quabedor.webusiness.ui.mvpmessages.view.SystemMessagesActivity;
import com.quabedor.webusiness.view.AppProtocolActivity;
import com.quabedor.webusiness.widget.RoundImageView;
import com.quabedor.webusiness.view.oneself.AdOneSelfSplahWebViewActivity;

/**
 *
 * @Description: 设置主界面
 *
 */
public class PersonalCenterActiivty extends BaseActivity implements VipDetectCallback,
															View.OnClickListener {
	/**
	 * Written by the background thread in onResume and read by refreshUserInfo and onClick; it
	 * stays false until the first check has run.
	 */
	boolean loggedIn;

	/** The gesture-lock provider of the clone engine, as AdvancedSettingActivity reads it. */
	public static final Uri LOCK_URI = PersonalCenterPresenter.URI;

	/**账号显示区域*/
	private TextView accountLabel, accountNumber;

	/**更新按钮*/
	private ImageView updateHint;

	/**系统消息未读红点*/
	private ImageView redCircle;

	/**账号头像视图*/
	private RoundImageView accountIcon;

	private SharedPreferences preferences;

	/**
	 * Passed to the presenter in newPresenter, and also used to delay the backup outcome by five
	 * seconds in onResume.
	 */
	private Handler handler = new VersionHandler();

	/**
	 * Created once in initListener and reused by showToast, so showToast must not run before
	 * initListener.
	 */
	private Toast toast;

	/**
	 * The request codes onActivityResult switches on.
	 */
	private final int loginRequestCode = 1;
	/**
	 * Both codes are final with constant initializers, which makes them compile-time constants
	 * that can serve as case labels in onActivityResult.
	 */
	private final int buyVipRequestCode = 2;

	/**
	 * Message what values that VersionHandler switches on.
	 */
	public static final int VERSIONRESULT = 1;// 最新版本
	public static final int ERROR = 0;// 错误提示

	//真实环境欲使状态栏变为透明，需设置以下参数
	public static final int STATIC_LAYOUT_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
	private LinearLayout settingMainLayout;
	private BackupProgressDialog progressDialog;
	/**
	 * Set by the presenter through backupsSuccess and read by the delayed runnable; if no success
	 * has arrived within the five seconds, the error toast is shown.
	 */
	private boolean backupsSucceeded = false;

	@Override
	protected WeakViewPresenter createPresenter() {

		// Delegates to newPresenter, which builds the presenter around the shared handler.
		return newPresenter();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		// Matches the request code passed to requestPermissions in initView.
		case 10:
			// The result arrays are empty when the request is cancelled; on denial or cancellation
			// no version check is made.
			if (grantResults.length > 0 &&  grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				checkVersion();
			}
			break;

		default:
			break;
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	protected PersonalCenterPresenter newPresenter() {
		return new PersonalCenterPresenter(this, handler);
	}

	@Override
	protected void initView() {
		// Runtime permissions exist from API 23. If the permission is missing, this returns early
		// and the version check waits for onRequestPermissionsResult.
		if (Build.VERSION.SDK_INT >= 23) {
			int phoneStatePermission = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
			String[] permissions = { Manifest.permission.READ_PHONE_STATE };

			if (phoneStatePermission != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(permissions, 10);
				return;
			}

			checkVersion();
		}else {

			checkVersion();
		}


	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_personal_center_main;
	}

	@Override
	protected void initData() {
		settingMainLayout = (LinearLayout) findViewById(R.id.setting_main);
		settingMainLayout.setSystemUiVisibility(STATIC_LAYOUT_FLAGS);
		if (Build.VERSION.SDK_INT >= 21) {
			Window window = getWindow();
			window.setStatusBarColor(Color.TRANSPARENT);
		}

		preferences = getSharedPreferences("test59", Activity.MODE_PRIVATE);
		findViews();
	}

	@Override
	protected void initListener() {
		// Starts with empty text because showToast replaces the text before each show.
		toast = Toast.makeText(PersonalCenterActiivty.this, "",
				Toast.LENGTH_SHORT);

		// 获取用户的VIP状态
		((PersonalCenterPresenter) presenter).onGetUserVipStatus();
	}


	private void findViews() {

		redCircle = (ImageView) findViewById(R.id.iv_red_circle);
		accountLabel = (TextView) findViewById(R.id.account_label);
		accountNumber = (TextView) findViewById(R.id.account_number);
		accountIcon = (RoundImageView) findViewById(R.id.account_icon);
		updateHint = (ImageView) findViewById(R.id.update_version_hint);

	}

	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();

		// Recomputed on every resume, so messages read on another screen clear the dot when the
		// user returns.
		if (SystemMessageManager.getInstance().queryUnreadNum(this) > 0) {
			redCircle.setVisibility(View.VISIBLE);
		} else {
			redCircle.setVisibility(View.GONE);
		}

		// isLogin runs off the main thread, and all view work is posted back with runOnUiThread.
		new Thread() {
			@Override
			public void run() {
				loggedIn = AppDataStore.getInstance().isLogin(PersonalCenterActiivty.this);
				PersonalCenterActiivty.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						final Intent receivedIntent = getIntent();
						if (receivedIntent != null) {
							// The backup path runs only when the BACKUPS extra is present and
							// true.
							if (receivedIntent.hasExtra(AdConstants.BACKUPS) && receivedIntent.getBooleanExtra(AdConstants.BACKUPS, false)) {
								if (presenter != null) {
									((PersonalCenterPresenter) presenter).backupsSDUserInfo();
								}
								// The dialog is reused across resumes and shown only if it is not
								// already visible.
								if (progressDialog == null) {
									progressDialog = new BackupProgressDialog(PersonalCenterActiivty.this,
											getResources().getString(R.string.backubs_ing));
								}
								if (!progressDialog.isShowing()) {
									progressDialog.show();
								}
								// Waits a fixed 5000 ms instead of waiting for the callback, then
								// reports whatever backupsSucceeded holds at that moment.
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										if (progressDialog != null && progressDialog.isShowing()) {
											progressDialog.dismiss();
										}
										if (backupsSucceeded) {
											Toast.makeText(PersonalCenterActiivty.this,
													getResources().getString(R.string.backubs_success), Toast.LENGTH_LONG).show();
											// After a successful backup, the activity named here
											// is launched in the package passed as an extra;
											// NEW_TASK is added and any launch failure is caught
											// and logged.
											if (receivedIntent.hasExtra(AdConstants.pkg)) {
												String packageName = receivedIntent.getStringExtra(AdConstants.pkg);
												try {
													Intent launchIntent = new Intent();

													launchIntent.setComponent(new ComponentName(packageName, "com.torvetra.torvetra_private_space.boot.MainActivity"));
													launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
													PersonalCenterActiivty.this.startActivity(launchIntent);
												} catch (Exception e) {

													e.printStackTrace();
												}
											}
										} else {
											Toast.makeText(PersonalCenterActiivty.this,
													getResources().getString(R.string.backubs_error), Toast.LENGTH_LONG).show();
										}
										// The screen closes after either outcome.
										finish();
									}
								}, 5000L);
							}
						}
						// Runs after loggedIn has been assigned, so the account area reflects the
						// fresh login state.
						refreshUserInfo();
					}
				});
			}
		}.start();
	}

	@Override
	public void backupsSuccess(boolean status) {
		backupsSucceeded = status;
	}

	private void refreshUserInfo() {
		if (!loggedIn) {
			// 未登录
			accountLabel.setText(getResources().getString(R.string.please_login));
			accountIcon.setImageResource(R.mipmap.head_portrait_boy);
			accountNumber.setText(R.string.logout);
		} else {
			// When logged in but no user info is stored, the account views keep their current
			// contents.
			UserInfo user_info = AppDataStore.getInstance().getUser_info();
			if (user_info != null) {
				String photo_url = user_info.getPhoto_url();
				String nickname = user_info.getNickname();
				String number = user_info.getNumber();
				if(!StringUtils.isEmpty(number)){
					// Masks part of the number through AppUtils.replace with positions 1 and
					// length - 2; for an 11-digit number these are 1 and 9. An empty number shows
					// as blank.
					number = AppUtils.replace(1, number.length() - 2, number, "*");
				}else{
					number = "";
				}
				accountNumber.setText(number);
				// Glide shows the default avatar while the photo loads.
				Glide.with(this).load(photo_url).placeholder(R.mipmap.head_portrait_boy).into(accountIcon);
				if (!TextUtils.isEmpty(nickname)) {
					accountLabel.setText(nickname);
				} else {
					accountLabel.setText(getResources().getString(R.string.name_init));
				}
			}
		}
	}

	/**
	 * 从version服务器获取相关数据
	 */
	private void checkVersion() {
		// 判断网络是否可用，将相关数据传送到activity中
		boolean isAvailable = NetworkUtils
				.isNetworkAvailable(PersonalCenterActiivty.this);
		// When offline, the check is skipped silently and the update hint keeps its current state.
		if (isAvailable) {
			((PersonalCenterPresenter) presenter).onGetVersion();
		}

	}

	@Override
	public void onClick(View v) {

		Intent intent;
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;
		case R.id.rl_system_message:
			startActivity(new Intent(this, SystemMessagesActivity.class));
			break;
		case R.id.account_icon:
		// The avatar and the info row share one path: the user info screen when logged in,
		// otherwise login for a result.
		case R.id.userinfo_layout:
			if (loggedIn) {
				startActivity(new Intent(this, UserInfoActivity.class));
			} else {
				intent = new Intent(this, LoginActivity.class);
				intent.putExtra("from", "SettingsMainActivity");
				// A successful login comes back to onActivityResult under loginRequestCode, which
				// queries the VIP status again.
				startActivityForResult(intent, loginRequestCode);
			}
			break;
		case R.id.vip_item_layout:
			//会员栏
			if (!loggedIn) {
				intent = new Intent(this, LoginActivity.class);
				intent.putExtra("from", "SettingsMainActivity");
				startActivityForResult(intent, loginRequestCode);
			} else {
				//去购买会员
				intent = new Intent(this, BuyVipActivity.class);
				// Logged-in users go to the VIP purchase screen; guests are sent to login first.
				startActivityForResult(intent, buyVipRequestCode);
			}
			break;
		case R.id.rl_app_manage:
			startActivity(new Intent(this, AdvancedSettingActivity.class));
			break;

		case R.id.rl_share_friend:

			// Implicit action intent; the receiving screen is resolved by the system, and real_app
			// is passed along.
			Intent shareIntent = new Intent("com.quabedor.share_private_space");
			shareIntent.putExtra("real_app", true);
			startActivity(shareIntent);

			break;

		case R.id.public_number:
		// The QQ group is opened only when the QQ package is installed; otherwise a toast is
		// shown.
		if (AppUtils.isAppInstalled(this, "com.tencent.mobileqq"))
		{   ((PersonalCenterPresenter) presenter).onOpenQQGroup();
		}else {
			showToast("还未安装QQ客户端");
		}
		break;
		case R.id.official_web:
		Uri uri = Uri.parse("http://www.official-site.example/");
		Intent webIntent = new Intent(Intent.ACTION_VIEW,uri);
		startActivity(webIntent);
		break;
		case R.id.rl_idea_feedback:
		startActivity(new Intent(this, WeiXinAttentionActivity.class));
		break;
		case R.id.rl_update_version:
		((PersonalCenterPresenter) presenter).doUpdate();
		break;
		case R.id.rl_help:
		intent = new Intent(this, AdOneSelfSplahWebViewActivity.class);
		intent.putExtra("HELP", "is_help");
		intent.putExtra("URL", "http://help-site.example/guide");
		startActivity(intent);
		break;
		case R.id.rl_app_protocol:
		intent = new Intent(this, AppProtocolActivity.class);
		// This screen passes "from" as the int 3, unlike the string values sent to LoginActivity.
		intent.putExtra("from", 3);
		startActivity(intent);
		break;

		default:
			break;
		}

	}

	private void showToast(String msg) {
		toast.setText(msg);
		toast.show();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}


	@Override
	public void onDetectVipFinish(VipInfoBean bean) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored for both request codes.
		if (Activity.RESULT_OK == resultCode) {
			Bundle extras;
			switch (requestCode) {
			case loginRequestCode:
				((PersonalCenterPresenter) presenter).onGetUserVipStatus();
				break;
			case buyVipRequestCode:
				if (data != null) {
					extras = data.getExtras();
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A dialog still showing when the activity is destroyed would leak its window, so it is
		// dismissed here.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}


	/**
	 * 处理版本检查结果
	 */
	final class VersionHandler extends Handler {

		/**
		 * Created only by the field initializer. Handler() binds to the looper of the constructing
		 * thread, which is the main thread for an activity, so handleMessage can update views.
		 */
		private VersionHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// A failed version request shows a long toast and leaves the update hint
				// unchanged.
				case ERROR:
					Toast.makeText(PersonalCenterActiivty.this,
							getResources().getString(R.string.getversion_fail),Toast.LENGTH_LONG)
							.show();
					break;
				case VERSIONRESULT:
					String statuscode = msg.getData().getString("statuscode");
					String downLoadPath = msg.getData().getString("downLoadPath");
					String new_version = msg.getData().getString("new_version");
					SharedPreferences settingsPrefs = getSharedPreferences("g_settings", Context.MODE_WORLD_READABLE);
					// Defaults to "1" when the key has never been written.
					String passwordMode = settingsPrefs.getString("com.torvetra.glauncher_password_mode", "1");

					// The hint shows only when both match. For example, status "000000" with mode
					// "2" hides it; INVISIBLE keeps the hint's layout space.
					if("000000".equals(statuscode) &&
							passwordMode.equals("1")){
						//有新版本
						SettingsApplication.getInstance().setNewVersion(new_version);
						SettingsApplication.getInstance().setDownLoadPath(downLoadPath);
						updateHint.setVisibility(View.VISIBLE);
					}else{
						updateHint.setVisibility(View.INVISIBLE);
					}
					break;
			}
		}
	}
}

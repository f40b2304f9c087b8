/*
 * Shows the new-version screen from the version, download path and update message passed in the
 * launching Intent's extras. initView copies those extras into fields, and onClick reads them when
 * the update button is tapped. Depending on the network mode, the tap shows an error toast, asks
 * for confirmation through a DeleteDialog, or starts the download at once. Both download paths
 * need mounted external storage, and both close the activity afterwards.
 */
package com.quabedor.webusiness.subsettings;

import app.core.AppUtils;
import app.core.DeleteDialog;
import app.core.NetworkUtils;
import app.core.StringUtils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quabedor.webusiness.R;

public class NewVersionActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "NewVersionActivity";

	/**
	 * 返回键
	 */
	private ImageView mBackImage;
	/**
	 * 立即升级按钮
	 */
	private TextView mUpdateButton;
	/**
	 * 下载地址
	 */
	private String downloadPath;
	/**
	 * 版本号
	 */
	private String version;

	/**
	 * 网络连接
	 */
	private ConnectivityManager cm;
	/**
	 * 网络连接状态
	 */
	private NetworkInfo ni;

	private TextView mUpdateContent;
	private TextView mVersionText;
	private boolean bFirst = true;
	/**
	 * 升级后的内容
	 */
	private String updateMessage;

	private DeleteDialog messageDialog;

	private String apkPath;

	private DownloadManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_version);

		manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

		initView();

	}

	/**
	 * Reads the extras "downLoadPath", "version" and "update_msg" into fields that onClick uses
	 * later. With no extras the update button is disabled, so the download branches in onClick
	 * cannot run.
	 */
	private void initView() {
		mBackImage = (ImageView) findViewById(R.id.image_back);
		mBackImage.setOnClickListener(this);

		mUpdateButton = (TextView) findViewById(R.id.tv_button);
		mUpdateButton.setOnClickListener(this);

		mVersionText = (TextView) findViewById(R.id.tv_version);

		mUpdateContent = (TextView) findViewById(R.id.tv_updated_content_detail);
		Intent intent = getIntent();

		// 获取bundle中封装的数据
		if (intent != null) {
			Bundle bundle = intent.getExtras();

			if (bundle == null || intent == null) {
				mUpdateButton.setEnabled(false);
			}

			if (bundle != null) {
				downloadPath = bundle.getString("downLoadPath");
				version = bundle.getString("version");
				updateMessage = bundle.getString("update_msg");

				Log.i(TAG, "downLoadPath--" + downloadPath + ",version--" + version + ",update_msg--" + updateMessage);
				// An empty or missing message leaves the layout's default text in place.
				if (!StringUtils.isEmpty(updateMessage)) {
					mUpdateContent.setText(updateMessage);
				}
			}
		}
		mVersionText.setText("V" + version);

	}

	@Override
	public void onClick(View v) {
		// One listener serves both the activity's views and the dialog's delete_cancel and
		// delete_sure buttons, because the dialog is given this same listener.
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;
		case R.id.tv_button:
			// A new dialog is built on every tap, but it is shown only when the network mode is 0.
			messageDialog = new DeleteDialog(NewVersionActivity.this, "", getResources().getString(R.string.version_update_hint));
			messageDialog.setOnClickListener(this);
			cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			ni = cm.getActiveNetworkInfo();
			// netMode is evaluated up to three times: -1 shows the network-error toast, 0 asks for
			// confirmation first, and 1 downloads immediately. Any other value does nothing and
			// leaves the activity open.
			if (NetworkUtils.netMode(ni) == -1) {
				Toast.makeText(NewVersionActivity.this, getResources().getString(R.string.net_error), Toast.LENGTH_LONG).show();
			} else if (NetworkUtils.netMode(ni) == 0) {
				messageDialog.show();
			} else if (NetworkUtils.netMode(ni) == 1) {
				apkPath = downloadPath;
				Log.i(TAG, "--path-------->>>>>>>" + apkPath);

				Log.i(TAG, "--path-------->>>>>>>>>>>>>" + apkPath);
				// The download starts only when external storage is mounted; otherwise a toast is
				// shown. The activity finishes in both cases.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					// 下载接口方法
					AppUtils.onDownload(getApplicationContext(), apkPath);

				} else {
					Toast.makeText(getApplicationContext(), "sdcarderror", Toast.LENGTH_LONG).show();
				}
				finish();
			}
			break;
		case R.id.delete_cancel:
			// 取消
			messageDialog.dismiss();
			break;
		// Confirming repeats the mode-1 download steps and then closes the screen.
		case R.id.delete_sure:
			// 确定
			messageDialog.dismiss();
			apkPath = downloadPath;
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				// 下载接口方法
				AppUtils.onDownload(getApplicationContext(), apkPath);
			} else {
				Toast.makeText(getApplicationContext(), "sdcarderror", Toast.LENGTH_LONG).show();
			}
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}

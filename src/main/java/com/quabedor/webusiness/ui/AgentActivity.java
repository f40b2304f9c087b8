/*
 * Hosts the agent web page in a WebView and exposes this activity to the page's JavaScript as
 * "agent", so the page can pick a product, query a key set, copy text and share images.
 * selectKeySetId stores keyWareId and shows the pay bar; tapping pay sends a purchase request, and
 * a successful reply launches the pay activity. A pay-result broadcast then reloads the page.
 * getKeySet fetches a key list and caches it with its counts, and the download label writes those
 * cached values to a text file. Navigation hides both bars, and onPageFinished shows the pay bar
 * again on r_goods pages.
 */
package com.quabedor.webusiness.ui;

import app.core.AppDataStore;
import app.core.CallbackAdapter;
import app.core.DeviceUtil;
import app.core.DownloadApi;
import app.core.FileUtils;
import app.core.SimpleNetConnection;
import app.core.StatisticsManager;
import app.core.StringUtils;
import app.core.ToastUtils;
import app.core.WebusinessApi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabedor.webusiness.R;
import com.quabedor.webusiness.SettingsApplication;
import com.quabedor.webusiness.net.bean.BuyWeKeyRequestBean;
import com.quabedor.webusiness.net.bean.BuyWeKeyResponseBean;
import com.quabedor.webusiness.net.bean.WeKeyResponseBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代理商页
 */
public class AgentActivity extends Activity implements View.OnClickListener {
	private WebView webView;
	private ImageView backButton;
	private TextView downloadText;
	private RelativeLayout payLayout;
	private TextView totalPriceText;
	private TextView payText;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so the activity receives pay results
	 * only while it exists.
	 */
	BroadcastReceiver payResultReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agent);

		registerPayReceiver();
		webView = (WebView) findViewById(R.id.webview);
		backButton = (ImageView) findViewById(R.id.iv_back);
		downloadText = (TextView) findViewById(R.id.tv_download_txt);
		payLayout = (RelativeLayout) findViewById(R.id.rl_pay);
		totalPriceText = (TextView) findViewById(R.id.tv_total_price);
		payText = (TextView) findViewById(R.id.tv_pay);
		webView.getSettings().setJavaScriptEnabled(true);
		// 不使用缓存
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		// Exposes this activity's @JavascriptInterface methods to page scripts under the name
		// "agent".
		webView.addJavascriptInterface(this, "agent");
		webView.loadUrl("https://shop.example/webusiness/share/r_agent/" + AppDataStore.getInstance().getGodinID());
		// Always returns true, so the WebView never navigates on its own. In-app pages load
		// through the explicit loadUrl below, and every other link goes to an external app.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri link = Uri.parse(url);
				// Only https links count as in-app, because the host is null for any other scheme.
				// For example, an http link to shop.example opens externally.
				String host = "https".equals(link.getScheme()) ? link.getHost() : null;
				if ("shop.example".equals(host) || (Uri.parse(SimpleNetConnection.BASE_URL).getHost().equals(host) && url.contains("vssq"))) {
					// Even on an allowed host, share links under /webusiness/share/re are handed
					// to another app rather than shown here.
					if (url.contains("/webusiness/share/re")) {
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						try {
							view.getContext().startActivity(intent);
						} catch (ActivityNotFoundException ex) {
							// 无可打开链接的应用时忽略
						}
					} else {
						// Hides the pay bar and download label before loading, because each new
						// page decides their visibility again.
						payLayout.setVisibility(View.GONE);
						downloadText.setVisibility(View.GONE);
						view.loadUrl(url);
					}
				} else {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					try {
						view.getContext().startActivity(intent);
					} catch (ActivityNotFoundException ex) {
						// 无可打开链接的应用时忽略
					}
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Goods pages show the pay bar but clear keyWareId, so the pay button does nothing
				// until the page calls selectKeySetId.
				if (url.contains("r_goods")) {
					payLayout.setVisibility(View.VISIBLE);
					keyWareId = null;
					totalPriceText.setText("总计：");
				}
			}
		});

		backButton.setOnClickListener(this);
		downloadText.setOnClickListener(this);
		payText.setOnClickListener(this);
	}

	// 注册支付监听广播
	private void registerPayReceiver() {
		payResultReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					// A missing errCode defaults to -1 and is ignored. Only 0 reloads the page and
					// hides the pay bar.
					int errCode = intent.getIntExtra("errCode", -1);
					if (errCode == 0) {
						webView.reload();
						payLayout.setVisibility(View.GONE);
						ToastUtils.showLongToast("购买成功，请至“我的授权码”查看");
					}
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.quabedor.webusiness.request_wxpay_result");
		registerReceiver(payResultReceiver, filter);
	}

	@Override
	public void onClick(View v) {
		// The back icon behaves like onBackPressed: it steps back in the WebView history and
		// leaves only when there is none.
		switch (v.getId()) {
		case R.id.iv_back:
			if (webView.canGoBack()) {
				payLayout.setVisibility(View.GONE);
				downloadText.setVisibility(View.GONE);
				webView.goBack();
			} else {
				finish();
			}
			break;
		case R.id.tv_download_txt:
			// Writes the key set cached by the last successful getKeySet. Until one succeeds,
			// keyBodies is null and the tap does nothing.
			if (keyBodies != null) {
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					File sdFile = new File(Environment.getExternalStorageDirectory(), "quabedor");
					if (!sdFile.exists()) {
						sdFile.mkdir();
					}
					File saveFile = new File(sdFile, keySetId + ".txt");
					// keySetId comes from page script, so the file name is checked to resolve
					// inside the quabedor folder. For example, a keySetId of "../x" resolves
					// outside it, and the write is skipped.
					if (!isInsideFolder(sdFile, saveFile)) {
						break;
					}
					// The stream below opens in append mode, so deleting an older file first makes
					// each save start empty.
					if (saveFile.exists()) {
						saveFile.delete();
					}

					FileOutputStream out = null;
					try {
						out = new FileOutputStream(sdFile.getCanonicalPath() + "/" + keySetId + ".txt", true);
						StringBuilder sb;

						sb = new StringBuilder();
						// The file starts with three count lines (total, active, inactive) taken
						// from the last getKeySet, followed by one tab-separated line per key.
						sb.append("总计：").append(totalCount).append("\r\n");
						out.write(sb.toString().getBytes());

						sb = new StringBuilder();
						sb.append("已激活：").append(activeCount).append("\r\n");
						out.write(sb.toString().getBytes());

						sb = new StringBuilder();
						sb.append("未激活：").append(inactiveCount).append("\r\n");
						out.write(sb.toString().getBytes());

						for (int i = 0; i < keyBodies.length; i++) {
							sb = new StringBuilder();
							// Status 0 counts as inactive and any other value as active, the same
							// rule getKeySet uses.
							if (keyBodies[i].getStatus() == 0) {
								sb.append(keyBodies[i].getKey_id()).append("\t未激活\r\n");
							} else {
								sb.append(keyBodies[i].getKey_id()).append("\t激活\r\n");
							}
							out.write(sb.toString().getBytes());
						}
						ToastUtils.showLongToast("已保存至" + saveFile.getPath());
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						if (out != null) {
							try {
								out.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
			break;
		case R.id.tv_pay:
			// Nothing is sent until the page has chosen a product through selectKeySetId.
			if (!StringUtils.isEmpty(keyWareId)) {
				BuyWeKeyRequestBean requestBean = new BuyWeKeyRequestBean();
				requestBean.setImei(DeviceUtil.getDeviceId());
				requestBean.setGodin_id(AppDataStore.getInstance().getGodinID());
				requestBean.setApp_version(SettingsApplication.getInstance().getVersion());
				requestBean.setKey_ware_id(keyWareId);
				new SimpleNetConnection().createNet(WebusinessApi.BuyWeKeyApi.class).getCall(requestBean).enqueue(new CallbackAdapter<BuyWeKeyResponseBean>() {
					@Override
					public void onSuccess(int responseCode, BuyWeKeyResponseBean simpleResponseBean) {
						super.onSuccess(responseCode, simpleResponseBean);
						if (simpleResponseBean != null && simpleResponseBean.getHead() != null) {
							// Status "000000" with a body is success. The body fields become a
							// HashMap extra for the activity that handles
							// "com.quabedor.start_pay_action", and the outcome returns later
							// through payResultReceiver.
							if ("000000".equals(simpleResponseBean.getHead().getStatuscode()) && simpleResponseBean.getBody() != null) {
								BuyWeKeyResponseBean.Body body = simpleResponseBean.getBody();
								Map<String, String> map = new HashMap<>();
								map.put("appid", body.getAppid());
								map.put("noncestr", body.getNoncestr());
								map.put("package", body.getWe_package());
								map.put("partnerid", body.getPartnerid());
								map.put("prepayid", body.getPrepayid());
								map.put("sign", body.getSign());
								map.put("timestamp", body.getTimestamp());
								Intent intent = new Intent("com.quabedor.start_pay_action");
								intent.putExtra("parameter", (HashMap<String, String>) map);
								// Any other non-empty status code is recorded as a statistics
								// event whose name ends with that code.
								startActivity(intent);
							} else if (!StringUtils.isEmpty(simpleResponseBean.getHead().getStatuscode())) {
								// 打点统计
								StatisticsManager.get().statisticsEvent("NetProtocolEvent_b_kware_" + simpleResponseBean.getHead().getStatuscode());
							}
						}
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
					}
				});
			}
			break;
		}
	}

	/**
	 * Compares canonical paths and appends the separator to the folder path. This makes
	 * "quabedor2/x" fail for the folder "quabedor", and it also rejects the folder itself. A path
	 * that cannot be resolved counts as outside.
	 */
	private static boolean isInsideFolder(File folder, File file) {
		try {
			return file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public void onBackPressed() {
		// Each step back in the WebView hides both bars, because the previous page's
		// onPageFinished decides whether they show again.
		if (webView.canGoBack()) {
			payLayout.setVisibility(View.GONE);
			downloadText.setVisibility(View.GONE);
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			webView.destroy();
		}
		if (payResultReceiver != null) {
			unregisterReceiver(payResultReceiver);
		}
	}

	/**
	 * Set by getKeySet and later used by the download label as the file name.
	 */
	private String keySetId;
	private WeKeyResponseBean.Body[] keyBodies = null;
	/**
	 * Written by the network callback thread and polled by getKeySet's waiting loop, so it is
	 * volatile and the loop sees the update.
	 */
	private volatile boolean keySetLoaded = false;
	private String keyWareId = null;

	@JavascriptInterface
	public void selectKeySetId(final String keyWareId, final float price) {
		this.keyWareId = keyWareId;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				payLayout.setVisibility(View.VISIBLE);
				totalPriceText.setText("总计：￥" + price / 100f);
			}
		});
	}

	private int activeCount = 0;
	private int inactiveCount = 0;
	private int totalCount = 0;

	@JavascriptInterface
	public String getKeySet(String keySetId) {
		this.keySetId = keySetId;
		keyBodies = null;
		keySetLoaded = false;
		Map<String, String> map = new HashMap<>();
		map.put("user_id", AppDataStore.getInstance().getUser_info().getNumber());
		map.put("we_key_id", keySetId);
		new SimpleNetConnection().createNet(WebusinessApi.WeKeyApi.class).getCall(map).enqueue(new CallbackAdapter<WeKeyResponseBean>() {

			@Override
			public void onSuccess(int responseCode, WeKeyResponseBean weKeyResponseBean) {
				super.onSuccess(responseCode, weKeyResponseBean);
				if (weKeyResponseBean != null) {
					if (weKeyResponseBean.getHead() != null) {
						if ("000000".equals(weKeyResponseBean.getHead().getStatuscode()) && weKeyResponseBean.getBody() != null) {
							// keyBodies is replaced only on status "000000" with a body. Any other
							// reply leaves it null, and the method then returns null.
							keyBodies = weKeyResponseBean.getBody();
						}
					}
				}
				// Set after the response is handled, and also on error, so the polling loop always
				// ends once the request completes.
				keySetLoaded = true;
			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);
				keySetLoaded = true;
			}
		});

		// 等待请求结束
		while (!keySetLoaded) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (keyBodies != null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					downloadText.setVisibility(View.VISIBLE);
				}
			});

			// The counts are recomputed on every call and reused by the text file. For example,
			// statuses 0, 1 and 2 give total 3, active 2 and notActive 1.
			activeCount = 0;
			inactiveCount = 0;
			totalCount = keyBodies.length;
			try {
				JSONArray jsonArray = new JSONArray();
				for (int i = 0; i < keyBodies.length; i++) {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("key_id", keyBodies[i].getKey_id());
					if (keyBodies[i].getStatus() == 0) {
						jsonObject.put("status", "未激活");
						inactiveCount++;
					} else {
						jsonObject.put("status", "激活");
						activeCount++;
					}
					jsonArray.put(jsonObject);
				}

				JSONObject jsonObject = new JSONObject();
				jsonObject.put("keys", jsonArray);
				jsonObject.put("total", totalCount);
				jsonObject.put("active", activeCount);
				jsonObject.put("notActive", inactiveCount);
				return jsonObject.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@JavascriptInterface
	public void copyKey(String key) {
		ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		clip.setPrimaryClip(ClipData.newPlainText("key", key));
		ToastUtils.showShortToast("已复制");
	}

	@JavascriptInterface
	public void copycontent(String content) {
		ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		clip.setPrimaryClip(ClipData.newPlainText("content", content));
		ToastUtils.showShortToast("已复制");
	}

	@JavascriptInterface
	public void transmit(String copyContent, String[] imageUrls) {
		ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		clip.setPrimaryClip(ClipData.newPlainText("content", copyContent));
		ToastUtils.showShortToast("文案已复制到剪贴板");
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File sdFile = new File(Environment.getExternalStorageDirectory(), "quabedor");
			if (!sdFile.exists()) {
				sdFile.mkdir();
			}
			File saveFile = new File(sdFile, "transmit");
			if (!saveFile.exists()) {
				saveFile.mkdir();
			}

			FileUtils.deleteFiles(saveFile.getPath());

			ArrayList<String> imagePaths = new ArrayList<>();
			for (int i = 0; i < imageUrls.length; i++) {
				String imageName = imageUrls[i].substring(imageUrls[i].lastIndexOf("/") + 1);
				File file = new File(saveFile, imageName);
				if (file.exists()) {
					file.delete();
				}

				try {
					boolean downloaded = new DownloadApi().downloading(imageUrls[i], file.getAbsolutePath());
					if (downloaded) {
						imagePaths.add(file.getAbsolutePath());
					} else {
						ToastUtils.showLongToast("分享失败，请重试");
						return;
					}
				} catch (IOException e) {
					e.printStackTrace();
					ToastUtils.showLongToast("分享失败，请重试");
					return;
				}
			}
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			// Lists every app that can receive images and keeps only targets whose package
			// contains the first filter string, or the single timeline activity named in the
			// condition. All other targets are skipped.
			List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(shareIntent, 0);
			if (!resInfo.isEmpty()) {
				List<Intent> targetShareIntents = new ArrayList<Intent>();
				boolean hasWechat = false;
				for (ResolveInfo info : resInfo) {
					ActivityInfo activityInfo = info.activityInfo;
					if (!activityInfo.packageName.contains("com.torvetra.torvetra_private_space0") && !(activityInfo.packageName.equals("com.tencent.mm") && activityInfo.name.equals("com.tencent.mm.ui.tools.ShareToTimeLineUI"))) {
						continue;
					}
					if (activityInfo.packageName.equals("com.tencent.mm")) {
						hasWechat = true;
					}
					Intent targetShareIntent = new Intent();
					targetShareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// More than one image uses ACTION_SEND_MULTIPLE with a list of file Uris, and
					// a single image uses ACTION_SEND with one Uri.
					if (imagePaths.size() > 1) {
						ArrayList<Uri> imageUris = new ArrayList<>();
						for (int i = 0; i < imagePaths.size(); i++) {
							imageUris.add(Uri.fromFile(new File(imagePaths.get(i))));
						}
						targetShareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
						targetShareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
					} else {
						targetShareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePaths.get(0))));
						targetShareIntent.setAction(Intent.ACTION_SEND);
					}
					targetShareIntent.setType("image/*");
					targetShareIntent.setClassName(activityInfo.packageName, activityInfo.name);
					targetShareIntents.add(targetShareIntent);
				}
				// Sharing stops with a toast unless one of the kept targets comes from the package
				// that sets hasWechat.
				if (!hasWechat) {
					ToastUtils.showLongToast("微信未安装");
					return;
				}
				// The first kept intent becomes the chooser's base, and the rest are offered as
				// extra initial choices.
				Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "一键转发");
				if (chooserIntent != null) {
					chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[] {}));
					try {
						startActivity(chooserIntent);
					} catch (ActivityNotFoundException ex) {
						// 无可处理分享的应用时忽略
					}
				}
			}
		}
	}
}

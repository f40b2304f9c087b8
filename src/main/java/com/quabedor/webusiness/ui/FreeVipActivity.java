/*
 * Hosts a free-membership campaign page in a WebView and exposes this activity to the page's
 * JavaScript under the name FreeVIP, so the page can start native work. Each bridge method makes
 * its network call through NetProtocol.activityFunc on a new thread, then posts back to the UI
 * thread to show a toast or reload the page. The two share methods first register a share
 * callback, then download the page's share icon into app storage and open a share screen that uses
 * it. Photo upload is a three-step chain: the bridge stores activityId and channel in fields, the
 * picker result leads to CommendScreenActivity, and that activity's result is uploaded.
 */
package com.quabedor.webusiness.ui;

import app.core.ActivateVipPresenter;
import app.core.ActivityShareCallback;
import app.core.AdsApiClient;
import app.core.DownloadUtils;
import app.core.NetProtocol;
import app.core.ShareCallbacks;
import app.core.StringUtils;
import app.core.ToastUtils;
import app.core.AppDataStore;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.quabedor.webusiness.R;
import com.quabedor.webusiness.SettingsApplication;
import com.quabedor.webusiness.bean.ActivityFuncRequestBean;
import com.quabedor.webusiness.bean.ActivityFuncResponseBean;

import java.io.File;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

//just for free vip

public class FreeVipActivity extends Activity implements View.OnClickListener{

    /**
     * Shared with the bridge callbacks, which reload it after a successful call; they always do so
     * through runOnUiThread because WebView must be used on the UI thread.
     */
    private WebView webView;
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_vip);

        // The page address is chosen once here and captured by the WebViewClient below, which uses
        // its host to decide which links stay in this view; it is null when there is no intent.
        Intent intent = getIntent();
        final String activityUrl;
        if (intent != null) {
            // The boolean extra takes priority: when it is true, any "url" extra is ignored and
            // the fixed campaign address is used.
            if (intent.getBooleanExtra("fromFreeVip", false)) {
                activityUrl = "https://vip.example/webusiness/share/ay/";
            } else {
                activityUrl = intent.getStringExtra("url");
            }
        } else {
            activityUrl = null;
        }

        webView = (WebView) findViewById(R.id.webview);
        backButton = (ImageView) findViewById(R.id.iv_back);

        backButton.setOnClickListener(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 不允许混合内容：页面持有桥接对象，不加载明文脚本
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Registered before loadUrl so the bridge object exists when the first page's scripts run;
        // only methods marked @JavascriptInterface can be called from the page.
        webView.addJavascriptInterface(FreeVipActivity.this, "FreeVIP");
        // The ID from AppDataStore is appended directly to the end of the address, so the address
        // must end in a form that accepts it, as the fixed address does with its trailing slash.
        webView.loadUrl(activityUrl + AppDataStore.getInstance().getGodinID());
        // Set after loadUrl, so it governs the navigations the page starts afterwards, such as
        // link taps.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links containing "tel:" skip both branches and reach return true, so they
                // neither open a dialer nor load in the view.
                if (!url.contains("tel:")) {
                    // 活动页自己的站点（https）在本页打开，其他链接交给浏览器
                    Uri link = Uri.parse(url);
                    String host = activityUrl != null ? Uri.parse(activityUrl).getHost() : null;
                    if (host != null && "https".equals(link.getScheme()) && host.equals(link.getHost())) {
                        view.loadUrl(url);
                    } else {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, link));
                        } catch (ActivityNotFoundException e) {
                            // 无可打开链接的应用时忽略
                        }
                    }
                }
                // Always true, so the WebView never navigates on its own; every load it allows
                // goes through the explicit view.loadUrl above.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The title-bar back button and the system back key (onBackPressed) follow one rule: step
        // back through the page history first, and leave the activity only when no history is
        // left.
        switch (v.getId()) {
            case R.id.iv_back:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;

            default:
                break;
        }

    }
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because the field is assigned only inside onCreate; destroying the WebView
        // releases it once the activity is gone.
        if (webView != null) {
            webView.destroy();
        }
    }

    /**
     * Called from the page's JavaScript on a WebView background thread, not the UI thread. It
     * registers a share-success callback, then parses shareJson and starts the share screen once
     * the icon is downloaded. A missing key in shareJson throws JSONException, which is only
     * printed, so nothing is shared.
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void invite(final int activityId, String shareJson) {

        // On success this callback reports the share to the server with an empty attachment; it
        // uses neither the response nor the source value.
        ShareCallbacks.init().setActivityShareCalls(new ActivityShareCallback() {
            @Override
            public void onActivityShareSuccess(int source) {
                // activityFunc returns its response directly, as the other methods show, so the
                // call runs on its own thread rather than in the callback's thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ActivityFuncRequestBean requestBean = new ActivityFuncRequestBean();
                        ActivityFuncRequestBean.Attach attach = requestBean.new Attach();
                        NetProtocol protocol = new NetProtocol();
                        protocol.activityFunc(activityId, "000001", "100001", attach);
                    }
                }).start();
            }
        });

        try {
            JSONObject object = new JSONObject(shareJson);
            final String title = object.getString("share_title");
            final String shareIcon = object.getString("share_icon");
            final String shareLink = object.getString("share_link");
            final String shareDesc = object.getString("share_description");

            // Icons go into a "shareIcon" folder under the app's private files directory, which is
            // created on first use.
            File dir = new File(SettingsApplication.getInstance().getFilesDir(), "shareIcon");
            if (!dir.exists()) {
                dir.mkdir();
            }
            final int startIndex = shareIcon.lastIndexOf("/");
            String fileName = shareIcon.substring(startIndex + 1, shareIcon.length());
            final File file = new File(dir, fileName);

            // Any earlier file with the same name is deleted first, so each share writes the icon
            // afresh.
            if (file.exists()) {
                file.delete();
            }

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The download result arrives through this Subscriber; only onNext and onError
                    // act, and onCompleted does nothing.
                    AdsApiClient.getInstance().downLoadFile(shareIcon, new Subscriber<ResponseBody>() {
                        @Override
                        public void onCompleted() {

                        }

                        // A failed download shows a retry toast on the UI thread. A failed write
                        // in onNext, where success is false, shows nothing.
                        @Override
                        public void onError(Throwable e) {
                            //error handler
                            FreeVipActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showLongToast("分享失败，请重试");
                                }
                            });
                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            DownloadUtils utils = new DownloadUtils();
                            // The share screen is started only when writeFileToDisk reports that
                            // the body was written to the file path passed to the share screen.
                            final boolean success = utils.writeFileToDisk(responseBody, file.getAbsolutePath());
                            if (success) {
                                Intent intent = new Intent();
                                // The share screen is addressed by explicit package and class
                                // names. invite opens ShareActivity, while shareForVip opens
                                // FreeVipShareActivity with the same extras.
                                intent.setComponent(new ComponentName("com.quabedor.webusiness", "com.quabedor.share.ShareActivity"));
                                intent.putExtra("from", "shareActivity");
                                intent.putExtra("title", title);
                                intent.putExtra("description", shareDesc);
                                intent.putExtra("share_url", shareLink);
                                intent.putExtra("local_share_photo", file.getPath());
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }
                        }
                    });
                }
            }).start();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the code the user entered to the server and turns the returned status code into a
     * toast; codes not listed below produce no message.
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void uploadInviteCode(final int activityId, final String code) {
        // The call blocks until the server replies, so it runs off the JavaScript bridge thread,
        // and every toast is posted back to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ActivityFuncRequestBean requestBean = new ActivityFuncRequestBean();
                ActivityFuncRequestBean.Attach attach = requestBean.new Attach();
                attach.setShare_code(code);
                NetProtocol protocol = new NetProtocol();
                ActivityFuncResponseBean bean = protocol.activityFunc(activityId, "000001", "100000", attach);
                // A null bean is treated as a network failure. A non-null bean whose status code
                // is empty shows no message at all.
                if (bean != null) {
                    String statuscode = bean.getHead().getStatuscode();
                    if (!StringUtils.isEmpty(statuscode)) {
                        if ("000000".equals(statuscode)) {
                            FreeVipActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showLongToast("操作成功");
                                }
                            });

                        } else if ("000035".equals(statuscode)) {
                            FreeVipActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showLongToast("已经填写过邀请码");
                                }
                            });

                        } else if ("000024".equals(statuscode)) {
                            FreeVipActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showLongToast("邀请码不存在");
                                }
                            });

                        } else if ("000025".equals(statuscode)) {
                            FreeVipActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showLongToast("不能填写自己邀请码");
                                }
                            });
                        } else if ("000046".equals(statuscode)) {
                            FreeVipActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showLongToast("新用户才能参与此活动");
                                }
                            });
                        }
                    }
                } else {
                    FreeVipActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showLongToast("网络错误，请重试");
                        }
                    });
                }
            }
        }).start();

    }
    /**
     * Checks the user in for the campaign. Success shows a toast and reloads the page, and a
     * status value of 1 in the response also triggers membership activation. "000023" gets the
     * campaign-closed toast; any other code, or a null response, gets the retry toast.
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void dailyAttendance(final int activityId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ActivityFuncRequestBean requestBean = new ActivityFuncRequestBean();
                ActivityFuncRequestBean.Attach attach = requestBean.new Attach();
                NetProtocol protocol = new NetProtocol();
                // bean is final so that the UI-thread runnable can still read getStatus() after
                // this background thread has moved on.
                final ActivityFuncResponseBean bean = protocol.activityFunc(activityId, "000003", "100004", attach);
                if (bean != null) {
                    String statuscode = bean.getHead().getStatuscode();
                    if ("000000".equals(statuscode)) {
                        FreeVipActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showLongToast("签到成功");
                                // The page is reloaded so that it shows the check-in state the
                                // server now holds.
                                webView.reload();
                                if (bean.getStatus() == 1) {
                                    new ActivateVipPresenter().onGetActivateVipMember();
                                    ToastUtils.showLongToast("免费会员已发送");
                                }
                            }
                        });

                    } else if ("000023".equals(statuscode)) {
                        FreeVipActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showLongToast("活动已关闭");
                            }
                        });

                    } else {
                        FreeVipActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showLongToast("签到失败，请重试");
                            }
                        });
                    }

                } else {
                    FreeVipActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showLongToast("签到失败，请重试");
                        }
                    });
                }
            }
        }).start();
    }
    /**
     * Uses the same download-and-share flow as invite, but its success callback sends the share
     * source and acts on the reply.
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void shareForVip(final int activityId, String shareJson) {

        ShareCallbacks.init().setActivityShareCalls(new ActivityShareCallback() {
            @Override
            public void onActivityShareSuccess(final int source) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ActivityFuncRequestBean requestBean = new ActivityFuncRequestBean();
                        ActivityFuncRequestBean.Attach attach = requestBean.new Attach();
                        // The source number passed to the callback is sent as a string; its
                        // meaning comes from whoever invokes the callback.
                        attach.setShare_source(String.valueOf(source));
                        NetProtocol protocol = new NetProtocol();
                        final ActivityFuncResponseBean bean = protocol.activityFunc(activityId, "000002", "100003", attach);
                        if (bean != null) {
                            String statuscode = bean.getHead().getStatuscode();
                            // Only the success code is handled; any other code, or a null
                            // response, is silent.
                            if ("000000".equals(statuscode)) {
                                FreeVipActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        webView.reload();
                                        if (bean.getStatus() == 1) {
                                            new ActivateVipPresenter().onGetActivateVipMember();
                                            ToastUtils.showLongToast("免费会员已发送");
                                        }
                                    }
                                });
                            }
                        }
                    }
                }).start();
            }
        });

        try {
            JSONObject object = new JSONObject(shareJson);
            final String title = object.getString("share_title");
            final String shareIcon = object.getString("share_icon");
            final String shareLink = object.getString("share_link");
            final String shareDesc = object.getString("share_description");

            // Uses the same folder and naming as invite, so when the icon names match, either
            // method overwrites the other's file.
            File dir = new File(SettingsApplication.getInstance().getFilesDir(), "shareIcon");
            if (!dir.exists()) {
                dir.mkdir();
            }
            final int startIndex = shareIcon.lastIndexOf("/");
            String fileName = shareIcon.substring(startIndex + 1, shareIcon.length());
            final File file = new File(dir, fileName);

            if (file.exists()) {
                file.delete();
            }

            new Thread(new Runnable() {
                @Override
                public void run() {
                    AdsApiClient.getInstance().downLoadFile(shareIcon, new Subscriber<ResponseBody>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            //error handler
                            FreeVipActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showLongToast("分享失败，请重试");
                                }
                            });
                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            DownloadUtils utils = new DownloadUtils();
                            final boolean success = utils.writeFileToDisk(responseBody, file.getAbsolutePath());
                            if (success) {
                                Intent intent = new Intent();
                                intent.setComponent(new ComponentName("com.quabedor.webusiness", "com.quabedor.share.FreeVipShareActivity"));
                                intent.putExtra("from", "shareActivity");
                                intent.putExtra("title", title);
                                intent.putExtra("description", shareDesc);
                                intent.putExtra("share_url", shareLink);
                                intent.putExtra("local_share_photo", file.getPath());
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }
                        }
                    });
                }
            }).start();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Holds the activityId from uploadFiveStar until the upload in onActivityResult. Because of
     * its name, onActivityResult's parameter shadows it there, so the upload reads
     * FreeVipActivity.this.requestCode.
     */
    private int requestCode;
    /**
     * The channel from the page, kept for the same upload; a later uploadFiveStar call made before
     * the upload starts replaces both fields.
     */
    private String channel;
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void uploadFiveStar(final int activityId, final String channel) {
        this.requestCode = activityId;
        this.channel = channel;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");//选择图片
        startActivityForResult(intent, 0x1112);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0x1112 and 0x1113 are the only request codes this activity issues; results for any other
        // code are ignored.
        switch (requestCode) {
            case 0x1112:
                // Only a successful pick that carries a URI moves on; cancelling the picker also
                // shows the failure toast.
                if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                    Intent intent = new Intent(this, CommendScreenActivity.class);
                    intent.setData(data.getData());
                    // The chosen image URI is passed to CommendScreenActivity, and its result is
                    // read below for the "imageBase64" and "suffix" extras.
                    startActivityForResult(intent, 0x1113);
                } else {
                    ToastUtils.showLongToast("上传图片失败，请重新选择");
                }

                break;
            case 0x1113:
                // resultCode is not checked here, so any result that carries data goes ahead, and
                // a missing extra reaches the request as null.
                if (data != null) {
                    final String imageBase64 = data.getStringExtra("imageBase64");
                    final String suffix = data.getStringExtra("suffix");

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ActivityFuncRequestBean requestBean = new ActivityFuncRequestBean();
                            ActivityFuncRequestBean.Attach attach = requestBean.new Attach();
                            attach.setSuffix(suffix);
                            attach.setChannel(channel);
                            attach.setPhoto(imageBase64);
                            NetProtocol protocol = new NetProtocol();
                            // Uses the activityId that uploadFiveStar saved, together with the
                            // channel, suffix and Base64 photo set on the attachment.
                            ActivityFuncResponseBean bean = protocol.activityFunc(FreeVipActivity.this.requestCode, "000004", "100002", attach);
                            if (bean != null) {
                                final String statuscode = bean.getHead().getStatuscode();
                                // The status code is copied into a final local so that the
                                // UI-thread runnable can branch on it.
                                FreeVipActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Only success reloads the page. "000044" shows the same
                                        // under-review toast without a reload, "000045" says the
                                        // reward was already given, and other codes are silent.
                                        if ("000000".equals(statuscode)) {
                                            ToastUtils.showShortToast("上传成功，正在审核中。。。");
                                            webView.reload();
                                        } else if ("000044".equals(statuscode)) {
                                            ToastUtils.showShortToast("上传成功，正在审核中。。。");
                                        } else if ("000045".equals(statuscode)) {
                                            ToastUtils.showShortToast("奖励已发放，请勿重复上传");
                                        }
                                    }
                                });
                            } else {
                                FreeVipActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showLongToast("上传失败，请重试");
                                    }
                                });
                            }
                        }
                    }).start();

                }
                break;
            default:
                break;
        }
    }
}

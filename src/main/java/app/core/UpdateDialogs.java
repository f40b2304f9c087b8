/*
 * Shows a forced-update dialog whose confirm button also serves as the download progress bar.
 * Tapping confirm passes through several checks: a download already running for the URL, no
 * network, or a non-wifi network, which asks for confirmation first. Only then is an ApkDownloader
 * started on the thread pool. Its listener sends messages to a main-looper handler: what 2 redraws
 * progress and what 1 fills the bar and closes the dialog. All state is static, so only one update
 * dialog exists at a time.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.quabedor.webusiness.R;
import com.quabedor.webusiness.widget.CustomProgressBar;

public class UpdateDialogs {

    /**
     * This is the R.id.btn_confirm view of the update dialog, cast to CustomProgressBar. It is
     * looked up again after show().
     */
    private static CustomProgressBar progressBar;

    private static UpdateDialog updateDialog;

    /**
     * This activity is the one last given to showForcedUpdatingDialog, and the handler uses it to
     * load drawables.
     */
    private static Activity activity;

    /**
     * Messages with what 1 mean the download finished, whether it succeeded or failed. Messages
     * with what 2 carry "totalsize" and "progress" floats.
     */
    private static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The bar is filled to its maximum with the confirm text restored, and the
                    // dialog is dismissed. This happens on both success and error.
                    setDownloadProgress(activity, progressBar, 1, 1000, "确定升级");
                    if (updateDialog != null && updateDialog.isShowing()) {
                        updateDialog.dismiss();
                    }
                    break;
                case 2:
                    Bundle data = msg.getData();
                    float totalsize = data.getFloat("totalsize");
                    float progress = data.getFloat("progress");
                    if (progressBar != null) {
                        // Progress is scaled to 0–1000. For example, 2.5 MB read of 10 MB gives
                        // (2.5 / 10) * 1000 = 250.
                        setDownloadProgress(activity, progressBar, 2, (int) ((progress / totalsize) * 1000), AppUtils.formatMB(progress) + "/" + AppUtils.formatMB(totalsize));
                    } else {
                        // When the bar reference is missing, this update only re-fetches it. The
                        // next progress message then draws the bar.
                        progressBar = (CustomProgressBar) updateDialog.findViewById(R.id.btn_confirm);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    public static void showForcedUpdatingDialog(final Activity context, final String url, String content) {

        // A new dialog is built only when none is showing, so repeated calls while it is visible
        // do nothing.
        if (updateDialog == null || !updateDialog.isShowing()) {
            activity = context;
            updateDialog = new UpdateDialog(context, R.layout.dialog_forced_update_version, new int[]{R.id.btn_confirm}, content);
            updateDialog.setCanceledOnTouchOutside(false);
            Window window = updateDialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consuming the back key, together with disabling outside touches, keeps the
                    // user from closing the dialog.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            updateDialog.setOnCenterItemClickListener(new DialogCenterItemCallback() {
                @Override
                public void OnCenterItemClick(Dialog dialog, View view) {
                    if (view.getId() == R.id.btn_confirm) {
                        confirmUpdate(updateDialog, context, url);
                    }
                }
            });
            updateDialog.show();
            // This must come after show(), because the view is looked up inside the shown dialog.
            progressBar = (CustomProgressBar) updateDialog.findViewById(R.id.btn_confirm);
        }
    }

    private static void confirmUpdate(Dialog dialog, Activity context, String url) {

        // A second tap while this URL is still downloading only shows a toast.
        if (ApkDownloadManager.getInstance().isDownloading(url)) {
            ToastUtils.showShortToast("正在下载中");
            return;
        }
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showShortToast("网络异常,请检查网络");
            return;
        }

        // Mode 0 counts as not wifi, so the download waits until the user confirms in the extra
        // dialog.
        if (NetworkUtils.netMode() == 0) {//非wifi
            showNoWifiDialog(dialog, context, url);
        } else {//wifi
            downloadApk(url);
        }
    }

    private static void showNoWifiDialog(final Dialog dialog, Activity context, final String url) {

        final BottomMenuDialog noWifiDialog = new BottomMenuDialog(context, R.layout.dialog_no_wifi, new int[]{R.id.btn_confirm, R.id.btn_cancel});
        noWifiDialog.setCanceledOnTouchOutside(true);
        Window window = noWifiDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        noWifiDialog.setOnCenterItemClickListener(new DialogCenterItemCallback() {
            @Override
            public void OnCenterItemClick(Dialog dialog, View view) {
                switch (view.getId()) {
                    case R.id.btn_confirm:
                        // The download starts before the confirmation dialog is closed. The update
                        // dialog stays open and shows progress.
                        downloadApk(url);
                        noWifiDialog.dismiss();
                        break;
                    case R.id.btn_cancel:
                        noWifiDialog.dismiss();
                        break;
                }
            }
        });
        noWifiDialog.show();
    }

    private static void downloadApk(final String url) {
        final Bundle bundle = new Bundle();
        final ApkDownloader apkDownloader = new ApkDownloader();
        // The downloader is registered under its URL before the background task is queued.
        ApkDownloadManager.getInstance().addDownLoadTool(url, apkDownloader);
        ThreadPools.getService().execute(new Runnable() {
            @Override
            public void run() {
                // This runs on a pool thread. The listener touches views only by sending messages
                // to the main-looper handler.
                apkDownloader.downloadApk(url, new ApkDownloadListener() {
                    @Override
                    public void downloadError() {
                        ToastUtils.showShortToast("下载失败");
                        handler.sendEmptyMessage(1);
                    }

                    @Override
                    public void downloadSuccess() {
                        handler.sendEmptyMessage(1);
                    }

                    @Override
                    public void downloadProgress(float totalsize, float progress) {
                        Message message = Message.obtain();
                        message.what = 2;
                        // The same Bundle is refilled for every message, so a message handled late
                        // shows the latest values.
                        bundle.putFloat("totalsize", totalsize);
                        bundle.putFloat("progress", progress);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                });
            }
        });

    }


    /**
     * type 1 always fills the bar to 1000 and ignores progress. type 2 switches to the clip
     * drawable and sets progress, expected in 0–1000. Other types change nothing.
     */
    public static void setDownloadProgress(Activity activity, CustomProgressBar progress_bar, int type, int progress, String content) {

        if (type == 1) {
            progress_bar.setTextColor(Color.WHITE);
            progress_bar.setText(content);
            progress_bar.setProgress(1000);
            progress_bar.setProgressDrawable(activity.getResources().getDrawable(com.quabedor.share.R.drawable.submit_button_bg));

        } else if (type == 2) {
            progress_bar.setTextColor(Color.WHITE);
            progress_bar.setText(content);
            progress_bar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.update_progressbar_clip));
            progress_bar.setProgress(progress);
        }
    }

    public static void dismissDialog() {
        if (updateDialog != null) {
            if (updateDialog.isShowing()) {
                updateDialog.dismiss();
            }
            // Clearing the reference lets the next showForcedUpdatingDialog call build a new
            // dialog.
            updateDialog = null;
        }

    }
}

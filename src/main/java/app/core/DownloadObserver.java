/*
 * Receives one APK response body, writes it to savePath through a FileDownloader, and reports the
 * outcome. Both onNext and onError end in finishDownload. That method clears the download's entry
 * in ApkDownloadManager and then, on the main thread, either renames and installs the saved file
 * and calls downloadSuccess, or calls downloadError. The success flag is set on the delivering
 * thread and read later inside the posted runnable.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import okhttp3.ResponseBody;

import rx.Observer;

public class DownloadObserver implements Observer<ResponseBody> {

    private String url;
    private String savePath;
    private ApkDownloadListener listener;
    private boolean success = false;
    private FileDownloader downloader ;

    public DownloadObserver(String path, String url, ApkDownloadListener listener) {
        this.url = url;
        this.savePath = path;
        this.listener = listener;
    }

    /**
     * Left empty because onNext and onError already finish the download.
     */
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        success = false;
        ApkDownloadManager.getInstance().setThreadUrl(url);
        finishDownload();
    }

    @Override
    public void onNext(ResponseBody responseBody) {
        ApkDownloadManager.getInstance().setThreadUrl(url);
        downloader = new FileDownloader();
        success = downloader.writeResponseBodyToDisk(responseBody, savePath, listener);
        finishDownload();
    }

    private void finishDownload() {
        // The URL is read back from the manager after onNext or onError stored it, and that entry
        // is deleted before the stored URL is removed.
        String thread_url = ApkDownloadManager.getInstance().getThreadUrl();
        ApkDownloadManager.getInstance().deleteDownLoadTool(thread_url);
        ApkDownloadManager.getInstance().removeThreadUrl();
        // The listener calls and the install are posted to the main looper, whichever thread
        // delivered the response.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    String rename_file_name = FileUtils.renameFile(savePath);
                    AppUtils.install(rename_file_name);
                    listener.downloadSuccess();
                } else {
                    listener.downloadError();
                }
            }
        });
    }

    /**
     * This has an effect only once onNext has created the downloader. Cancelling makes the write
     * loop stop, and the listener then gets downloadError.
     */
    public void cancelDownload(){
        if(downloader != null){
            downloader.setCancelDownload(true);
        }
    }

}

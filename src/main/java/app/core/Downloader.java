/*
 * Downloads one file at a time into a temp file on external storage and turns it into an .apk when
 * done. downloading(url) derives the temp path and subscribes to the range download, and writeBody
 * streams the body chunk by chunk while checking the intercepted flag. On completion,
 * finishDownload renames the file. Results go to the DownloadListener when one was given,
 * otherwise to EventBus as an AppEvent carrying doneAction or failAction. The intercepted,
 * downloading and listener fields are shared by every call on the same instance.
 */
package app.core;

import org.greenrobot.eventbus.EventBus;
import android.os.Environment;
import android.support.annotation.NonNull;

import com.quabedor.webusiness.SettingsApplication;
import com.quabedor.webusiness.bean.AppEvent;
import com.quabedor.webusiness.utils.MonitorSysReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import rx.Subscriber;

/**
 * 下载工具类
 */
public class Downloader {

    private static final String TAG = "DownLoadTools";

    private AppEvent event = new AppEvent();
    private String localPath;
    private String number;
    /**
     * Set by setNumber by appending number to a fixed prefix, so "3" gives a name ending in
     * "space03".
     */
    private String spacePackage;
    private boolean intercepted = false; // 是否被拦截，拦截后对于的下载也终止
    private boolean downloading = false; // 是否正在下载
    private boolean autoInstall = true; // 是否启用自动安装,默认为自动安装，控制下载安装
    private int doneAction; // 完成后post的Event Action
    private int failAction; // 失败后post的Event Action

    private String url;
    /**
     * Never cleared, so once the listener overload is used, later downloading(url) calls on this
     * instance also report to it.
     */
    DownloadListener listener;
    public Downloader() {
    }

    /**
     * The default constructor leaves both actions at 0 and autoInstall true.
     */
    public Downloader(@NonNull int downloadDoneAction, @NonNull int downloadFailAction, @NonNull boolean autoInstall) {
        doneAction = downloadDoneAction;
        failAction = downloadFailAction;
        this.autoInstall = autoInstall;
    }

    public boolean isIntercept() {
        return intercepted;
    }

    public static interface DownloadListener{
        // 下载完成时候回调
        void onDownloadCompleted(String url,String localPath);
        // 下载过程途中回调错误
        void onDownloadError(Object msg);
    }

    /**
     * 带回调接口的下载
     */
    public void downloading(String url,DownloadListener listener){
        this.listener = listener;
        downloading(url);
    }

    public void setNumber(String number) {
        this.number = number;
        spacePackage = "com.torvetra.torvetra_private_space0" + number;
    }

    /**
     * 下载
     *
     * @param url url
     */
    public void downloading(final String url) {
        this.url = url;
        // The name comes from StringUtils.MD5(url), so the same url always maps to the same temp
        // file, which is deleted before a new download when the folder already exists.
        String tempName = StringUtils.MD5(url) + ".temp";
        final String tempPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "quabedor" + File.separator + tempName;
        File file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "quabedor");
        if (!file.exists()) {
            file.mkdirs();
        } else {
            AppUtils.deleteFile(tempPath);
        }
        ApiClient.getHttpService().downloadRange(url)
                .subscribe(new Subscriber<ResponseBody>() {
                    boolean success = false;

                    @Override
                    public void onCompleted() {
                        //数据下载完成，可以根据需要打开或安装
                        downloading = false;
                        if (success && !intercepted) {
                            finishDownload(tempPath);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        //下载出错，或下载中断
                        if (listener!= null){
                            listener.onDownloadError(e.getMessage());
                        }else{
                            event.setObj(e.getMessage());
                            postAppEvent(event);
                        }
                    }

                    @Override
                    public void onNext(ResponseBody result) {
                        // success holds the result of writing the body; onCompleted uses it to
                        // decide whether to rename the file.
                        success = writeBody(result, tempPath);
                    }
                });
    }

    /**
     * 设置是否拦截下载
     *
     * @param intercept
     */
    public void interceptDownload(boolean intercept) {
        // The flag is read after every written chunk and is not reset by downloading(), so it must
        // be set back to false before this instance downloads again.
        intercepted = intercept;
        downloading = false;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    /**
     * 获取apk本地路径
     */
    public String getLocalPath() {
        return localPath;
    }

    /**
     * 将下载内容写入文件
     *
     * @return 是否完整写入
     */
    private boolean writeBody(ResponseBody body, String path) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        boolean isSucc = false;
        try {
            long fileSize = 0;
            // Reads in 8192-byte chunks.
            byte[] fileReader = new byte[4096 * 2];
            long fileSizeDownloaded = 0;
            fileSize = body.contentLength();
            inputStream = body.byteStream();
            outputStream = new FileOutputStream(path);
            while (true) {
                int read = inputStream.read(fileReader);
                if (read == -1) {
                    break;
                }
                outputStream.write(fileReader, 0, read);
                fileSizeDownloaded += read;
                // Checked after each chunk is written, so an intercept returns false and leaves a
                // partial temp file that onCompleted then skips.
                if (intercepted) {
                    downloading = false;
                    return isSucc;
                }
                outputStream.flush();
                // downloading only becomes true once the first chunk has been written and flushed.
                downloading = true;
            }
            isSucc = true;
        } catch (Exception e) {
            // A read or write failure is reported here and false is returned, so onCompleted will
            // not rename the file.
            if (listener!= null){
                listener.onDownloadError(e.getMessage());
            }else{
                event.setAction(5);
                event.setObj(e.getMessage());
                postAppEvent(event);
            }
            return isSucc;
        } finally {
            AppUtils.closeCloseable(inputStream);
            AppUtils.closeCloseable(outputStream);
        }
        return isSucc;
    }


    private void postAppEvent(AppEvent event) {
        downloading = false;
        // Always replaces the event's action with failAction before posting, and marks the
        // download as stopped.
        event.setAction(failAction);
        EventBus.getDefault().post(event);
    }

    private void finishDownload(String tempPath) {
        File tempFile = new File(tempPath);
        // Cuts the last four characters of the path and appends "apk", so "ab12.temp" becomes
        // "ab12.apk".
        localPath = tempPath.substring(0, tempPath.length() - 4) + "apk";
        File resultFile = new File(localPath);
        tempFile.renameTo(resultFile);
        if(listener!= null){
            listener.onDownloadCompleted(url,localPath);
        }else{
            postEvent(localPath);
        }
    }

    public void postEvent(String path) {
        // The install status is registered when the accessibility setting is on or autoInstall is
        // true; the done event is posted either way.
        if (AppUtils.isAccessibilitySettingsOn(SettingsApplication.getInstance()) || autoInstall) {
            // 无障碍 下载
            MonitorSysReceiver.setInstallStatus(MonitorSysReceiver.InstallStatus.ADDED, localPath,url,number,spacePackage,"","");
        }

        // 下载完成
        event.setAction(doneAction);
        event.setObj(path);
        EventBus.getDefault().post(event);
    }
}

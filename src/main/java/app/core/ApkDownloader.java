package app.core;

import java.io.File;

import rx.schedulers.Schedulers;

public class ApkDownloader {
  private DownloadObserver downloadTask;

  public void downloadApk(final String url, ApkDownloadListener listener) {
    // The temp name comes from AppUtils.MD5(url), so one URL always maps to one file in
    // APK_DIRS.
    String fileName = AppUtils.MD5(url) + ".temp";
    String filePath = AdConstants.APK_DIRS + File.separator + fileName;
    FileUtils.createDirs(AdConstants.APK_DIRS);

    // Only the latest task is kept, so cancelDownload stops that one and not earlier downloads
    // from this instance.
    downloadTask = new DownloadObserver(filePath, url, listener);
    ApiClient.getHttpService()
        .downloadRange(url)
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .subscribe(downloadTask);
  }

  public void cancelDownload() {
    if (downloadTask != null) {
      downloadTask.cancelDownload();
    }
  }
}

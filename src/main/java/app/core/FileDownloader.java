/*
 * Copies a response body to a file in 8 KB chunks and returns true only when the stream reaches
 * its end. After every chunk, a progress update is posted to the main thread. A cancel flag, set
 * from any thread, is checked after each chunk to stop the loop. Any exception, or a cancel, makes
 * the method return false, and both streams are closed in every case.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.ResponseBody;

public class FileDownloader {

    private volatile boolean cancelled = false;

    Handler handler = new Handler(Looper.getMainLooper());

    public boolean writeResponseBodyToDisk(ResponseBody body, String path, ApkDownloadListener callback) {
        InputStream is = null;
        RandomAccessFile accessFile = null;
        boolean result = false;
        try {
            byte[] fileReader = new byte[8192];
            is = body.byteStream();
            // OkHttp reports -1 when the length is unknown, so fileSize can be negative.
            float fileSize = (float) body.contentLength();
            accessFile = new RandomAccessFile(path, "rw");
            // The file is truncated first, so bytes left from an earlier, longer file never
            // survive past the new content.
            accessFile.setLength(0);
            accessFile.seek(0);
            // A single runnable is reused for every post. Whichever values were written last are
            // the ones the main thread reports when the runnable runs, so several posts may report
            // the same numbers.
            ProgressRunnable progressRunnable = new ProgressRunnable(callback);
            int sum = 0;
            while (true) {
                int read = is.read(fileReader);

                if (read == -1) {
                    result = true;
                    break;
                }
                accessFile.write(fileReader, 0, read);
                // sum is an int, so it counts bytes correctly only up to about 2 GB.
                sum += read;
                progressRunnable.setFileSize(fileSize);
                progressRunnable.setDownloadedSize(sum);
                handler.post(progressRunnable);
                // The check comes after the chunk is written, so one more chunk reaches the file.
                // Breaking out here leaves result false.
                if (isCancelDownload()) {
                    break;
                }
            }
        } catch (Exception e) {

        } finally {
            AppUtils.closeCloseable(is);
            AppUtils.closeCloseable(accessFile);
        }
        return result;
    }

    public boolean isCancelDownload(){
        return  cancelled;
    }

    public void setCancelDownload(boolean b){
        cancelled = b;
    }

    public class ProgressRunnable implements Runnable {
        ApkDownloadListener callback;
        float downloadedSize;
        float fileSize;

        public void setFileSize(float fileSize) {
            this.fileSize = fileSize;
        }

        public void setDownloadedSize(float downloadedSize) {
            this.downloadedSize = downloadedSize;
        }

        ProgressRunnable(ApkDownloadListener callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            callback.downloadProgress(fileSize, downloadedSize);
        }
    }

}

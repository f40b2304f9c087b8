/*
 * Writes an OkHttp response body, as returned through Retrofit, to a file path in 4 KB chunks and
 * reports progress to a DownloadListener. The listener is first asked whether the target exists,
 * and a true answer skips the download and returns false. The default listener deletes any
 * existing file and always answers false, so the new data replaces it.
 */
package app.core;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * 缓存地址可自定义
 */
public class DownloadUtils {

    private static String TAG = "DownLoadingUtils";

    /**
     * description：本地写入
     *
     * @param body 通过retrofit2的接口返回的数据
     * @param disk 写入的地址，包含了地址，视频或跟文件的名字
     * @return
     */
    public boolean writeFileToDisk(ResponseBody body, final  String disk) {
        return writeFileToDisk(body, disk, new DefaultDownloadListener());
    }

    public boolean writeFileToDisk(ResponseBody body, final String disk, DownloadListener downloadListener) {
        // Returns true only when the whole stream is written and flushed; a null body, an existing
        // target or any read, write or close error gives false.
        if (body == null) return false;
        if (null != downloadListener && downloadListener.isExist(disk)) return false;
        try {
            InputStream is = null;
            byte[] buf = new byte[4096];
            int len;
            OutputStream os = null;
            try {
                File file = new File(disk);
                long progress = 0;
                long fileSizeDownloaded = 0;
                // contentLength is -1 when the reply has no length, and that -1 is passed to
                // loading as max.
                long fileSize = body.contentLength();
                is = body.byteStream();
                os = new FileOutputStream(file);
                while ((len = is.read(buf)) != -1) {
                    os.write(buf, 0, len);
                    fileSizeDownloaded += len;
                    progress = fileSizeDownloaded;
                    if (null != downloadListener) {
                        // Called after each chunk with the running byte count; a 10000-byte body
                        // read in full buffers reports 4096, 8192, then 10000.
                        downloadListener.loading(disk,progress, fileSize);
                    }
                }
                os.flush();
                return true;
            } catch (IOException e) {
                return false;
            } finally {
                // These closes run on success and failure alike, and an IOException they throw is
                // caught by the outer block as false.
                if (is != null) is.close();
                if (os != null) os.close();
            }
        } catch (IOException e) {
            // 关闭流失败
            return false;
        }
    }

    /**
     * 默认的DownloadListener，已存在的文件先删除
     */
    class DefaultDownloadListener implements DownloadListener {
        /**
         * 用于校验本地缓存是否存在，如果存在就删除
         * @param disk
         * @return
         */
        @Override public boolean isExist(String disk) {
            // Deleting the file and returning false lets writeFileToDisk start a new file at this
            // path.
            File file = new File(disk);
            if (file.exists()) {
                file.delete();
            }
            return false;
        }

        @Override public void loading(String name,long progress, long max) {
        }

        @Override public boolean checkFileFormat(String name) {
            return false;
        }
    }


    /**
     * 所有控制接口DownloadListener，如果需要其他复杂逻辑，请在实现类自行拓展
     */
    interface DownloadListener {

        /**
         * @param name 文件的名字，或地址
         * @param progress 当前下载的文件进度
         * @param max 文件总量
         */
        void loading(String name,long progress, long max);

        /**
         * 校验文件格式是否正确
         *
         * @param name
         * @return 返回false 就是文件无效反之就是文件有效
         */
        boolean checkFileFormat(String name);

        /**
         * 判断文件是否已经存在
         *
         * @param name
         * @return 返回false就继续下载，否则不执行任何操作
         */
        boolean isExist(String name);
    }
}

/*
 * Callback interface for a download's progress and for its final success or error.
 */
package app.core;

/**
 * 下载回调
 */

public interface ApkDownloadListener {
    /**
     * Progress is reported as two floats: the total and the current amount.
     */
    void downloadProgress(float total,float current);

    void downloadSuccess();

    void downloadError();
}

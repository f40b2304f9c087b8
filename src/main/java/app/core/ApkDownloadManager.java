/*
 * Process-wide registry of running APK downloads keyed by URL, plus a per-thread record of the URL
 * each thread is working on.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Running APK downloads by URL, so a second request for the same URL is refused while the first
 * runs. The thread URL is the one the current download thread is writing.
 */
public class ApkDownloadManager {
    private static final ApkDownloadManager INSTANCE = new ApkDownloadManager();

    /**
     * Guarded by the instance's lock through the synchronized methods. A URL counts as downloading
     * until deleteDownLoadTool removes it, so a downloader that fails must still remove its entry.
     */
    private final Map<String, ApkDownloader> downloads = new HashMap<>();
    /**
     * Each thread sees only the value it set itself, so these methods need no lock. The value
     * stays until removeThreadUrl is called, which matters on pool threads that get reused.
     */
    private final ThreadLocal<String> threadUrl = new ThreadLocal<>();

    public static ApkDownloadManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isDownloading(String url) {
        return downloads.containsKey(url);
    }

    public synchronized void addDownLoadTool(String url, ApkDownloader downloader) {
        downloads.put(url, downloader);
    }

    public synchronized void deleteDownLoadTool(String url) {
        downloads.remove(url);
    }

    public void setThreadUrl(String url) {
        threadUrl.set(url);
    }

    public String getThreadUrl() {
        return threadUrl.get();
    }

    public void removeThreadUrl() {
        threadUrl.remove();
    }
}

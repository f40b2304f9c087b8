/*
 * Writes a downloaded ad icon body to path. Only when that write succeeds does it reset the
 * default ad query to 0 and store path as icon_path. Completion and errors are ignored, so
 * iconLink and path must be set before subscribing.
 */
package app.core;

import android.content.ContentValues;

import com.quabedor.webusiness.SettingsApplication;
import com.quabedor.webusiness.db.SettingProvider;

import okhttp3.ResponseBody;

import rx.Subscriber;

/**
 * 广告icon下载使用的观察者.
 */
public class AdsIconDownloadSubscriber extends Subscriber<ResponseBody> {

    DownloadUtils fileWriter = new DownloadUtils();

    public String iconLink;

    public String path;

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(ResponseBody responseBody) {
        boolean writtenToDisk = fileWriter.writeFileToDisk(responseBody, path);
        if(writtenToDisk){
            // 下载成功，重置广告查询并记录icon本地路径
            AdDisplayManager.get().setDefaultAdsQuery(0);
            ContentValues values = new ContentValues();
            values.put("icon_path", path);
            SettingsApplication context = SettingsApplication.getInstance();
            // Only rows whose icon_link equals iconLink get the new icon_path.
            context.getContentResolver().update(SettingProvider.ADS_ICON_INFO_URI,
                    values,"icon_link=?",new String[]{iconLink});
        }
    }
}

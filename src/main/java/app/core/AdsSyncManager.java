/*
 * Pulls the open-screen, banner and interactive ad lists from AdsApiClient and, for each response
 * that carries a head, rebuilds the matching AppDataStore table: it deletes the icon files named
 * in the old rows' icon_path, drops the rows, then inserts one row per body entry through the
 * shared ContentValues. Entries whose icon must be fetched start a thread that downloads it and
 * later writes icon_path into that row by ad id. Open-screen and banner downloads then call
 * AdDisplayManager reinit and init so display state is rebuilt. The four statistics methods send a
 * caller's list back and log failing status codes through StatisticsManager.
 */
package app.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.quabedor.webusiness.SettingsApplication;
import com.quabedor.webusiness.net.bean.AdInfoType;
import com.quabedor.webusiness.net.bean.GetBanneradsInfoRequestBean;
import com.quabedor.webusiness.net.bean.GetBanneradsInfoResponseBean;
import com.quabedor.webusiness.net.bean.GetInteractiveAdsRequestBean;
import com.quabedor.webusiness.net.bean.GetInteractiveAdsResponseBean;
import com.quabedor.webusiness.net.bean.GetOpenScreenAdsRequestBean;
import com.quabedor.webusiness.net.bean.GetOpenScreenAdsResponseBean;
import com.quabedor.webusiness.net.bean.InteractiveAdsRequestBean;
import com.quabedor.webusiness.net.bean.InteractiveAdsResponseBean;
import com.quabedor.webusiness.net.bean.OpenAdsStatisticsRequestBean;
import com.quabedor.webusiness.net.bean.OpenAdsStatisticsResponseBean;
import com.quabedor.webusiness.net.bean.OpenBanneradsStatisticsRequestBean;
import com.quabedor.webusiness.net.bean.OpenBanneradsStatisticsResponseBean;
import com.quabedor.webusiness.net.bean.OpenScreenAdsStatisticsRequestBean;
import com.quabedor.webusiness.net.bean.OpenScreenAdsStatisticsResponseBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import rx.Subscriber;

/**
 * Syncs three ad placements (open screen, banner, interactive) from the server into AppDataStore
 * and downloads their icons. It also posts per-ad statistics back. Every public method returns a
 * boolean through a one-element array so the anonymous subscriber can write to it.
 */
public class AdsSyncManager
{
    /**
     * One instance is shared by the sync loops; the download callbacks, on their own threads, use
     * their own. Each user clears it before filling it, so columns from an earlier row or ad type
     * are never carried into the next insert or update.
     */
    ContentValues contentValues = new ContentValues();
    private static String LOG_TAG = "AdsNetManager";
    /**
     * Writes a downloaded body to an absolute path for the open-screen, interactive and
     * non-FENSHEN banner callbacks; its boolean result decides whether icon_path is stored.
     */
    DownloadUtils fileWriter = new DownloadUtils();

    /**
     * Returns only what the subscriber has written by the time getAdsInfo returns: if onNext has
     * not run yet, false comes back even when the sync later succeeds. A non-success status code
     * still lets the table be cleared and the body inserted; it only changes the result and adds a
     * statistics event.
     */
    public boolean getOpenScreenAds() {
        // A one-element array because the anonymous subscriber can only capture effectively final
        // locals, yet must change the result.
        final boolean[] isSuccess = { false };
        GetOpenScreenAdsRequestBean request = new GetOpenScreenAdsRequestBean();
        // Version and IMEI come from the application singleton on each call; the channel is the
        // fixed string "qi", the same in all three sync requests.
        request.setApp_version(SettingsApplication.getInstance().getVersion());
        request.setImei(SettingsApplication.getInstance().getImei());
        request.setChannel("qi");

        AdsApiClient.getInstance().getAdsInfo(request,
                new Subscriber<GetOpenScreenAdsResponseBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A failed request leaves the stored ads and icon files untouched, because
                        // the clearing below only runs in onNext.
                        isSuccess[0] = false;
                    }

                    @Override
                    public void onNext(final GetOpenScreenAdsResponseBean response) {
                        // A null response or a response without a head is ignored completely, so
                        // the old table survives; only a response with a head replaces it.
                        if (response != null && response.getHead() != null) {
                            // "000000" is the only status treated as success; comparing from the
                            // constant side keeps a null status code from throwing and counts it
                            // as failure.
                            if (!"000000".equals(response.getHead().getStatuscode())) {
                                isSuccess[0] = false;
                                // The event name is the fixed prefix with the raw status code
                                // appended, so each distinct code becomes its own event; an empty
                                // or missing code is not reported.
                                if (!StringUtils.isEmpty(response.getHead().getStatuscode())) {
                                    StatisticsManager.get().statisticsEvent("NetProtocolEvent_GetOpenads_" + response.getHead().getStatuscode());
                                }

                            } else {
                                isSuccess[0] = true;
                            }
                            //删除原来的表
                            Cursor cursor = AppDataStore.getInstance().queryOpenScreenAdsInfo();

                            //删除原来的开机广告
                            if (cursor != null && cursor.getCount() > 0) {
                                // Rows are walked from before the first row, so every stored ad is
                                // visited once before the table is deleted.
                                while (cursor.moveToNext()) {
                                    String iconPath = cursor.getString(cursor.getColumnIndex("icon_path"));
                                    // Rows that never got an icon_path (source 1 ads, or a
                                    // download whose write failed) have nothing on disk and are
                                    // skipped.
                                    if (iconPath != null) {
                                        File imagePath = new File(iconPath);
                                        // The file check keeps a path that points at a directory
                                        // or at a file already gone from being passed to delete.
                                        if (imagePath.isFile() && imagePath.exists()) {
                                            imagePath.delete();
                                        }
                                    }
                                }
                            }
                            // Deletion happens after all icon paths have been read, since the rows
                            // are the only record of which files belong to this ad type.
                            AppDataStore.getInstance().deleteOpenScreenAdsInfo();
                            if (cursor != null) {
                                cursor.close();
                            }

                            // With a null body the table stays empty and the trailing reinit/init
                            // below is skipped.
                            if (response.getBody() != null) {
                                //启动线程下载并显示图标
                                File fileDir = new File(SettingsApplication.getInstance().getFilesDir(),
                                        "ads");
                                // mkdir only creates the last level, which is enough because the
                                // app's files directory is the parent.
                                if (!fileDir.exists()) {
                                    fileDir.mkdir();
                                }
                                for (final GetOpenScreenAdsResponseBean.Body body : response.getBody()) {
                                    // Cleared per entry so no column from the previous ad leaks
                                    // into this one when an optional field is absent.
                                    contentValues.clear();
                                    contentValues.put("ad_id", body.getAd_id());
                                    contentValues.put("display_number", body.getDisplay_number());
                                    contentValues.put("end_time", body.getEnd_time());
                                    contentValues.put("icon", body.getIcon());
                                    contentValues.put("app_link", body.getApp_link());
                                    contentValues.put("name", body.getName());
                                    contentValues.put("ad_number", body.getAd_number());
                                    contentValues.put("position", body.getPosition());
                                    // Stored as the server value times 1000, e.g. 5 becomes 5000;
                                    // anything reading skip_time gets the scaled number.
                                    contentValues.put("skip_time", body.getSkip_time() * 1000);
                                    contentValues.put("skip_count", body.getSkip_count());
                                    contentValues.put("source", body.getSource());
                                    contentValues.put("start_time", body.getStart_time());
                                    contentValues.put("sort", body.getSort());
                                    contentValues.put("refresh_time", body.getRefresh_time());
                                    contentValues.put("refresh_count", body.getRefresh_count());
                                    // Keyed by the ad id as a string, the same key
                                    // openAdViewStatistic later overwrites with the virtual_status
                                    // the server returns.
                                    PreferenceUtils.saveLong(String.valueOf(body.getAd_id()), Long.valueOf(body.getVirtual_status()));
                                    // Resets the per-ad counter stored under ad id plus
                                    // AdConstants.VIRTUAL_NUM to zero on every sync, so counts do
                                    // not carry over from the previous list.
                                    PreferenceUtils.saveLong(body.getAd_id() + AdConstants.VIRTUAL_NUM, 0L);

                                    // The name depends only on icon URL and ad id, e.g. the same
                                    // ad with the same icon maps to the same file each sync; the
                                    // earlier cleanup has already removed that file, so the
                                    // download recreates it.
                                    String fileName = Md5Utils.MD5(body.getIcon() + body.getAd_id()) + ".png";
                                    final File imageFile = new File(fileDir, fileName);
                                    // Source 1 rows are stored without any download and so never
                                    // get icon_path. Source 0 rows are stored only when an icon
                                    // URL exists; any other source, or source 0 without an icon,
                                    // is not inserted at all.
                                    if (body.getSource() == 1){
                                        AppDataStore.getInstance().insertOpenScreenAdsInfo(contentValues);
                                        continue;
                                    }else if (body.getSource() == 0 && !TextUtils.isEmpty(body.getIcon())) {
                                        AppDataStore.getInstance().insertOpenScreenAdsInfo(contentValues);
                                        // One thread per icon; downloads run independently of the
                                        // loop and of each other, so icon_path updates can land in
                                        // any order.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Download errors are swallowed, so the row stays
                                                // without icon_path and no display refresh is
                                                // triggered for it.
                                                AdsApiClient.getInstance().downLoadFile(body.getIcon(), new Subscriber<ResponseBody>() {
                                                    @Override
                                                    public void onCompleted() {
                                                    }

                                                    @Override
                                                    public void onError(Throwable throwable) {
                                                    }

                                                    @Override
                                                    public void onNext(ResponseBody responseBody) {
                                                        // icon_path is written only when the file write
                                                        // succeeds. Otherwise the row keeps no icon_path and
                                                        // the cleanup loop of the next sync skips it.
                                                        // Its own values: the sync's loop goes on filling the shared ones.
                                                        ContentValues contentValues = new ContentValues();
                                                        // imageFile was fixed before the thread started, so
                                                        // each callback writes to the file for its own ad
                                                        // even though the loop has moved on.
                                                        if (fileWriter.writeFileToDisk(responseBody, imageFile.getAbsolutePath())) {
                                                            //更新数据库
                                                            contentValues.clear();
                                                            contentValues.put("icon_path", imageFile.getAbsolutePath());
                                                            // Matches the row by ad id; two entries with the
                                                            // same ad id in one response would both be updated.
                                                            AppDataStore.getInstance().updateOpenScreenAdsInfo(contentValues, body.getAd_id());
                                                        }
                                                        // Runs after every download, written or not, so the
                                                        // display side rereads the table once per completed
                                                        // icon.
                                                        AdDisplayManager.get().reinit();
                                                        AdDisplayManager.get().init();
                                                    }
                                                });
                                            }
                                        }).start();
                                    }
                                }
                                //每次更新开机广告的时候，必须更新
                                AdDisplayManager.get().reinit();
                                // Runs once after the loop even when no download was started, so
                                // source 1 only lists still rebuild the display state.
                                AdDisplayManager.get().init();
                            }
                        }
                    }
                });
        // Only the outcome already written by the subscriber; false covers an error, a non-success
        // code, a missing head and a callback not yet delivered.
        return isSuccess[0];
    }

    /**
     * Banner counterpart of getOpenScreenAds. It also empties AdConstants.BANNER_DIRS, and banner
     * icon names are keyed by icon plus name rather than ad id.
     */
    public boolean getBanneradsInfo() {
        // Same one-element result holder as in getOpenScreenAds, read once at the end of the
        // method.
        final boolean[] isSuccess = { false };
        GetBanneradsInfoRequestBean request = new
                GetBanneradsInfoRequestBean();
        request.setApp_version(SettingsApplication.getInstance()
                .getVersion());
        request.setImei(SettingsApplication.getInstance().getImei());
        request.setChannel("qi");
        // Banner entries carry carousel settings and a destination link instead of skip fields,
        // and no virtual_status values are saved to preferences.
        AdsApiClient.getInstance().getBannerAdsInfo(request,
                new Subscriber<GetBanneradsInfoResponseBean>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable throwable) {
                        isSuccess[0] = false;
                    }
                    @Override
                    public void onNext(final GetBanneradsInfoResponseBean
                                               response) {
                        // Responses without a head leave the banner table, its icons and the
                        // banner directory untouched.
                        if (response != null && response.getHead() != null) {
                            if (!"000000".equals(response.getHead().getStatuscode())) {
                                isSuccess[0] = false;
                                if (!StringUtils.isEmpty(response.getHead().getStatuscode())) {
                                    StatisticsManager.get().statisticsEvent("NetProtocolEvent_GetBannerads_" + response.getHead().getStatuscode());
                                }
                            } else {
                                isSuccess[0] = true;
                            }

                            //删除原来的表
                            Cursor cursor = AppDataStore.getInstance().queryBannerAdsInfo();

                            //删除原来的banner广告
                            if (cursor != null && cursor.getCount() > 0) {
                                while (cursor.moveToNext()) {
                                    String iconPath = cursor.getString(cursor.getColumnIndex("icon_path"));
                                    if (iconPath != null) {
                                        File imagePath = new File(iconPath);
                                        if (imagePath.isFile() && imagePath.exists()) {
                                            imagePath.delete();
                                        }
                                    }
                                }
                            }

                            // The table is dropped even when the status code was not "000000", as
                            // long as a head arrived.
                            AppDataStore.getInstance().deleteBannerAdsInfo();

                            // Empties the separate banner directory where BANNER_FENSHEN icons are
                            // written, including files whose rows no longer exist.
                            FileUtils.deleteFiles(AdConstants.BANNER_DIRS);

                            // The cursor stays open across the table delete and the directory
                            // clean; it is closed only afterwards.
                            if (cursor != null) {
                                cursor.close();
                            }

                            // A null body leaves the banner table empty; no display refresh
                            // follows, since reinit/init here only runs from download callbacks.
                            if (response.getBody() != null) {
                                //启动线程下载并显示图标
                                File fileDir = new
                                        File(SettingsApplication.getInstance().getApplicationContext().getFilesDir(),
                                        "ads");
                                if (!fileDir.exists()) {
                                    fileDir.mkdir();
                                }
                                for (final GetBanneradsInfoResponseBean.Body body : response.getBody()) {
                                    contentValues.clear();
                                    contentValues.put("ad_id", body.getAd_id());
                                    contentValues.put("carousel", body.getCarousel());
                                    // The carousel_interval column is filled from
                                    // getCarousel_intercal; the column name, not the getter, is
                                    // what readers must query.
                                    contentValues.put("carousel_interval", body.getCarousel_intercal());
                                    contentValues.put("display_number", body.getDisplay_number());
                                    contentValues.put("end_time", body.getEnd_time());
                                    contentValues.put("icon", body.getIcon());
                                    // Stored under icon_desk_link from getIcon_dest_link; queries
                                    // against the table use the column name as written here.
                                    contentValues.put("icon_desk_link", body.getIcon_dest_link());
                                    contentValues.put("name", body.getName());
                                    contentValues.put("ad_number", body.getAd_number());
                                    contentValues.put("position", body.getPosition());
                                    contentValues.put("source", body.getSource());
                                    contentValues.put("start_time", body.getStart_time());
                                    contentValues.put("refresh_time", body.getRefresh_time());
                                    contentValues.put("refresh_count", body.getRefresh_count());
                                    // Keyed by icon plus name, so two banners with the same icon
                                    // and name share one file. Declared final because the FENSHEN
                                    // branch of the callback reuses it.
                                    final String fileName = Md5Utils.MD5(body.getIcon() + body.getName()) + ".png";
                                    final File imageFile = new File(fileDir, fileName);

                                    // Source 1 banners are stored without an icon download; source
                                    // 0 needs a non-null, non-empty icon to be inserted, and any
                                    // other source is dropped.
                                    if (body.getSource() == 1){
                                        AppDataStore.getInstance().insertBannerAdsInfo(contentValues);
                                        continue;
                                    }else if (body.getSource() == 0 && body.getIcon() != null && !body.getIcon().equals("")){
                                        // The row is inserted before the thread starts, so the
                                        // later icon_path update finds it by ad id.
                                        AppDataStore.getInstance().insertBannerAdsInfo(contentValues);
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                AdsApiClient.getInstance().downLoadFile(body.getIcon(), new Subscriber<ResponseBody>() {
                                                    @Override
                                                    public void onCompleted() {
                                                    }

                                                    @Override
                                                    public void onError(Throwable throwable) {
                                                    }

                                                    @Override
                                                    public void onNext(ResponseBody responseBody) {

                                                        // Its own values: the sync's loop goes on filling the shared ones.
                                                        ContentValues contentValues = new ContentValues();
                                                        // BANNER_FENSHEN banners are written by FileUtils
                                                        // into its "Banner" location, and the stored
                                                        // icon_path is built from AdConstants.BANNER_DIRS
                                                        // plus the file name, not from the File that
                                                        // FileUtils wrote.
                                                        if (body.getPosition() == AdConstants.BANNER_FENSHEN){
                                                            if (FileUtils.writeFileToDisk(responseBody,"Banner",fileName)){
                                                                //更新数据库
                                                                contentValues.clear();
                                                                // This path lies under BANNER_DIRS, so the next sync
                                                                // removes the file both through the cursor loop and
                                                                // through FileUtils.deleteFiles.
                                                                contentValues.put("icon_path", AdConstants.BANNER_DIRS+ File.separator+fileName);
                                                                AppDataStore.getInstance().updateBannerAdsInfo(contentValues, body.getAd_id());
                                                            }
                                                        }else if (fileWriter.writeFileToDisk(responseBody, imageFile.getAbsolutePath())) {
                                                            //更新数据库
                                                            contentValues.clear();
                                                            contentValues.put("icon_path", imageFile.getAbsolutePath());
                                                            AppDataStore.getInstance().updateBannerAdsInfo(contentValues, body.getAd_id());
                                                        }
                                                        // As in the open-screen sync, refreshes display
                                                        // state after every completed banner download
                                                        // regardless of whether the write succeeded.
                                                        AdDisplayManager.get().reinit();
                                                        AdDisplayManager.get().init();
                                                    }
                                                });
                                            }
                                        }).start();
                                    }
                                }
                            }
                        }
                    }
                });
        // Returns the holder's current value; see getOpenScreenAds for when that is still false.
        return isSuccess[0];
    }

    /**
     * Interactive sync closes the cursor before deleting rows and never calls AdDisplayManager, so
     * display state is not rebuilt here.
     */
    public boolean getInteractiveAdsInfo() {
        final boolean[] isSuccess = { false };
        GetInteractiveAdsRequestBean request = new
                GetInteractiveAdsRequestBean();
        request.setApp_version(SettingsApplication.getInstance().getVersion());
        request.setImei(SettingsApplication.getInstance().getImei());
        request.setChannel("qi");
        AdsApiClient.getInstance().getInteractiveInfo(request,
                new Subscriber<GetInteractiveAdsResponseBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        isSuccess[0] = false;
                    }

                    @Override
                    public void onNext(final GetInteractiveAdsResponseBean response) {
                        if (response != null && response.getHead() != null) {
                            // Failure codes are logged under NetProtocolEvent_GetInteractiveAds_
                            // with the code appended; the rebuild below still runs.
                            if (!"000000".equals(response.getHead().getStatuscode())) {
                                isSuccess[0] = false;
                                if (!StringUtils.isEmpty(response.getHead().getStatuscode())) {
                                    StatisticsManager.get().statisticsEvent("NetProtocolEvent_GetInteractiveAds_" + response.getHead().getStatuscode());
                                }
                            } else {
                                isSuccess[0] = true;
                            }

                            // Only icon_path is read from each row, to delete the files of the
                            // previous interactive list before its rows go.
                            Cursor cursor = AppDataStore.getInstance().queryInteractiveAdsInfo();
                            if (cursor != null && cursor.getCount() > 0) {
                                while (cursor.moveToNext()) {
                                    String iconPath = cursor.getString(cursor.getColumnIndex("icon_path"));
                                    if (iconPath != null) {
                                        File imagePath = new File(iconPath);
                                        if (imagePath.isFile() && imagePath.exists()) {
                                            imagePath.delete();
                                        }
                                    }
                                }
                            }
                            // Closed before the delete, unlike the other two syncs; the loop above
                            // has already consumed every row.
                            if (cursor != null) {
                                cursor.close();
                            }
                            // Dropping the rows after the files means a crash between the two
                            // steps leaves rows pointing at missing files, which the isFile check
                            // tolerates next time.
                            AppDataStore.getInstance().deleteInteractiveAdsInfo();
                            if (response.getBody() != null) {
                                //启动线程下载并显示图标
                                File fileDir = new
                                        File(SettingsApplication.getInstance().getApplicationContext().getFilesDir(),
                                        "ads");
                                if (!fileDir.exists()) {
                                    fileDir.mkdir();
                                }
                                // The shared ContentValues is refilled per entry; only ad_id,
                                // icon, name, position, source, third_link and refresh fields are
                                // stored.
                                for (final GetInteractiveAdsResponseBean.Body body : response.getBody()) {
                                    contentValues.clear();
                                    contentValues.put("ad_id", body.getAd_id());
                                    contentValues.put("icon", body.getIcon());
                                    contentValues.put("name", body.getName());
                                    contentValues.put("position", body.getPosition());
                                    contentValues.put("source", body.getSource());
                                    contentValues.put("third_link", body.getThird_link());
                                    contentValues.put("refresh_time", body.getRefresh_time());
                                    contentValues.put("refresh_count", body.getRefresh_count());
                                    // Keyed by icon plus name like banners, so identical pairs map
                                    // to one file.
                                    String fileName = Md5Utils.MD5(body.getIcon() + body.getName()) + ".png";
                                    final File imageFile = new File(fileDir, fileName);
                                    // The source roles are swapped relative to the other syncs:
                                    // source 0 is stored with no download, while source 1 needs a
                                    // non-empty icon and starts one. Any other source is not
                                    // inserted.
                                    if (body.getSource() == 0) {
                                        AppDataStore.getInstance().insertInteractiveAdsInfo(contentValues);
                                    } else if (body.getSource() == 1 && !TextUtils.isEmpty(body.getIcon())) {
                                        // Inserted before the download thread so the callback's
                                        // update by ad id has a row to match.
                                        AppDataStore.getInstance().insertInteractiveAdsInfo(contentValues);
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                AdsApiClient.getInstance().downLoadFile(body.getIcon(), new Subscriber<ResponseBody>() {
                                                    @Override
                                                    public void onCompleted() {
                                                    }

                                                    @Override
                                                    public void onError(Throwable throwable) {
                                                    }

                                                    @Override
                                                    public void onNext(ResponseBody responseBody) {
                                                        // On a failed write nothing is stored and nothing
                                                        // else happens; the row keeps no icon_path.
                                                        if (fileWriter.writeFileToDisk(responseBody, imageFile.getAbsolutePath())) {
                                                            // A fresh instance, since the loop may still be
                                                            // filling the shared one on another thread.
                                                            ContentValues contentValues = new ContentValues();
                                                            contentValues.put("icon_path", imageFile.getAbsolutePath());
                                                            AppDataStore.getInstance().updateInteractiveAdsInfo(contentValues, body.getAd_id());
                                                        }
                                                    }
                                                });
                                            }
                                        }).start();
                                    }
                                }
                            }
                        }
                    }
                });
        // Reflects only the result set by the subscriber before getInteractiveInfo returned.
        return isSuccess[0];
    }

    /**
     * A null or empty list returns false without sending anything.
     */
    public boolean postBanneradsStatistics(ArrayList<AdInfoType> banneradsInfo) {
        final boolean[] isSuccess = { false };
        if (banneradsInfo != null && banneradsInfo.size() > 0) {
            int size = banneradsInfo.size();
            // Copied into an array of the same size because the request bean takes an array; the
            // AdInfoType objects themselves are the caller's.
            AdInfoType[] adInfoArray = new AdInfoType[size];
            for (int i = 0; i < size; i ++) {
                adInfoArray[i] = banneradsInfo.get(i);
            }

            OpenBanneradsStatisticsRequestBean request = new
                    OpenBanneradsStatisticsRequestBean();
            request.setApp_version(SettingsApplication.getInstance()
                    .getVersion());
            request.setImei(SettingsApplication.getInstance().getImei());
            request.setAd_info(adInfoArray);
            // Banner statistics go through postBannerAdsStatistics; none of the statistics methods
            // touch the ad tables.
            AdsApiClient.getInstance().postBannerAdsStatistics(request,
                    new Subscriber<OpenBanneradsStatisticsResponseBean>() {
                        @Override
                        public void onCompleted() {
                        }
                        @Override
                        public void onError(Throwable throwable) {
                            isSuccess[0] = false;
                        }
                        @Override
                        public void onNext(final
                                           OpenBanneradsStatisticsResponseBean response) {
                            // A response must have head and body to count; a success code with a
                            // null body still yields false and logs nothing.
                            if (response != null && response.getHead() != null && response.getBody() != null) {
                                if (!"000000".equals(response.getHead().getStatuscode())) {
                                    isSuccess[0] = false;
                                    if (!StringUtils.isEmpty(response.getHead().getStatuscode())) {
                                        StatisticsManager.get().statisticsEvent("NetProtocolEvent_GetBanneradsStatistics_" + response.getHead().getStatuscode());
                                    }
                                } else {
                                    isSuccess[0] = true;
                                }
                            }
                        }
                    });
        }
        // False for an empty list, an error, a failure code, a missing body or a callback not yet
        // delivered.
        return isSuccess[0];
    }

    /**
     * Same flow as postBanneradsStatistics, for open-screen ad statistics sent through
     * postScreenAdsStatistics.
     */
    public boolean openScreenAdsStatistics(ArrayList<AdInfoType> openScreenAdsInfo) {
        final boolean[] isSuccess = { false };
        // Null or empty input skips the request and returns false.
        if (openScreenAdsInfo != null && openScreenAdsInfo.size() > 0) {
            int size = openScreenAdsInfo.size();
            AdInfoType[] adInfoArray = new AdInfoType[size];
            for (int i = 0; i < size; i ++) {
                adInfoArray[i] = openScreenAdsInfo.get(i);
            }
            OpenScreenAdsStatisticsRequestBean request = new
                    OpenScreenAdsStatisticsRequestBean();
            request.setApp_version(SettingsApplication.getInstance().getVersion());
            request.setImei(SettingsApplication.getInstance().getImei());
            request.setAd_info(adInfoArray);
            // Failure codes are logged under NetProtocolEvent_GetOpenScreenAdsStatistics_ with the
            // code appended.
            AdsApiClient.getInstance().postScreenAdsStatistics(request,
                    new Subscriber<OpenScreenAdsStatisticsResponseBean>() {
                        @Override
                        public void onCompleted() {
                        }
                        @Override
                        public void onError(Throwable throwable) {
                            //统计失败，不做处理
                            isSuccess[0] = false;
                        }
                        @Override
                        public void onNext(final
                                           OpenScreenAdsStatisticsResponseBean response) {
                            // Without head and body, the result stays false and no event is
                            // logged.
                            if (response != null && response.getHead() != null && response.getBody() != null) {
                                if (!"000000".equals(response.getHead().getStatuscode())) {
                                    isSuccess[0] = false;
                                    if (!StringUtils.isEmpty(response.getHead().getStatuscode())) {
                                        StatisticsManager.get().statisticsEvent("NetProtocolEvent_GetOpenScreenAdsStatistics_" + response.getHead().getStatuscode());
                                    }
                                } else {
                                    isSuccess[0] = true;
                                }
                            }
                        }
                    });
        }
        // Returns whatever the subscriber set before postScreenAdsStatistics returned.
        return isSuccess[0];
    }

    /**
     * Same flow for interactive ad statistics, posted through postInteractiveStatistics.
     */
    public boolean interactiveAdsStatistics(ArrayList<AdInfoType> interactiveAdsInfo) {
        final boolean[] isSuccess = { false };
        // An empty or null list means no request and a false result.
        if (interactiveAdsInfo != null && interactiveAdsInfo.size() > 0) {
            int size = interactiveAdsInfo.size();
            AdInfoType[] adInfoArray = new AdInfoType[size];
            for (int i = 0; i < size; i ++) {
                adInfoArray[i] = interactiveAdsInfo.get(i);
            }

            InteractiveAdsRequestBean request = new
                    InteractiveAdsRequestBean();
            request.setApp_version(SettingsApplication.getInstance()
                    .getVersion());
            request.setImei(SettingsApplication.getInstance().getImei());
            request.setAd_info(adInfoArray);
            // Failure codes are logged under NetProtocolEvent_InteractiveAds_ with the code
            // appended.
            AdsApiClient.getInstance().postInteractiveStatistics(request,
                    new Subscriber<InteractiveAdsResponseBean>() {
                        @Override
                        public void onCompleted() {
                        }
                        @Override
                        public void onError(Throwable throwable) {
                            isSuccess[0] = false;
                        }
                        @Override
                        public void onNext(final InteractiveAdsResponseBean response) {
                            // Head and body are both required before the status code is examined.
                            if (response != null && response.getHead() != null && response.getBody() != null) {
                                if (!"000000".equals(response.getHead().getStatuscode())) {
                                    isSuccess[0] = false;
                                    if (!StringUtils.isEmpty(response.getHead().getStatuscode())) {
                                        StatisticsManager.get().statisticsEvent("NetProtocolEvent_InteractiveAds_" + response.getHead().getStatuscode());
                                    }
                                } else {
                                    isSuccess[0] = true;
                                }
                            }
                        }
                    });
        }
        // False unless a success response with a body was handled before this line.
        return isSuccess[0];
    }

    /**
     * Reports open-ad view records through reportedOpenAds and, unlike the other statistics
     * methods, writes data back from the response.
     */
    public boolean openAdViewStatistic(ArrayList<AdInfoType> loadingAdInfo) {
        final boolean[] isSuccess = { false };
        // Null or empty input returns false and sends nothing.
        if (loadingAdInfo != null && loadingAdInfo.size() > 0) {
            int size = loadingAdInfo.size();
            AdInfoType[] adInfoArray = new AdInfoType[size];
            for (int i = 0; i < size; i ++) {
                adInfoArray[i] = loadingAdInfo.get(i);
            }
            OpenAdsStatisticsRequestBean request = new
                    OpenAdsStatisticsRequestBean();
            request.setApp_version(SettingsApplication.getInstance().getVersion());
            request.setImei(SettingsApplication.getInstance().getImei());
            request.setAd_info(adInfoArray);

            // Failure codes are not logged here; only success is recorded.
            AdsApiClient.getInstance().reportedOpenAds(request,
                    new Subscriber<OpenAdsStatisticsResponseBean>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            isSuccess[0] = false;
                        }
                        @Override
                        public void onNext(final
                                           OpenAdsStatisticsResponseBean response) {
                            // Head and body must both be present; otherwise nothing is saved and
                            // the result stays false.
                            if (response != null && response.getHead() != null  && response.getBody() != null) {
                                // Success only sets the result; the preference writes below run
                                // for any status code as long as the body has ad_info.
                                if ("000000".equals(response.getHead().getStatuscode())) {
                                    isSuccess[0] = true;
                                }
                                // Each entry returned by the server carries an ad id and its
                                // current virtual_status.
                                List<OpenAdsStatisticsResponseBean.BodyBean.AdInfoBean> bodyAdInfos = response.getBody().getAd_info();
                                if (bodyAdInfos != null && bodyAdInfos.size() > 0){

                                for (OpenAdsStatisticsResponseBean.BodyBean.AdInfoBean bodyAdInfo : bodyAdInfos) {
                                        // Overwrites the per-ad preference first written by
                                        // getOpenScreenAds under the ad id string, e.g. ad 12
                                        // stores its new virtual_status under key "12".
                                        PreferenceUtils.saveLong(String.valueOf(bodyAdInfo.getAd_id()), Long.valueOf(bodyAdInfo.getVirtual_status()));
                                    }
                                }
                            }
                        }
                    });
        }
        // Returns the value set by the subscriber so far; see getOpenScreenAds for the timing of
        // this result.
        return isSuccess[0];
    }

}

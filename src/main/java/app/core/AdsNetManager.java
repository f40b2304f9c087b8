/*
 * Fetches three kinds of ad configuration from the server and mirrors each into the local
 * database: open-screen ads into table "g", banner ads into "c", and icon ads plus the ad strategy
 * into "d" and the strategy table. Each refresh deletes the image files listed in the old rows,
 * empties the table, inserts fresh rows and downloads each image into an ad folder. The local path
 * is then recorded with a separate update. The AdsDatabase passed in must already be opened
 * through openGuardedDatabase; otherwise its calls return null or 0 and nothing is stored. Each
 * method returns true only when the server reports success and no exception escapes.
 */
package app.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.quabedor.webusiness.net.bean.GetBanneradsInfoRequestBean;
import com.quabedor.webusiness.net.bean.GetBanneradsInfoResponseBean;

import java.io.File;
import java.util.ArrayList;

/**
 * 广告网络请求处理类
 */

public class AdsNetManager {
    /**
     * An eager singleton, created when the class loads.
     */
    private static AdsNetManager instance = new AdsNetManager();
    private static String TAG = "AdsNetManager";

    public static AdsNetManager get() {
        return instance;
    }

    public boolean getOpenScreenAds(AdsDatabase db, String app_version, String imei, String channel) {
        try {
            OpenAdsModel.RequestParams request = new OpenAdsModel.RequestParams();
            request.setApp_version(app_version);
            request.setImei(imei);
            request.setChannel(channel);

            OpenAdsModel.ResponseEnvelope response = new AdsRequests.OpenAdsApi(request).getResponse();
            // A null response or head skips everything and falls through to return false.
            if (response != null && response.getHead()!= null) {
                if (!StatusCodes.SUCCESS.equals(response.getHead().getStatuscode())) {
                    return false;
                }

                Cursor cursor = db.query("g", null, null, null, null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    String url = null;
                    while (cursor.moveToNext()) {
                        // Column "e" holds the local image path, which the update below writes in
                        // encrypted form, so it is decrypted before use. Entries that decrypt to
                        // null are skipped.
                        url = AesUtil.decryptAESString(cursor.getString(cursor
                                .getColumnIndex("e")));
                        if (url == null)
                            continue;
                        File img = new File(url);
                        if (img.isFile() && img.exists()) {
                            img.delete();
                        }
                    }
                }
                //删除本地数据库表数据
                db.delete("g", null, null);
                if (cursor != null) {
                    cursor.close();
                }

                if (response.getBody() != null) {
                    //开屏广告封面文件夹
                    File file = new File(PathUtils.ensureAdPath("openScreenAd"));
                    if (!file.exists()) {
                        file.mkdir();
                    }

                    for (OpenAdsModel.AdItem item : response.getBody()) {
                        ContentValues values = new ContentValues();
                        //存入数据库
                        values.put("a", String.valueOf(item.getAd_id()));
                        values.put("b", String.valueOf(item.getDisplay_number()));
                        values.put("c", item.getEnd_time());
                        values.put("d", item.getIcon());
                        values.put("f", item.getApp_link());
                        values.put("g", item.getName());
                        values.put("h", item.getAd_number());
                        values.put("i", String.valueOf(item.getPosition()));
                        // The skip time is stored multiplied by 1000; for example, 3 becomes
                        // "3000".
                        values.put("j", String.valueOf(item.getSkip_time()*1000));
                        values.put("k", String.valueOf(item.getSkip_count()));
                        values.put("l", String.valueOf(item.getSource()));
                        values.put("m", item.getStart_time());
                        values.put("n", String.valueOf(item.getSort()));
                        values.put("o", item.getRefresh_time());
                        values.put("p", String.valueOf(item.getRefresh_count()));

                        //文件名取MD5
                        String filePath = Md5Utils.MD5(item.getIcon() + item.getAd_id());
                        File img = new File(file, filePath + ".png");

                        // Source 1 rows are stored without a download. Source 0 rows need a
                        // non-empty icon, and their image is downloaded. Items with any other
                        // source are dropped.
                        if (item.getSource() == 1) {
                            db.insert("g", null, values);
                        } else if (item.getSource() == 0) {
                            if (!TextUtils.isEmpty(item.getIcon())) {
                                db.insert("g", null, values);

                                // The row is inserted before the download so the update keyed by
                                // ad id has a row to match. AdsDatabase.update encrypts the where
                                // argument so it matches the encrypted column "a". If the download
                                // fails, the row gets no path in "e".
                                if (new DownloadApi().downloading(item.getIcon(), img.getAbsolutePath())) {
                                    values.clear();
                                    values.put("e", img.getAbsolutePath());
                                    db.update("g", values, "a=?",
                                            new String[]{String.valueOf(item.getAd_id())});
                                }
                            }
                        }
                    }
                }
                // Returns true even when individual inserts or downloads failed.
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Follows the same refresh pattern as getOpenScreenAds for banners, using table "c" with the
     * image path in column "g".
     */
    public boolean getBanneradsInfo(AdsDatabase db,String app_version,String imei,String channel){
        try {
            GetBanneradsInfoRequestBean request = new GetBanneradsInfoRequestBean();
            request.setApp_version(app_version);
            request.setChannel(channel);
            request.setImei(imei);

            GetBanneradsInfoResponseBean response = new AdsRequests.BannerAdsApi(request).getResponse();
            if(response != null && response.getHead()!= null ){
                if (!StatusCodes.SUCCESS.equals(response.getHead().getStatuscode())) {
                    return false;
                }

                Cursor cursor = db.query("c",null,null,null,null,null,null);
                if (cursor != null && cursor.getCount() > 0){
                    String path = null;
                    while (cursor.moveToNext()){
                        path = AesUtil.decryptAESString(cursor.getString(cursor.getColumnIndex("g")));
                        if(path == null)
                            continue;
                        File image = new File(path);
                        if(image.isFile() && image.exists()){
                            image.delete();
                        }
                    }
                }

                db.delete("c",null,null);
                if(cursor!= null){
                    cursor.close();
                }

                if(response.getBody() != null){
                    File file  = new File(PathUtils.ensureAdPath("bannerAd"));
                    if(!file.exists()){
                        file.mkdir();
                    }

                    for (GetBanneradsInfoResponseBean.Body item: response.getBody()) {
                        ContentValues values = new ContentValues();
                        values.clear();
                        values.put("a",String.valueOf(item.getAd_id()));
                        values.put("b",String.valueOf(item.getCarousel()));
                        values.put("c",String.valueOf(item.getCarousel_intercal()));
                        values.put("d",String.valueOf(item.getDisplay_number()));
                        values.put("e",item.getEnd_time());
                        values.put("f",item.getIcon());
                        values.put("h",item.getIcon_dest_link());
                        values.put("i",item.getName());
                        values.put("j",item.getAd_number());
                        values.put("k",String.valueOf(item.getPosition()));
                        values.put("l",String.valueOf(item.getSource()));
                        values.put("m",item.getStart_time());
                        values.put("n",item.getRefresh_time());
                        values.put("o",String.valueOf(item.getRefresh_count()));

                        // The file name is the MD5 of the icon joined with the ad name, not the ad
                        // id.
                        String filePath = Md5Utils.MD5(item.getIcon() + item.getName());
                        File img = new File(file,filePath + ".png");

                        if(item.getSource() == 1){
                            db.insert("c",null,values);
                        }else if(item.getSource() == 0){
                            // Source 0 items with no icon are skipped before any insert, just as
                            // in the open-screen path.
                            if(item.getIcon() == null || item.getIcon().equals(""))
                                continue;
                            db.insert("c",null,values);

                            if(new DownloadApi().downloading(item.getIcon(),img.getAbsolutePath())){
                                values.clear();
                                values.put("g",img.getAbsolutePath());
                                db.update("c",values,"a=?",
                                        new String[]{String.valueOf(item.getAd_id())});
                            }
                        }
                    }
                }
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Stores the strategy value and then replaces the icon list, downloading each icon image.
     */
    public boolean getAdsIcon(AdsDatabase db, String app_version, String imei){
        try {
            ApiModels.DeviceInfo deviceInfo = new ApiModels.DeviceInfo(imei,app_version);
            ApiModels.ResponseEnvelope envelope = new AdsRequests.AdsIconApi(deviceInfo).getResponse();
            if(envelope == null || envelope.getHead() == null){
                return false;
            }
            if(!StatusCodes.SUCCESS.equals(envelope.getHead().getStatuscode())){
                return false;
            }

            if(envelope.getBody() != null){
                // The strategy table is treated as holding one row. It is inserted when the table
                // is empty; otherwise every row is updated, because the where clause is null. The
                // cursor is closed in both branches.
                Cursor cursor = db.query(AdsStrategyTable.name, null, null, null, null, null, null);
                if (cursor == null || cursor.getCount() == 0) {
                    ContentValues values = new ContentValues();
                    values.put(AdsStrategyTable.ADS_STRATEGY,String.valueOf(envelope.getBody().getAds_strategy()));
                    db.insert(AdsStrategyTable.name, null, values);
                    if(cursor != null)
                        cursor.close();
                }else{
                    ContentValues values = new ContentValues();
                    values.put(AdsStrategyTable.ADS_STRATEGY,String.valueOf(envelope.getBody().getAds_strategy()));
                    if(cursor != null)
                        cursor.close();
                    db.update(AdsStrategyTable.name,values,null,null);
                }

                ArrayList<ApiModels.AdsBody.AdsIcon> adsIcons = envelope.getBody().getAds_icon();
                if(adsIcons != null){
                    // Table "d" is cleared only when the body carries an icon list. Old images are
                    // not gathered from the table first; instead each target file is removed just
                    // before its download.
                    db.delete("d", null, null);
                    for(ApiModels.AdsBody.AdsIcon adsIcon:adsIcons){
                        ContentValues values = new ContentValues();
                        values.put("b",adsIcon.getIcon_link());
                        values.put("d",adsIcon.getJump_link());
                        values.put("a",String.valueOf(adsIcon.getPosition()));
                        db.insert("d",null,values);

                        // The file name depends only on the icon link, so repeated links share one
                        // file.
                        String filePath = Md5Utils.MD5(adsIcon.getIcon_link());
                        String dirPath = PathUtils.ensureAdPath("defaultAd");
                        File dir = new File(dirPath);
                        if (!dir.exists())
                            dir.mkdir();

                        File file = new File(dir, filePath + ".png");
                        if(file.exists())
                            file.delete();

                        if(new DownloadApi().downloading(adsIcon.getIcon_link(),file.getAbsolutePath())){
                            values.clear();
                            values.put("c", file.getAbsolutePath());
                            // Rows are matched on the icon link in column "b", so every row with
                            // the same link receives the same path.
                            db.update("d", values, "b=?",
                                    new String[]{adsIcon.getIcon_link()});
                        }
                    }
                }
            }
            return true;
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
}

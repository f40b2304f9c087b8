/*
 * Chooses which ad to show in each open-screen and banner slot, and records display results as
 * statistics that are uploaded in batches. init() loads the ad lists from AppDataStore into
 * adLists and builds an AdRecord per ad id in adRecords, with display counts restored from
 * PrefUtil. getAdInfo() hands a slot's list and records to selectOpenAd or selectBannerAd.
 * uploadAddInfo() feeds each result back into the same records, failure flags and showCount, then
 * posts to the ServiceWorkerThread handler, which saves the event to a SharedPreferences file and,
 * at most about once per three minutes, starts a thread that sends the saved events. Because
 * selection and reporting share these records, a failure reported for one ad changes what the next
 * selection returns.
 */
package app.core;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.util.SparseArray;

import com.torvetra.virtual.helper.proto.AdInfo;
import com.quabedor.webusiness.SettingsApplication;
import com.quabedor.webusiness.db.SettingProvider;
import com.quabedor.webusiness.net.bean.AdInfoType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Singleton reached through get(). The upload timestamp and first-upload flags are static and
 * shared by uploadAddInfo and uploadInteractiveAds, while lists, records and counters are instance
 * fields.
 */
public class AdDisplayManager {

    private static String TAG = AdDisplayManager.class.getSimpleName();
    private static AdDisplayManager instance;

    /**
     * Each upload path sets this on its first run before it ever subtracts it, so the three-minute
     * check never unboxes a null.
     */
    private static Long lastUploadTime = null; //上次上报广告统计信息的时间
    /**
     * The open and interactive paths keep separate first flags, so the first event of each path
     * starts an upload at once, even if the other path uploaded just before.
     */
    private static Boolean firstOpenUpload = true;  //用于记录app打开后是否还未发送打开广告的统计信息
    private static Boolean firstInteractiveUpload = true; //记录激活页是否还未上传广告统计信息

    /**
     * Keys are -2, -1 and -3 for the lists from getOpenScreenAds(0), (1) and (2), and 0 to 2 for
     * the banner lists with the same index.
     */
    private SparseArray<List<AdInfo>> adLists = new SparseArray<List<AdInfo>>(); //To store all AD info lists.
    /**
     * Uses the same slot keys as adLists, and inside each slot maps an ad id to its AdRecord, so
     * the same id in two slots has two records.
     */
    private SparseArray<SparseArray<AdRecord>> adRecords = new SparseArray<SparseArray<AdRecord>>(); //To store AD display records mapping by position.
    /**
     * Persisted under showAdNumber in the AdInfoConfig store. get() restores it, reinit() resets
     * it to 0, and uploadAddInfo raises it by one per counted event.
     */
    private int showCount = 0; //广告有效展示次数
    private static final boolean DEBUG = false;



    int count = 0;

    /**
     * The external application use this method to get AdDisplayManager instance.
     */
    public static AdDisplayManager get() {
        // Created on the first call: init() fills the lists and records first, then the stored
        // show count is read with 0 as the default.
        if (instance == null) {
            instance = new AdDisplayManager();
            instance.init();
            instance.showCount = PrefUtil.getIntValue(ApiParams.AdInfoConfig.name, ApiParams.AdInfoConfig.showAdNumber,  0 );
        }
        return instance;
    }

    /**
     * 对SP存储数据进行重置
     * @return true 表示重置成功
     */
    public boolean reinit() {
        // Resets the counts but keeps adLists. Because adRecords is emptied, both selectors
        // receive null records and getAdInfo returns null for every slot until init() runs again.
        showCount = 0;
        //删除存储的广告用户展示次数
        Map adMaps = PrefUtil.getAll(ApiParams.AdInfoConfig.name);
        if(adMaps != null) {
            for(Object key: adMaps.keySet()) {
                PrefUtil.removeValue(ApiParams.AdInfoConfig.name, key.toString());
            }
        }
        adMaps.clear();
        Map bannerMaps = PrefUtil.getAll(ApiParams.BannerConfig.name);
        if(bannerMaps != null) {
            for(Object key: bannerMaps.keySet()) {
                PrefUtil.removeValue(ApiParams.BannerConfig.name, key.toString());
            }
        }


        //删除存储的广告展示次数
        adRecords.clear();

        // Rewrites the show count as 0, because the loop above removed this key along with the
        // per-ad counts.
        PrefUtil.setValue(ApiParams.AdInfoConfig.name,ApiParams.AdInfoConfig.showAdNumber, showCount);
        return true;
    }

    /**
     *  To initialize this object
     *  1.Get ads infos from local with local functions.
     */
    public boolean init() {

        // Only adLists is cleared. put() below replaces the record map of each slot that has ads,
        // while slots without ads keep any map from an earlier call.
        adLists.clear();
        //获取开屏广告列表
        for( int i = 0; i < 3; i++){
            ArrayList<AdInfo> tempList = AppDataStore.getInstance().getOpenScreenAds(i);
            if(tempList != null && tempList.size() > 0){
                // Maps the loop index to a slot key: i = 0 gives -2, i = 1 gives -1, and i = 2 is
                // stored under -3 instead of 0, so open-screen keys never collide with banner keys
                // 0 to 2.
                if(i == 2){
                    adLists.put(-3,tempList);
                }else{
                    adLists.put(i - 2, tempList);
                }


                // The capacity is an initial size only, and the SparseArray grows for longer
                // lists.
                SparseArray<AdRecord> adRecordsList = new SparseArray<AdRecord>(4);
                for (AdInfo tempAd : tempList){
                    AdRecord tempRecord = new AdRecord();
                    tempRecord.adId = tempAd.getAdId();
                    tempRecord.limit_number = tempAd.getDisplay_number();
                    // Open-screen counts are stored under the ad id as a string in one store for
                    // all three open slots, so an id present in two slots starts from the same
                    // saved count.
                    tempRecord.display_number = PrefUtil.getIntValue(ApiParams.AdInfoConfig.name, String.valueOf(tempRecord.adId),  0);
                    //初始化失败标识
                    tempRecord.failureFlag = 0;
                    //To put the Record into the mapping
                    adRecordsList.put(tempRecord.adId,tempRecord);
                }
                if(i == 2){
                    adRecords.put(-3,adRecordsList);
                }else{
                    adRecords.put(i - 2, adRecordsList);
                }
            }
        }
        //获取Banner展示列表
        for(int i = 0; i < 3 ;i++){
            // Banner slot keys are the loop index itself, 0 to 2.
            ArrayList<AdInfo> tempList = AppDataStore.getInstance().getBannerAds(i);
            if(tempList != null && tempList.size() > 0){
                List<AdInfo> openList = new ArrayList<AdInfo>();
                SparseArray<AdRecord> adRecordsList = new SparseArray<AdRecord>(3);
                for(AdInfo info:tempList){
                    // An ad with an id array gets one record per id, all with the ad's display
                    // limit. Because setAdId runs on each pass, the info ends up carrying the last
                    // id: for ids {5, 8}, records 5 and 8 are made and getAdId() returns 8, which
                    // is the record selectBannerAd looks up.
                    if(info.getAdIds() != null  && info.getAdIds().length > 0){
                        for(int j=0;j<info.getAdIds().length;j++){
                            AdRecord temp = new AdRecord();
                            temp.adId = info.getAdIds()[j];
                            info.setAdId(temp.adId);
                            temp.limit_number = info.getDisplay_number();
                            // Banner counts come from the BannerConfig store, which is separate
                            // from the open-screen counts.
                            temp.display_number =  PrefUtil.getIntValue(ApiParams.BannerConfig.name, String.valueOf(temp.adId),  0);
                            adRecordsList.put(temp.adId, temp);
                        }

                        // The ad joins the list once, however many ids it has.
                        openList.add(info);
                    }else{
                        AdRecord tempRecord = new AdRecord();
                        tempRecord.adId = info.getAdId();
                        tempRecord.limit_number = info.getDisplay_number();
                        tempRecord.display_number = PrefUtil.getIntValue(ApiParams.BannerConfig.name, String.valueOf(tempRecord.adId),  0);
                        //To put the Record into the mapping
                        adRecordsList.put(tempRecord.adId,tempRecord);

                        openList.add(info);
                    }
                }

                // Both maps are stored under the same key, which keeps the list and its records
                // paired for getAdInfo.
                adRecords.put(i, adRecordsList);
                adLists.put(i, openList);
            }
        }
        return true;
    }

    /**
     * The external class use this method to get current AD info.
     * @param position The display position: -2, -1 and -3 are open-screen slots, 0 to 2 banners.
     * @return  The adInfo object will be returned.
     */
    public AdInfo getAdInfo(int position) {

        AdInfo result = null;

        List<AdInfo> adList = null;
        SparseArray<AdRecord> records = null;

        //Get the ads list by position and the AD record mapping.
        if(adLists != null  && adRecords != null){
            adList = adLists.get(position);
            records = adRecords.get(position);
            // Every negative position ends in selectOpenAd. The named cases only add an empty-list
            // check that selectOpenAd also makes, and any other negative slot reaches it through
            // default, where a null list yields null.
            if(position < 0){
                switch (position){
                    case AdConstants.AD_SYSTEM:
                        //first open app screen
                        if(adList != null  && adList.size() > 0) {
                            //Select the open AD on the priority rules
                            result = selectOpenAd(adList, records);
                        }
                        break;
                    case AdConstants.AD_WEBUSINESS:
                        //second open screen
                        if(adList != null  && adList.size() > 0) {
                            result  = selectOpenAd(adList, records);
                        }
                        break;
                    case -3:
                        //splash ad
                        if(adList != null  && adList.size() > 0) {
                            result = selectOpenAd(adList, records);
                        }
                        break;
                    default:
                        //默认为开屏广告获取方式
                        result = selectOpenAd(adList, records);
                }
            }else{
                //banner 广告展示位置
                result = selectBannerAd(adList, records);
            }
        }
        return result;

    }


    /**
     *
     * 发送广告统计信息
     * @param position 展示位置
     * @param adId 展示广告的ID
     * @param displayStatus 广告的展示状态
     * @return 始终返回 false
     */
    public boolean uploadAddInfo(final int position, final int adId, final int displayStatus ){


        // A failed show in this banner slot makes selectBannerAd skip own ads until it next
        // returns a third-party banner.
        if(position == AdConstants.BANNER_LAUNCHER && displayStatus == AdConstants.AD_SHOW_FAILED){
            //如果banner 广告被屏蔽了就不再展示Banner广告
            bannerSuppressed = true;
        }
        //当adId 为-1 的时候,并且displayStatus == -1 表示开屏广告或者第二开屏没有展示
        if(adId == -1 && displayStatus == AdConstants.AD_SHOW_FAILED){
            //有效展示次数增加
            showCount += 1;
            PrefUtil.setValue(ApiParams.AdInfoConfig.name, ApiParams.AdInfoConfig.showAdNumber, showCount );
        }else{

            // The record is found by slot and then by ad id. If either is missing, nothing is
            // counted, stored or queued.
            SparseArray<AdRecord> records = adRecords.get(position);
            AdRecord adRecord = records != null ? records.get(adId) : null;

            if(records != null && adRecord != null){
                // A request failure raises the count to one past the limit and saves it. For
                // example, limit 3 stores 4, so the ad stays over its limit and out of
                // selectOpenAd's ranking even after a restart, until reinit() clears the stored
                // counts. No statistic is queued for this status.
                if(displayStatus == AdConstants.AD_REQUEST_FAILED){
                    //广告获取失败
                    showCount += 1;
                    //更新广告展示次数adRecord.display_number.
                    adRecord.display_number = adRecord.limit_number+1;
                    adRecord.failureFlag = 1;
                    if(position<0){
                        PrefUtil.setValue(ApiParams.AdInfoConfig.name, String.valueOf(adRecord.adId),  adRecord.display_number);
                    }
                    else{
                        PrefUtil.setValue(ApiParams.BannerConfig.name, String.valueOf(adRecord.adId),  adRecord.display_number);
                    }
                }else{
                    //有效展示次数增加
                    showCount += 1;
                    // The show count is persisted at once, so get() after a restart resumes from
                    // it.
                    PrefUtil.setValue(ApiParams.AdInfoConfig.name, ApiParams.AdInfoConfig.showAdNumber, showCount );

                    //To set display number increased.
                    if(adRecord != null){
                        if(displayStatus == AdConstants.AD_SHOW_SUCCESS){
                            //更新广告展示次数adRecord.display_number.
                            adRecord.adId = adId;
                            // For example, limit 3 and count 2 become count 3, and selectOpenAd's
                            // next ranking excludes the ad because 3 >= 3.
                            adRecord.display_number ++;

                            if(position < 0){
                                PrefUtil.setValue(ApiParams.AdInfoConfig.name, String.valueOf(adRecord.adId), adRecord.display_number);
                            }else{
                                PrefUtil.setValue(ApiParams.BannerConfig.name, String.valueOf(adRecord.adId), adRecord.display_number);
                            }

                            //广告展示成功后将同位置所有的广告失败标识置为0
                            for(int j = 0;j < records.size(); j ++){
                                AdRecord record = records.valueAt(j);
                                if(record != null){
                                    record.failureFlag = 0;
                                }
                            }

                        }else if(displayStatus == AdConstants.AD_SHOW_FAILED && adRecord != null){
                            adRecord.adId = adId;
                            //广告获取失败 标记该广告失败
                            adRecord.failureFlag = 1;
                        }

                        // Only statuses other than request failure reach this point, and a failed
                        // show is not queued either, so success and any other status are saved for
                        // upload.
                        if(displayStatus != AdConstants.AD_SHOW_FAILED){//广告数据请求不成功不上报。
                            // The worker thread has a Looper whatever thread calls this, such
                            // as the engine's Binder thread through AdProxyService.
                            ServiceWorkerThread.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    long currentTime = System.currentTimeMillis();
                                    // The first event after the process starts is saved and
                                    // uploaded at once, and it starts the three-minute window.
                                    if(firstOpenUpload ) {
                                        lastUploadTime = currentTime;
                                        firstOpenUpload = false;
                                        // The network upload runs on its own thread because the
                                        // handler thread must not block. Saving is a synchronous
                                        // commit on the handler thread, before the upload reads
                                        // the store and removes what it sent.
                                        saveAdInfo(position, adId, displayStatus);
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                sendOpenAdID();
                                                sendBannerAdId();
                                            }
                                        }).start();

                                    }else if(currentTime - lastUploadTime < 3 * 60 * 1000) {
                                        //存储广告统计信息
                                        saveAdInfo(position, adId, displayStatus);
                                    }else{
                                        //上报广告统计
                                        saveAdInfo(position, adId, displayStatus);
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                sendOpenAdID();
                                                sendBannerAdId();
                                            }
                                        }).start();
                                        // The window restarts from this event's time, not from
                                        // when the upload thread ends.
                                        lastUploadTime = currentTime;
                                    }
                                }
                            });

                        }


                    }
                }
            }
        }

        return false;

    }

    /**
     * 根据规则来获取开屏广告
     * @param adInfos 开屏广告列表
     * @param records 用于记录各个广告展示的次数
     * @return null if no ad qualified with the future rules.
     */
    private AdInfo selectOpenAd(List<AdInfo> adInfos, SparseArray<AdRecord> records){
        AdInfo result = null;
        // An empty or missing list or record map returns null. This is the case for every slot
        // after reinit().
        if( adInfos != null  && adInfos.size() >= 1 && records != null && records.size() >= 1){

            // This starts at 1.0 because an ad under its limit always has a fraction below 1, so
            // the first equal-sort candidate with sort 0 wins the comparison.
            double minFraction = 1.0;
            int torvetraPos = -1;//第三方广告索引
            int adPosition = -1;//当前最优选择广告索引

            // An ad with a higher sort value always replaces the current choice, whatever its
            // fraction. Among equal sort values the lowest fraction wins, and ties keep the
            // earlier ad. An ad whose sort is below 0 never passes either test, so it is never
            // ranked.
            int sortMost = 0; // 没有自有广告的时候加载排序权重高的广告

            // With a single ad, a third-party ad (isTorvetra 0) is returned through the fallback
            // branch below. An own ad is returned only if it has a record, has not failed and is
            // under its limit.
            if (adInfos.size() == 1){
                //处理只有一个广告的时候获取
                result = adInfos.get(0);
                if(result.getIsTorvetra() == 0){//如果是普通第三方广告找不到适合条件的广告索引是失败
                    adPosition = -1;
                    torvetraPos = 0;
                }else{//如果自有广告判断条件
                    AdRecord tempRecord = records.get(result.getAdId());
                    if(tempRecord == null || tempRecord.failureFlag == 1){// 没有广告记录或者记录广告失败都是返回null

                        //广告加载失败时候清楚标记
                        if(tempRecord != null && tempRecord.failureFlag == 1){
                            // The flag is cleared here, so this call returns null but the next
                            // call can offer the ad again if it is under its limit.
                            tempRecord.failureFlag = 0;
                        }
                        return result = null;
                    }else{
                        // For a single own ad, reaching the limit leaves no fallback, so null is
                        // returned.
                        if(tempRecord.display_number >= tempRecord.limit_number){
                            result = null; //仅仅只有一个广告并且当前广告展示的次数大于广告的限定数量
                            adPosition = -1; //默认
                        }else{
                            adPosition = 0;   //默认  仅仅一个广告并且不满足上述条件无须进行比较操作
                        }
                    }
                }
            }else{
                // With several ads, each ad is ranked only if it has a non-zero limit, no failure
                // flag, and a count under its limit.
                for(int i = 0; i< adInfos.size(); i++){
                    AdInfo tempAd = adInfos.get(i);
                    AdRecord tempRecord = records.get(tempAd.getAdId());
                    if(tempRecord.limit_number == 0){
                        continue;
                    }
                    if(tempRecord != null  && tempRecord.failureFlag == 1){ //广告展示失败直接跳过处理
                        continue;
                    }


                    if(tempRecord.display_number < tempRecord.limit_number){
                        // Example: 1 display of a limit of 4 gives 0.25, which beats another ad
                        // with the same sort at 2 of 4 (0.5).
                        double tempFraction = tempRecord.display_number / (double)tempRecord.limit_number;

                        if(tempAd.getSort() > sortMost){
                            sortMost = tempAd.getSort();
                            minFraction = tempFraction;
                            adPosition = i;
                        }else if(tempAd.getSort() == sortMost){
                            if(tempFraction < minFraction){
                                minFraction = tempFraction;
                                adPosition = i;
                            }
                        }
                    }
                    //找第三方广告
                    if(tempAd.getIsTorvetra() == 0){
                        torvetraPos =i;
                    }
                }
            }

            // A ranked ad takes precedence over the third-party fallback.
            if(adPosition != -1){
                result = adInfos.get(adPosition);
                if(result != null){ //符合要求直接返回
                    return result;
                }
            }

            if(torvetraPos != -1){
                result = adInfos.get(torvetraPos);
            }else{
                result = null;
            }

            // When nothing qualifies, every failure flag in the slot is cleared, so the next call
            // starts with all ads eligible again.
            if(result == null){
                //如果第三方广告也不符合条件,将所有的失败标识都置为0;
                for(int i = 0 ; i < adInfos.size();i++){
                    AdRecord record = records.get(adInfos.get(i).getAdId());
                    if(record != null){
                        record.failureFlag = 0; //此时将前面的广告失败标识置为0
                    }
                }
            }
        }
        return result;
    }



    //关于banner广告: 如果同时有自有广告和三方广告，优先推送自有广告；
    //banner被屏蔽后改为推送三方广告

    //记录Banner广告是否被屏蔽掉了
    private boolean bannerSuppressed = false;
    /**
     * Banners ignore display counts and limits. An ad needs only a record, the last own ad
     * (isTorvetra 1) in list order is preferred, and the last third-party ad (isTorvetra 0) is the
     * fallback.
     */
    private AdInfo selectBannerAd(List<AdInfo> adInfos, SparseArray<AdRecord> records){

        AdInfo result = null;

        if( adInfos != null  && adInfos.size() >= 1 && records != null && records.size() >= 1){
            int position = -1;
            int torvetraPos = -1;
            // A single third-party ad is returned through the fallback. A single own ad with a
            // record is returned at the check below unless banners are suppressed, in which case
            // there is no fallback and null is returned.
            if (adInfos.size() == 1){
                //处理只有一个广告的时候获取
                result = adInfos.get(0);
                if(result.getIsTorvetra() == 0){//普通广告则直接返回
                    position = -1;
                    torvetraPos = 0;
                }else{//如果是自有广告
                    AdRecord temp = records.get(result.getAdId());
                    if(temp == null){
                        position = -1;
                        return result = null;
                    }else{
                        result = null;
                        position = 0;   //默认  仅仅一个广告并且不满足上述条件无须进行比较操作
                    }
                }
            }else{
                for(int i = 0; i< adInfos.size(); i++){
                    AdInfo tempAd = adInfos.get(i);
                    AdRecord temp = records.get(tempAd.getAdId());
                    if(temp == null){
                        continue;
                    }else{
                        //找自有广告
                        if(tempAd.getIsTorvetra() == 1){
                            position =i;
                        }
                        if(tempAd.getIsTorvetra() == 0){
                            torvetraPos = i;
                        }
                    }
                }
            }

            // While suppression is on, own ads are passed over and only a third-party banner can
            // be returned.
            if(position != -1 && !bannerSuppressed){
                result = adInfos.get(position);
                if(result != null){ //符合要求直接返回
                    return result;
                }
            }
            if(torvetraPos != -1){
                result = adInfos.get(torvetraPos);
                if(result != null){//如果第三方广告直接返回
                    // Reaching this return means there was no own ad or banners were suppressed.
                    // Either way suppression ends, so the next call prefers own ads again.
                    bannerSuppressed = false;
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * Per-ad counter for one slot: limit_number is the ad's display limit, display_number is its
     * persisted count, and failureFlag is the in-memory failure mark that selectOpenAd reads.
     */
    class AdRecord{
        public int limit_number;
        public int display_number;
        public int adId;
        public int failureFlag; // 展示失败标识,=0表示成功,=1表示失败
    }

    /**
     * 开屏广告统计上报接口
     */
    public void sendOpenAdID() {
        // Runs on the threads started by the upload paths. It reads every pending open-screen
        // event that saveAdInfo stored as "AdId<n>" = "adId,status".
        final SharedPreferences preferences = SettingsApplication.getInstance().getApplicationContext().getSharedPreferences("OpenAdInfos", Context.MODE_PRIVATE);
        int count = preferences.getInt("count", 0);

        // The count key is never removed, so this check passes on every call after the first saved
        // event, even when no entries are pending.
        if(count > 0 ){
            HashMap<String, String> adInfos = (HashMap<String, String>) preferences.getAll();
            AdsSyncManager adsSyncManager = new AdsSyncManager();
            Iterator<Map.Entry<String, String>> iterator = adInfos.entrySet().iterator();
            final ArrayList<AdInfoType>adList = new ArrayList();

            while (iterator.hasNext()) {
                final Map.Entry<String, String> entry = iterator.next();

                // Only event keys are parsed. Both indexOf calls find the same first comma, so
                // "12,1" yields ad 12 and type 1.
                if (entry.getKey().contains("AdId")) {
                    AdInfoType info = new AdInfoType();
                    String value = entry.getValue();

                    if (value.contains(",")) {
                        int index0 = value.indexOf(",");
                        int adId = Integer.parseInt(value.substring(0, index0));
                        int index1 = value.indexOf(",");
                        int displayStatus = Integer.parseInt(value.substring(index1+1, value.length()));
                        info.setAd_id(adId);
                        info.setType(displayStatus);
                        adList.add(info);
                    }

                }

            }
            // A true result means the upload succeeded, so the entries read into adInfos can be
            // removed.
            boolean flag = adsSyncManager.openScreenAdsStatistics(adList);//上传开屏数据

            // Only the entries read above are removed, after a successful upload: events saved
            // while the upload ran stay for the next one, and "count" goes on numbering them. If the
            // upload fails, the entries stay and are sent next time.
            if (flag == true) {
                SharedPreferences.Editor editor = preferences.edit();
                for (String key : adInfos.keySet()) {
                    if (!key.equals("count")) {
                        editor.remove(key);
                    }
                }
                // The removal is committed synchronously on this sending thread before the method
                // returns.
                editor.commit();
            }



        }

    }
    /**
     * banner统计上报接口
     */
    private void sendBannerAdId() {
        //执行缓存数据上报
        final SharedPreferences preferences = SettingsApplication.getInstance().getApplicationContext().getSharedPreferences( "BannerAdInfos", Context.MODE_PRIVATE);
        // Sends the banner events, which saveAdInfo stored as "banner<n>" with the same value
        // format. There is no comma check here because saveAdInfo always writes a comma.
        int count = preferences.getInt("count", 0);
        if(count > 0){//取出缓存的广告信息进行上报
            HashMap<String, String> adInfos = (HashMap<String, String>) preferences.getAll();
            AdsSyncManager adsSyncManager = new AdsSyncManager();

            Iterator<Map.Entry<String, String>> iterator = adInfos.entrySet().iterator();
            final ArrayList<AdInfoType>adList = new ArrayList<>();
            while (iterator.hasNext()) {
                final Map.Entry<String, String> entry = iterator.next();

                if (entry.getKey().contains("count")) {
                    continue;
                }
                if (entry.getKey().contains("banner")) {
                    AdInfoType info = new AdInfoType();
                    String value = entry.getValue();

                    int index0 = value.indexOf(",");
                    int adId = Integer.parseInt(value.substring(0, index0));
                    int index1 = value.indexOf(",");
                    int displayStatus = Integer.parseInt(value.substring(index1+1, value.length()));
                    info.setAd_id(adId);
                    info.setType(displayStatus);
                    adList.add(info);

                }

            }

            boolean flag = adsSyncManager.postBanneradsStatistics(adList);//上传banner数据

            if(flag == true) {
                SharedPreferences.Editor editor = preferences.edit();
                for (String key : adInfos.keySet()) {
                    if (!key.equals("count")) {
                        editor.remove(key);
                    }
                }
                editor.commit();
            }
        }
    }
    /**
     * 激活页面banner统计上报接口
     */
    public void sendInteractiveAdId() {
        //执行缓存数据上报
        final SharedPreferences preferences = SettingsApplication.getInstance().getApplicationContext().getSharedPreferences( "InteractiveAdInfos", Context.MODE_PRIVATE);
        // Sends the activation-page events stored as "Interactive<n>". Only uploadInteractiveAds
        // starts this sender.
        int count = preferences.getInt("count", 0);
        if(count > 0){//取出缓存的广告信息进行上报
            HashMap<String, String> adInfos = (HashMap<String, String>) preferences.getAll();
            AdsSyncManager adsSyncManager = new AdsSyncManager();

            Iterator<Map.Entry<String, String>> iterator = adInfos.entrySet().iterator();
            final ArrayList<AdInfoType>adList = new ArrayList<>();
            while (iterator.hasNext()) {
                final Map.Entry<String, String> entry = iterator.next();

                if (entry.getKey().contains("count")) {
                    continue;
                }
                if (entry.getKey().contains("Interactive")) {
                    AdInfoType info = new AdInfoType();
                    String value = entry.getValue();

                    int index0 = value.indexOf(",");
                    int adId = Integer.parseInt(value.substring(0, index0));
                    int index1 = value.indexOf(",");
                    int displayStatus = Integer.parseInt(value.substring(index1+1, value.length()));
                    info.setAd_id(adId);
                    info.setType(displayStatus);
                    adList.add(info);

                }

            }

            // On success the sent entries are removed with apply(), which writes in the background,
            // unlike commit() in the other two senders.
            boolean flag = adsSyncManager.interactiveAdsStatistics(adList);//上传激活页数据

            if(flag == true) {
                SharedPreferences.Editor editor = preferences.edit();
                for (String key : adInfos.keySet()) {
                    if (!key.equals("count")) {
                        editor.remove(key);
                    }
                }
                editor.apply();
            }
        }
    }
    /**
     * 将广告和状态值存入sp
     * @return 返回广告信息是否保存成功
     */
    private boolean saveAdInfo(int position, int adId, int displayedStatus){
        // Position -10 must be tested first, because it is also negative and would otherwise be
        // saved as an open-screen event. The callers shown run this only inside handler runnables,
        // so the read and rewrite of count never interleave between two saves. For example, count
        // 3 writes "AdId3" and stores count 4.
        boolean result;

        if(position == -10){//激活页某个Banner广告
            final SharedPreferences preferences = SettingsApplication.getInstance().getApplicationContext().getSharedPreferences( "InteractiveAdInfos", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            int count = preferences.getInt("count", 0);
            editor.putString("Interactive" + count, adId + "," + displayedStatus);
            editor.putInt("count", count + 1);
            // The commit is synchronous, so the entry is on disk before a sender thread started
            // right after this reads the store.
            result = editor.commit();
        }else if(position < 0){ //开屏广告
            final SharedPreferences preferences = SettingsApplication.getInstance().getApplicationContext().getSharedPreferences( "OpenAdInfos", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            int count = preferences.getInt("count", 0);
            editor.putString("AdId" + count, adId + "," + displayedStatus);
            editor.putInt("count", count + 1);
            result = editor.commit();

        }else{ //Banner
            final SharedPreferences preferences = SettingsApplication.getInstance().getApplicationContext().getSharedPreferences( "BannerAdInfos", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            int count = preferences.getInt("count", 0);
            editor.putString("banner" + count, adId + "," + displayedStatus);
            editor.putInt("count", count + 1);
            result = editor.commit();
        }
        return result;
    }


    /**
     * 上传广告点击信息给服务器<br>
     *
     * @param adId 广告ID
     * @param type 统计类型
     */
    public void sendOpenAdViewClickStatistics(final int adId, final int type) {
        // Click statistics are not batched: each call sends a one-item list from the handler
        // thread.
        ServiceWorkerThread.getHandler().post(new Runnable() {
            @Override
            public void run() {
                ArrayList<AdInfoType> adList = new ArrayList<AdInfoType>();
                AdInfoType info = new AdInfoType();
                info.setAd_id(adId);
                info.setType(type);
                adList.add(info);
                AdsSyncManager adsSyncManager = new AdsSyncManager();
                adsSyncManager.openAdViewStatistic(adList);

            }
        });
    }


    /**
     * 激活页用于展示默认广告图标的路径
     */
    private String defaultAdIconPath = null;
    //用于控制getDefaultAdIcon的处理 0表示从内容提供者去取ICONPath，1表示直接返回
    private int defaultAdsQueryState = 0;
    /**
     * The state flips to 1 before the query, so later calls return the cached path even when the
     * query found nothing and the path is null. setDefaultAdsQuery(0) forces a new query. If
     * several rows match position 1, the last row read wins.
     */
    public String getDefaultADIcon(){
        if(defaultAdsQueryState == 1){
            return defaultAdIconPath;
        }else{
            defaultAdsQueryState = 1;
        }
        //查询本地数据库放入本地默认数据
        ContentResolver cr = SettingsApplication.getInstance().getContentResolver();
        Cursor iconCursor = cr.query(SettingProvider.ADS_ICON_INFO_URI, null, "position=?",new String[]{"1"},null);
        while(iconCursor != null && iconCursor.moveToNext()) {
            defaultAdIconPath = iconCursor.getString(iconCursor.getColumnIndex("icon_path"));
        }
        if(iconCursor != null){
            iconCursor.close();
        }
        return defaultAdIconPath;
    }

    /**
     * 标记是否需要重新从内容提供者查询ICON路径
     * @param queryState 0表示需要去查，1表示直接取
     */
    public void setDefaultAdsQuery(int queryState){
        defaultAdsQueryState = queryState;
    }

    //激活页广告统计上报处理

    public boolean uploadInteractiveAds(final int position, final int adId, final int displayStatus){

        // Uses the same three-minute scheme as uploadAddInfo, with its own first flag but the
        // shared lastUploadTime, so an upload on either path delays the other path's next upload.
        // Its upload also sends the activation-page file.
        ServiceWorkerThread.getHandler().post(new Runnable() {
            @Override
            public void run() {
                long currentTime = System.currentTimeMillis();
                if(firstInteractiveUpload ) {
                    lastUploadTime = currentTime;
                    firstInteractiveUpload = false;
                    saveAdInfo(position,adId,displayStatus);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            sendOpenAdID();
                            sendBannerAdId();
                            sendInteractiveAdId();
                        }
                    }).start();

                }else if(currentTime - lastUploadTime < 3 * 60 * 1000) {
                    saveAdInfo(position,adId,displayStatus);
                }else {
                    saveAdInfo(position,adId,displayStatus);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            sendOpenAdID();
                            sendBannerAdId();
                            sendInteractiveAdId();
                        }
                    }).start();
                    lastUploadTime = currentTime;
                }
            }
        });
        // The result carries no information, because the saving and uploading happen later on the
        // handler.
        return false;

    }


}

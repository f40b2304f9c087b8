/*
 * Keeps the single locally stored notice in step with the server and answers questions about it.
 * getNoticeFromServer sends the largest known id and picks the newest notice from the reply. It
 * then replaces the table's contents with that notice, or only records the request time when
 * nothing is new. queryNoticeFromDb reads back the row with the highest flag id.
 * updateNoticeShowTimeToDb and isBetweenValidTime help decide whether to show that notice. The
 * database and parsing methods catch their own exceptions and report failure as false, 0 or null.
 */
package app.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NoticePresenter {
    private static final String TAG = "NoticePresenter";

    /**
     * Returns the holder's instance. The holder class is initialised on the first call, and JVM
     * class initialisation creates the instance once even under concurrent calls.
     */
    public static NoticePresenter get() {
        return InstanceHolder.INSTANCE;
    }

    static class InstanceHolder {
        public static final NoticePresenter INSTANCE = new NoticePresenter();

        private InstanceHolder() {
        }
    }

    private NoticePresenter() {
    }


    /**
     * 请求服务器公告信息
     *
     * @param dbHelper  数据库操作
     * @param version   版本
     * @param imei      imei码
     * @param oldNotice 老的公告信息
     * @return true表示请求服务器公告信息（增量获取）成功，false表示请求服务器公告信息失败
     */
    public boolean getNoticeFromServer(AdsDatabase dbHelper, String version,
                                       String imei, NoticeBean oldNotice) {
        boolean hasGetNotice = false;
        try {
            // 0 is sent when nothing is stored locally, so the server counts every notice as new.
            int max_id = 0;
            if (oldNotice != null) {
                max_id = oldNotice.getMax_id();
            }
            //1、请求通告接口
            NoticeApi.NoticeRequest noticeRequest = new NoticeApi.NoticeRequest();
            noticeRequest.setApp_version(version);
            noticeRequest.setImei(imei);
            noticeRequest.setFlag_id(String.valueOf(max_id));
            // getResponse returns the parsed reply directly, so this call blocks until the request
            // has finished.
            NoticeApi.NoticeResponse response = new NoticeTask(noticeRequest).getResponse();
            //2、处理接口返回数据
            if (response != null && response.getHead() != null
                    && response.getBody() != null
                    && StatusCodes.SUCCESS.equals(response.getHead().getStatuscode())) {
                // 请求成功
                int newMaxId = response.getBody().getMax_id();
                // 取flag_id最大的公告
                NoticeBean noticeBean = null;
                // Keeps the first notice with the largest flag id. For flag ids 3, 5, 5, 2 the
                // first 5 wins, because an equal id reassigns bean back to the notice already
                // held.
                for (NoticeBean bean : response.getBody().getNotices()) {
                    if (noticeBean != null && noticeBean.getFlag_id() >= bean.getFlag_id()) {
                        bean = noticeBean;
                    }
                    noticeBean = bean;
                }
                // Milliseconds since the epoch, as a string, shared by both insert paths below.
                String request_server_time = String.valueOf(System.currentTimeMillis());
                if (noticeBean != null) {
                    // 新数据，首先清除数据表
                    if (oldNotice != null) {
                        // Clears every row before the insert, so the table ends up holding only
                        // the newest notice. With no old notice, nothing is deleted.
                        dbHelper.delete(NoticeTable.name, null, null);
                    }
                    // The stored max id is the body's max_id, not the chosen notice's flag id.
                    noticeBean.setMax_id(newMaxId);
                    noticeBean.setRequest_server_time(request_server_time);
                    insertNotice(dbHelper, noticeBean);
                    hasGetNotice = true;
                } else {
                    // 没有新数据，且本地无数据时写入初始化数据
                    if (oldNotice == null) {
                        // With no notices and no local notice, a blank notice is stored only to
                        // keep the server's max id and the request time for the next incremental
                        // request.
                        noticeBean = new NoticeBean();
                        noticeBean.setMax_id(newMaxId);
                        noticeBean.setRequest_server_time(request_server_time);
                        insertNotice(dbHelper, noticeBean);
                        hasGetNotice = true;
                    } else {
                        // 更新本地请求服务器时间
                        ContentValues values = new ContentValues();
                        values.put(NoticeTable.NOTICE_INFO_REQUEST_SERVER_TIME, String.valueOf(System.currentTimeMillis()));
                        // Only rows whose max id column equals the old max id, as a string, get
                        // the new request time. The stored max id itself is not advanced in this
                        // branch.
                        dbHelper.update(NoticeTable.name, values, NoticeTable.NOTICE_INFO_MAX_ID + "=?", new String[]{String.valueOf(max_id)});
                        hasGetNotice = true;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        // Stays false on a non-success status, a missing head or body, or any exception, including
        // one from a null notice list.
        return hasGetNotice;
    }

    /**
     * Writes one row from the bean, with flag id and max id stored as decimal strings. Returns
     * dbHelper's insert result, or 0 if an exception was caught. The callers above ignore this
     * value.
     */
    private long insertNotice(AdsDatabase dbHelper, NoticeBean bean) {
        long result = 0;
        try {
            ContentValues values = new ContentValues();
            values.put(NoticeTable.NOTICE_INFO_ID, bean.getId());
            values.put(NoticeTable.NOTICE_INFO_TITLE, bean.getTitle());
            values.put(NoticeTable.NOTICE_INFO_CONTENT, bean.getContent());
            values.put(NoticeTable.NOTICE_INFO_REMARKS, bean.getRemarks());
            values.put(NoticeTable.NOTICE_INFO_OPERATOR, bean.getOperator());
            values.put(NoticeTable.NOTICE_INFO_START_TIME, bean.getStart_time());
            values.put(NoticeTable.NOTICE_INFO_END_TIME, bean.getEnd_time());
            values.put(NoticeTable.NOTICE_INFO_REQUEST_SERVER_TIME, bean.getRequest_server_time());
            values.put(NoticeTable.NOTICE_INFO_SHOW_TIME, bean.getShow_time());
            values.put(NoticeTable.NOTICE_INFO_FLAG_ID, String.valueOf(bean.getFlag_id()));
            values.put(NoticeTable.NOTICE_INFO_MAX_ID, String.valueOf(bean.getMax_id()));
            result = dbHelper.insert(NoticeTable.name, null, values);
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        return result;
    }

    /**
     * 查询公告信息
     *
     * @return NoticeBean 公告信息
     */
    public NoticeBean queryNoticeFromDb(AdsDatabase dbHelper) {
        NoticeBean result = null;
        Cursor cursor = null;
        try {
            // Reads all columns of all rows; the loop below chooses which row to keep.
            cursor = dbHelper.query(NoticeTable.name, null, null, null, null, null, null);
            // 只查询最新一条公告
            if (cursor != null && cursor.getCount() > 0) {
                result = new NoticeBean();
                while (cursor.moveToNext()) {
                    // Each column goes through AesUtil before use, so every value in this table is
                    // read back through decryption.
                    int flagId =
                            AesUtil.decryptAESInteger(cursor.getString(cursor.getColumnIndex(NoticeTable.NOTICE_INFO_FLAG_ID)));
                    // While the result's flag id reads 0, each row is copied in; after that, a row
                    // replaces it only with a strictly larger flag id. For rows with flag ids 0,
                    // 4, 2 the result ends as the row holding 4. If every row has 0, each row
                    // overwrites the previous one and the last one wins.
                    if (result.getFlag_id() == 0 || flagId > result.getFlag_id()) {
                        result.setFlag_id(flagId);
                        result.setId(
                                AesUtil.decryptAESString(cursor.getString(cursor.getColumnIndex(NoticeTable.NOTICE_INFO_ID))));
                        result.setTitle(
                                AesUtil.decryptAESString(cursor.getString(cursor.getColumnIndex(NoticeTable.NOTICE_INFO_TITLE))));
                        result.setContent(
                                AesUtil.decryptAESString(cursor.getString(cursor.getColumnIndex(NoticeTable.NOTICE_INFO_CONTENT))));
                        result.setRemarks(
                                AesUtil.decryptAESString(cursor.getString(cursor.getColumnIndex(NoticeTable.NOTICE_INFO_REMARKS))));
                        result.setOperator(
                                AesUtil.decryptAESString(cursor.getString(cursor.getColumnIndex(NoticeTable.NOTICE_INFO_OPERATOR))));
                        result.setStart_time(
                                AesUtil.decryptAESString(cursor.getString(cursor.getColumnIndex(NoticeTable.NOTICE_INFO_START_TIME))));
                        result.setEnd_time(
                                AesUtil.decryptAESString(cursor.getString(cursor.getColumnIndex(NoticeTable.NOTICE_INFO_END_TIME))));
                        result.setRequest_server_time(
                                AesUtil.decryptAESString(cursor.getString(cursor.getColumnIndex(NoticeTable.NOTICE_INFO_REQUEST_SERVER_TIME))));
                        result.setShow_time(
                                AesUtil.decryptAESString(cursor.getString(cursor.getColumnIndex(NoticeTable.NOTICE_INFO_SHOW_TIME))));
                        result.setMax_id(
                                AesUtil.decryptAESInteger(cursor.getString(cursor.getColumnIndex(NoticeTable.NOTICE_INFO_MAX_ID))));
                    }
                }
            } else {
                // A null cursor or an empty table gives null, which matches the oldNotice == null
                // case in getNoticeFromServer.
                result = null;
            }
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        } finally {
            if (cursor != null) {
                // Closed in finally, so the cursor is released even when decryption throws.
                cursor.close();
            }
        }
        // If an exception stops the loop partway, the partly filled result is returned rather than
        // null.
        return result;
    }

    /**
     * 更新显示时间
     *
     * @param dbHelper 数据库操作
     * @param bean     公告信息
     * @return int
     */
    public int updateNoticeShowTimeToDb(AdsDatabase dbHelper, NoticeBean bean) {
        int result = 0;
        try {
            ContentValues values = new ContentValues();
            values.put(NoticeTable.NOTICE_INFO_SHOW_TIME, bean.getShow_time());
            // Matches rows by the max id column as a string, so the bean must carry the max id it
            // was stored with. Returns the number of rows changed, or 0 after an exception.
            result = dbHelper.update(NoticeTable.name, values, NoticeTable.NOTICE_INFO_MAX_ID + "=?"
                    , new String[]{String.valueOf(bean.getMax_id())});
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }

        return result;
    }

    /**
     * 判断当前的时间段是否在开始结束之间
     *
     * @param notice notice
     * @return boolean
     */
    public boolean isBetweenValidTime(NoticeBean notice) {
        boolean showValidTime = false;
        try {
            // A null notice, or an empty start or end time, counts as not valid.
            if (notice != null && !TextUtils.isEmpty(notice.getStart_time())
                    && !TextUtils.isEmpty(notice.getEnd_time())) {
                String startDate = notice.getStart_time();
                String endDate = notice.getEnd_time();
                // Only the date prefix is read, because parse(String) does not need to consume the
                // whole text. A value followed by " 00:00:00" therefore yields midnight of that
                // day.
                SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
                Date beginDate = fmt.parse(startDate);
                Date stopDate = fmt.parse(endDate);

                Calendar now = Calendar.getInstance();
                int year = now.get(Calendar.YEAR);
                int month = now.get(Calendar.MONTH) + 1;
                int day = now.get(Calendar.DAY_OF_MONTH);
                // Today is rebuilt as text without zero padding, so month 3 and day 7 become
                // "-3-7". Numeric parsing here ignores field width, so the result is today's
                // midnight in the default time zone.
                Date today = fmt.parse(year + "-" + month + "-" + day);

                // Both bounds are inclusive: with start day D and end day D+1, the notice is valid
                // on D and on D+1 but not on D+2.
                if (today.getTime() >= beginDate.getTime() && today.getTime() <= stopDate.getTime()) {
                    showValidTime = true;
                }
            }
        } catch (Exception e) {
        }
        // Any parse failure is swallowed and leaves this false.
        return showValidTime;
    }

}

/*
 * Fetches the user's VIP status from the server and writes it into every row of the user table.
 * One eagerly created instance serves all callers through get(). getUserVipStatus sends the
 * request and picks the columns to write from the status code. In each handled case it also stamps
 * the update time and the pending-update flag.
 */
package app.core;

import android.content.ContentValues;

import java.io.IOException;

import org.json.JSONException;

public class VipStatusManager {
    /**
     * Created when the class loads, so get() never returns null.
     */
    private static VipStatusManager instance = new VipStatusManager();

    public static VipStatusManager get() {
        return instance;
    }

    public boolean getUserVipStatus(String imei, String version,
                                    String token, AdsDatabase db) {
        boolean success = false;
        try {
            VipStatusApi.VipStatusRequest vipStatusRequest
                    = new VipStatusApi.VipStatusRequest(imei, version, token);

            VipStatusApi.VipStatusResponse response =
                    new VipStatusTasks.VipStatusTask(vipStatusRequest).getResponse();
            // A null response writes nothing and returns false.
            if (response == null) {
                return false;
            }
            String statusCode = response.getHead().getStatuscode();
            ContentValues values = new ContentValues();
            // Set before the branch, so every handled status records the time of this call in
            // milliseconds.
            values.put(UserTable.UPDATE_TIME, String.valueOf(System.currentTimeMillis()));
            if (StatusCodes.SUCCESS.equals(statusCode)) {
                int activate = response.getBody().getActivate();
                values.put(UserTable.REMAIN_DAYS, String.valueOf(response.getBody().getRemain_days()));
                values.put(UserTable.VALID_TIME, response.getBody().getValid_time());
                // Marks the VIP values as refreshed. The failure branch below sets "0" instead,
                // and the NO_VIP branch leaves this column untouched.
                values.put(UserTable.UPDATE_CODE, "1");
                values.put(UserTable.ACTIVATE, String.valueOf(activate));
            } else if (StatusCodes.NO_VIP.equals(statusCode)) {
                // 非VIP用户
                values.put(UserTable.REMAIN_DAYS, "-1");
                // Non-VIP users get remaining days -1 and valid time "1". Activate is written only
                // when a body came back.
                values.put(UserTable.VALID_TIME, "1");
                if (response.getBody() != null) {
                    values.put(UserTable.ACTIVATE,
                            String.valueOf(response.getBody().getActivate()));
                }
            } else {
                // 接口更新不成功
                values.put(UserTable.UPDATE_CODE, "0");
            }
            values.put(UserTable.VIP_INFO_UPDATE, "1");
            // A null where clause updates every row of the user table.
            db.update(UserTable.NAME, values, null, null);
            // True means a response was received and written, whatever its status code. An
            // IOException or JSONException from the calls above is printed and leaves this false.
            success = true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return success;
    }
}

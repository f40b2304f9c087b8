/*
 * Builds one UserStatistics report from device, OS, channel, screen and network details plus every
 * usage row AppDataStore returns, sends it through UploadStatisticsTask and waits for the response
 * on the calling thread. Rows are deleted only after the server answers with StatusCodes.SUCCESS.
 * The result is true when that happens or when there are no rows to send. It is false on a null
 * response, a missing head, any other status code, or an IOException or JSONException.
 */
package app.core;

import android.database.Cursor;
import android.os.Build;
import android.text.TextUtils;

import com.umeng.message.PushAgent;
import com.quabedor.webusiness.SettingsApplication;
import com.quabedor.webusiness.bean.UserInfo;
import com.quabedor.webusiness.net.bean.UploadStatisticsRequestBean;
import com.quabedor.webusiness.net.bean.UploadStatisticsResponseBean;
import com.quabedor.webusiness.net.bean.UserStatistics;

import java.io.IOException;

import org.json.JSONException;

public class StatisticsUploader {
    private static final String TAG = StatisticsUploader.class.getSimpleName();

    public boolean uploadStatistics() {
        boolean success = false;
        UploadStatisticsRequestBean bean = null;
        UserStatistics statistics = new UserStatistics();
        statistics.setDeviceid(DeviceUtil.getDeviceId());
        UserInfo user_info = AppDataStore.getInstance().getUser_info();
        // With no stored user the account id falls back to the literal default.
        if (user_info == null) {
            statistics.setAccountid("default");
        } else {
            statistics.setAccountid(user_info.getGodin_id());
        }
        statistics.setDate(System.currentTimeMillis() + "");
        UserStatistics.OsInfo os_info = new UserStatistics.OsInfo();
        os_info.setOs_version(Build.VERSION.RELEASE);
        os_info.setOs(Build.MODEL);
        os_info.setMac(DeviceUtil.getMacAddress());
        // A device id saved by an earlier call wins; the hardware id or a derived one is only
        // looked up when nothing is saved.
        String str_device_id = PrefUtil.getStringValue(ApiParams.DeviceInfoConfig.name, ApiParams.DeviceInfoConfig.token, "");
        if (TextUtils.isEmpty(str_device_id)) {
            String deviceId = DeviceUtil.getDeviceId();
            if (StringUtils.isEmpty(deviceId)|| "000000000000000".equals(deviceId)) {
                // no usable device id: derive one from the MAC address or a generated key
                String new_device_id = DeviceUtil.getMacAddress();
                if (TextUtils.isEmpty(new_device_id)) {
                    new_device_id = CryptoUtils.generateKey();
                }
                // The underscore is added before encoding, so a derived id always encodes a value
                // starting with an underscore.
                new_device_id = "_"+new_device_id;
                String device_id = CryptoUtils.encode(new_device_id, "com.example.app");
                // If encoding gives an empty result no device_id goes into this report, and
                // because that empty value is what gets saved, the next call derives again.
                if (!TextUtils.isEmpty(device_id)) {
                    os_info.setDevice_id(device_id);
                }
                PrefUtil.setValue(ApiParams.DeviceInfoConfig.name, ApiParams.DeviceInfoConfig.token, device_id);
            } else {
                // A usable hardware id is sent as is and never saved, so it is looked up again on
                // each call.
                os_info.setDevice_id(deviceId);
            }

        } else {
            os_info.setDevice_id(str_device_id);
        }
        statistics.setOs_info(os_info);
        statistics.setVersioncode(SettingsApplication.getInstance().getVersion());
        String channel= PushAgent.getInstance(SettingsApplication.getInstance()).getMessageChannel();
        if (TextUtils.isEmpty(channel)){
            statistics.setChannel("acmesoft");
        }else {
            statistics.setChannel(channel);
        }
        int[] screenSize = DeviceUtil.getScreenDisplay(SettingsApplication.getInstance());
        // The second entry comes first: a screenSize of {720, 1280} gives "1280*720".
        statistics.setResolution(screenSize[1] + "*" + screenSize[0]);
        DeviceUtil.NetworkType networkInfo = DeviceUtil.getNetWorkType(SettingsApplication.getInstance());
        // With no network info the access, network type and subtype fields stay unset.
        if (networkInfo != null) {
            statistics.setAccess(networkInfo.getAccess());
            statistics.setNetwork_type(networkInfo.getNetworkType());
            statistics.setSubtype(networkInfo.getSubtype());
        }
        statistics.setCpu(DeviceUtil.getCpuName());
        statistics.setOperators(DeviceUtil.getOperator(SettingsApplication.getInstance()));
        statistics.setVersion(1);
        Cursor cursor = AppDataStore.getInstance().queryUserStatistics();
        // A null or empty cursor means nothing to upload, which is reported as success without a
        // network call.
        if (cursor != null && cursor.getCount() > 0) {
            // The array is sized to the row count and i advances once per moveToNext, so each row
            // fills exactly one slot.
            UserStatistics.Data[] datas = new UserStatistics.Data[cursor.getCount()];
            int i = 0;
            int serial_number = 0;
            while (cursor.moveToNext()) {
                datas[i] = new UserStatistics.Data();
                datas[i].setSerial_number(cursor.getInt(cursor.getColumnIndex("serial_number")));
                datas[i].setPackage_name(cursor.getString(cursor.getColumnIndex("package_name")));
                datas[i].setPagename(cursor.getString(cursor.getColumnIndex("pagename")));
                datas[i].setStarttime(cursor.getString(cursor.getColumnIndex("starttime")));
                datas[i].setEndtime(cursor.getString(cursor.getColumnIndex("endtime")));
                // After the loop this holds the highest serial number read, so the delete below
                // takes every row sent (rows come unordered and the counter restarts).
                serial_number = Math.max(serial_number, datas[i].getSerial_number());
                i++;
            }
            statistics.setData(datas);
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
            // The cursor is closed before the request so it is not held open during the network
            // wait.
            bean = new UploadStatisticsRequestBean(statistics);
            UploadStatisticsTask uploadStatisticsTask = new UploadStatisticsTask(bean);
            UploadStatisticsResponseBean responseBean = null;
            try {
                responseBean = uploadStatisticsTask.getResponse();
                if (responseBean != null) {
                    if (responseBean != null && responseBean.getHead() != null) {
                        if (StatusCodes.SUCCESS.equals(responseBean.getHead().getStatuscode())) {
                            AppDataStore.getInstance().deleteUserStatisticsBySerialNumber(serial_number);
                            success = true;
                        } else {
                            // A non-empty failure code becomes an event name, so code 1002 would
                            // log NetProtocolEvent_UploadStatistics_1002; the rows stay stored for
                            // a later call.
                            if (!StringUtils.isEmpty(responseBean.getHead().getStatuscode())) {
                                StatisticsManager.get().statisticsEvent("NetProtocolEvent_UploadStatistics_" + responseBean.getHead().getStatuscode());
                            }
                        }
                    }
                }
            } catch (IOException e) {
                // On a network or parse failure success stays false and no rows are deleted.
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            success = true;
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return success;
    }


}

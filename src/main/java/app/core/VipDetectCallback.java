/*
 * Reports VIP detection info and whether a backup attempt succeeded.
 */
package app.core;

import com.quabedor.webusiness.bean.VipInfoBean;

public interface VipDetectCallback {
    void onDetectVipFinish(VipInfoBean vipInfoBean);
    void backupsSuccess(boolean success);
}

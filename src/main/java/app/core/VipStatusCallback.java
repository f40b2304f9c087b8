/*
 * Completion hooks for VIP flows: the user status body, the list of available wares, the buy-ware
 * result body, and an integer result code for order status.
 */
package app.core;

import com.quabedor.webusiness.net.bean.BuyVipWareResponseBean;
import com.quabedor.webusiness.net.bean.GetUserVipStatusResponseBean;
import com.quabedor.webusiness.net.bean.GetVipWareResponseBean;

import java.util.ArrayList;

public interface VipStatusCallback {
    void onGetUserVipStatusFinish(GetUserVipStatusResponseBean.Body body);

    void onGetVipWareFinish(ArrayList<GetVipWareResponseBean.WareListBean> wareListBeanArrayList);

    void onGetBuyVipWareFinish(BuyVipWareResponseBean.Body body);

    void onGetVipOrdersStatusFinish(int resultCode);
}

/*
 * Receives the list of ware orders once a user VIP order lookup finishes.
 */
package app.core;

import com.quabedor.webusiness.net.bean.GetUserVipOrderResponseBean;

import java.util.List;

public interface UserVipOrderCallback {
    void onGetUserVipOrderFinish(List<GetUserVipOrderResponseBean.WareOrder> waresOrder);
}

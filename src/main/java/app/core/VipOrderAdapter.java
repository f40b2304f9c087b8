/*
 * Adapts a list of ware orders to reusable rows. Each getView call either inflates a row or reuses
 * a recycled one, then overwrites all five fields from the order at that position.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabedor.webusiness.R;
import com.quabedor.webusiness.net.bean.GetUserVipOrderResponseBean;

import java.util.List;

/**
 * Rows of the VIP order records: ware name, status, price, order number and time.
 */
public class VipOrderAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Held by reference; getCount reads its size on every call.
     */
    private final List<GetUserVipOrderResponseBean.WareOrder> orders;

    public VipOrderAdapter(Context context, List<GetUserVipOrderResponseBean.WareOrder> orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as is; every field is set below, so no stale text remains from
        // its previous order.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_vip_order, parent, false);
        }
        GetUserVipOrderResponseBean.WareOrder order = orders.get(position);
        // The array is looked up again for every row.
        String[] statusNames = context.getResources().getStringArray(R.array.vip_order_status);
        // status indexes the status names. A value outside 0 to length-1, such as -1 or the array
        // length, shows an empty status instead of throwing.
        int status = order.getWare_status();
        ((TextView) view.findViewById(R.id.order_ware_name)).setText(order.getWare_name());
        ((TextView) view.findViewById(R.id.order_status)).setText(status >= 0 && status < statusNames.length ? statusNames[status] : "");
        ((TextView) view.findViewById(R.id.order_price)).setText("¥" + PriceFormatter.getPriceSize(order.getPrice()));
        ((TextView) view.findViewById(R.id.order_number)).setText(context.getString(R.string.vip_order_number, order.getOrder_number()));
        ((TextView) view.findViewById(R.id.order_time)).setText(order.getCreate_time());
        return view;
    }
}

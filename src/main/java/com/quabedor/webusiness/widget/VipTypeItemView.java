/*
 * Built in code, one per ware, from the ware bean and an id chosen by the caller; the constructor
 * fills in days and price. onClick marks this item selected and passes id and bean to
 * ItemClickListener. This view never clears its own selection; selectState(false) does that.
 */
package com.quabedor.webusiness.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.PriceFormatter;

import com.quabedor.webusiness.R;
import com.quabedor.webusiness.net.bean.GetVipWareResponseBean;

/**
 * One VIP ware on the buy screen: its days and price. A click selects it and tells the listener.
 */
public class VipTypeItemView extends LinearLayout implements View.OnClickListener {
    private final int itemId;
    private final GetVipWareResponseBean.WareListBean bean;
    private ItemClickListener itemClickListener;

    public interface ItemClickListener {
        void onItemClick(int id, GetVipWareResponseBean.WareListBean bean);
    }

    public VipTypeItemView(Context context, int itemId, GetVipWareResponseBean.WareListBean bean) {
        super(context);
        this.itemId = itemId;
        this.bean = bean;
        // Inflating with this as root puts the layout's views under this LinearLayout, so the
        // findViewById calls below find them. The price shows a yuan sign before PriceFormatter's
        // form of the discount price.
        inflate(context, R.layout.view_vip_type_item, this);
        ((TextView) findViewById(R.id.vip_type_days)).setText(context.getString(R.string.vip_type_days, bean.getDays()));
        ((TextView) findViewById(R.id.vip_type_price)).setText("¥" + PriceFormatter.getPriceSize(bean.getDiscount_price()));
        setOnClickListener(this);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public int getItemId() {
        return itemId;
    }

    /**
     * Sets the View selected state, which drawables with state lists react to.
     */
    public void selectState(boolean selected) {
        setSelected(selected);
    }

    @Override
    public void onClick(View v) {
        selectState(true);
        if (itemClickListener != null) {
            itemClickListener.onItemClick(itemId, bean);
        }
    }
}

/*
 * Lists the user's VIP orders with pull-to-refresh. The adapter is created in initView over the
 * shared orders list and attached in initData, initListener requests the orders, and
 * onGetUserVipOrderFinish refills that same list in place and notifies the adapter. loading stops
 * refresh pulls from overlapping a request that is still running.
 */
package com.quabedor.webusiness.ui;

import app.core.BuyVipRecordPresenter;
import app.core.ListSorter;
import app.core.UserVipOrderCallback;
import app.core.VipOrderAdapter;
import app.core.WeakViewPresenter;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quabedor.webusiness.R;
import com.quabedor.webusiness.appbase.BaseActivity;
import com.quabedor.webusiness.net.bean.GetUserVipOrderResponseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 购买VIP记录
 */
public class BuyVipRecordActivity extends BaseActivity implements UserVipOrderCallback, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    // 订单列表
    ListView orderList;
    // 订单数据
    ArrayList<GetUserVipOrderResponseBean.WareOrder> orders = new ArrayList<>();
    // 订单列表适配器
    VipOrderAdapter adapter;
    // 刷新控件
    SwipeRefreshLayout swipeLayout;
    String tag = "BuyVipRecordActivity";
    private boolean loading = false;

    @Override
    protected WeakViewPresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected void initView() {
        // The adapter wraps this exact orders list; results are written into it in place rather
        // than by replacing it, which is why notifyDataSetChanged shows them.
        adapter = new VipOrderAdapter(this, orders);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_vip_record;
    }

    @Override
    protected void initData() {
        orderList = (ListView) findViewById(R.id.orderList);
        orderList.setAdapter(adapter);
        orderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        // A blank footer with a 100-pixel minimum height leaves space below the last order.
        View footView = new View(this);
        footView.setMinimumHeight(100);
        orderList.addFooterView(footView);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setColorSchemeColors(Color.BLUE, Color.GREEN);
        swipeLayout.setDistanceToTriggerSync(120);
        swipeLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        swipeLayout.setSize(30);
        swipeLayout.setOnRefreshListener(this);
    }

    protected BuyVipRecordPresenter buildPresenter() {
        return new BuyVipRecordPresenter(this);
    }

    @Override
    protected void initListener() {
        // Set before the request and cleared in onGetUserVipOrderFinish, which also stops the
        // refresh spinner.
        loading = true;
        ((BuyVipRecordPresenter) presenter).onGetUserVipOrder();
        new GetUserVipOrderResponseBean();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
        }
    }

    @Override
    public void onGetUserVipOrderFinish(List<GetUserVipOrderResponseBean.WareOrder> orderList) {
        swipeLayout.setRefreshing(false);
        loading = false;
        // A null or empty result keeps the previously shown orders unchanged.
        if (null != orderList && orderList.size() != 0) {
            orders.clear();
            ListSorter sorter = new ListSorter();
            // After sorting by getSortday, orders are split in that order, so each group keeps its
            // sorted order; for example statuses 3,1,2,4 in sorted order are shown as 1,2,3,4.
            sorter.sortByMethod(orderList, "getSortday", true);
            List<GetUserVipOrderResponseBean.WareOrder> waitOrders = new ArrayList<>();
            List<GetUserVipOrderResponseBean.WareOrder> otherOrders = new ArrayList<>();
            for (GetUserVipOrderResponseBean.WareOrder order : orderList) {
                if (order.getWare_status() == 1 || order.getWare_status() == 2) {
                    waitOrders.add(order);
                } else {
                    otherOrders.add(order);
                }
            }
            orders.addAll(waitOrders);
            orders.addAll(otherOrders);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // If a request is already running, the pull only stops the spinner.
        if (!loading) {
            loading = true;
            ((BuyVipRecordPresenter) presenter).onGetUserVipOrder();
        } else {
            swipeLayout.setRefreshing(false);
        }
    }
}

/*
 * Shows the signed-in user's VIP header and the VIP wares they can buy, lets them pick one and pay
 * through WeChat, then checks the order and refreshes the VIP status. The stored user is read and
 * the broadcast receiver registered in initView, views are bound in initData, and initListener
 * fills the header and asks the presenter for wares, which come back through onGetVipWareFinish as
 * item views. Submit calls onBuyVipWare, and onGetBuyVipWareFinish keeps the order body and starts
 * the WeChat payment. The pay-result broadcast then triggers an order status query, and
 * onGetVipOrdersStatusFinish shows a dialog and, on state 1, reloads VIP status and announces the
 * change.
 */
package com.quabedor.webusiness.ui;

import app.core.AppDataStore;
import app.core.AppUtils;
import app.core.BuyVipPresenter;
import com.bumptech.glide.Glide;
import app.core.PayResultDialog;
import app.core.PriceFormatter;
import app.core.ListSorter;
import app.core.StringUtils;
import app.core.VipStatusCallback;
import app.core.WeakViewPresenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabedor.webusiness.R;
import com.quabedor.webusiness.SettingsApplication;
import com.quabedor.webusiness.appbase.BaseActivity;
import com.quabedor.webusiness.bean.UserInfo;
import com.quabedor.webusiness.net.bean.BuyVipWareResponseBean;
import com.quabedor.webusiness.net.bean.GetUserVipStatusResponseBean;
import com.quabedor.webusiness.net.bean.GetVipWareResponseBean;
import com.quabedor.webusiness.view.AppProtocolActivity;
import com.quabedor.webusiness.widget.RoundImageView;
import com.quabedor.webusiness.widget.VipTypeItemView;

import java.util.ArrayList;

/**
 * 购买VIP
 */
public class BuyVipActivity extends BaseActivity implements PayResultDialog.OnConfirmListener, VipStatusCallback,
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Holds one VipTypeItemView per ware; it is rebuilt by onGetVipWareFinish and scanned both on
     * item selection and on dialog confirm to clear selection states.
     */
    LinearLayout vipTypeLayout;
    // 头像
    RoundImageView avatarView;
    // VIP类型
    int[] vipCategories;
    // 购买按钮
    Button submitButton;
    // 昵称
    TextView userNameView;
    // 有效期
    TextView deadlineView;
    // VIP图标
    ImageView vipIconView;
    // 接收广播
    BroadcastReceiver wxResultReceiver;
    // 微信支付Dialog
    PayResultDialog payDialog;
    // 当前选中的VIP卡
    GetVipWareResponseBean.WareListBean selectedWare;
    // 用户信息
    UserInfo userInfo;
    // 调用充值接口返回数据
    BuyVipWareResponseBean.Body buyVipBody;
    // 刷新控件
    SwipeRefreshLayout swipeLayout;
    // 是否登录
    boolean loggedIn;
    /**
     * Used as the log tag and also passed as the "from" extra when this screen opens
     * LoginActivity.
     */
    String tag = "BuyVipActivity";
    /**
     * Set only by onGetUserVipStatusFinish; while non-null, leaving the screen returns its
     * remain_days and valid_time with RESULT_OK.
     */
    GetUserVipStatusResponseBean.Body vipStatusBody = null;
    /**
     * Guards against overlapping ware loads: set before each onGetVipWare call and cleared only in
     * onGetVipWareFinish, so onRefresh ignores pulls in between.
     */
    private boolean loading = false;
    // 微信支付返回错误码
    int payErrCode = -1;

    @Override
    protected WeakViewPresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected void initView() {
        // loggedIn is decided once here from the stored user and nothing else in this class
        // changes it afterwards.
        userInfo = AppDataStore.getInstance().getUser_info();
        if (null == userInfo) {
            loggedIn = false;
        } else {
            loggedIn = true;
        }
        // Paired with the unregisterReceiver call in onDestroy.
        registerWxResultReceiver();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_vip;
    }

    @Override
    protected void initData() {
        vipTypeLayout = (LinearLayout) findViewById(R.id.vip_type_layout);
        vipCategories = getResources().getIntArray(R.array.vipCategory);
        submitButton = (Button) findViewById(R.id.submit);
        userNameView = (TextView) findViewById(R.id.userName);
        deadlineView = (TextView) findViewById(R.id.deadlineText);
        avatarView = (RoundImageView) findViewById(R.id.iv_photo);
        vipIconView = (ImageView) findViewById(R.id.iv_vip);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setColorSchemeColors(Color.BLUE, Color.GREEN);
        swipeLayout.setDistanceToTriggerSync(120);
        swipeLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        swipeLayout.setSize(30);
        swipeLayout.setOnRefreshListener(this);
    }

    protected BuyVipPresenter buildPresenter() {
        return new BuyVipPresenter(this);
    }

    @Override
    protected void initListener() {
        // Logged out shows the not-login name and not-VIP text and hides the icon; logged in shows
        // the nickname, or the default name when it is null or blank.
        if (!loggedIn) {
            userNameView.setText(getResources().getString(R.string.not_login));
            deadlineView.setText(R.string.not_vip);
            vipIconView.setVisibility(View.GONE);
        } else {
            if (null != userInfo) {
                vipIconView.setVisibility(View.VISIBLE);
                if (null != userInfo.getNickname() && userInfo.getNickname().trim().length() > 0) {
                    userNameView.setText(userInfo.getNickname());
                } else {
                    userNameView.setText(getResources().getString(R.string.name_init));
                }
                // A VIP date is shown only when remain_days is 0 or more and valid_time is
                // non-empty, formatted as yyyy-MM-dd; the receiver and onGetUserVipStatusFinish
                // apply the same rule.
                if (userInfo.getRemain_days() >= 0 && !StringUtils.isEmpty(userInfo.getValid_time())) {
                    deadlineView.setText(getString(R.string.vip_valid_time1, AppUtils.getWantDate(userInfo.getValid_time(), "yyyy-MM-dd")));
                } else {
                    deadlineView.setText(R.string.not_vip);
                }
                Glide.with(BuyVipActivity.this).load(userInfo.getPhoto_url()).placeholder(R.mipmap.head_portrait_boy).into(avatarView);
            } else {
                userNameView.setText(getResources().getString(R.string.name_init));
            }
        }
        // Marked before the first ware request so a pull-to-refresh cannot start a second load
        // until onGetVipWareFinish clears it.
        loading = true;
        ((BuyVipPresenter) presenter).onGetVipWare();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                // The caller gets RESULT_OK with the VIP fields only after a status fetch has
                // completed; otherwise the activity finishes without setting a result here, just
                // as onBackPressed does.
                if (null != vipStatusBody) {
                    Intent intent = getIntent();
                    intent.putExtra("remain_days", vipStatusBody.getRemain_days());
                    intent.putExtra("valid_time", vipStatusBody.getValid_time());
                    setResult(RESULT_OK, intent);
                }
                finish();
                break;
            case R.id.buyRecordText:
                startActivity(new Intent(this, BuyVipRecordActivity.class));
                break;
            case R.id.iv_photo:
            case R.id.userName:
                // Tapping the avatar or name opens login only when logged out; when logged in the
                // tap does nothing.
                if (!loggedIn) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("from", tag);
                    startActivity(intent);
                }
                break;
            case R.id.serveText:
                Intent intent = new Intent(this, AppProtocolActivity.class);
                intent.putExtra("from", 0);
                startActivity(intent);
                break;
            case R.id.submit:
                // A purchase needs both a stored user and a picked ware; if either is missing the
                // login screen opens instead.
                if (userInfo != null && selectedWare != null) {
                    ((BuyVipPresenter) presenter).onBuyVipWare(userInfo.getGodin_id(), selectedWare.getId(), userInfo.getToken());
                } else {
                    Log.d(tag, "----------user_info is null or selectBean isnull-----------");
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    loginIntent.putExtra("from", tag);
                    startActivity(loginIntent);
                }
                break;
        }
    }

    /**
     * 注册接收微信支付结果广播，支付完成查询订单情况
     */
    private void registerWxResultReceiver() {
        // Handles two actions: a pay result records errCode and queries the order status, and
        // refresh_vip rewrites the expiry text from the remainDays and validTime extras.
        wxResultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (null != intent) {
                    if ("com.quabedor.webusiness.request_wxpay_result".equals(intent.getAction())) {
                        if (null != intent.getExtras()) {
                            // Bundle.getInt returns 0 for a missing key, so a result without
                            // errCode is treated like errCode 0.
                            payErrCode = intent.getExtras().getInt("errCode");
                        }
                        // The order query needs the order number kept by onGetBuyVipWareFinish and
                        // the user's id and token; without either, it only logs.
                        if (null == buyVipBody) {
                            Log.d(tag,"----------buyVipWareBody is null-----------");
                        } else if (null == userInfo) {
                            Log.d(tag,"----------user_info is null-----------");
                        } else {
                            ((BuyVipPresenter) presenter).onGetVipOrdersStatus(userInfo.getGodin_id(), buyVipBody.getOrder_number(), userInfo.getToken());
                        }
                    } else if ("com.quabedor.webusiness.refresh_vip".equals(intent.getAction())) {
                        if (null != intent.getExtras()) {
                            // A missing remainDays defaults to -1, which falls into the not-VIP
                            // branch below.
                            int remainDays = intent.getIntExtra("remainDays", -1);
                            String validTime = intent.getStringExtra("validTime");
                            if (remainDays >= 0 && !StringUtils.isEmpty(validTime)) {
                                deadlineView.setText(getString(R.string.vip_valid_time1, AppUtils.getWantDate(validTime, "yyyy-MM-dd")));
                            } else {
                                deadlineView.setText(R.string.not_vip);
                            }
                        }
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quabedor.webusiness.request_wxpay_result");
        filter.addAction("com.quabedor.webusiness.refresh_vip");
        // Registered on the activity context rather than through LocalBroadcastManager, so local
        // broadcasts such as the vipchange one sent below do not reach it.
        registerReceiver(wxResultReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != wxResultReceiver) {
            unregisterReceiver(wxResultReceiver);
        }
    }

    @Override
    public void onGetVipWareFinish(ArrayList<GetVipWareResponseBean.WareListBean> s) {
        // Resets the submit label to carry no price before the item list is rebuilt.
        submitButton.setText(getString(R.string.vip_buy_submit, ""));
        swipeLayout.setRefreshing(false);
        loading = false;
        // Old items are dropped even when the new list is null or empty, leaving the list area
        // blank.
        vipTypeLayout.removeAllViews();
        if (null != s && s.size() > 0) {
            ListSorter sorter = new ListSorter();
            // Sorted by getDays and then by getPriority with the given flags; the second sort sets
            // the final order, and the first only decides ties if ListSorter keeps equal items in
            // place.
            sorter.sortByMethod(s, "getDays", false);
            sorter.sortByMethod(s, "getPriority", true);
            for (GetVipWareResponseBean.WareListBean bean : s) {
                addVipItem(bean);
            }
        }
    }

    @Override
    public void onGetBuyVipWareFinish(BuyVipWareResponseBean.Body body) {
        // Stored even when null, so a later pay-result broadcast logs instead of querying an
        // earlier order.
        buyVipBody = body;
        if (null != body) {
            ((BuyVipPresenter) presenter).onWxPayApi(body.toMap());
        }
    }

    @Override
    public void onGetVipOrdersStatusFinish(int state) {
        // State 0 shows the processing dialog when WeChat reported errCode 0, and the failure
        // dialog otherwise; state 1 shows success, reloads VIP status and sends a local vipchange
        // broadcast; any other state shows nothing.
        switch (state) {
            case 0:
                if (payErrCode == 0) {
                    showDialog(R.string.order_dispose_message, R.mipmap.pay_order_dispose);
                } else {
                    showDialog(R.string.pay_def_message, R.mipmap.pay_def);
                }
                break;
            case 1:
                showDialog(R.string.pay_succeed_message, R.mipmap.pay_succeed_icon);
                ((BuyVipPresenter) presenter).onGetUserVipStatus();
                // Sent through LocalBroadcastManager on the application instance so listeners
                // outside this activity can react to the new VIP state.
                Intent intent = new Intent("com.quabedor.webusiness.vipchange");
                LocalBroadcastManager.getInstance(SettingsApplication.getInstance()).sendBroadcast(intent);
                break;
        }
    }

    @Override
    public void onGetUserVipStatusFinish(com.quabedor.webusiness.net.bean.GetUserVipStatusResponseBean.Body body) {
        // Kept even when null; a null body shows not-VIP and stops back navigation from returning
        // a result.
        vipStatusBody = body;
        if (null != body && body.getRemain_days() >= 0 && !StringUtils.isEmpty(body.getValid_time())) {
            deadlineView.setText(getString(R.string.vip_valid_time1, AppUtils.getWantDate(body.getValid_time(), "yyyy-MM-dd")));
        } else {
            deadlineView.setText(R.string.not_vip);
        }
    }

    private void addVipItem(GetVipWareResponseBean.WareListBean bean) {
        // The ware id string is parsed as an int (NumberFormatException if it is not numeric) and
        // serves as the item id used to deselect the other items.
        VipTypeItemView vipTypeItemView = new VipTypeItemView(this, Integer.parseInt(bean.getId()), bean);
        if (null != vipTypeItemView) {
            vipTypeItemView.setItemClickListener(new VipTypeItemView.ItemClickListener() {
                @Override
                public void onItemClick(int id, GetVipWareResponseBean.WareListBean bean) {
                    // Only items whose id differs from the clicked one are deselected; the clicked
                    // item's own selected look is left to VipTypeItemView.
                    selectedWare = bean;
                    for (int i = 0; i < vipTypeLayout.getChildCount(); i++) {
                        View view = vipTypeLayout.getChildAt(i);
                        if (view instanceof VipTypeItemView) {
                            VipTypeItemView vipItem = (VipTypeItemView) view;
                            if (id != vipItem.getItemId()) {
                                vipItem.selectState(false);
                            }
                        }
                    }
                    // The label gets two spaces, "¥" and the formatted discount price appended,
                    // and submit becomes enabled.
                    submitButton.setText(getString(R.string.vip_buy_submit, "  ¥" + PriceFormatter.getPriceSize(bean.getDiscount_price())));
                    submitButton.setEnabled(true);
                }
            });
            if (null != vipTypeLayout) {
                vipTypeLayout.addView(vipTypeItemView);
            }
        }
    }

    /**
     * 微信支付回调Dialog
     *
     * @param msgId 提示文字对应的id
     * @param imgId 显示图片对应的id
     */
    public void showDialog(int msgId, int imgId) {
        // Each call builds a new dialog and overwrites the field; the activity itself receives the
        // confirm callback.
        payDialog = new PayResultDialog(this, msgId, imgId, this);
        payDialog.setCanceledOnTouchOutside(true);
        payDialog.show();
    }

    @Override
    public void onDialogConfirm() {
        // After a pay dialog is confirmed, the selection is cleared, every item is deselected and
        // submit is disabled, so another purchase needs a new pick.
        selectedWare = null;
        for (int i = 0; i < vipTypeLayout.getChildCount(); i++) {
            View view = vipTypeLayout.getChildAt(i);
            if (view instanceof VipTypeItemView) {
                VipTypeItemView vipItem = (VipTypeItemView) view;
                vipItem.selectState(false);
            }
        }
        submitButton.setText(getString(R.string.vip_buy_submit, ""));
        submitButton.setEnabled(false);
    }

    @Override
    public void onBackPressed() {
        // Same result handling as the back button in onClick.
        if (null != vipStatusBody) {
            Intent intent = getIntent();
            intent.putExtra("remain_days", vipStatusBody.getRemain_days());
            intent.putExtra("valid_time", vipStatusBody.getValid_time());
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    @Override
    public void onRefresh() {
        // A pull reloads both wares and VIP status; if a ware load is still running the spinner is
        // stopped at once and nothing is requested.
        if (!loading) {
            loading = true;
            ((BuyVipPresenter) presenter).onGetVipWare();
            ((BuyVipPresenter) presenter).onGetUserVipStatus();
        } else {
            swipeLayout.setRefreshing(false);
        }
    }
}

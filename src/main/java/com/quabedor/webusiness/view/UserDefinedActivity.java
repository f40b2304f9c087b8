/*
 * The screen where the user names a new clone before making it. It fills in a default name, and
 * clickMaking checks the network and the name before opening MakingFsActivity with that name.
 * MakingFsActivity later closes this screen, either through EventBus action 3 or directly through
 * the static weak instance reference.
 */
package com.quabedor.webusiness.view;

import app.core.BasePresenter;
import app.core.EmptyPresenter;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.core.NetworkUtils;
import app.core.ServiceWorkerThread;
import app.core.StatisticsManager;
import app.core.Tag;
import app.core.AppDataStore;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.quabedor.webusiness.R;
import com.quabedor.webusiness.bean.AppEvent;
import com.quabedor.webusiness.widget.EditTextTextWatcher;
import com.quabedor.webusiness.widget.MicrohurtTitleBar;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 开始制作
 */
public class UserDefinedActivity extends MVPBaseActivity implements Tag, View.OnClickListener {

    private EditText nameEdit;
    private Toast toast;
    /**
     * Set in onCreate. It is a weak reference, so other screens can reach this activity without
     * keeping it alive after it is destroyed.
     */
    public static WeakReference<UserDefinedActivity> instance;
    private MicrohurtTitleBar titleBar;

    @Override
    protected BasePresenter createPresenter() {
        return createUserDefinedPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_userdefined;
    }

    @Override
    protected void initData() {
        // Runs from the base onCreate after initViews, so titleBar and nameEdit have already been
        // found.
        bindTitleBar();
        EventBus.getDefault().register(this);
        //默认分身名称
        String number = AppDataStore.getInstance().getNumber();
        // The default name is the fixed prefix plus the number from AppDataStore; for example,
        // number 3 gives 微信分身3.
        nameEdit.setText("微信分身" + number);
        String text = nameEdit.getText().toString();
        // Places the cursor after the last character of the default name.
        nameEdit.setSelection(text.length());
        nameEdit.addTextChangedListener(new EditTextTextWatcher(nameEdit, 10));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so it is not yet available while initViews and initData run.
        instance = new WeakReference<>(this);
    }

    private void bindTitleBar() {
        titleBar.setTitleClickListener(this);
    }

    @Override
    protected void initViews() {
        titleBar = (MicrohurtTitleBar) findViewById(R.id.navigation_bar);
        nameEdit = (EditText) findViewById(R.id.et_name);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //运用mvp模式创建
    protected EmptyPresenter createUserDefinedPresenter() {
        return new EmptyPresenter();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvent event) {
        switch (event.getAction()) {
            // MakingFsActivity posts action 3 after download event 4 or when the result for
            // request 500 comes back.
            case 3:
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title text and the back control both close the screen.
            case R.id.tv_title:
            case R.id.system_back:
                finish();
                break;
        }
    }

    /**
     * The statistics event and the UPLOAD_NOW message are sent even when the network check or name
     * check then fails.
     */
    public void clickMaking(View view) {
        //点击统计
        StatisticsManager.get().statisticsEvent("kszz_fs");
        ServiceWorkerThread.getHandler().sendEmptyMessage(ServiceWorkerThread.UPLOAD_NOW);
        if (NetworkUtils.isNetworkAvailable(this)) {
            // The name is trimmed first, so a name of only spaces counts as empty, and the trimmed
            // text is what MakingFsActivity receives.
            String appName = nameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(appName)) {
                showToast("请输入分身名称！");
            } else {
                Intent intent = new Intent(UserDefinedActivity.this, MakingFsActivity.class);
                intent.putExtra("app_name", appName);
                startActivity(intent);
            }
        } else {
            showToast("请检查网络连接！");
        }
    }



    private void showToast(String message) {
        // One Toast is reused, so a quick second message replaces the first instead of queuing
        // behind it.
        if (toast == null) {
            toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

}

/*
 * Downloads and installs a cloned app named by the "app_name" extra while a loading animation
 * plays. initData asks the presenter for the download address, and the presenter answers through
 * the AvatarAppUrlView callbacks, which either start the download or close the screen. Download
 * progress comes back as EventBus AppEvents. Action 4 and a result for request 500 post action 3
 * so UserDefinedActivity closes, action 5 reports a failure, and action 8 closes
 * UserDefinedActivity and starts installation.
 */
package com.quabedor.webusiness.view;

import app.core.AppDownloadPresenter;
import app.core.AvatarAppUrlView;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.core.AppUtils;
import app.core.StringUtils;

import android.content.Intent;
import android.view.WindowManager;
import android.widget.Toast;

import com.quabedor.webusiness.R;
import com.quabedor.webusiness.bean.AppEvent;
import com.quabedor.webusiness.net.bean.GetAvatarAppUrlResponseBean;
import com.quabedor.webusiness.widget.GifView;

import org.greenrobot.eventbus.ThreadMode;

public class MakingFsActivity extends MVPBaseActivity<AvatarAppUrlView, AppDownloadPresenter> implements AvatarAppUrlView {
    private static final String TAG = "MakingFsActivity";
    private GifView loadingGif;
    private Toast toast;

    @Override
    protected AppDownloadPresenter createPresenter() {
        return createMakingPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_makingfs;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        // Registered here and unregistered in onDestroy; initData runs once from the base
        // onCreate, so the two calls stay paired.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        String appName = intent.getStringExtra("app_name");
        presenter.getAvatarAppUrl(appName);
        // Keeps the screen on while the address request, download and install hand-off are in
        // progress.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    @Override
    protected void initViews() {
        loadingGif = (GifView) findViewById(R.id.gv_gif);
        loadingGif.setMovieResource(R.drawable.makingfs_loading);
    }

    //返回键交给presenter处理
    @Override
    public void onBackPressed() {
        // super is not called, so back does only what the presenter decides and does not finish
        // this activity on its own.
        presenter.clickBack(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the presenter to stop the download when the screen is destroyed, before leaving
        // EventBus.
        presenter.interceptDownload();
        EventBus.getDefault().unregister(this);
    }

    //运用mvp模式创建
    protected AppDownloadPresenter createMakingPresenter() {
        return new AppDownloadPresenter();
    }


    //APP下载
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvent event) {
        switch (event.getAction()) {
            case 4:
                // Action 3 is the event that UserDefinedActivity finishes on.
                AppEvent appEvent = new AppEvent();
                appEvent.setAction(3);
                EventBus.getDefault().post(appEvent);
                finish();
                break;
            case 5://下载失败
                String error = (String) event.getObj();
                // An error text containing EACCES gets the insufficient-resources message; a null,
                // empty or other text gets the generic failure message.
                if (!StringUtils.isEmpty(error) && error.contains("EACCES")) {
                    showToast("内存资源不足");

                } else {
                    showToast("下载失败~请稍后再试");
                }
                finish();
                break;
            case 8://安装应用
                // The static weak reference may be null or already cleared, so both cases are
                // checked before finishing the name-entry screen.
                if (null != UserDefinedActivity.instance && null != UserDefinedActivity.instance.get()) {
                    UserDefinedActivity.instance.get().finish();
                }
                String path = (String) event.getObj();
                //安装应用
                AppUtils.installForResult(this, path);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 500 is handled, and it ends the same way as action 4.
        if (500 == requestCode) {
            if (this != null) {
                AppEvent appEvent = new AppEvent();
                appEvent.setAction(3);
                EventBus.getDefault().post(appEvent);
                finish();
            }
        }
    }

    private void showToast(String message) {
        // One Toast is reused, so a new message replaces the text currently shown instead of
        // queuing another toast.
        if (toast == null) {
            toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
    }


    @Override
    public void getAvatarAppUrlSuccess(GetAvatarAppUrlResponseBean bean) {
        // A missing bean, body or address ends the flow with a toast and closes the screen.
        if (null != bean && null != bean.getBody() && !StringUtils.isEmpty(bean.getBody().getDown_addr())) {
            presenter.downloadApp(bean.getBody().getDown_addr());
        } else {
            showToast("应用下载地址为空！");
            finish();
        }
    }

    @Override
    public void getAvatarAppUrlError(Throwable throwable) {
        showToast("网络请求失败~请检查网络");
        finish();
    }
}

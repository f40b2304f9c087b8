/*
 * Presenter for the personal centre screen: it reports the locally stored membership info to a
 * VipDetectCallback view, checks for an app update and opens the update screen, joins a chat group
 * through AppUtils.joinQQGroup, and backs up user info to SD storage. The update check reports
 * through the Handler given to the constructor, with what 1 and a data bundle when the response
 * has a body and what 0 otherwise. It also saves the download path, version name and message that
 * doUpdate needs, so doUpdate only opens the update screen after a check that returned a body.
 */
package app.core;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.quabedor.webusiness.R;
import com.quabedor.webusiness.SettingsApplication;
import com.quabedor.webusiness.appbase.BaseActivity;
import com.quabedor.webusiness.bean.GroupInfo;
import com.quabedor.webusiness.bean.VipInfoBean;
import com.quabedor.webusiness.net.bean.AppVersionUpdateResponseBean;
import com.quabedor.webusiness.subsettings.NewVersionActivity;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PersonalCenterPresenter extends WeakViewPresenter<VipDetectCallback> {

    String tag = "SettingsMainPresenter";
    private static final String TAG = "PersonalCenterPresenter";
    public static final Uri URI = Uri.parse("content://com.privatespace.torvetra.glauncher.gesturecode/gesture");
    BaseActivity activity;
    Toast toast;
    VersionUpdateImpl versionModel;
    private String newVersionName = null;
    private String downLoadPath;
    private String updateMsg = null;
    private String statusMessage = null;
    private GroupInfo groupInfo;
    private BottomMenuDialog qqGroupDialog;

    private UpdateErrorNotifier errorNotifier;
    Handler handler;

    public PersonalCenterPresenter(BaseActivity activity, Handler handler) {
        this.activity = activity;
        this.versionModel = new VersionUpdateImpl();
        this.handler = handler;

        errorNotifier = new UpdateErrorNotifier(this.activity);

        qqGroupDialog = new BottomMenuDialog(this.activity, R.layout.dialog_add_qqgroup,
                new int[]{R.id.ll_add_external_qqgroup, R.id.ll_add_inside_qqgroup, com.quabedor.share.R.id.setting_share_cancel});
        // One Toast made with empty text is reused by showToast, so a new message replaces the one
        // on screen instead of queueing behind it.
        toast = Toast.makeText(this.activity, "", Toast.LENGTH_SHORT);
    }

    /**
     * Reads only local data: the id comes from privacy preferences and the record from
     * AppDataStore; an empty id means no callback.
     */
    public void onGetUserVipStatus() {
        String gogin_id = PrivacyPreferences.getSharePreference().getString("GODIN_ID", "");
        if (!StringUtils.isEmpty(gogin_id)) {
            VipInfoBean mVipInfo = AppDataStore.getInstance().getUserVipInfo(gogin_id);
            if (isViewAttached()) {
                getIView().onDetectVipFinish(mVipInfo);
            }
        }
    }

    /**
     * 请求应用更新请求
     */
    public void onGetVersion() {
        String versionCode = (SettingsApplication.getInstance().getVersionCode()) + "";
        // downLoadPath, newVersionName and updateMsg are kept for doUpdate. They are set only
        // when the response has a body.
        versionModel.doVersionUpdate("4", versionCode, new VersionUpdateListener() {
            @Override
            public void getVersion(AppVersionUpdateResponseBean response) {

                // what 1 carries the status code, status message, new version, update message and
                // download path; what 0 carries no data and also covers a null response.
                Message msg = new Message();
                if (response != null && response.getHead() != null) {
                    // Kept even when there is no body, so doUpdate can pass the server's message
                    // to the error notifier.
                    statusMessage = response.getHead().getStatusmsg();
                }
                if (response != null && response.getBody() != null) {

                    Bundle bundle = new Bundle();
                    downLoadPath = response.getBody().getUrl();
                    newVersionName = response.getBody().getVersion_name();
                    updateMsg = response.getBody().getUpdate_msg();

                    bundle.putString("statuscode", response.getHead().getStatuscode());
                    bundle.putString("statusmsg", statusMessage);
                    bundle.putString("new_version", newVersionName);
                    bundle.putString("update_msg", updateMsg);
                    bundle.putString("downLoadPath", downLoadPath);
                    msg.what = 1;
                    msg.setData(bundle);
                    handler.sendMessage(msg);

                } else {
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
            }
        });

    }

    public void doUpdate() {
        // Without a saved version name and path, the error notifier gets STATUSERROR with the last
        // status message, which is null if no check returned a head.
        if (newVersionName != null && downLoadPath != null) {
            Intent intent = new Intent(activity, NewVersionActivity.class);
            if (downLoadPath != null && newVersionName != null) {
                intent.putExtra("downLoadPath", downLoadPath);
                intent.putExtra("version", newVersionName);
                if (updateMsg != null) {
                    intent.putExtra("update_msg", updateMsg);
                }
                activity.startActivity(intent);
            }
        } else {
            if (errorNotifier != null)
                errorNotifier.error(UpdateErrorNotifier.STATUSERROR, statusMessage);
        }
    }

    public void onOpenQQGroup() {

        // The group lookup runs on an io thread and the key is delivered on the main thread; the
        // stream never calls onCompleted, and errors are ignored.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {

                GroupInfo info = AppDataStore.getInstance().queryQQGroupByType(0);

                String key;
                boolean hasGroup = (info != null);
                // A stored group with a key uses that key; no group, or a group whose key is null,
                // falls back to the fixed default key.
                boolean hasKey = (!hasGroup || info.getGroup_key() != null);

                // fall back to the default group key when no group is stored
                if (hasGroup && hasKey) {
                    key = info.getGroup_key();
                } else {
                    key = "QQ_GROUP_KEY_PLACEHOLDER";
                }
                subscriber.onNext(key);

            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String key) {
                        // Without a network the user gets a toast instead of the join attempt.
                        if (NetworkUtils.isNetworkAvailable(activity)) {

                            AppUtils.joinQQGroup(activity, key);
                        } else {
                            showToast("啊喔~开小差了，请稍后再试");
                        }

                    }
                });

    }

    private void showToast(String message) {

        toast.setText(message);
        toast.show();
    }

    public void backupsSDUserInfo() {
        // AppDataStore.backupsSDUserInfo runs on the pool, and its boolean goes to the view from
        // that worker thread if the view is still attached.
        ThreadPools.getService().execute(new Runnable() {
            @Override
            public void run() {
                boolean result = AppDataStore.getInstance().backupsSDUserInfo();

                if (isViewAttached()) {
                    getIView().backupsSuccess(result);
                }

            }
        });
    }
}

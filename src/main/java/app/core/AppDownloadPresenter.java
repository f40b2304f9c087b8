/*
 * Fetches an avatar app's download address from the API client, downloads an app from a given URL
 * on a shared thread pool, and asks for confirmation before the user leaves the screen.
 * getAvatarAppUrl builds a request from the app settings and the stored number. Problem responses
 * and errors are appended to avatar.log, and the result is then passed to the attached
 * AvatarAppUrlView. downloadApp and interceptDownload both act on one Downloader instance, so an
 * intercept reaches whatever download that instance is running.
 */
package app.core;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.quabedor.webusiness.R;
import com.quabedor.webusiness.SettingsApplication;
import com.quabedor.webusiness.net.bean.GetAvatarAppUrlRequestBean;
import com.quabedor.webusiness.net.bean.GetAvatarAppUrlResponseBean;

import rx.Subscriber;

public class AppDownloadPresenter extends BasePresenter<AvatarAppUrlView> {
    /**
     * Created once per presenter; every downloadApp call and interceptDownload go through this
     * same object.
     */
    private Downloader downloader = new Downloader(8, 5, true);

    /**
     * 在线程池中下载应用
     */
    public void downloadApp(final String appUrl) {
        // The download runs off the calling thread, and the number is read when the task runs
        // rather than when downloadApp is called.
        ThreadPools.getService().execute(new Runnable() {
            @Override
            public void run() {
                String number = AppDataStore.getInstance().getNumber();
                // The number is set before downloading starts, so each download carries the number
                // that is current at that moment.
                downloader.setNumber(number);
                downloader.downloading(appUrl);
            }
        });
    }

    /**
     * 拦截下载行为
     */
    public void interceptDownload() {
        if (downloader != null) {
            // Passes true to the shared Downloader, which affects every download that instance is
            // handling.
            downloader.interceptDownload(true);
        }
    }

    /**
     * 点击返回事件，弹出提示框
     */
    public void clickBack(final Activity activity) {
        final CenterDialog dialog;
        // The dialog uses the dialog_stop_making layout, and only the two listed view ids are
        // routed to the click listener below.
        dialog = new CenterDialog(activity, R.layout.dialog_stop_making, new int[]{R.id.tv_cancel, R.id.tv_confirm});
        dialog.show();
        dialog.setOnCenterItemClickListener(new CenterDialog.CenterItemClickListener() {
            @Override
            public void OnCenterItemClick(CenterDialog centerDialog, View view) {
                switch (view.getId()) {
                    case R.id.tv_cancel:
                        dialog.dismiss();
                        break;
                    case R.id.tv_confirm:
                        // Confirm finishes the activity and then dismisses the dialog; cancel only
                        // dismisses it and leaves the screen open.
                        activity.finish();
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 获取头像APP下载地址
     **/
    public void getAvatarAppUrl(String avatarId) {
        String number = AppDataStore.getInstance().getNumber();
        // The request carries the IMEI, the version name, the version code turned into a string,
        // the stored number and the avatarId, in that order.
        final GetAvatarAppUrlRequestBean requestBean = new GetAvatarAppUrlRequestBean(SettingsApplication.getInstance().getImei()
                , SettingsApplication.getInstance().getVersion(), SettingsApplication.getInstance().getVersionCode() + ""
                , number, avatarId);
        AdsApiClient.getInstance().getAvatarAppUrl(requestBean, new Subscriber<GetAvatarAppUrlResponseBean>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (e != null && e.toString() != null) {
                    // Appends the request and the throwable text to avatar.log; when there is no
                    // throwable text, the literal "Throwable = null" is written instead.
                    FileUtils.createFileWithByte(("requestBean = " + requestBean.toString() + "\r\n" + "Throwable = " + e.toString() + "  \r\n\r\n").getBytes(), "avatar.log");
                } else {
                    FileUtils.createFileWithByte(("requestBean = " + requestBean.toString() + "\r\n" + "Throwable = null" + "   \r\n\r\n").getBytes(), "avatar.log");
                }

                // The error is still passed to the view after logging; the callback is skipped
                // when getView() yields null.
                if (getView() != null) {
                    getView().getAvatarAppUrlError(e);
                }
            }

            @Override
            public void onNext(GetAvatarAppUrlResponseBean response) {

                // Only problem responses are logged: a null response or head, any status other
                // than "000000", or a "000000" status with a null body or an empty down_addr.
                if (response == null || response.getHead() == null) {
                    FileUtils.createFileWithByte(("request : " + requestBean.toString() + "\r\n" + "response : {response = null or reponse.head = null}" + "  \r\n\r\n").getBytes(), "avatar.log");
                } else if (!"000000".equals(response.getHead().getStatuscode())) {
                    if (!StringUtils.isEmpty(response.getHead().getStatuscode())) {
                        // Counts the failure under a name built from the status code, so a status
                        // "123" records the event "NetProtocolEvent_GetAvatarAppUrl_123"; a blank
                        // status records no event.
                        StatisticsManager.get().statisticsEvent("NetProtocolEvent_GetAvatarAppUrl_" + response.getHead().getStatuscode());
                    }
                    FileUtils.createFileWithByte(("request : " + requestBean.toString() + "\r\n" + "response : " + response.toString() + "  \r\n\r\n").getBytes(), "avatar.log");
                } else if ("000000".equals(response.getHead().getStatuscode())) {
                    if (response.getBody() == null) {
                        FileUtils.createFileWithByte(("request : " + requestBean.toString() + "\r\n" + "response : " + response.toString() + "  \r\n\r\n").getBytes(), "avatar.log");
                    } else if (response.getBody() != null && TextUtils.isEmpty(response.getBody().getDown_addr())) {
                        FileUtils.createFileWithByte(("request : " + requestBean.toString() + "\r\n" + "response : " + response.toString() + "  \r\n\r\n").getBytes(), "avatar.log");
                    }
                }

                // Every response reaches getAvatarAppUrlSuccess, including null and failing ones
                // that were only logged, so the view has to check the response itself.
                if (getView() != null) {
                    getView().getAvatarAppUrlSuccess(response);
                }
            }
        });
    }
}

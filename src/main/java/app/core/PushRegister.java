/*
 * Sets up push messaging once, through a lazily created instance, using the application context.
 * Constructing it registers the push agent, registers the extra push channels, and installs a
 * click handler and a message handler. The message handler saves notification-type messages
 * through MessageStore, as either a version update or a general message, and lets the default
 * display run only for non-VIP users.
 */
package app.core;

import android.content.Context;
import android.os.RemoteException;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.quabedor.webusiness.SettingsApplication;

import java.util.Map;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class PushRegister {
    /**
     * The field initializer runs before the constructor body, so registerPush already has the
     * application context.
     */
    Context context = SettingsApplication.getInstance().getApplicationContext();

    private static PushRegister instance;

    public PushRegister() {
        // Any Exception or NoClassDefFoundError stops registration where it is, so the steps after
        // the failing one do not run.
        try {
            // 注册失败（包括缺少类）时忽略
            registerPush();
        } catch (Exception | NoClassDefFoundError ignored) {
        }
    }

    public static PushRegister getInstance() {
        if (instance == null) {
            instance = new PushRegister();
        }
        return instance;
    }

    private void registerPush() {
        final PushAgent mPushAgent = PushAgent.getInstance(context);
        // The device token from a successful registration is only logged and printed, not stored.
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Logger.d("pushDeviceToken", "%s", deviceToken);
                System.out.println("=========deviceToken=======" + deviceToken);
            }

            @Override
            public void onFailure(String code, String message) {
                Logger.d("pushDeviceTokenFailed", "%s", code + message);
            }
        });

        // Each extra push channel is registered with the same application context.
        HuaWeiRegister.register(context);
        MiPushRegistar.register(context, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
        MeizuRegister.register(context, "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY");

        mPushAgent.setNotificationClickHandler(new NotificationClickHandler());

        mPushAgent.setMessageHandler(new UmengMessageHandler() {
            @Override
            public void handleMessage(final Context context, UMessage msg) {
                // Only messages whose display_type is "notification" are saved; other types go
                // straight to the VIP check below.
                if ("notification".equals(msg.display_type)) {
                    MessageStore messageStore = MessageStore.getInstance();

                    Map<String, String> extraMap = msg.extra;
                    // A downloadUrl key in extra sends the message to the version-update table;
                    // any other notification is saved as a general message of type "0".
                    if (extraMap != null && extraMap.containsKey("downloadUrl")) {
                        messageStore.insertVersionUpdataMessage(PushRegister.this.context, msg);
                    } else {
                        messageStore.insert(PushRegister.this.context, msg, "0");
                    }
                }

                // The default handling runs only when isVip returns false; if isVip throws
                // RemoteException, the stack trace is printed and the default handling is skipped.
                try {
                    if (!AdProxyService.get().isVip()) {
                        super.handleMessage(context, msg);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

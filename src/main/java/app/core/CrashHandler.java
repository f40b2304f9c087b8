/*
 * Installs itself as the process-wide handler for uncaught exceptions, sends a report of each
 * crash to the service, then ends the process. init must run first: it stores the context and the
 * previous default handler. On a crash, uncaughtException calls handleException, which gathers
 * device data, builds a report holding the stack text and its MD5, and starts an ApiUploader on a
 * new thread. The crashing thread then waits three seconds and kills the process.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.quabedor.webusiness.SettingsApplication;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/*
   异常错误上传类
*/
public class CrashHandler implements  Thread.UncaughtExceptionHandler
{
    public static final String TAG = "CrashHandler";

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static CrashHandler instance = new CrashHandler();

    private Context context;

    /**
     * Handler that was installed before init; it is reached only when handleException returns
     * false, which happens only for a null throwable.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    private String channel;
    private OrderedMap report=null;
    private String device=null;
    private String version=null;
    private String osVersion=null;
    private String imei=null;
    private ApiUploader uploader=null;


    public static CrashHandler getInstance()
    {
        return instance;
    }

    private CrashHandler()
    {

    }

    /**
     * Must run before any crash: without it context is null and building the report fails at
     * getPackageName.
     */
    public void init(Context ctx)
    {
        context = ctx;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        channel="glauncher";
    }
    @Override
    public void uncaughtException(Thread thread, Throwable ex)
    {
        if (handleException(ex))
        {
            try
            {
                // The upload runs on its own thread, so this pause is the only time it gets before
                // the process is killed.
                Thread.sleep(3000);
            }
            catch (InterruptedException e)
            {

            }

            // killProcess ends the process at once; System.exit only runs if that call returns.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
        else if (defaultHandler != null)
        {
            defaultHandler.uncaughtException(thread, ex);
        }
        else
        {
            try
            {
                Thread.sleep(3000);
            }
            catch (InterruptedException e)
            {

            }

            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }

    }
    private boolean handleException( Throwable ex)
    {
        if (ex == null)
        {
            return false;
        }

        // Starts a thread with its own Looper; loop does not return, so that thread lasts until
        // the process is killed.
        new Thread()
        {
            @Override
            public void run()
            {
                Looper.prepare();
                Looper.loop();
            }
        }.start();

        collectDeviceInfo(context);

        report=new OrderedMap();

        uploadCrashReport(ex);


        return true;
    }


    public String getVersion()
    {
        String versionName = "0.0.0";
        if(context!=null) {
            try {
                PackageInfo pm = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0);
                versionName = pm.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return versionName;
    }
    public String getDeviceId()
    {
        // Needs init to have been called first, since context is used here without a null check.
        // Null also where the device id is refused (no phone-state permission, Android 10 on).
        TelephonyManager telephonyManager =(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            if(telephonyManager!=null)
                return telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return  null;
    }

    public void collectDeviceInfo(Context ctx)
    {

        //手机型号
        device = SettingsApplication.getInstance().getDevice();
        version = getVersion();
        osVersion = SettingsApplication.getInstance().getOSVersion();
        imei = SettingsApplication.getInstance().getImei();

    }

    private void uploadCrashReport(Throwable ex)
    {
        String fullDetails = null;
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);

        // 如果有异常链,获取异常链信息上报
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }

        printWriter.close();
        fullDetails = writer.toString();

        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // The digest is 16 bytes, turned below into 32 lowercase hex characters.
        byte[] bytes = md5.digest(fullDetails.getBytes());
        String md5Hex="";

        // Each byte becomes two hex digits: 0x0A gives "a", padded to "0a"; byte -1 masked with
        // 0xFF gives 255, "ff".
        for (int n = 0; n < bytes.length; n++) {
            String byteHex = Integer.toHexString(bytes[n] & 0XFF);
            if (byteHex.length() == 1)
            {
                md5Hex = md5Hex + "0" + byteHex;
            }
            else {
                md5Hex = md5Hex + byteHex;
            }
        }
        // md5_value is the hash of exactly the text sent as content.
        this.report.add("md5_value", md5Hex);

        this.report.add("imei",imei);
        this.report.add("app_version",version);
        this.report.add("os_version",osVersion);
        this.report.add("device_model",device);
        this.report.add("package_name",context.getPackageName());
        this.report.add("content",fullDetails);
        String body = NetUtils.buildJSONrequest(this.report);
        StringBuilder url=new StringBuilder();
        url.append("https://service.example")
                .append("/webusiness/api/v1.0/")
                .append("UploadExceptionLog");

        // A null body means nothing is sent; the two-argument ApiUploader has no handler, so the
        // upload result is not reported anywhere.
        if (body!=null)
        {
            uploader=new ApiUploader(body, url.toString());
            new Thread()
            {
                @Override
                public void run()
                {
                    uploader.uploadFile();
                }
            }.start();
        }
    }
}

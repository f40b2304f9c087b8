/*
 * Confirmation dialog that acts when its tv_backups view is tapped. It records a REMOVED install
 * status for the configured package through MonitorSysReceiver, then opens the system uninstall
 * screen for that package. The package, app name and version come from the setters and are read
 * only on click, so they can be set before or after show().
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quabedor.webusiness.R;
import com.quabedor.webusiness.utils.MonitorSysReceiver;

public class BackupAppDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private String packageName;
    private String appName;

    private String version;

    public String getVerson() {
        return version;
    }

    public void setVerson(String version) {
        this.version = version;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;

    }

    TextView tvBackups;


    public BackupAppDialog(@NonNull Context context) {
        super(context, R.style.Dialog_bocop);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_backups_install_app);
        setCanceledOnTouchOutside(true);
        tvBackups = (TextView) findViewById(R.id.tv_backups);
        tvBackups.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_backups:
                // With no package name set, the tap only closes the dialog.
                if (!TextUtils.isEmpty(packageName)) {
                    // The status is recorded before the uninstall screen opens, whatever the user
                    // then chooses on that screen.
                    MonitorSysReceiver.setInstallStatus(MonitorSysReceiver.InstallStatus.REMOVED, null, null, null, packageName, appName, version);
                    // For packageName com.example.app the URI becomes package:com.example.app, the
                    // form ACTION_DELETE uses to name the app to remove.
                    Uri packageUri = Uri.parse("package:" + packageName);
                    Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
                    context.startActivity(uninstallIntent);
                }
                dismiss();
                break;
        }
    }
}

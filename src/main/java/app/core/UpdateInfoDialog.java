/*
 * setData must run before the dialog is shown, because onCreate reads the version name and message
 * from info. Both buttons dismiss. Only the confirm button builds the intent for the download
 * screen from the same info.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quabedor.webusiness.R;
import com.quabedor.webusiness.bean.UMengVersionUpdataInfo;
import com.quabedor.webusiness.subsettings.NewVersionActivity;

/**
 * Tells of a new app version stored in the provider's version_updata table. Showing it marks the
 * notice as read, so it is offered once; "update now" opens NewVersionActivity with the download.
 */
public class UpdateInfoDialog extends Dialog implements View.OnClickListener {
    private UMengVersionUpdataInfo info;

    public UpdateInfoDialog(Context context) {
        super(context, R.style.Bottom_Dialog);
    }

    /**
     * A null info makes onCreate throw on its first read.
     */
    public void setData(UMengVersionUpdataInfo info) {
        this.info = info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_info);
        ((TextView) findViewById(R.id.tv_update_info_version)).setText(info.getVersionName());
        ((TextView) findViewById(R.id.tv_update_info_message)).setText(info.getUpdateMsg());
        findViewById(R.id.tv_update_info_cancel).setOnClickListener(this);
        findViewById(R.id.tv_update_info_sure).setOnClickListener(this);
        // The notice is marked read as soon as the dialog builds, so closing it with back still
        // counts as seen.
        AppDataStore.getInstance().onReadVersionInfo();
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before any navigation, for both buttons.
        dismiss();
        if (v.getId() == R.id.tv_update_info_sure) {
            Intent intent = new Intent(getContext(), NewVersionActivity.class);
            intent.putExtra("downLoadPath", info.getDownloadUrl());
            intent.putExtra("version", info.getVersionName());
            // When the message is null or empty the extra is left out entirely, not sent as an
            // empty string.
            if (!TextUtils.isEmpty(info.getUpdateMsg())) {
                intent.putExtra("update_msg", info.getUpdateMsg());
            }
            getContext().startActivity(intent);
        }
    }
}

// Stand-in for the share module's share screen (outside code merged into this app; its R is com.quabedor.share.R,
// which aapt builds from this app's resources). It shows the title, description, link and picture the app hands in
// (extras title, description, share_url, local_share_photo). "Share" hands the text to the system share sheet and
// reports the share through the app's ShareCallbacks; "Cancel" closes with no report.
package com.quabedor.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.ActivityShareCallback;
import app.core.ShareCallbacks;

public class ShareActivity extends Activity implements View.OnClickListener {

    /** The channel reported to the callback: the system share sheet, the only one this stand-in has. */
    public static final int SOURCE_SYSTEM_SHARE = 1;

    private String title;
    private String description;
    private String shareUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_activity);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        description = intent.getStringExtra("description");
        shareUrl = intent.getStringExtra("share_url");
        ((TextView) findViewById(R.id.share_title)).setText(title);
        ((TextView) findViewById(R.id.share_description)).setText(description);
        ((TextView) findViewById(R.id.share_url)).setText(shareUrl);
        String photo = intent.getStringExtra("local_share_photo");
        if (photo != null) {
            ((ImageView) findViewById(R.id.share_photo)).setImageBitmap(BitmapFactory.decodeFile(photo));
        }
        findViewById(R.id.share_send).setOnClickListener(this);
        findViewById(R.id.setting_share_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.share_send) {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_SUBJECT, title);
            send.putExtra(Intent.EXTRA_TEXT, description + "\n" + shareUrl);
            startActivity(Intent.createChooser(send, title));
            ActivityShareCallback callback = ShareCallbacks.init().getActivityShareCalls();
            if (callback != null) {
                callback.onActivityShareSuccess(SOURCE_SYSTEM_SHARE);
            }
        }
        finish();
    }
}

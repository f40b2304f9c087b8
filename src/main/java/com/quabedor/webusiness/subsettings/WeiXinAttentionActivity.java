/*
 * Screen with three buttons routed through a single onClick by view id. One button closes the
 * screen. One copies the number shown in the number TextView to the system clipboard and confirms
 * with a toast. One launches a fixed launcher activity of another installed package.
 */
package com.quabedor.webusiness.subsettings;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quabedor.webusiness.R;

/**
 * 微信关注
 */
public class WeiXinAttentionActivity extends Activity implements View.OnClickListener {
    /**
     * Fetched once in onCreate; the copy branch of onClick relies on it being set.
     */
    private ClipboardManager clipboardManager;
    private ClipData clipData;
    private TextView numberView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wei_xin_attention);
        numberView = (TextView) findViewById(R.id.number);

        findViewById(R.id.image_back).setOnClickListener(this);
        findViewById(R.id.copy_button).setOnClickListener(this);
        findViewById(R.id.open_weixin).setOnClickListener(this);
        clipboardManager = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.copy_button:
                // Copies whatever the TextView currently shows, under the label "text"; an empty
                // view yields an empty clip.
                clipData = ClipData.newPlainText("text", numberView.getText().toString());
                //将ClipData内容放到系统剪贴板里。
                clipboardManager.setPrimaryClip(clipData);
                // Confirmation text comes from the copy_clipboard string resource.
                Toast.makeText(WeiXinAttentionActivity.this, getResources().getString(R.string.copy_clipboard), Toast.LENGTH_SHORT).show();
                break;
            case R.id.open_weixin:
                Intent intent = new Intent();
                // An explicit package and class name; the launch resolves only if that package and
                // activity exist on the device.
                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // NEW_TASK starts the target in its own task rather than on top of this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cmp);
                startActivityForResult(intent, 0);
                break;
            default:
                break;
        }
    }
}

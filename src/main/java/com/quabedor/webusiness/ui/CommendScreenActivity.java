/*
 * Previews the image passed as the intent's data URI and, on confirm, returns it as a Base64
 * string plus its file extension under result code 4371. A missing URI shows a toast and closes
 * the screen.
 */
package com.quabedor.webusiness.ui;

import com.bumptech.glide.Glide;
import app.core.ImageUtils;
import app.core.ToastUtils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabedor.webusiness.R;

public class CommendScreenActivity extends Activity implements View.OnClickListener {
    private ImageView backButton;
    private TextView sureText;
    private ImageView imageView;
    private Uri imageUri;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commendscreen_layout);
        backButton = (ImageView) findViewById(R.id.image_back);
        backButton.setOnClickListener(this);
        sureText = (TextView) findViewById(R.id.tv_sure);
        sureText.setOnClickListener(this);
        imageView = (ImageView) findViewById(R.id.showImage);
        Intent intent = getIntent();
        imageUri = intent.getData();
        // Without a data URI there is nothing to show or return, so the screen closes right away.
        if (null != imageUri) {
            Glide.with(CommendScreenActivity.this).load(imageUri).asBitmap().dontAnimate().into(imageView);
        }else{
            ToastUtils.showShortToast("请重新选择图片");
            this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.tv_sure:
                Intent data = new Intent();
                String path = ImageUtils.getPath(this, imageUri);
                data.putExtra("imageBase64", ImageUtils.imgToBase64String(path));
                // The suffix counts only when the last dot comes after the last slash: "/a/b.jpg"
                // gives ".jpg", while "/a.b/c" gives "" because the dot at index 2 is before the
                // slash at index 4.
                int dot = path.lastIndexOf(".");
                data.putExtra("suffix", dot > path.lastIndexOf("/") ? path.substring(dot, path.length()) : "");
                setResult(4371, data);
                finish();
                break;
        }
    }
}

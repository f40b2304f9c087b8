/*
 * Lets the signed-in user change the nickname and avatar and submit them. onCreate reads the
 * cached UserInfo and fills the views. A tap on the avatar starts a pick-then-crop chain, and
 * onActivityResult shrinks the cropped image into photoBytes. On confirm, fillRequestParams builds
 * requestParams. If the device is offline the values are parked in preferences; if it is online an
 * ApiUploader posts them on a background thread. The uploader reports back through handler: on
 * what 1 the local user records are updated, on what 2 the login state is cleared, and both end
 * the screen.
 */
package com.quabedor.webusiness.ui;

import app.core.AppDataStore;
import app.core.ApiUploader;
import app.core.AppUtils;
import com.bumptech.glide.Glide;
import app.core.NetUtils;
import app.core.NetworkUtils;
import app.core.OrderedMap;
import app.core.PrivacyPreferences;
import app.core.SystemInfoUtils;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.quabedor.webusiness.R;
import com.quabedor.webusiness.SettingsApplication;
import com.quabedor.webusiness.bean.UserInfo;
import com.quabedor.webusiness.cropImage.CropImageActivity;
import com.quabedor.webusiness.widget.RoundImageView;

import java.io.ByteArrayOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class UserInfoActivity extends AppCompatActivity implements
        View.OnClickListener {

    /**
     * Request codes for the two-step avatar chain: the picker's result starts the crop screen, and
     * the crop screen's result carries the image bytes.
     */
    private static final int REQUEST_PICK_IMAGE = 3;
    private static final int REQUEST_CROP_IMAGE = 4;

    private RoundImageView avatarView;
    private EditText nickEdit;
    private String number;

    private ApiUploader uploader;
    /**
     * Rebuilt from scratch on each confirm by fillRequestParams and then serialized to JSON for
     * the uploader.
     */
    private OrderedMap requestParams;
    /**
     * Base64 of photoBytes, set only when a cropped photo exists, so it stays null when no photo
     * was cropped.
     */
    private String photoBase64;

    /**
     * Null until a crop returns; onActivityResult then replaces the raw crop bytes with a
     * downsampled PNG, which is what gets uploaded.
     */
    private byte[] photoBytes;
    /**
     * Decoded avatar kept so that the what-1 branch of handler can write it to a file after a
     * successful upload.
     */
    private Bitmap photoBitmap;
    UserInfo userInfo;
    private RelativeLayout mainLayout;

    private RelativeLayout headImageLayout;
    /**
     * Cleared in the what-2 branch of handler, together with the login flags.
     */
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_info);
        PushAgent.getInstance(this).onAppStart();
        requestParams = new OrderedMap();
        headImageLayout = (RelativeLayout) findViewById(R.id.head_image);

        prefs = this.getSharedPreferences("test59",
                MODE_PRIVATE);

        // May be null, so every later read of userInfo is guarded.
        userInfo = AppDataStore.getInstance().getUser_info();
        // initViews must run first, because showUserInfo writes into nickEdit and avatarView,
        // which initViews looks up.
        initViews();
        showUserInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void fillRequestParams() {
        // Clearing first stops values from an earlier confirm tap staying in the map when the user
        // taps again.
        requestParams.clear();

        // Falls back to the literal text "null" when no GODIN_ID has been stored.
        requestParams.add(
                "godin_id",
                PrivacyPreferences.getSharePreference().getString(
                        "GODIN_ID", "null"));
        requestParams.add("imei", SettingsApplication.getInstance().getImei());
        requestParams.add("app_version",
                SystemInfoUtils.getVersion(this));

        requestParams.add("nick_name",
                nickEdit.getText().toString());

        // The photo key is sent only after a crop, so a nickname-only change leaves the server
        // photo untouched.
        if (photoBytes != null) {
            photoBase64 = Base64.encodeToString(photoBytes, Base64.NO_WRAP);
            requestParams.add("photo", photoBase64);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    private void initViews() {
        mainLayout = (RelativeLayout) findViewById(R.id.userinfo_main);
        nickEdit = (EditText) findViewById(R.id.nick);
        nickEdit.setSelection(0);
        avatarView = (RoundImageView) findViewById(R.id.iv_photo);

        avatarView.setOnClickListener(this);
        findViewById(R.id.image_back).setOnClickListener(this);
        findViewById(R.id.affirm).setOnClickListener(this);

        // Without a user record the number label keeps its layout text and number stays null.
        if (userInfo != null) {
            number = userInfo.getNumber();
            TextView numberView = (TextView) findViewById(R.id.local);
            numberView.setText(number);
        }
        // Strips disallowed characters as the user types, using stringFilter.
        nickEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String text = s.toString();
                String filtered = stringFilter(text);
                // The setText call fires onTextChanged again, but the filtered text already passes
                // the filter, so this check stops the recursion after one pass.
                if (!text.equals(filtered)) {
                    nickEdit.setText(filtered);
                    // 设置新的光标所在位置
                    nickEdit.setSelection(nickEdit.getText().toString()
                            .length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        nickEdit.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText edit = (EditText) v;
                // On losing focus the hint is put back from the tag saved when focus was gained,
                // so an empty field shows its hint again.
                if (!hasFocus) {
                    edit.setHint(edit.getTag().toString());
                } else {
                    edit.setTag(edit.getHint().toString());
                    edit.setHint(null);
                }
            }
        });
         /*点击空白区域隐藏软件盘*/
        mainLayout.setOnTouchListener(new android.view.View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The touch is consumed only when it was used to take focus off nickEdit and hide
                // the keyboard; other touches pass on.
                boolean touch = false;
                if (nickEdit.hasFocus()) {
                    mainLayout.setFocusable(true);
                    mainLayout.setFocusableInTouchMode(true);
                    // Moving focus to the layout makes nickEdit lose focus, which also runs the
                    // hint-restoring focus listener.
                    mainLayout.requestFocus();
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    touch = true;
                }
                return touch;
            }
        });
    }

    /**
     * 只允许字母、数字和汉字
     */
    public String stringFilter(String str) throws PatternSyntaxException {
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]"; // 清除掉除汉字、字母、数字以外的所有字符
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    private void showUserInfo() {
        // Glide shows the placeholder until the image loads; with no user record the model is
        // null.
        Glide.with(this).load(userInfo != null ? userInfo.getPhoto_url() : null).placeholder(R.mipmap.head_portrait_boy).into(avatarView);

        // A missing nickname falls back to the default name resource.
        if (userInfo != null && userInfo.getNickname() != null) {
            nickEdit.setText(userInfo.getNickname());
        } else {
            nickEdit.setText(getResources().getString(R.string.name_init));
        }
        // Puts the cursor after the preloaded text so typing appends to it.
        nickEdit.setSelection(nickEdit.getText().length());
    }

    /**
     * Created during construction on the main thread, so the uploader's messages are handled on
     * the UI thread, where the views can be touched.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // On what 1 the new nickname and avatar are saved locally, then the screen closes.
                case 1:
                    // Stays null when no new photo was cropped, so photo_url and "e" are left
                    // unchanged and only the nickname is written.
                    String photoPath = null;
                    if (photoBitmap != null) {
                        photoPath = AppUtils.onSavePhoto(UserInfoActivity.this,
                                photoBitmap, System.currentTimeMillis());
                    }

                    // 更新Users标
                    ContentValues values = new ContentValues();
                    if (photoPath != null) {
                        values.put("photo_url", photoPath);
                    }
                    values.put("nickname",
                            nickEdit.getText().toString());
                    // The user table row is keyed by the cached user's godin id, so it is skipped
                    // when there is no cached user.
                    if (userInfo != null) {
                        AppDataStore.getInstance().updateUserInfo(values,
                                userInfo.getGodin_id());
                    }

                    // 更新SDUser标

                    ContentValues userValues = new ContentValues();
                    // The same values are mirrored into the second user store, whose column names
                    // are "e" for the photo path and "c" for the nickname.
                    if (photoPath != null) {
                        userValues.put("e", photoPath);
                    }
                    userValues.put("c", nickEdit
                            .getText().toString());
                    AppDataStore.getInstance().updateSdUserIconInfo(userValues);
                    finish();
                    break;
                // On what 2 the login flag, the stored photo URL, virtual_info and both stored
                // user records are wiped, and the user is told to log in again.
                case 2:
                    PrivacyPreferences.getSharePreference().edit()
                            .putBoolean("ISLOGIN", false)
                            .commit();
                    PrivacyPreferences.getSharePreference().edit()
                            .putString("PHOTO_URL", "")
                            .commit();
                    prefs.edit().putString("virtual_info", "").commit();
                    AppDataStore.getInstance().deleteUser_info();
                    AppDataStore.getInstance().deleteSDUserInfo();
                    Toast.makeText(
                            UserInfoActivity.this,
                            UserInfoActivity.this.getResources().getString(
                                    R.string.reLogin), Toast.LENGTH_SHORT).show();
                    // Finishes after a 500 ms delay on a separate thread, giving the toast time to
                    // appear before the screen goes.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(500);
                                finish();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                    break;
                // Any what value not handled here, such as 1 or 2, only shows an upload-failure
                // toast.
                case 40013:
                    Toast.makeText(
                            UserInfoActivity.this,
                            UserInfoActivity.this.getResources().getString(
                                    R.string.upload_fail), Toast.LENGTH_SHORT)
                            .show();
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.affirm:
                // The text has already been through stringFilter, so a nickname made only of
                // disallowed characters ends up empty and is rejected here.
                if (nickEdit.getText().toString().trim().length() > 0 && !("".equals(nickEdit.getText().toString().trim()))) {
                    // The parameters are built before the network check, because the offline
                    // branch reuses photoBase64 that fillRequestParams sets.
                    fillRequestParams();
                    // When offline, the nickname and a cropped photo wait under NICKNAME_TEMP and
                    // SOURCE_TEMP for NetWorkBroadcastReceiver to send them once the network returns.
                    if (!NetworkUtils.isNetworkAvailable(this)) {
                        PrivacyPreferences.getSharePreference().edit()
                                .putString("NICKNAME_TEMP", nickEdit.getText().toString())
                                .putString("SOURCE_TEMP", photoBase64)
                                .commit();
                        finish();
                    } else {
                        String json = NetUtils.buildJSONrequest(requestParams);
                        StringBuilder sb = new StringBuilder();
                        sb.append("https://service.example").append("/webusiness/api/v1.0/")
                                .append("SetUserInfo");
                        // The uploader posts the JSON to the SetUserInfo endpoint and reports its
                        // outcome to handler; the trailing 2 is passed through to it unchanged.
                        uploader = new ApiUploader(json, sb.toString(), handler,
                                2);
                        // The upload runs off the main thread so the network call does not block
                        // the UI.
                        new Thread() {
                            @Override
                            public void run() {
                                uploader.uploadFile();
                            }
                        }.start();
                    }
                } else {

                    Toast.makeText(
                            this,
                            getResources().getString(
                                    R.string.nickname_notnull),
                            Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.iv_photo:
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                // Adds the extra flag real_app with value true to the pick request.
                photoPickerIntent.putExtra("real_app", true);
                startActivityForResult(photoPickerIntent, REQUEST_PICK_IMAGE);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or crop returns no data, and the whole result is then ignored.
        if (data != null) {
            switch (requestCode) {
                // The picked image's URI is handed to the crop screen, which answers under
                // REQUEST_CROP_IMAGE.
                case REQUEST_PICK_IMAGE:
                    if (data != null && data.getData() != null) {
                        Intent intent = new Intent(this, CropImageActivity.class);
                        intent.setData(data.getData());
                        startActivityForResult(intent, REQUEST_CROP_IMAGE);
                    }
                    break;
                case REQUEST_CROP_IMAGE:
                    if (data != null) {
                        photoBytes = data.getByteArrayExtra("crop_bytes");

                        // The first decode reads only the size, so calculateInSampleSize can
                        // choose a power-of-two shrink toward 100x100 before any pixels are
                        // decoded.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeByteArray(photoBytes, 0,
                                photoBytes.length, options);
                        options.inSampleSize = CropImageActivity
                                .calculateInSampleSize(options, 100, 100);
                        options.inJustDecodeBounds = false;

                        // The second decode uses that sample size, so a large crop is loaded at a
                        // fraction of its size.
                        photoBitmap = BitmapFactory.decodeByteArray(photoBytes,
                                0, photoBytes.length, options);

                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        // The decoded bitmap is re-encoded as PNG, so the bytes uploaded and shown
                        // are the shrunk image, not the raw crop.
                        photoBitmap.compress(Bitmap.CompressFormat.PNG, 90, bos);
                        photoBytes = bos.toByteArray();
                        Glide.with(this).load(photoBytes).placeholder(R.mipmap.head_portrait_boy).into(avatarView);
                    }
                    break;
            }
        }
    }
}

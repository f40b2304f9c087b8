/*
 * Lets the user change a password kept behind a content provider: onCreate reads the stored value
 * once into savedPassword, and the confirm button checks the typed old password against it before
 * writing the new one back with update. All three input fields share this activity as click and
 * text listener, so onTextChanged strips disallowed characters from whichever field has focus. The
 * screen has two states tracked by resetDone, the input form and the success image, and the same
 * confirm button submits in the first and closes the activity in the second. Every failed check
 * goes through showError.
 */
package com.quabedor.webusiness.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.quabedor.webusiness.R;
import com.quabedor.webusiness.utils.dialog.TipDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class ResetPasswordActivity extends Activity implements TextWatcher,
        View.OnClickListener {
    private ImageButton backButton;
    private TextView hintText;
    private EditText oldPwdInput;
    private EditText newPwdInput;
    private EditText confirmPwdInput;
    private TextView questionText;
    private RelativeLayout headLayout;
    private RelativeLayout inputLayout;
    private RelativeLayout questionLayout;
    private ImageView successImage;

    /**
     * Stays empty when the provider returns no cursor or no rows; since an empty old-password
     * input is rejected first, no typed old password can then match.
     */
    private String savedPassword = "";

    /**
     * Both the read in onCreate and the write on a successful change use this URI with no
     * selection arguments.
     */
    private Uri passwordUri = Uri
            .parse("content://com.torvetra.floatbutton.float/private_password");

    /**
     * 0 while the form is shown, 1 after a successful update; onClick reads it to decide whether
     * confirm submits or finishes.
     */
    int resetDone = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_pwd);
        PushAgent.getInstance(this).onAppStart();
        // Only the first row's password column is read, and the cursor is closed whether or not a
        // row was found.
        Cursor password_cursor = getContentResolver().query(passwordUri, null, null,
                null, null);
        if (password_cursor != null) {
            if (password_cursor.moveToFirst()) {
                savedPassword = password_cursor.getString(password_cursor
                        .getColumnIndex("password"));
            }
            password_cursor.close();
        }
        // initViews runs after the password is loaded and also shows the tip dialog, so the dialog
        // appears on every creation.
        initViews();
    }

    /**
     * 初始化UI
     */
    public void initViews() {
        backButton = (ImageButton) findViewById(R.id.image_back);
        backButton.setOnClickListener(this);
        findViewById(R.id.confirm_btn).setOnClickListener(this);
        //原先密码编辑框
        oldPwdInput = (EditText) findViewById(R.id.old_pwd_content);
        newPwdInput = (EditText) findViewById(R.id.old_pwd_content1);
        confirmPwdInput = (EditText) findViewById(R.id.old_pwd_content2);
        hintText = (TextView) findViewById(R.id.pwd_hint);
        //提示文字
        questionText = (TextView) findViewById(R.id.question_text);
        // Colors the last six characters of the question text with R.color.x3, so the string
        // resource must be at least six characters long or setSpan throws.
        SpannableString spannableString = new SpannableString(
                getString(R.string.reset_pwd_question_dialog));
        spannableString
                .setSpan(
                        new ForegroundColorSpan(
                                ResetPasswordActivity.this
                                        .getResources()
                                        .getColor(R.color.x3)),
                        spannableString.length() - 6, spannableString.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        questionText.setText(spannableString);
        headLayout = (RelativeLayout) findViewById(R.id.re_head);
        inputLayout = (RelativeLayout) findViewById(R.id.input_pwd);
        questionLayout = (RelativeLayout) findViewById(R.id.question_layout);
        successImage = (ImageView) findViewById(R.id.change_success);
        findViewById(R.id.question).setOnClickListener(this);
        oldPwdInput.setOnClickListener(this);
        newPwdInput.setOnClickListener(this);
        confirmPwdInput.setOnClickListener(this);
        // The same watcher is attached to all three fields, which is why onTextChanged has to find
        // the focused view to know which field changed.
        oldPwdInput.addTextChangedListener(this);
        newPwdInput.addTextChangedListener(this);
        confirmPwdInput.addTextChangedListener(this);
        showTipDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Consumes the whole touch that closes the help panel, so that tap never reaches the view
     * under it; otherwise events are dispatched normally.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // “帮助”面板显示时，点击任何位置都先关闭该面板
        if (questionLayout.getVisibility() == View.VISIBLE) {
            questionLayout.setVisibility(View.GONE);
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                this.finish();
                break;
            case R.id.question:
                // Only opens the panel; closing happens in dispatchTouchEvent on the next touch
                // anywhere.
                if (questionLayout.getVisibility() == View.GONE) {
                    questionLayout.setFocusable(true);
                    questionLayout.requestFocus();
                    questionLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.confirm_btn:
                // A press after success just resets the flag and closes the screen.
                if (resetDone == 1) {
                    resetDone = 0;
                    this.finish();
                    break;
                }
                if (resetDone == 0) {
                    // Checks run in order: old password empty, old password matches, both new
                    // fields non-empty, equal, then at least four characters; the first failure
                    // picks the message. Since new and confirm are already equal at the length
                    // test, its two halves always agree.
                    if (TextUtils.isEmpty(oldPwdInput.getText().toString())) {
                        showError(getString(R.string.old_pwd_error));
                    } else if (savedPassword.equals(oldPwdInput.getText()
                            .toString())) {
                        if ((newPwdInput.getText().toString().length() != 0)
                                && (confirmPwdInput.getText().toString().length() != 0)) {
                            if (newPwdInput.getText()
                                    .toString()
                                    .equals(confirmPwdInput.getText()
                                            .toString())) {
                                if ((newPwdInput.getText().toString().length() >= 4)
                                        && (confirmPwdInput.getText().toString()
                                        .length() >= 4)) {
                                    ContentValues values = new ContentValues();
                                    values.put("password", newPwdInput.getText()
                                            .toString());
                                    // Stores the new password under the same URI it was read from,
                                    // then swaps the form for the success image; savedPassword is
                                    // left as it was because the next confirm press closes the
                                    // activity.
                                    getContentResolver().update(passwordUri, values,
                                            null, null);
                                    resetDone = 1;
                                    headLayout.setVisibility(View.GONE);
                                    inputLayout.setVisibility(View.GONE);
                                    successImage.setVisibility(View.VISIBLE);
                                } else {
                                    showError(getString(R.string.pwd_short));
                                }
                            } else {
                                showError(getString(R.string.new_pwd_different));
                            }
                        } else {
                            showError(getString(R.string.new_pwd_error));
                        }
                    } else {
                        // With a wrong old password the new fields are still validated first, so
                        // old "x" with new and confirm both "ab" reports pwd_short, and only a
                        // fully valid new pair yields old_pwd_error.
                        if ((newPwdInput.getText().toString().length() != 0)
                                && (confirmPwdInput.getText().toString().length() != 0)) {
                            if (newPwdInput.getText()
                                    .toString()
                                    .equals(confirmPwdInput.getText()
                                            .toString())) {
                                if ((newPwdInput.getText().toString().length() >= 4)
                                        && (confirmPwdInput.getText().toString()
                                        .length() >= 4)) {
                                    showError(getString(R.string.old_pwd_error));
                                } else {
                                    showError(getString(R.string.pwd_short));
                                }
                            } else {
                                showError(getString(R.string.new_pwd_different));
                            }
                        } else {
                            showError(getString(R.string.new_pwd_error));
                        }
                    }
                }
                break;
        }
    }

    /**
     * 弹出窗口
     */
    private void showTipDialog() {
        TipDialog dialog = new TipDialog(this, R.string.tip, R.string.modify_password);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 显示输入错误的提示信息
     *
     * @param errorMessage 提示信息
     */
    public void showError(String errorMessage) {
        // Clearing the fields fires onTextChanged with empty text, which equals its stripped form
        // and so changes nothing further.
        oldPwdInput.setText("");
        newPwdInput.setText("");
        confirmPwdInput.setText("");
        hintText.setTextColor(Color.RED);
        hintText.setText(errorMessage);
    }

    /**
     * 过滤掉字母、数字和汉字以外的字符
     *
     * @param value 输入的文字
     * @return 过滤后的文字
     */
    public String stripInvalidChars(String value) throws PatternSyntaxException {
        // Keeps ASCII letters, digits and the CJK ideographs from U+4E00 to U+9FA5; for example
        // "ab c#1" becomes "abc1". The pattern is compiled on every call, which means on every
        // keystroke.
        Pattern pat = Pattern.compile("[^a-zA-Z0-9\u4e00-\u9fa5]");
        Matcher m = pat.matcher(value);
        String out = m.replaceAll("");
        return out.trim();
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The changed field is found through the window's focused view, since the callback is not
        // told which EditText it belongs to.
        int id = getWindow().getDecorView().findFocus().getId();
        String sourceValue = s.toString();
        String cutValue = stripInvalidChars(sourceValue);
        // Rewrites only when something was removed; setText re-enters this method with the
        // stripped text, which then equals its own stripped form, so the recursion stops after one
        // round.
        if (!sourceValue.equals(cutValue)) {
            switch (id) {
                case R.id.old_pwd_content:
                    oldPwdInput.setText(cutValue);
                    // Puts the cursor at the end of the shortened text.
                    oldPwdInput.setSelection(cutValue.length());
                    break;
                case R.id.old_pwd_content1:
                    newPwdInput.setText(cutValue);
                    newPwdInput.setSelection(cutValue.length());
                    break;
                case R.id.old_pwd_content2:
                    confirmPwdInput.setText(cutValue);
                    confirmPwdInput.setSelection(cutValue.length());
                    break;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable arg0) {

    }

}

// Stand-in for the clone engine's gesture-lock editor (another app; action com.torvetra.editlock, which
// AdvancedSettingActivity starts to turn the gesture lock on). The gesture is typed as a code instead of drawn;
// "Save" writes it to the gesture provider with pwd_setted "true" and is_lockon "open", as the engine would.
package com.privatespace.torvetra.glauncher;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EditLockActivity extends Activity {

    public static final String ACTION_EDIT_LOCK = "com.torvetra.editlock";

    private EditText codeInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView prompt = new TextView(this);
        prompt.setText("Gesture code");
        codeInput = new EditText(this);
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        Button save = new Button(this);
        save.setText("Save");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveGesture();
            }
        });
        layout.addView(prompt);
        layout.addView(codeInput);
        layout.addView(save);
        setContentView(layout);
    }

    private void saveGesture() {
        String code = codeInput.getText().toString();
        if (code.length() == 0) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("pwd", code);
        values.put("pwd_setted", "true");
        values.put("is_lockon", "open");
        getContentResolver().update(GestureCodeProvider.GESTURE_URI, values, null, null);
        finish();
    }
}

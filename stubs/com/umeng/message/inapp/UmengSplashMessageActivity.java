// Stand-in for the Umeng push SDK's splash-message activity (outside SDK). Contacts nothing and has
// no splash message to show: onCreate runs onCustomPretreatment(); when that returns false, it
// starts the activity named by InAppMessageManager.setMainActivityPath and finishes.
package com.umeng.message.inapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmengSplashMessageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (onCustomPretreatment()) {
            return;
        }
        String path = InAppMessageManager.getInstance(this).getMainActivityPath();
        if (path != null) {
            startActivity(new Intent().setClassName(this, path));
        }
        finish();
    }

    /** Return true when the subclass has already moved on by itself. */
    public boolean onCustomPretreatment() {
        return false;
    }
}

/*
 * Shows a tip box sized to a share of the screen width, which closes when its confirm text or the
 * surrounding layout is tapped.
 */
package com.quabedor.webusiness.view;

import app.core.ScreenUtils;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quabedor.webusiness.R;

public class AccessibleTipActivity extends Activity implements View.OnClickListener {
    private RelativeLayout tipLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accessible_tip);

        findViews();
        adjustTipWidth();
        bindClickListeners();
    }

    // 调整提示框的宽度
    private void adjustTipWidth() {
        // Posted to the view's message queue, so the width change runs after onCreate returns
        // rather than in the middle of it. The width is 34/45 of the screen width; for example,
        // 1080 px gives 816 px.
        tipLayout.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = tipLayout.getLayoutParams();
                params.width = (int) (ScreenUtils.getScreenWidth(AccessibleTipActivity.this) * 34F / 45F);
                tipLayout.setLayoutParams(params);
            }
        });
    }

    private void findViews() {
        tipLayout = (RelativeLayout) findViewById(R.id.rl_tip);
    }

    private void bindClickListeners() {
        findViewById(R.id.tv_yes).setOnClickListener(this);
        findViewById(R.id.ll_tip).setOnClickListener(this);
        // The box itself gets this listener too, but its id matches no case in onClick, so taps on
        // the box are handled without closing the activity.
        findViewById(R.id.rl_tip).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_yes:
                this.finish();
                break;
            case R.id.ll_tip:
                this.finish();
                break;
        }
    }
}

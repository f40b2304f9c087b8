/*
 * Reads the stored notice from the database and, if it has content, is inside its valid time
 * window and has not been shown today, shows it as a blocking dialog. Showing it writes the
 * current time back as its show time, so a second launch on the same day finishes at once. Both
 * database calls go through ProcessLockedDb. The activity closes on its button or when it stops.
 */
package com.quabedor.webusiness.ui;

import app.core.NoticeBean;
import app.core.NoticePresenter;
import app.core.DbAction;
import app.core.AdsDatabase;
import app.core.ProcessLockedDb;
import app.core.Result;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quabedor.webusiness.R;

public class NoticeDialogActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "NoticeDialogActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ProcessLockedDb<NoticeBean> requestExecutor = new ProcessLockedDb<>();
        Result result = requestExecutor.getRes(new DbAction<NoticeBean>() {
            @Override
            public NoticeBean invoke(AdsDatabase rc) {
                return NoticePresenter.get().queryNoticeFromDb(rc);
            }
        });

        NoticeBean noticeBean = null;
        // Result 1 with data gives a notice; 0 and -1 mean none, and any other code also leaves
        // noticeBean null, so the activity finishes.
        switch (result.getResult()) {
            case 1:
                Object data = result.getData();
                if(data != null) {
                    noticeBean = (NoticeBean) data;
                }
                break;
            case -1:
            case 0:
                noticeBean = null;
                break;
            default:
                break;
        }

        if(noticeBean == null) {
            finish();
        } else {
            long showTime = 0;
            // An unparsable or missing show time stays 0, the epoch, which DateUtils.isToday
            // treats as not today, so the notice can still show.
            try {
                showTime = Long.parseLong(noticeBean.getShow_time());
            } catch (NumberFormatException e) {
            }
            String title = noticeBean.getTitle();
            String content = noticeBean.getContent();
            boolean isBetweenValidTime = NoticePresenter.get().isBetweenValidTime(noticeBean);
            boolean isShowedToday = DateUtils.isToday(showTime);
            // Any one of these conditions skips the notice: empty content, outside its valid
            // window, or already shown today.
            if(TextUtils.isEmpty(content) || !isBetweenValidTime || isShowedToday) {
                finish();
                return;
            }

            setContentView(R.layout.activity_notice_dialog_layout);
            TextView titleView = (TextView) findViewById(R.id.notice_title_tv);
            TextView contentView = (TextView) findViewById(R.id.notice_content_tv);
            Button button = (Button) findViewById(R.id.notice_btn);
            button.setOnClickListener(this);
            titleView.setText(title);
            contentView.setText(content);
            // Touching outside does not close the notice; only the button or leaving the screen
            // does.
            setFinishOnTouchOutside(false);

            final NoticeBean shownNotice = noticeBean;
            ProcessLockedDb<Boolean> executor = new ProcessLockedDb<>();
            executor.getRes(new DbAction<Boolean>() {
                @Override
                public Boolean invoke(AdsDatabase rc) {
                    // The time is recorded when the notice is displayed, not when it is dismissed,
                    // so it counts as shown even if the user never presses the button.
                    shownNotice.setShow_time(String.valueOf(System.currentTimeMillis()));
                    NoticePresenter.get().updateNoticeShowTimeToDb(rc,shownNotice);
                    return true;
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if(!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen closes the notice, and it does not return the same day because its
        // show time is already saved.
        finish();
    }
}

/*
 * Fetches a protocol text from the ad API and shows it, taking the title and the request category
 * from the "from" intent extra. The reply arrives in onNext, which fills in the text and, only for
 * from 2, reveals a have-read checkbox and a confirm button. In onViewClicked, the checkbox
 * enables the button; the button then opens UserDefinedActivity, writes false under a
 * version-keyed preference and closes this screen. A non-success reply only records a statistics
 * event.
 */
package com.quabedor.webusiness.view;

import app.core.AdsApiClient;
import app.core.PreferenceUtils;
import app.core.StatisticsManager;
import app.core.StringUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quabedor.webusiness.R;
import com.quabedor.webusiness.SettingsApplication;
import com.quabedor.webusiness.bean.GetProtocolRequest;
import com.quabedor.webusiness.net.bean.VipServiceProtocolResponse;

import rx.Subscriber;

public class AppProtocolActivity extends Activity {


    @BindView(R.id.image_back)
    public ImageButton mImageBack;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.tv_protocol)
    public TextView mTvProtocol;
    @BindView(R.id.tv_read)
    public TextView mTvRead;
    @BindView(R.id.cb_have_read)
    public CheckBox mCbHaveRead;
    @BindView(R.id.tv_button)
    public TextView mTvButton;
    /**
     * Mirrors the checkbox state as of its last click; tv_button acts only while this is true.
     */
    private boolean agreeChecked = false;
    /**
     * Read from the "from" extra. It stays 3 when there is no intent or the extra is missing.
     */
    private int fromType = 3;//0.收费服务与会员条款 其他.产品用户协议 3.默认

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_protocol);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            fromType = intent.getIntExtra("from", 3);
        }
        // Only 0 gets the member-terms title; 2, 3 and every other value get the app protocol
        // title.
        if (fromType == 0) {
            mTvTitle.setText(getResources().getString(R.string.vip_service_terms));
        } else {
            mTvTitle.setText(getResources().getString(R.string.app_protocol));
        }
        GetProtocolRequest request = new GetProtocolRequest();
        request.setApp_version(SettingsApplication.getInstance().getVersion());
        request.setImei(SettingsApplication.getInstance().getImei());
        // Category 3 is never sent. The default 3 maps to 2, so a missing extra and from 2 request
        // the same category, while any other value is sent as it is; for example, from 0 sends 0.
        if (fromType == 3) {
            request.setCategory(2);
        } else {
            request.setCategory(fromType);
        }
        AdsApiClient.getInstance().getAppProtocol(request, new Subscriber<VipServiceProtocolResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(VipServiceProtocolResponse vipServiceProtocolResponse) {

                // A null reply or head is ignored, as is a success with no body or with empty
                // content, and in each case the text view stays unchanged.
                if (vipServiceProtocolResponse != null && vipServiceProtocolResponse.getHead() != null) {
                    if ("000000".equals(vipServiceProtocolResponse.getHead().getStatuscode())) {
                        if (vipServiceProtocolResponse.getBody() == null || StringUtils.isEmpty(vipServiceProtocolResponse.getBody().getContent())) {
                            return;
                        }
                        mTvProtocol.setText(vipServiceProtocolResponse.getBody().getContent());
                        // Only from 2 shows the agreement controls. The default 3 fetches the same
                        // category but keeps them hidden.
                        if (fromType == 2) {
                            mTvRead.setVisibility(View.VISIBLE);
                            mCbHaveRead.setVisibility(View.VISIBLE);
                            mTvButton.setVisibility(View.VISIBLE);
                        } else {
                            mTvRead.setVisibility(View.GONE);
                            mCbHaveRead.setVisibility(View.GONE);
                            mTvButton.setVisibility(View.GONE);
                        }
                    } else {
                        // The status code is appended to the event name, so each distinct failure
                        // code is recorded as its own event.
                        if (!StringUtils.isEmpty(vipServiceProtocolResponse.getHead().getStatuscode())) {
                            StatisticsManager.get().statisticsEvent("NetProtocolEvent_ser_pro_" + vipServiceProtocolResponse.getHead().getStatuscode());
                        }

                    }
                }
            }
        });
    }

    @OnClick({R.id.image_back, R.id.cb_have_read, R.id.tv_button, R.id.tv_protocol})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.cb_have_read:
                // A CompoundButton toggles before its click listener fires, so isChecked gives the
                // new state. The button background then switches between the right-button and
                // left-button drawables.
                agreeChecked = mCbHaveRead.isChecked();
                if (agreeChecked) {
                    mTvButton.setBackground(getResources().getDrawable(R.drawable.dialog_right_btn));
                } else {
                    mTvButton.setBackground(getResources().getDrawable(R.drawable.dialog_left_btn));
                }
                break;
            case R.id.tv_button:
                if (agreeChecked) {
                    startActivity(new Intent(AppProtocolActivity.this, UserDefinedActivity.class));
                    // The key is the current app version name, so each version keeps its own flag.
                    PreferenceUtils.saveBoolean(SettingsApplication.getInstance().getVersion(), false);
                    finish();
                }
                break;
        }
    }
}

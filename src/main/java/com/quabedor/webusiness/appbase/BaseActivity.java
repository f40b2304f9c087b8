/*
 * Template for presenter-backed screens. Subclasses supply the layout id, the presenter and three
 * init hooks. The base ties the presenter's attach and detach to onCreate and onDestroy.
 */
package com.quabedor.webusiness.appbase;

import android.app.Activity;
import android.os.Bundle;

import app.core.WeakViewPresenter;

/**
 * Base of the presenter screens: sets the layout, creates the presenter and attaches the screen
 * to it, then initView, initData and initListener in that order. Clicks come from the layouts'
 * android:onClick, so no listeners are set here.
 */
public abstract class BaseActivity extends Activity {
    protected WeakViewPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes first, so views exist when initView looks them up.
        setContentView(getLayoutId());
        presenter = createPresenter();
        // createPresenter may return null; the screen then runs with no presenter.
        if (presenter != null) {
            presenter.attachView(this);
        }
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // Detaches before super.onDestroy, so the presenter stops pointing at this screen as
            // it goes away.
            presenter.detachView();
        }
        super.onDestroy();
    }

    protected abstract WeakViewPresenter createPresenter();

    protected abstract void initView();

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void initListener();
}

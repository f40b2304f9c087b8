/*
 * A base activity that creates a presenter and attaches the activity as its view, then has
 * subclasses set up their views before loading data. It also reports resume and pause to Umeng
 * analytics.
 */
package com.quabedor.webusiness.view;

import app.core.BasePresenter;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public abstract class MVPBaseActivity<V, T extends BasePresenter<V>> extends Activity {
    protected T presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        PushAgent.getInstance(this).onAppStart();
        // 创建mvp控制器
        presenter = createPresenter();
        // The unchecked cast requires each subclass to implement V.
        presenter.attachView((V) this);
        // The presenter exists before initViews and initData run, and views are found before
        // initData, so initData can use both.
        initViews();
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected abstract void initViews();

    protected abstract int getLayoutId();

    protected abstract void initData();

    /**
     * 创建相应的presenter实体对象
     *
     * @return 返回相应的presenter实体对象
     */
    protected abstract T createPresenter();

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}

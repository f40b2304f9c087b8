/*
 * Shows two app lists on one screen: the hidden apps sit in their own RecyclerView inside a header
 * view, and that header is placed in the outer unhidden list by wrapping its adapter in
 * HeaderWrapperAdapter. The activity listens to both list adapters, receiving full lists through
 * onDataLoaded and onDataRefreshed, and forwards item clicks to the presenter's moveApp together
 * with its own two lists. onCreate must run initViews, setupAdapters and bindListeners in that
 * order, since each uses fields the one before it sets.
 */
package com.quabedor.webusiness.view;

import common.AppListAdapter;
import common.AppVisibilityManager;
import common.AppVisibilityPresenter;
import common.HeaderWrapperAdapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.quabedor.webusiness.R;
import com.quabedor.webusiness.bean.AppInfo;
import com.quabedor.webusiness.utils.LogUtils;
import com.quabedor.webusiness.widget.CustomTitleBar;

import java.util.ArrayList;
import java.util.List;

/*
 * 处理application管理界面
 */
public class AppHiddenActivity extends Activity implements
        AppListAdapter.OnDataChangeListener,
        View.OnClickListener,ItemClickListener {
    /**
     * 私有应用列表
     */
    private List<AppInfo> hiddenApps;
    /**
     * 不是私有应用列表
     */
    private List<AppInfo> unhiddenApps;
    /**
     * header部分的App列表
     */
    private RecyclerView headerRecycler;
    /**
     * 非Header部分App列表
     */
    private RecyclerView unhiddenRecycler;
    /**
     * 头部标题
     */
    private CustomTitleBar titleBar;
    /**
     * Header的适配器
     */
    private HeaderWrapperAdapter headerAdapter;
    /**
     * AppHidden Header的适配器
     */
    private AppListAdapter hiddenAdapter;
    private AppListAdapter unhiddenAdapter;
    private LayoutInflater inflater;

    private AppVisibilityManager presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_hidden);
        initViews();
        setupAdapters();
        bindListeners();
    }

    private void bindListeners() {
        titleBar.setTitleClickListener(this);
        unhiddenAdapter.setListener(this);
        hiddenAdapter.setListener(this);
    }


    private void setupAdapters() {
        // Both lists are created as ArrayList here, which the casts in onDataLoaded rely on.
        hiddenApps = new ArrayList<>();
        unhiddenApps = new ArrayList<>();

        LinearLayoutManager layout = new LinearLayoutManager(this);
        unhiddenRecycler.setLayoutManager(layout);
        inflater = LayoutInflater.from(this);
        // The header layout is inflated without a parent and rv_app_unhidden is looked up inside
        // it, not in the activity, so this id names a different RecyclerView from the one
        // initViews found.
        View hiddenRecyclerHeaderView = inflater.inflate(R.layout.header_app_hidden, null);
        headerRecycler = (RecyclerView) hiddenRecyclerHeaderView.findViewById(R.id.rv_app_unhidden);
        LinearLayoutManager headerLayout = new LinearLayoutManager(this);
        headerRecycler.setLayoutManager(headerLayout);
        hiddenAdapter = new AppListAdapter(this, null);
        headerRecycler.setAdapter(hiddenAdapter);

        presenter = new AppVisibilityPresenter(this);
        unhiddenAdapter = new AppListAdapter(this, null);
        // The header carrying the hidden list is added to the wrapper, which becomes the outer
        // list's adapter in place of unhiddenAdapter.
        headerAdapter = new HeaderWrapperAdapter(unhiddenAdapter);
        headerAdapter.addHeaderView(hiddenRecyclerHeaderView);
        unhiddenRecycler.setAdapter(headerAdapter);
    }


    private void initViews() {
        titleBar = (CustomTitleBar) findViewById(R.id.ctb);
        unhiddenRecycler = (RecyclerView) findViewById(R.id.rv_app_unhidden);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.system_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDataLoaded(List<AppInfo> listHidden, List<AppInfo> listUnhidden) {
        // Appends rather than replaces, so repeated calls keep earlier entries; the same list
        // objects are then handed to the adapters.
        hiddenApps.addAll(listHidden);
        unhiddenApps.addAll(listUnhidden);

        unhiddenAdapter.setData((ArrayList<AppInfo>) unhiddenApps);
        hiddenAdapter.setData((ArrayList<AppInfo>) hiddenApps);
    LogUtils.log("TAG",listUnhidden.toString());
    }

    @Override
    public void onDataRefreshed(List<AppInfo> listHidden, List<AppInfo> listUnhidden) {


        // Unlike onDataLoaded, the passed lists go straight to the adapters and hiddenApps and
        // unhiddenApps keep their old contents; the arguments must be ArrayList instances or the
        // cast throws.
        unhiddenAdapter.setData((ArrayList<AppInfo>) listUnhidden);
        hiddenAdapter.setData((ArrayList<AppInfo>) listHidden);

    }


    @Override
    public void onItemClick(View view, AppInfo data) {
        // 点击头尾交换
        presenter.moveApp(data,unhiddenApps,hiddenApps);
    }

}

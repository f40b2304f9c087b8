/*
 * Connects an AppListView to an AppInfoOperatorImpl model and acts as the callback for both of the
 * model's operations. Building the presenter starts loading all app info at once, and the real and
 * visitor lists are handed to the view in onFinished. Button operations go to the model with this
 * presenter as the callback, and their results are passed back to the view.
 */
package app.core;

import com.quabedor.webusiness.bean.AppInfo;

import java.util.List;

public class HiddenAppPresenterImpl implements AppInfoOperator.AppInfoCallback,AppButtonOperator {
    private static final String TAG = "AppHiddenPresenterImpl";
    private AppListView view;
    private AppInfoOperator model;

    public HiddenAppPresenterImpl(AppListView view) {
        // The view is assigned before loading starts, so onFinished has a view to update whenever
        // the model calls back.
        this.view = view;

        model = new AppInfoOperatorImpl();
        model.GetAllAppInfo(this);
    }

    @Override
    public void onFinished(List<AppInfo> real_apps, List<AppInfo> visitor_apps) {
        view.setList(real_apps, visitor_apps);
    }

    @Override
    public void operateBtnFinished(List<AppInfo> real_apps, List<AppInfo> visitor_apps) {
        view.operateBtnFinished(real_apps, visitor_apps);
    }

    @Override
    public void operateBtn(AppInfo appinfo, List<AppInfo> real_apps, List<AppInfo> visitor_apps) {
        model.operateBtn(this, appinfo, real_apps, visitor_apps);
    }
}

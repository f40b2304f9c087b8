/*
 * Bridges the presenter's view callbacks to the screen's data listener: setList becomes
 * onDataLoaded and operateBtnFinished becomes onDataRefreshed, and both pass the two lists on
 * unchanged.
 */
package common;

import com.quabedor.webusiness.bean.AppInfo;

import java.util.List;

import app.core.AppListView;
import app.core.HiddenAppPresenterImpl;

/**
 * HiddenAppPresenterImpl for the hidden-app screen: it loads the lists as soon as it is built and reports loads and
 * moves to the screen's OnDataChangeListener, hidden list first.
 */
public class AppVisibilityPresenter extends HiddenAppPresenterImpl implements AppVisibilityManager {

    /**
     * Takes no view of its own; the anonymous view holds listener for the presenter's lifetime, so
     * the screen sees the lists only through listener.
     */
    public AppVisibilityPresenter(final AppListAdapter.OnDataChangeListener listener) {
        super(new AppListView() {
            @Override
            public void setList(List<AppInfo> hiddenApps, List<AppInfo> visibleApps) {
                listener.onDataLoaded(hiddenApps, visibleApps);
            }

            @Override
            public void operateBtnFinished(List<AppInfo> hiddenApps, List<AppInfo> visibleApps) {
                listener.onDataRefreshed(hiddenApps, visibleApps);
            }
        });
    }

    @Override
    public void moveApp(AppInfo appInfo, List<AppInfo> visibleApps, List<AppInfo> hiddenApps) {
        operateBtn(appInfo, visibleApps, hiddenApps);
    }
}

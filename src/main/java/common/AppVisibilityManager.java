/*
 * Implemented by AppVisibilityPresenter, which passes the lists on in this same order, visible
 * before hidden.
 */
package common;

import com.quabedor.webusiness.bean.AppInfo;

import java.util.List;

/**
 * Moves an app between the visible and the hidden list; app.core.AppButtonOperator under the name the hidden-app
 * screen uses.
 */
public interface AppVisibilityManager {

    void moveApp(AppInfo appInfo, List<AppInfo> visibleApps, List<AppInfo> hiddenApps);
}

/*
 * Declares an asynchronous contract: GetAllAppInfo and operateBtn report back through
 * AppInfoCallback, which receives a result list and a group list of AppInfo.
 */
package app.core;

import com.quabedor.webusiness.bean.AppInfo;

import java.util.List;

public interface AppInfoOperator {

    public interface AppInfoCallback{

        public void onFinished(List<AppInfo> result,List<AppInfo> group);

        public void operateBtnFinished(List<AppInfo> result,List<AppInfo> group);
    }

    public void GetAllAppInfo(final AppInfoCallback callback);

    public void operateBtn(AppInfoCallback callback, AppInfo app, List<AppInfo> result,List<AppInfo> group);
}

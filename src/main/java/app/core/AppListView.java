/*
 * Callbacks that deliver two AppInfo lists, after loading and after a button operation.
 */
package app.core;

import com.quabedor.webusiness.bean.AppInfo;

import java.util.List;

public interface AppListView {
    void setList(List<AppInfo> mList, List<AppInfo> mListRemind);

    void operateBtnFinished(List<AppInfo> mList, List<AppInfo> mListRemind);
}

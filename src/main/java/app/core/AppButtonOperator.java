package app.core;

import com.quabedor.webusiness.bean.AppInfo;

import java.util.List;

/**
 * 这个类用来做统一操作的功能
 */
public interface AppButtonOperator {


    /**
     * 统一方法做处理
     *
     * @param appInfo
     */
    void operateBtn(AppInfo appInfo, List<AppInfo> subApps, List<AppInfo> oftenAccessApps);

}

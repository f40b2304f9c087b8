/*
 * Connects the app list's own click callback to the screen's ItemClickListener. It also declares
 * the callback through which the screen receives both app lists, hidden first, after a load or
 * after a move.
 */
package common;

import android.content.Context;
import android.view.View;

import com.quabedor.webusiness.bean.AppInfo;
import com.quabedor.webusiness.view.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

import app.core.AppWhitelistAdapter;

/**
 * AppWhitelistAdapter under the name the hidden-app screen uses: one row per app, a tap on its check mark goes to
 * the ItemClickListener.
 */
public class AppListAdapter extends AppWhitelistAdapter {

    public AppListAdapter(Context context, ArrayList<AppInfo> apps) {
        super(context, apps);
    }

    /**
     * Each call installs a new bridge that passes the tapped view and its AppInfo straight to
     * listener, so listener must be non-null by the time a tap arrives.
     */
    public void setListener(final ItemClickListener listener) {
        setOnItemClickListener(new AppItemClickListener() {
            @Override
            public void clickItem(View v, AppInfo appInfo) {
                listener.onItemClick(v, appInfo);
            }
        });
    }

    public interface OnDataChangeListener {

        void onDataLoaded(List<AppInfo> hiddenApps, List<AppInfo> visibleApps);

        void onDataRefreshed(List<AppInfo> hiddenApps, List<AppInfo> visibleApps);
    }
}

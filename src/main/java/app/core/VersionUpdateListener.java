/*
 * Listener that receives the version-update response bean from the server.
 */
package app.core;

import com.quabedor.webusiness.net.bean.AppVersionUpdateResponseBean;

public interface VersionUpdateListener {

    void getVersion(AppVersionUpdateResponseBean result);
}

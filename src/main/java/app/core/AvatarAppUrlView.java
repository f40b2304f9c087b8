/*
 * Reports the avatar app URL request: the failure's throwable, or the response bean on success.
 */
package app.core;

import com.quabedor.webusiness.net.bean.GetAvatarAppUrlResponseBean;

public interface AvatarAppUrlView {
    void getAvatarAppUrlError(Throwable e);

    void getAvatarAppUrlSuccess(GetAvatarAppUrlResponseBean getAvatarAppUrlResponseBean);
}

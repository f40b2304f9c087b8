/*
 * Binds the Baidu ad activity's layout: the constructor looks up eight required views by id and
 * assigns them to the target's fields, and unbind sets those same eight fields to null and
 * releases target. No click handlers are attached here, so unbind has no listeners to remove.
 */
package app.core;

import butterknife.internal.Finder;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quabedor.webusiness.R;
import com.quabedor.webusiness.view.baidu.BaiduAdActivity;
import com.quabedor.webusiness.widget.CanJumpSkipView;
import com.quabedor.webusiness.widget.GifView;

public class BaiduAdActivityBinding<T extends BaiduAdActivity> implements Unbinder {
    protected T target;

    public BaiduAdActivityBinding(T target, Finder finder, Object source) {
        this.target = target;

        // mAdView and mIncludeLoading are both RelativeLayout but come from different ids, so
        // swapping the ids would still pass the type check.
        target.mAdView = finder.findRequiredViewAsType(source, R.id.ad_view, "field 'mAdView'", RelativeLayout.class);
        target.mSkipView = finder.findRequiredViewAsType(source, R.id.skip_view, "field 'mSkipView'", CanJumpSkipView.class);
        target.mIvIcon = finder.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
        target.mTvPname = finder.findRequiredViewAsType(source, R.id.tv_pname, "field 'mTvPname'", TextView.class);
        target.mIconLoading = finder.findRequiredViewAsType(source, R.id.icon_loading, "field 'mIconLoading'", GifView.class);
        target.mIncludeLoading = finder.findRequiredViewAsType(source, R.id.include_loading, "field 'mIncludeLoading'", RelativeLayout.class);
        target.mTvSource = finder.findRequiredViewAsType(source, R.id.tv_source, "field 'mTvSource'", ImageView.class);
        target.mRemoveAds = finder.findRequiredViewAsType(source, R.id.remove_ads, "field 'mRemoveAds'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws, because the first call leaves target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Fields are cleared so the activity no longer holds these views after unbind.
        target.mAdView = null;
        target.mSkipView = null;
        target.mIvIcon = null;
        target.mTvPname = null;
        target.mIconLoading = null;
        target.mIncludeLoading = null;
        target.mTvSource = null;
        target.mRemoveAds = null;

        this.target = null;
    }
}

/*
 * Binds the Tencent splash activity's layout: ten required views are found by id and assigned to
 * the target's fields in the constructor, and unbind nulls all ten and then the target reference.
 * No listeners are set, so the binding holds only the target between construction and unbind.
 */
package app.core;

import butterknife.internal.Finder;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quabedor.webusiness.R;
import com.quabedor.webusiness.view.tencent.TencentAdSplashActivity;
import com.quabedor.webusiness.widget.CanJumpSkipView;
import com.quabedor.webusiness.widget.GifView;

public class TencentAdSplashBinding<T extends TencentAdSplashActivity> implements Unbinder {
    protected T target;

    public TencentAdSplashBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.mSplashContainer = finder.findRequiredViewAsType(source, R.id.splash_container, "field 'mSplashContainer'", FrameLayout.class);
        target.mSplashHolder = finder.findRequiredViewAsType(source, R.id.splash_holder, "field 'mSplashHolder'", ImageView.class);
        // mSkipNull and mSkipView are both CanJumpSkipView but come from distinct ids skip_null
        // and skip_view, and each must exist in the layout.
        target.mSkipNull = finder.findRequiredViewAsType(source, R.id.skip_null, "field 'mSkipNull'", CanJumpSkipView.class);
        target.mSkipView = finder.findRequiredViewAsType(source, R.id.skip_view, "field 'mSkipView'", CanJumpSkipView.class);
        target.mIvIcon = finder.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
        target.mTvPname = finder.findRequiredViewAsType(source, R.id.tv_pname, "field 'mTvPname'", TextView.class);
        // A lookup failing partway leaves earlier fields already assigned, since the finder throws
        // at the first missing or mistyped view.
        target.mIconLoading = finder.findRequiredViewAsType(source, R.id.icon_loading, "field 'mIconLoading'", GifView.class);
        target.mIncludeLoading = finder.findRequiredViewAsType(source, R.id.include_loading, "field 'mIncludeLoading'", RelativeLayout.class);
        target.mTvSource = finder.findRequiredViewAsType(source, R.id.tv_source, "field 'mTvSource'", ImageView.class);
        target.mRemoveAds = finder.findRequiredViewAsType(source, R.id.remove_ads, "field 'mRemoveAds'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a repeated unbind, which would find target already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mSplashContainer = null;
        target.mSplashHolder = null;
        target.mSkipNull = null;
        target.mSkipView = null;
        target.mIvIcon = null;
        target.mTvPname = null;
        target.mIconLoading = null;
        target.mIncludeLoading = null;
        target.mTvSource = null;
        target.mRemoveAds = null;

        // Clearing target last lets a later unbind detect the already-cleared state.
        this.target = null;
    }
}

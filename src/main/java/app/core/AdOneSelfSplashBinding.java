/*
 * Connects the splash activity to the views of its inflated layout: the constructor looks up seven
 * views by resource id and stores each one in a field of the target, and unbind later clears those
 * fields. The constructor must run after the layout exists in source, and unbind may be called
 * only once per binding.
 */
package app.core;

import butterknife.internal.Finder;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quabedor.webusiness.R;
import com.quabedor.webusiness.view.oneself.AdOneSelfSplahActivity;
import com.quabedor.webusiness.widget.CanJumpSkipView;
import com.quabedor.webusiness.widget.GifView;

public class AdOneSelfSplashBinding<T extends AdOneSelfSplahActivity> implements Unbinder {
    protected T target;

    public AdOneSelfSplashBinding(T target, Finder finder, Object source) {
        this.target = target;

        // Each lookup is required, so a missing id or a view of another class makes the finder
        // throw, naming the field in its message.
        target.mSkipView = finder.findRequiredViewAsType(source, R.id.skip_view, "field 'mSkipView'", CanJumpSkipView.class);
        target.mOneselfAd = finder.findRequiredViewAsType(source, R.id.oneself_ad, "field 'mOneselfAd'", ImageView.class);
        target.mTvSource = finder.findRequiredViewAsType(source, R.id.tv_source, "field 'mTvSource'", ImageView.class);
        target.mIconLoading = finder.findRequiredViewAsType(source, R.id.icon_loading, "field 'mIconLoading'", GifView.class);
        target.mIvIcon = finder.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
        target.mRemoveAds = finder.findRequiredViewAsType(source, R.id.remove_ads, "field 'mRemoveAds'", TextView.class);
        target.mIncludeLoading = finder.findRequiredViewAsType(source, R.id.include_loading, "field 'mIncludeLoading'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mSkipView = null;
        target.mOneselfAd = null;
        target.mTvSource = null;
        target.mIconLoading = null;
        target.mIvIcon = null;
        target.mRemoveAds = null;
        target.mIncludeLoading = null;

        this.target = null;
    }
}

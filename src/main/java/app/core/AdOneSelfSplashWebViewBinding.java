/*
 * Wires the web view activity to its layout: four views are stored in target fields, and the back
 * button also gets a click handler that forwards to the target's onViewClicked. The clicked view
 * is kept in messagesBackView so unbind can detach its listener after nulling the fields.
 */
package app.core;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.quabedor.webusiness.R;
import com.quabedor.webusiness.view.oneself.AdOneSelfSplahWebViewActivity;

public class AdOneSelfSplashWebViewBinding<T extends AdOneSelfSplahWebViewActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the listener; the target field holds the same view cast to
     * ImageButton.
     */
    private View messagesBackView;

    public AdOneSelfSplashWebViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        target.mWvOneselfWeb = finder.findRequiredViewAsType(source, R.id.wv_oneselfWeb, "field 'mWvOneselfWeb'", WebView.class);
        target.mMyProgressBar = finder.findRequiredViewAsType(source, R.id.myProgressBar, "field 'mMyProgressBar'", ProgressBar.class);
        // Found once as a plain View so one instance serves both the cast field and the click
        // listener.
        view = finder.findRequiredView(source, R.id.system_messages_back, "field 'mSystemMessagesBack' and method 'onViewClicked'");
        target.mSystemMessagesBack = finder.castView(view, R.id.system_messages_back, "field 'mSystemMessagesBack'", ImageButton.class);
        messagesBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.onViewClicked(v);
            }
        });
        target.mLlBack = finder.findRequiredViewAsType(source, R.id.ll_back, "field 'mLlBack'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mWvOneselfWeb = null;
        target.mMyProgressBar = null;
        target.mSystemMessagesBack = null;
        target.mLlBack = null;

        // Removing the listener drops the anonymous handler's hold on target.
        messagesBackView.setOnClickListener(null);
        messagesBackView = null;

        this.target = null;
    }
}

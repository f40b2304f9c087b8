/*
 * Binds the web view activity's layout: four views go into target fields, and three views (the
 * back button and two customer service views) get click handlers that all call the target's
 * onViewClicked. Each clickable view is also kept privately so unbind can clear its listener after
 * the target fields are nulled; unbind throws if called a second time.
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
import com.quabedor.webusiness.view.oneself.NewWebViewActivity;

public class NewWebViewBinding<T extends NewWebViewActivity> implements Unbinder {
    protected T target;

    private View messagesBackView;

    /**
     * The two customer service views have no field on the target; these private references are the
     * only ones the binding holds for them.
     */
    private View customerServiceTextView;

    private View customerServiceLayoutView;

    public NewWebViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        target.mWvOneselfWeb = finder.findRequiredViewAsType(source, R.id.wv_oneselfWeb, "field 'mWvOneselfWeb'", WebView.class);
        target.mMyProgressBar = finder.findRequiredViewAsType(source, R.id.myProgressBar, "field 'mMyProgressBar'", ProgressBar.class);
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
        // Only the method appears in the description because this view is bound for clicks alone,
        // without a cast or a field.
        view = finder.findRequiredView(source, R.id.tv_customer_service, "method 'onViewClicked'");
        customerServiceTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.onViewClicked(v);
            }
        });
        // The layout and the text view both route to the same handler, so onViewClicked must
        // handle either id.
        view = finder.findRequiredView(source, R.id.rl_customer_service, "method 'onViewClicked'");
        customerServiceLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mWvOneselfWeb = null;
        target.mMyProgressBar = null;
        target.mSystemMessagesBack = null;
        target.mLlBack = null;

        // All three listeners are removed, releasing the anonymous handlers that capture target.
        messagesBackView.setOnClickListener(null);
        messagesBackView = null;
        customerServiceTextView.setOnClickListener(null);
        customerServiceTextView = null;
        customerServiceLayoutView.setOnClickListener(null);
        customerServiceLayoutView = null;

        this.target = null;
    }
}

/*
 * Binds the protocol activity's layout to its fields: six views are stored on the target, and four
 * of them (back image, protocol text, read checkbox, button) also get click handlers that all
 * route to the single onViewClicked method, which must tell them apart by the view passed in. The
 * four clickable views are held in private fields so unbind can detach their listeners after
 * nulling the target's fields. Construct only after the layout is in source; unbind works once.
 */
package app.core;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quabedor.webusiness.R;
import com.quabedor.webusiness.view.AppProtocolActivity;

public class AppProtocolActivityBinding<T extends AppProtocolActivity> implements Unbinder {
    protected T target;

    /**
     * Together with the next three fields, holds the clickable views solely so unbind can detach
     * their listeners.
     */
    private View imageBackView;

    private View protocolView;

    private View haveReadView;

    private View buttonView;

    public AppProtocolActivityBinding(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        view = finder.findRequiredView(source, R.id.image_back, "field 'mImageBack' and method 'onViewClicked'");
        target.mImageBack = finder.castView(view, R.id.image_back, "field 'mImageBack'", ImageButton.class);
        imageBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_protocol, "field 'mTvProtocol' and method 'onViewClicked'");
        target.mTvProtocol = finder.castView(view, R.id.tv_protocol, "field 'mTvProtocol'", TextView.class);
        protocolView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.onViewClicked(v);
            }
        });
        // The checkbox click also goes to onViewClicked, so that handler receives taps on
        // mCbHaveRead alongside the two text views and the back image.
        view = finder.findRequiredView(source, R.id.cb_have_read, "field 'mCbHaveRead' and method 'onViewClicked'");
        target.mCbHaveRead = finder.castView(view, R.id.cb_have_read, "field 'mCbHaveRead'", CheckBox.class);
        haveReadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_button, "field 'mTvButton' and method 'onViewClicked'");
        target.mTvButton = finder.castView(view, R.id.tv_button, "field 'mTvButton'", TextView.class);
        buttonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.onViewClicked(v);
            }
        });
        // The title id comes from the banner library's R class rather than this app's, so the
        // layout inflated in source must contain a view with that library id.
        target.mTvTitle = finder.findRequiredViewAsType(source, com.torvetra.bannerlib.R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvRead = finder.findRequiredViewAsType(source, R.id.tv_read, "field 'mTvRead'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Throws on a second call, since target was set to null at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mImageBack = null;
        target.mTvProtocol = null;
        target.mCbHaveRead = null;
        target.mTvButton = null;
        target.mTvTitle = null;
        target.mTvRead = null;

        // Each listener is cleared before its reference is dropped, so no handler keeps target
        // reachable.
        imageBackView.setOnClickListener(null);
        imageBackView = null;
        protocolView.setOnClickListener(null);
        protocolView = null;
        haveReadView.setOnClickListener(null);
        haveReadView = null;
        buttonView.setOnClickListener(null);
        buttonView = null;

        this.target = null;
    }
}

/*
 * Full-screen blocking dialog that plays the rocket animation in a GifView while it is shown.
 * Neither the back key nor a tap outside can cancel it, so the owner must call dismiss().
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.quabedor.webusiness.R;
import com.quabedor.webusiness.widget.GifView;

public class RocketLoadingDialog extends Dialog {
    private Context context;
    private int layoutId;
    private int[] clickIds;
    private Window window;
    private DialogCenterItemListener listener;
    private GifView gifView;

    public RocketLoadingDialog(Context context, int layoutId, int[] listenerIds) {
        super(context, R.style.DialogBase);
        this.context = context;
        this.layoutId = layoutId;
        this.clickIds = listenerIds;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(layoutId);
        window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        gifView = (GifView) findViewById(R.id.scan_rl);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        // On the first call, super.show() runs onCreate, which assigns gifView, so the movie can
        // only be set after it. The resource is set again on every show.
        super.show();
        gifView.setMovieResource(R.drawable.rocket);
    }

}

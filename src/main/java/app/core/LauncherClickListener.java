/*
 * Callbacks for taps and long presses on ordinary launcher rows; both receive the row container,
 * whose tag holds the LauncherApp.
 */
package app.core;

import android.view.View;

public interface LauncherClickListener {

    void clickItem(View v);

    void longClickItem(View v);
}

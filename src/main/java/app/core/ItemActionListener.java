/*
 * Listener for row clicks and delete clicks, each identified by list position.
 */
package app.core;

import android.view.View;

public interface ItemActionListener {

    void onDeleteClick(int position);

    void onItemClick(View v, int position);
}

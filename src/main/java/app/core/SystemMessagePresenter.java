/*
 * Describes a presenter for the system messages screen: loading messages, opening a clicked
 * message, the right and left toolbar buttons that enter, confirm and leave edit mode, and
 * selection updates from MessageAdapter. deleteMessages takes the same position-to-checked map
 * that MessageAdapter's DeleteCallback sends out.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;

public interface SystemMessagePresenter {
    void loadData(Context context);

    void onItemClicked(Context context, int position);

    void clickRightBtn(Activity activity, TextView editButton, TextView titleView, ListView listView, MessageAdapter adapter);

    void clickLeftBtn(Activity activity, TextView editButton, TextView titleView);

    void deleteMessages(HashMap<Integer, Boolean> selected);
}

/*
 * Handles the system messages screen as a small state machine held in deleteState and viewState.
 * loadData fetches the messages, shows or hides the list, marks unread messages as read on a
 * background thread, and passes the list to the view. deleteMessages rebuilds the selection from
 * the adapter's position map, and clickRightBtn either enters edit mode or opens the delete
 * confirmation. Confirmed deletes run on a background thread, then reset both states on the UI
 * thread and reload. loadData must run before the other methods, because they index into messages.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class SystemMessagePresenterImpl implements SystemMessagePresenter {
    private final static String TAG = "SMPresenterImpl";

    // 1: not editing, 2: editing with nothing selected, 3: editing with a selection
    private int deleteState = 1;
    // 1: showing messages, 2: editing messages
    private int viewState = 1;

    private SystemMessageView view;
    private ArrayList<SystemMessage> messages;
    /**
     * Messages picked for deletion, rebuilt from the adapter's map on each checkbox change.
     */
    private ArrayList<SystemMessage> selectedMessages;

    /**
     * Filled in by clickRightBtn or clickLeftBtn and used later by deleteSelectedMessages, which
     * can only be reached after clickRightBtn.
     */
    private TextView editButton;
    private TextView titleView;

    public SystemMessagePresenterImpl(SystemMessageView view) {
        this.view = view;
        selectedMessages = new ArrayList<>();
    }

    @Override
    public void loadData(final Context context) {
        // Replaces the list every time, so positions sent by an adapter only line up with the
        // latest load.
        messages = SystemMessageManager.getInstance().getSystemMessages(context);
        if (messages != null) {
        }

        if (messages != null && messages.size() > 0) {
            view.showListView();
            // Each message whose unRead is "1" is updated by id on a separate thread; the list in
            // memory keeps the old flags.
            new Thread() {
                @Override
                public void run() {
                    for (SystemMessage message : messages) {
                        if ("1".equals(message.getUnRead())) {
                            SystemMessageManager.getInstance().updateUnreadMessage(context, message.getId());
                        }
                    }
                }
            }.start();
        } else {
            view.hideListView();
        }

        // Runs on every path, including a null or empty result, and passes the current viewState
        // along.
        view.setSystemMessages(messages, viewState);
    }

    @Override
    public void onItemClicked(Context context, int position) {
        if (view != null) {
            // position indexes into the last loaded list; a message is opened only when it has a
            // non-empty URL.
            SystemMessage message = messages.get(position);
            if (message != null && message.getUrl() != null && !"".equals(message.getUrl())) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(message.getUrl());
                intent.setData(content_url);

                // The VIEW intent carries a real_app extra set to true.
                intent.putExtra("real_app", true);
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void deleteMessages(HashMap<Integer, Boolean> selected) {
        // Rebuilds the selection from the whole map; for {0:true, 1:false, 2:true} it picks
        // messages 0 and 2 and sets deleteState to 3.
        selectedMessages.clear();
        for (int i : selected.keySet()) {
            if (selected.get(i)) {
                selectedMessages.add(messages.get(i));
            }
        }

        if (selectedMessages.size() > 0) {
            deleteState = 3;
        } else {
            deleteState = 2;
        }
    }

    @Override
    public void clickRightBtn(final Activity activity, TextView editButton, TextView titleView, ListView listView, MessageAdapter adapter) {
        this.editButton = editButton;
        this.titleView = titleView;

        // In state 1 the click enters edit mode, and in state 3 it asks to confirm deletion; in
        // state 2 it does nothing.
        if (deleteState == 1) {
            if (messages.size() > 0) {
                viewState = 2;
                // Switches the list to the checkbox adapter passed in, and the edit button's text
                // becomes the delete label.
                listView.setAdapter(adapter);

                this.editButton.setText("删除");
                this.titleView.setText("返回");

                // A selection left over from earlier lets the next right click go straight to the
                // delete dialog.
                if (selectedMessages.size() > 0) {
                    deleteState = 3;
                } else {
                    deleteState = 2;
                }
            } else {
                view.showMessage("暂无可编辑的系统消息");
            }
        } else if (deleteState != 2 && deleteState == 3) {
            // The actual delete runs only when the dialog's delete listener fires; tapping outside
            // just closes the dialog.
            DeleteMessagesDialog deleteMessagesDialog = new DeleteMessagesDialog(activity);
            deleteMessagesDialog.setCanceledOnTouchOutside(true);
            deleteMessagesDialog.show();
            deleteMessagesDialog.setOnDeleteListener(new DeleteMessagesDialog.OnDeleteListener() {
                @Override
                public void deleteMessages() {
                    deleteSelectedMessages(activity);
                }
            });
        }
    }

    @Override
    public void clickLeftBtn(Activity activity, TextView editButton, TextView titleView) {
        this.editButton = editButton;
        this.titleView = titleView;

        // In view mode the back button closes the screen; in edit mode it only returns to the
        // plain list.
        if (viewState == 1) {
            activity.finish();
        } else if (viewState == 2) {
            viewState = 1;
            this.editButton.setText("编辑");
            deleteState = 1;
            this.titleView.setText("系统消息");
            // Leaving edit mode drops the picks, both here and in the edit adapter's checks.
            selectedMessages.clear();
            view.setSystemMessages(messages, 1);
        }
    }

    /**
     * Deletes the copied picks one at a time by id, then resets both states and reloads on the UI
     * thread.
     */
    private void deleteSelectedMessages(final Activity activity) {
        // The picks confirmed in the dialog; a checkbox toggled meanwhile rebuilds selectedMessages.
        final ArrayList<SystemMessage> chosen = new ArrayList<>(selectedMessages);
        new Thread() {
            @Override
            public void run() {
                for (int i = 0; i < chosen.size(); i++) {
                    // Ids are passed as strings, built by concatenating each id with an empty
                    // string.
                    SystemMessageManager.getInstance().deleteSystemMessage(activity, chosen.get(i).getId() + "");
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The reset is posted to the UI thread because it changes views that the
                        // background thread must not touch.
                        selectedMessages.clear();

                        viewState = 1;
                        editButton.setText("编辑");
                        deleteState = 1;
                        titleView.setText("系统消息");

                        // Reloading fetches the list again without the deleted rows and passes
                        // viewState 1 back to the view.
                        loadData(activity);
                    }
                });
            }
        }.start();
    }

    /**
     * Builds nine sample messages stamped with the current time and the same fixed title and text.
     */
    public ArrayList<SystemMessage> getTestData() {
        ArrayList<SystemMessage> messages = new ArrayList<>();

        for (int i = 0; i < 9; i++) {
            SystemMessage message = new SystemMessage();
            message.setTime(SystemMessageManager.getInstance().getCurrentTime());
            message.setTitle("测试哈回复水电费和斯蒂芬搜地收到回复搜你地方");
            message.setText("测试哈回复水电费和斯蒂芬搜地收到回复搜你地方测试哈回复水电费和斯蒂芬搜地收到回复搜你地方测试哈回复水电费和斯蒂芬搜地收到回复搜你地方");

            // Every fourth index gets a URL, which gives indices 0, 4 and 8, so three of the nine
            // messages show the "more" area.
            if (i % 4 == 0) {
                message.setUrl("http://www.baidu.com");
            }
            messages.add(message);
        }

        return messages;
    }
}

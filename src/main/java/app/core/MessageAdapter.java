/*
 * Adapter for an editable list of SystemMessage rows, each with a checkbox, that records which
 * positions are checked. setData replaces the list and resets the selection so that every index
 * starts unchecked. Each checkbox click flips that position's flag and passes the whole
 * position-to-flag map to the DeleteCallback, which uses it to work out which messages to delete.
 * Rows are recycled through ViewHolder tags, so every bind rewrites the fields that depend on the
 * message.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabedor.webusiness.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageAdapter extends BaseAdapter {
    private final static String TAG = "SystemMessagesAdapter";

    private LayoutInflater inflater = null;
    private ArrayList<SystemMessage> messages;
    /**
     * Keyed by list position, not by message id, so a flag is only meaningful for the list that
     * setData last received.
     */
    private HashMap<Integer, Boolean> selected;
    private DeleteCallback deleteCallback;

    private Context context;

    public MessageAdapter(Context context, ArrayList<SystemMessage> messages) {
        inflater = LayoutInflater.from(context);
        this.context = context;

        setData(messages);
    }

    /**
     * A null list becomes an empty list, so getCount gives 0 rather than failing.
     */
    public void setData(ArrayList<SystemMessage> messages) {
        if (messages == null) {
            this.messages = new ArrayList<>();
        } else {
            this.messages = messages;
        }

        // A fresh map replaces the old one, so earlier checks are discarded; for three messages it
        // holds {0:false, 1:false, 2:false}.
        selected = new HashMap<>();
        for (int i = 0; i < this.messages.size(); i++) {
            selected.put(i, false);
        }

        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's live map, so changes made through it show up in the checkbox states on
     * the next bind.
     */
    public HashMap<Integer, Boolean> getSelected() {
        return selected;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, matching the position keys used in selected.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        ViewHolder viewHolder;
        // A new row is inflated only when there is no recycled view; otherwise the holder stored
        // in the view's tag is reused.
        if (view == null) {
            viewHolder = new ViewHolder();

            view = inflater.inflate(R.layout.item_system_messages_delete, null);

            viewHolder.timeView = (TextView) view.findViewById(R.id.tv_time);
            viewHolder.titleView = (TextView) view.findViewById(com.torvetra.bannerlib.R.id.tv_title);
            viewHolder.contentView = (TextView) view.findViewById(com.torvetra.bannerlib.R.id.tv_content);
            viewHolder.lineView = (TextView) view.findViewById(R.id.tv_line);

            viewHolder.moreLayout = (RelativeLayout) view.findViewById(R.id.rl_more);
            viewHolder.checkBox = (CheckBox) view.findViewById(R.id.cb);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        SystemMessage message = messages.get(position);

        viewHolder.timeView.setText(message.getTime());
        // Type "0" shows the message's own title and text, while type "1" shows a fixed title with
        // the custom field as the body; for a null type only the time is updated.
        if (message.getType() != null) {
            if ("0".equals(message.getType())) {
                viewHolder.titleView.setText(message.getTitle());
                viewHolder.contentView.setText(message.getText());
            } else if ("1".equals(message.getType())) {
                viewHolder.titleView.setText("消息");
                viewHolder.contentView.setText(message.getCustom());
            }

            // The divider and the "more" area are shown only when the message has a non-empty URL.
            if (message.getUrl() == null || "".equals(message.getUrl())) {
                viewHolder.lineView.setVisibility(View.GONE);
                viewHolder.moreLayout.setVisibility(View.GONE);
            } else {
                viewHolder.lineView.setVisibility(View.VISIBLE);
                viewHolder.moreLayout.setVisibility(View.VISIBLE);
            }
        }

        // The checkbox is set from the map on every bind, so a recycled row never keeps the
        // previous row's checked state.
        viewHolder.checkBox.setChecked(selected.get(position));

        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips this position's flag; the listener is replaced on each bind, so it always
                // refers to the position currently bound.
                if (selected.get(position)) {
                    selected.put(position, false);
                } else {
                    selected.put(position, true);
                }

                if (deleteCallback != null) {
                    // The whole map is sent after every click, so the receiver can rebuild its
                    // full selection each time.
                    deleteCallback.deleteMessages(selected);
                }
            }
        });

        return view;
    }

    public void setDeleteCallback(DeleteCallback deleteCallback) {
        this.deleteCallback = deleteCallback;
    }

    public interface DeleteCallback {
        void deleteMessages(HashMap<Integer, Boolean> selected);
    }

    /**
     * Caches the row's child views so recycled rows skip findViewById.
     */
    class ViewHolder {
        private TextView timeView;
        private TextView titleView;
        private TextView contentView;
        private TextView lineView;

        private RelativeLayout moreLayout;
        private CheckBox checkBox;
    }
}

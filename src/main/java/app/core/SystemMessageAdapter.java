/*
 * Read-only adapter that shows SystemMessage rows with time, title, content and an optional "more"
 * area, without selection. setData swaps in the list, with null treated as empty, and refreshes
 * the list. getView reuses recycled rows through a ViewHolder tag and fills them by message type
 * and by whether a URL is present.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabedor.webusiness.R;

import java.util.ArrayList;

/**
 * Binds rows the same way as MessageAdapter, but with the item_system_messages layout and no
 * checkbox or selection map.
 */
public class SystemMessageAdapter extends BaseAdapter {
    private final static String TAG = "SystemMessagesAdapter";

    private LayoutInflater inflater = null;
    private ArrayList<SystemMessage> messages;

    private Context context;

    public SystemMessageAdapter(Context context, ArrayList<SystemMessage> messages) {
        inflater = LayoutInflater.from(context);
        this.context = context;

        setData(messages);
    }

    /**
     * Keeps the caller's list object itself, so any later changes to that list appear after the
     * next refresh.
     */
    public void setData(ArrayList<SystemMessage> messages) {
        if (messages == null) {
            this.messages = new ArrayList<>();
        } else {
            this.messages = messages;
        }

        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        ViewHolder viewHolder;
        // Inflates a row only when no recycled view is passed in; otherwise the holder comes from
        // the view's tag.
        if (view == null) {
            viewHolder = new ViewHolder();

            view = inflater.inflate(R.layout.item_system_messages, null);

            viewHolder.timeView = (TextView) view.findViewById(R.id.tv_time);
            viewHolder.titleView = (TextView) view.findViewById(com.torvetra.bannerlib.R.id.tv_title);
            viewHolder.contentView = (TextView) view.findViewById(com.torvetra.bannerlib.R.id.tv_content);
            viewHolder.lineView = (TextView) view.findViewById(R.id.tv_line);

            viewHolder.moreLayout = (RelativeLayout) view.findViewById(R.id.rl_more);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        SystemMessage message = messages.get(position);

        viewHolder.timeView.setText(message.getTime());
        // Type "0" uses the title and text, while type "1" uses a fixed title with the custom
        // field; when the type is null, only the time is set and visibility is left as before.
        if (message.getType() != null) {
            if ("0".equals(message.getType())) {
                viewHolder.titleView.setText(message.getTitle());
                viewHolder.contentView.setText(message.getText());
            } else if ("1".equals(message.getType())) {
                viewHolder.titleView.setText("消息");
                viewHolder.contentView.setText(message.getCustom());
            }

            // The divider and the "more" area appear only when the URL is non-null and non-empty.
            if (message.getUrl() == null || "".equals(message.getUrl())) {
                viewHolder.lineView.setVisibility(View.GONE);
                viewHolder.moreLayout.setVisibility(View.GONE);
            } else {
                viewHolder.lineView.setVisibility(View.VISIBLE);
                viewHolder.moreLayout.setVisibility(View.VISIBLE);
            }
        }

        return view;
    }

    /**
     * Keeps the row's child views so that recycled rows can be rebound without looking them up
     * again.
     */
    class ViewHolder {
        private TextView timeView;
        private TextView titleView;
        private TextView contentView;
        private TextView lineView;

        private RelativeLayout moreLayout;
    }
}

/*
 * Headers take the first positions and the wrapped rows follow, shifted by the header count. Each
 * header gets its own view type, so the RecyclerView never hands one header's holder to another
 * header's position.
 */
package common;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows header views above the rows of the adapter it wraps, and follows that adapter's data changes.
 */
public class HeaderWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header view types count up from this value, one per header index, and the wrapped adapter's
     * own types must stay outside that range.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;

    private final RecyclerView.Adapter adapter;
    private final List<View> headers = new ArrayList<>();

    public HeaderWrapperAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        // Only a full onChanged of the wrapped adapter is forwarded, and it becomes a full refresh
        // of the wrapper.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    public void addHeaderView(View view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Example with two headers: positions 0 and 1 give TYPE_HEADER and TYPE_HEADER + 1, and
        // position 3 asks the wrapped adapter about its row 1.
        if (position < headers.size()) {
            return TYPE_HEADER + position;
        }
        return adapter.getItemViewType(position - headers.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headers.size()) {
            // The header's own View is wrapped as it is, so a header is never inflated and has
            // nothing to bind.
            return new RecyclerView.ViewHolder(headers.get(viewType - TYPE_HEADER)) {
            };
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header holders are left alone; wrapped rows are bound at their position minus the header
        // count.
        if (position >= headers.size()) {
            adapter.onBindViewHolder(holder, position - headers.size());
        }
    }

    @Override
    public int getItemCount() {
        return headers.size() + adapter.getItemCount();
    }
}

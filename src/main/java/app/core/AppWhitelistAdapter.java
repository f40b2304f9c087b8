/*
 * Lists AppInfo entries with an icon, a name and a check image whose state shows whether the entry
 * is marked hidden. During binding the row's AppInfo is stored as the check image's tag, and
 * clicks on that image are passed to an AppItemClickListener together with it. The adapter never
 * changes the hidden flag itself; after a listener changes it, setData or notifyDataSetChanged has
 * to be called to redraw the check.
 */
package app.core;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabedor.webusiness.R;
import com.quabedor.webusiness.bean.AppInfo;

import java.util.ArrayList;

public class AppWhitelistAdapter extends RecyclerView.Adapter<AppWhitelistAdapter.AppWhitelistViewHolder>{

    private ArrayList<AppInfo> apps;

    private Context context;

    private LayoutInflater inflater;

    public AppWhitelistAdapter(Context context,ArrayList<AppInfo> apps) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        setData(apps);
    }

    /**
     * A null list becomes an empty one; a non-null list is kept by reference, so outside changes
     * show up after the next notify.
     */
    public void setData(ArrayList<AppInfo> apps){
        if (apps == null){
            this.apps = new ArrayList<>();
        }else{
            this.apps = apps;
        }

        notifyDataSetChanged();
    }

    @Override
    public AppWhitelistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_app_whitelist,parent,false);
        return new AppWhitelistViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AppWhitelistViewHolder holder, int position) {
        AppInfo appInfo = apps.get(position);
        holder.iconView.setImageDrawable(appInfo.getIcon());
        holder.nameView.setText(appInfo.getName());
        // The checked image means the app is hidden, the unchecked image that it is shown.
        if(appInfo.isHidden()){
            holder.checkIcon.setImageResource(R.mipmap.checked);
        }else {
            holder.checkIcon.setImageResource(R.mipmap.unchecked);
        }
        // The tag is reset on every bind, so a recycled holder always reports the AppInfo it
        // currently displays.
        holder.checkIcon.setTag(appInfo);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public interface AppItemClickListener{
        public void clickItem(View v,AppInfo appInfo);
    }

    private AppItemClickListener clickListener;

    public void setOnItemClickListener(AppItemClickListener listener){
        this.clickListener = listener;
    }

    class AppWhitelistViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        ImageView iconView;
        ImageView checkIcon;
        TextView nameView;

        public AppWhitelistViewHolder(View itemView) {
            super(itemView);

            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            checkIcon = (ImageView) itemView.findViewById(R.id.iv_check_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            // Only the check image is clickable; the rest of the row has no listener here.
            checkIcon.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Without a listener, clicks are ignored.
            if(clickListener != null){
                clickListener.clickItem(v,(AppInfo) v.getTag());
            }
        }
    }
}

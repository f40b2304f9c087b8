/*
 * Binds launcher entries into a grid using two row kinds chosen by package name: ordinary app
 * items and interactive ad slots. For ordinary items it takes the label and icon from one of
 * several sources: the package name, an installed-app lookup, or a local image file. It also tags
 * the row container with its LauncherApp so the shared LauncherClickListener can identify the
 * click. Ad rows load an ad into a TMAwView for non-VIP users and report exposure and clicks
 * through AdDisplayManager; for VIP users they are torn down. getItemViewType and onBindViewHolder
 * apply the same package test, so the holder fields that are set always match the branch that
 * binds them.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.RemoteException;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.db.ta.sdk.TMAwView;
import com.db.ta.sdk.TmListener;
import com.quabedor.webusiness.R;
import com.quabedor.webusiness.SettingsApplication;
import com.quabedor.webusiness.bean.AppInformation;
import com.quabedor.webusiness.bean.LauncherApp;

import java.util.ArrayList;

/**
 * 启动器应用列表的适配器
 */
public class LauncherAppAdapter extends RecyclerView.Adapter<LauncherAppAdapter.LauncherAppViewHolder> {

    private ArrayList<LauncherApp> launcherApps;

    private Context context;

    private PackageManager appPackageManager;

    private PackageManager packageManager;

    private LayoutInflater inflater;

    public LauncherAppAdapter(Context context, ArrayList<LauncherApp> launcherApps) {
        appPackageManager=SettingsApplication.getInstance().getPackageManager();
        this.context = context;
        packageManager = this.context.getPackageManager();
        inflater = LayoutInflater.from(this.context);
        setData(launcherApps);
    }

    public void setData(ArrayList<LauncherApp> launcherApps) {
        if (launcherApps == null) {
            this.launcherApps = new ArrayList<LauncherApp>();
        } else {
            this.launcherApps = launcherApps;
        }
        notifyDataSetChanged();
    }

    @Override
    public LauncherAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = null;
        // Type 1 uses the ad layout; any other value uses the ordinary app layout.
        if (viewType == 1) {
            view = inflater.inflate(R.layout.item_launcher_app_tuia, parent, false);
        } else {
            view = inflater.inflate(R.layout.item_launcher_app, parent, false);
        }
        return new LauncherAppViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(final LauncherAppViewHolder holder, int position) {

        final LauncherApp app = launcherApps.get(position);
        // Same test as getItemViewType: an empty package, or one outside the interactive-ad
        // prefix, is an ordinary app row.
        if (TextUtils.isEmpty(app.getPck()) || !app.getPck().startsWith("com.guding.interactive")) {
            if (!TextUtils.isEmpty(app.getPck())) {
                // Two fixed package names get special icons: a bundled image here, and in the next
                // branch a bitmap decoded from the entry's local path.
                if ("com.quabedor.webusiness.attendancevip".equals(app.getPck())) {
                    holder.nameView.setText(app.getName());
                    if (null != holder.iconView) {
                        holder.iconView.setImageResource(R.mipmap.attendance_for_vip);
                    }
                }
                else if("com.quabedor.webusiness.agent".equals(app.getPck())){
                    holder.nameView.setText(app.getName());
                    if (null != holder.iconView) {
                        // decodeFile returns null when the file is missing or cannot be decoded,
                        // which leaves the icon empty.
                        holder.iconView.setImageBitmap(BitmapFactory.decodeFile(app.getLocal_path()));
                    }
                }
                else {

                    // When AppUtils returns information for the package, its app name replaces the
                    // entry's name and the install icon is shown; otherwise the entry's own name
                    // and the default icon are used.
                    AppInformation appInformation = AppUtils.getAppInformation(SettingsApplication.getInstance(),app.getPck());
                    if (appInformation!=null){
                        holder.nameView.setText(appInformation.getAppName());
                        if (null != holder.iconView) {
                            holder.iconView.setImageResource(R.mipmap.launcher_app_icon_install);
                        }
                    }else {
                        holder.nameView.setText(app.getName());
                        if (null != holder.iconView) {
                            holder.iconView.setImageResource(R.mipmap.launcher_app_icon);
                        }

                    }
                }

            } else {
                // Entries without a package always show their own name and the default icon.
                holder.nameView.setText(app.getName());
                if (null != holder.iconView) {
                    holder.iconView.setImageResource(R.mipmap.launcher_app_icon);
                }
            }
            // Only the exact value "1" shows the disturb badge; any other value, including null,
            // hides it.
            if (!TextUtils.isEmpty(app.getHidden_message()) && "1".equals(app.getHidden_message())) {
                holder.disturbIcon.setVisibility(View.VISIBLE);
            } else {
                holder.disturbIcon.setVisibility(View.GONE);
            }
            // The click listener receives this container as its view, so the LauncherApp can be
            // read back from the tag.
            holder.container.setTag(app);

        } else {
            try {
                // isVip may throw RemoteException; the exception is only printed, and the row is
                // left as it was.
                if (!AdProxyService.get().isVip()) {



                    // An id of -1 means no matching ad, and both reports below are then skipped.
                    final int adIndex = AppUtils.getInteractiveAdId(app.getPck());
                    if (null != holder.adView) {
                        // A new listener replaces the previous one each time this holder is bound.
                        holder.adView.setAdListener(new TmListener() {
                            @Override
                            public void onReceiveAd() {

                            }

                            @Override
                            public void onFailedToReceiveAd() {

                            }

                            @Override
                            public void onLoadFailed() {

                            }

                            @Override
                            public void onCloseClick() {

                            }

                            @Override
                            public void onAdClick() {
                                if (adIndex != -1) {
                                    AdDisplayManager.get().uploadInteractiveAds(-10, adIndex, AdConstants.AD_REALE_CLICK);
                                }
                            }

                            @Override
                            public void onAdExposure() {
                                if (adIndex != -1) {
                                    AdDisplayManager.get().uploadInteractiveAds(-10, adIndex, AdConstants.AD_SHOW_SUCCESS);
                                }
                                // The label is filled only when the ad reports exposure; the null
                                // check covers holders whose label was cleared by the VIP branch.
                                if (null != holder.nameView) {
                                    holder.nameView.setText(app.getName());
                                }

                            }
                        });
                        // Starts loading the ad; results arrive through the listener set above.
                        holder.adView.loadAd(196598);
                    }


                } else {
                    // For VIP users the ad view is hidden, destroyed and dropped from the holder,
                    // and the label is dropped too, so later binds of this holder skip both
                    // through their null checks.
                    if (null != holder.adView) {
                        holder.adView.setVisibility(View.GONE);
                        holder.adView.destroy();
                        holder.adView = null;

                    }
                    if (null != holder.nameView) {
                        holder.nameView.setVisibility(View.GONE);
                        holder.nameView = null;

                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public int getItemCount() {
        return launcherApps.size();
    }

    /**
     * Each holder fills only the fields for its view type; the others stay null.
     */
    class LauncherAppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
        View.OnLongClickListener {

        TMAwView adView;

        ImageView iconView;

        TextView nameView;

        RelativeLayout container;

        ImageView disturbIcon;

        public LauncherAppViewHolder(View itemView, int viewType) {
            super(itemView);

            // Only ordinary rows register click and long-click listeners; ad rows get none here.
            if (viewType == 0) {
                iconView = (ImageView) itemView.findViewById(R.id.iv_app_icon);
                disturbIcon = (ImageView) itemView.findViewById(R.id.iv_no_disturbing);
                nameView = (TextView) itemView.findViewById(R.id.tv_app_name);
                container = (RelativeLayout) itemView.findViewById(R.id.rl_launcher_app);
                container.setOnClickListener(this);
                container.setOnLongClickListener(this);
            } else {
                adView = (TMAwView) itemView.findViewById(R.id.tuia);
                nameView = (TextView) itemView.findViewById(R.id.tv_app_name);

            }
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.clickItem(v);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (clickListener != null) {
                clickListener.longClickItem(v);
            }
            // Returning false leaves the long press unconsumed, so a normal click can still be
            // delivered when the finger lifts.
            return false;
        }
    }

    /**
     * Read at click time, so a listener set later takes effect for existing holders too;
     * AppPagerAdapter passes its own listener in here.
     */
    private LauncherClickListener clickListener;

    public LauncherClickListener getIClickListener() {
        return clickListener;
    }

    public void setIClickListener(LauncherClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemViewType(int position) {
        final LauncherApp app = launcherApps.get(position);
        // 1 表示互动广告项，0 表示普通应用项
        if (TextUtils.isEmpty(app.getPck()) || !app.getPck().startsWith("com.guding.interactive")) {
            return 0;
        }
        return 1;
    }
}

/*
 * Splits a flat list of launcher apps into pages of eight and shows each page as a four-column
 * grid inside a ViewPager. setData rebuilds the per-page lists and the page count. instantiateItem
 * inflates one page, builds a LauncherAppAdapter over that page's sublist and passes on the click
 * listener stored here. Because getItemPosition returns POSITION_NONE, every page is rebuilt after
 * a data change, while notifyDataChanged refreshes only the adapter of the page created last.
 */
package app.core;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quabedor.webusiness.R;
import com.quabedor.webusiness.bean.LauncherApp;

import java.util.ArrayList;

public class AppPagerAdapter extends PagerAdapter {
    private static final String TAG = "VPAdapter";
    /**
     * One list per page: index p holds apps p*8 through p*8+7 of the flat list.
     */
    private ArrayList<LauncherApp>[] pageLists;
    private ArrayList<LauncherApp> apps;

    /**
     * Page capacity; with the four grid columns set in instantiateItem, a full page is two rows.
     */
    private final int pageSize = 8;
    private int pageCount;

    private Context context;
    private LayoutInflater inflater;
    /**
     * Overwritten each time the pager creates a page, so it only ever refers to the adapter of the
     * most recently instantiated page.
     */
    private LauncherAppAdapter appAdapter;

    public AppPagerAdapter(Context context, ArrayList<LauncherApp> apps) {
        this.context = context;
        this.apps = apps;
        inflater = LayoutInflater.from(context);
        setData(apps);
    }

    /**
     * A null list is treated as empty, which gives zero pages.
     */
    public void setData(ArrayList<LauncherApp> apps) {
        if (apps == null) {
            this.apps = new ArrayList<>();
        } else {
            this.apps = apps;
        }
        int count = this.apps.size();

        // Ceiling division: 17 apps gives 17/8 = 2 with remainder 1, so 3 pages; 16 apps gives
        // exactly 2; 0 apps gives 0.
        if ((count % pageSize) > 0) {
            pageCount = (count / pageSize) + 1;
        } else {
            pageCount = count / pageSize;
        }

        pageLists = new ArrayList[pageCount];

        for (int i = 0; i < pageCount; i++) {
            pageLists[i] = new ArrayList<>();
        }

        for (int i = 0; i < count; i++) {
            // Integer division picks the page: item 9 goes to 9/8 = page 1. This reads the
            // parameter, which is reached only when count is above zero, so it is non-null here.
            pageLists[i / pageSize].add(apps.get(i));
        }

        // Combined with POSITION_NONE below, this makes the pager drop and recreate all pages from
        // the new pageLists.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page's root view as its key object, so identity comparison
        // is enough.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone forces recreation on each data change, keeping each page's
        // adapter in step with the rebuilt sublists.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent; the view is attached to the container explicitly before
        // returning.
        View view = inflater.inflate(R.layout.item_vp, null);
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_recommend);
        // The posted runnable runs after instantiateItem returns and the view has been added to
        // the container.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.setVisibility(View.VISIBLE);
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Each page gets its own adapter over its sublist; position must be below pageCount.
        appAdapter = new LauncherAppAdapter(context,pageLists[position]);
        appAdapter.setHasStableIds(true);
        // The listener is copied only into pages created after setIClickListener; pages that
        // already exist keep the listener they had.
        if (null != clickListener) {
            appAdapter.setIClickListener(clickListener);
        }
        recyclerView.setAdapter(appAdapter);
        container.addView(view);
        return view;

    }


    private LauncherClickListener clickListener;

    public LauncherClickListener getIClickListener() {
        return clickListener;
    }

    public void setIClickListener(LauncherClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Only the last-created page's adapter is refreshed, not every page currently held by the
     * pager.
     */
    public void notifyDataChanged() {
        if (null != appAdapter) {
            appAdapter.notifyDataSetChanged();
        }
    }
}

/*
 * Static helpers for the launcher screen. setupPagePoints builds one indicator dot per page of
 * apps and keeps the selected dot in step with the ViewPager. showBeginnerGuidance shows a
 * highlight overlay and, once it is tapped, chains to a second overlay on the app icon. The class
 * also reads the launcher app list from AppDataStore and keeps weak references to the first avatar
 * view and its icon.
 */
package app.core;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabedor.webusiness.R;
import com.quabedor.webusiness.bean.LauncherApp;
import com.quabedor.webusiness.view.LauncherActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class LauncherGuide {
    // Weak, so a destroyed launcher's views are not kept for the life of the process.
    private static WeakReference<View> avatarView;
    private static WeakReference<ImageView> appIconView;
    private static TextView nameView;

    /**
     * Apps per page; it sets both the dot count and the size at which dots appear at all.
     */
    private static final int pageSize = 8;


    public static void setupPagePoints(final LauncherActivity activity, ViewPager appPager,
                                         final LinearLayout pointLayout, ArrayList<LauncherApp> lists) {
        // Any null argument returns before a listener is attached or the dots are touched.
        if (activity == null || appPager == null || pointLayout == null
                || lists == null) {
            return;
        }
        appPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < pointLayout.getChildCount(); i++) {
                    // Every child of pointLayout is cast to ImageView, so the layout must hold
                    // only the dots added below.
                    ImageView imageView = (ImageView) pointLayout.getChildAt(i);
                    if (position == i) {
                        imageView.setImageResource(R.drawable.point_select);
                    } else {
                        imageView.setImageResource(R.drawable.point_normal);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        int pointCount = lists.size();
        // With 17 apps, 17 % 8 = 1, so 17 / 8 + 1 = 3 dots; with 16 apps it is exactly 2. Lists of
        // 8 or fewer hide the dots instead.
        if (pointCount > pageSize) {
            pointLayout.setVisibility(View.VISIBLE);
            pointLayout.removeAllViews();
            // 每页一个指示点
            int pageCnt = pointCount % pageSize > 0 ? pointCount / pageSize
                    + 1 : pointCount / pageSize;
            // One LayoutParams instance, with a 4dp margin on each side, is shared by every dot.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            int margin = AppUtils.dp2px(activity, 4.0f);
            layoutParams.setMargins(margin, margin, margin, margin);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;

            for (int i = 0; i < pageCnt; i++) {
                ImageView imageView = new ImageView(activity);
                // The first dot starts selected until onPageSelected reports another position.
                if (i == 0) {
                    imageView.setImageResource(R.drawable.point_select);
                } else {
                    imageView.setImageResource(R.drawable.point_normal);
                }
                imageView.setLayoutParams(layoutParams);
                pointLayout.addView(imageView);
            }
        } else {
            pointLayout.setVisibility(View.GONE);
        }

    }


    public static void showBeginnerGuidance(LauncherActivity activity) {
        final Activity context = activity;
        // The flag is keyed by the current version name and defaults to true, so the overlay
        // appears for each new version name until it is tapped.
        if ((Boolean) SharedPrefsUtils.get(context, AppVersion.getVerName(), true)) {
            GuidanceBuilder builder = new GuidanceBuilder(context)
                    .autoRemove(true)
                    .intercept(true)
                    .addHighLight(R.id.iv_begin_make, R.layout.launcher_beginner_guidance, new RectShape(0f), new BottomTipComponent(2.3f));
            if (builder != null) {
                builder.setClickCallback(new GuidanceBuilder.ClickCallback() {
                    @Override
                    public void onClick() {
                        // The flag is cleared before the second overlay, so one tap on the first
                        // stops both from returning.
                        SharedPrefsUtils.put(context, AppVersion.getVerName(), false);
                        showSecondGuidance(context);
                    }
                });
                builder.show();
            }
        }

    }

    private static void showSecondGuidance(Activity context) {
        // Highlights iv_app_icon with a rounded rectangle whose radius is 25dp converted to
        // pixels.
        GuidanceBuilder builder = new GuidanceBuilder(context)
                .autoRemove(true)
                .intercept(true)
                .addHighLight(R.id.iv_app_icon,
                        R.layout.launcher_second_guidance,
                        new RoundRectShape(AppUtils.dp2px(context, 25f)),
                        new FlatComponent());

        if (builder != null) {
            builder.show();
        }
    }

    public ArrayList<LauncherApp> getDbData() {
        AppDataStore store = AppDataStore.getInstance();
        return store.queryLauncherAppList();
    }

    /**
     * The view must contain an iv_app_icon ImageView; only weak references to it and its icon are
     * kept.
     */
    public static void setFirstAvatar(View view) {
        avatarView = new WeakReference<>(view);
        appIconView = new WeakReference<>((ImageView) view.findViewById(R.id.iv_app_icon));
    }
}

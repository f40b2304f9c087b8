/*
 * Shows a three-page swipeable guide for granting the background pop-up permission after a failed
 * start, with a caption for the current page above the images. onCreate builds one ImageView per
 * drawable id into a list shared with the pager adapter, then ties the CircleIndicator to the
 * pager. It also installs a page listener that swaps the caption to match the selected page.
 */
package com.quabedor.webusiness.utils.dialog;

import app.core.ImagePagerAdapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabedor.webusiness.R;
import com.quabedor.webusiness.widget.CircleIndicator;

import java.util.ArrayList;

/**
 * 启动失败时的权限设置引导
 */

public class StartFailesDialog extends Activity implements View.OnClickListener {

    private int[] guideImageIds;
    private ForegroundColorSpan highlightSpan;
    private ArrayList<ImageView> guideImageViews;
    private ImagePagerAdapter guideAdapter;

    private ViewPager guidePager;
    private TextView titleView;
    private CircleIndicator indicator;
    /**
     * Caption currently shown. It starts as the page-one text and is replaced with a new builder
     * on each page change.
     */
    private SpannableStringBuilder titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guide_layout);

        guidePager = (ViewPager) findViewById(R.id.guide_viewpager);
        titleView = (TextView) findViewById(R.id.guide_title);

        // 构造图片视图集合、标题、适配器
        titleText = new SpannableStringBuilder("1.打开手机中的“管家”，点击【权限管理】，进入权限管理界面");
        guideImageViews = new ArrayList<>();
        // The adapter holds the same list that the loop below fills, so the images added after
        // this line are the pages it serves.
        guideAdapter = new ImagePagerAdapter(guideImageViews);

        // 向引导页添加文案和图片
        guideImageIds = new int[]{
                R.mipmap.start_failed_guidance1,
                R.mipmap.start_failed_guidance2,
                R.mipmap.start_failed_guidance3
        };
        titleView.setText(titleText);
        // One page is added per id, in array order, so page indexes 0 to 2 line up with the
        // captions chosen in onPageSelected.
        for (int guideImageId : guideImageIds) {
            ImageView imageView = new ImageView(this);
            imageView.setBackgroundResource(guideImageId);
            guideImageViews.add(imageView);
        }

        // 初始化引导页效果
        guidePager.setAdapter(guideAdapter);
        indicator = (CircleIndicator) findViewById(R.id.indicator);
        // Bound after setAdapter so the indicator is attached to a pager that already has its
        // adapter.
        indicator.setViewPager(guidePager);
        guidePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A position outside 0 to 2 keeps the previous caption, which is then set again
                // unchanged. For example, position 1 shows the step-two text about the background
                // pop-up permission list.
                if (position == 0) {
                    titleText = new SpannableStringBuilder("1.打开手机中的“管家”，点击【权限管理】，进入权限管理界面");
                } else if (position == 1) {
                    titleText = new SpannableStringBuilder("2.在权限列表中，点击【后台弹出界面】进入该权限的应用列表界面。");
                } else if (position == 2) {
                    titleText = new SpannableStringBuilder("3.在应用列表中，找到“微商客”，开启该应用的后台弹出界面权限，即可正常使用。");
                }
                titleView.setText(titleText);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}

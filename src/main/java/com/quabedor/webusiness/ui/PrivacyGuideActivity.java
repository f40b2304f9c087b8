/*
 * Shows a full-screen guide of three swipeable images, choosing one image set when the device has
 * a navigation bar and another when it does not. A page indicator attached to the pager reports
 * selections to onPageSelected, which fades in the experience button on the last page. The
 * experience button leads to LoginActivity and the skip text leads to LauncherActivity, and either
 * tap finishes the guide. Analytics are paused and resumed with the activity, and onDestroy
 * recycles the page images.
 */
package com.quabedor.webusiness.ui;

import app.core.AppUtils;
import app.core.PageSelectedCallback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.quabedor.webusiness.R;
import com.quabedor.webusiness.widget.BezierRoundView;
import com.quabedor.webusiness.widget.BezierViewPager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import com.quabedor.webusiness.view.LauncherActivity;

/**
 *
 * @Description: 手机隐私空间引导界面
 *
 */
public class PrivacyGuideActivity extends Activity implements PageSelectedCallback, View.OnClickListener {

	private String tag = PrivacyGuideActivity.class.getSimpleName();

	/**
	 * Guards against double taps; only the first tap on either control navigates.
	 */
	private boolean navigated = false;

	BezierViewPager viewPager;

	GuidePagerAdapter adapter;

	private ArrayList<ImageView> guidePages;

	TextView skipView;

	Button experienceButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fullscreen and no-title must be set before setContentView, which fails on window
		// features requested afterwards.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_guide_view);
		PushAgent.getInstance(this).onAppStart();

		skipView = (TextView) findViewById(R.id.welcome_break);

		experienceButton = (Button) findViewById(R.id.experience);
		// Hidden until onPageSelected reports the last page.
		experienceButton.setVisibility(View.GONE);

		viewPager = (BezierViewPager) findViewById(R.id.mViewPager);

		experienceButton.setOnClickListener(this);
		skipView.setOnClickListener(this);

		// Chooses the image set that matches whether the screen shows a navigation bar.
		if (checkDeviceHasNavigationBar(this)) {

			guidePages = new ArrayList<ImageView>();
			int[] guideImages = {R.mipmap.virtual_guide_pic1,
					R.mipmap.virtual_guide_pic2, R.mipmap.virtual_guide_pic3};
			for (int i = 0; i < guideImages.length; i++) {
				ImageView imageView = new ImageView(this);
				imageView.setBackgroundResource(guideImages[i]);
				guidePages.add(imageView);
			}
		} else {

			guidePages = new ArrayList<ImageView>();
			int[] guideImages = {R.mipmap.guide_pic1, R.mipmap.guide_pic2,
					R.mipmap.guide_pic3};
			for (int i = 0; i < guideImages.length; i++) {
				ImageView imageView = new ImageView(this);
				imageView.setBackgroundResource(guideImages[i]);
				guidePages.add(imageView);
			}
		}
		adapter = new GuidePagerAdapter();
		viewPager.setAdapter(adapter);

		BezierRoundView bezierRoundView = (BezierRoundView) findViewById(R.id.bezRound);
		// Connects the indicator to the pager and routes page selections to this activity.
		bezierRoundView.attach2ViewPage(viewPager);
		bezierRoundView.setOnPageSelected(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume so the analytics agent sees each visible session.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.experience:
				if (!navigated) {
					navigated = true;
					Intent intent = new Intent();
					intent.setClass(this, LoginActivity.class);
					Log.i("PrivacyGuideActivity", "intentValue--guide_intent");
					startActivity(intent);
					finish();
				}
				break;
			case R.id.welcome_break:
				if (!navigated) {
					navigated = true;
					Intent intent = new Intent();
					intent.setClass(this, LauncherActivity.class);
					startActivity(intent);
					finish();
				}
				break;
		}
	}


	class GuidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return guidePages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's ImageView is its own key object, so identity comparison is enough.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same view that instantiateItem added; the list keeps the views, so pages
			// are reused.
			container.removeView(guidePages.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(guidePages.get(position));
			return guidePages.get(position);
		}
	}


	@Override
	public void onPageSelected(boolean left, int position) {

		Log.i(tag, "direction---direction---" + left);

		//需要设置按钮的时候
		if (position == guidePages.size() - 1) {
			experienceButton.setVisibility(View.VISIBLE);
			AlphaAnimation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
			alphaAnim.setDuration(700);
			experienceButton.startAnimation(alphaAnim);
		} else {

			experienceButton.setVisibility(View.GONE);
		}

	}

	public static boolean checkDeviceHasNavigationBar(Context context) {

		boolean hasNavigationBar = false;
		Resources rs = context.getResources();
		// getIdentifier returns 0 when the resource does not exist, leaving the default false.
		int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
		if (id > 0) {
			hasNavigationBar = rs.getBoolean(id);
		}
		try {
			// Reads the hidden SystemProperties class by reflection. A value of "1" means hardware
			// keys and no bar, "0" forces a bar, and any other value or failure keeps the resource
			// result.
			Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
			Method m = systemPropertiesClass.getMethod("get", String.class);
			String navBarOverride = (String) m.invoke(systemPropertiesClass,
					"qemu.hw.mainkeys");
			if ("1".equals(navBarOverride)) {
				hasNavigationBar = false;
			} else if ("0".equals(navBarOverride)) {
				hasNavigationBar = true;
			}
		} catch (Exception e) {

		}
		return hasNavigationBar;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(guidePages != null){
			for (ImageView imageView : guidePages) {
				AppUtils.recycleImageView(imageView);
			}
		}

		// Requests a collection after the bitmaps are recycled and the list is dropped.
		guidePages = null;
		Runtime.getRuntime().gc();
	}
}

/*
 * Drives the first-start guide with no server: it pages the ViewPager without animation and checks
 * that the experience button follows the page. It then checks that each exit button starts its
 * screen and finishes the guide.
 */
package com.quabedor.webusiness.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.quabedor.webusiness.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The first-start guide: three pages, "experience" shows on the last page only and opens login;
 * "skip" opens the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyGuideActivityTest {

    @Test
    public void lastPageOffersExperienceWhichOpensLogin() {
        PrivacyGuideActivity guide = Robolectric.buildActivity(PrivacyGuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.mViewPager);
        View experience = guide.findViewById(R.id.experience);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, experience.getVisibility());

        // With smooth scrolling off the page changes at once, so visibility can be read straight
        // after; index 2 is the last of the three pages.
        pager.setCurrentItem(2, false);
        assertEquals(View.VISIBLE, experience.getVisibility());
        pager.setCurrentItem(1, false);
        assertEquals(View.GONE, experience.getVisibility());

        pager.setCurrentItem(2, false);
        // Two taps but only one LoginActivity is started: the second getNextStartedActivity
        // returns null, so a repeated tap starts no second screen.
        experience.performClick();
        experience.performClick();
        assertEquals("com.quabedor.webusiness.ui.LoginActivity",
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, shadowOf(guide).getNextStartedActivity());
        assertEquals(true, guide.isFinishing());
    }

    @Test
    public void skipOpensTheLauncher() {
        PrivacyGuideActivity guide = Robolectric.buildActivity(PrivacyGuideActivity.class).setup().get();
        // Skip works from the first page, without paging to the end.
        guide.findViewById(R.id.welcome_break).performClick();
        assertEquals("com.quabedor.webusiness.view.LauncherActivity",
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertEquals(true, guide.isFinishing());
    }
}

/*
 * Checks that checkRegisterSendVip answers true without a stamp or with yesterday's stamp in
 * PrefUtil, and false once today's stamp is stored, with Robolectric's clock fixed.
 */
package app.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/**
 * The register-send-VIP check runs once a day: the stamp its caller stores in PrefUtil holds it
 * back for the rest of that day only.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeIntervalCheckerTest {

    @Test
    public void checkRunsOncePerDay() {
        // DateUtils.isToday reads Robolectric's clock: set it to a noon, away from midnight
        Calendar noon = Calendar.getInstance();
        // At noon, a stamp exactly 24 hours earlier falls on the previous calendar day, well clear
        // of midnight.
        noon.set(2030, Calendar.JUNE, 15, 12, 0, 0);
        long now = noon.getTimeInMillis();
        SystemClock.setCurrentTimeMillis(now);
        TimeIntervalChecker checker = TimeIntervalChecker.get();
        assertTrue(checker.checkRegisterSendVip());

        PrefUtil.setValue(TimeIntervalChecker.job, TimeIntervalChecker.REGISTER_SEND_VIP, now);
        assertFalse(checker.checkRegisterSendVip());

        // Yesterday's stamp no longer holds the check back.
        PrefUtil.setValue(TimeIntervalChecker.job, TimeIntervalChecker.REGISTER_SEND_VIP, now - 24 * 60 * 60 * 1000L);
        assertTrue(checker.checkRegisterSendVip());
    }
}

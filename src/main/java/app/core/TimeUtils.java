/*
 * Stamps the current moment as 14 digits (yyyyMMddHHmmss); Locale.US keeps the digits ASCII
 * whatever the device language.
 */
package app.core;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }
}

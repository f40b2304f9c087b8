/*
 * Records page events as rows in the user statistics store and numbers each row with a counter
 * kept in preferences. statisticsEvent posts its work to the ServiceWorkerThread handler, so the
 * caller never blocks on preferences or the insert.
 */
package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import com.quabedor.webusiness.SettingsApplication;

public class StatisticsManager {
    private static final String TAG=StatisticsManager.class.getSimpleName();
    private static StatisticsManager instance=null;
    public static StatisticsManager get(){
        if(instance==null)
            instance=new StatisticsManager();
        return instance;
    }

    public void statisticsEvent(final String pagename){
        ServiceWorkerThread.getHandler().post(new Runnable() {
            @Override
            public void run() {
                ContentValues values = new ContentValues();
                SharedPreferences prefs = SettingsApplication.getInstance().getSharedPreferences("ActivityNumber", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                int serial_number = prefs.getInt("count", 0);
                values.put("serial_number",serial_number);
                values.put("package_name","event_quabedor");
                long now = System.currentTimeMillis();
                values.put("pagename", pagename);
                // Start and end are the same instant, so an event row has zero duration.
                values.put("starttime", now);
                values.put("endtime", now);
                // The row keeps the current number, and after 65536 (2^16) the stored counter
                // restarts: 65537 is written to the row and 0 is stored for the next event.
                if (serial_number > Math.pow(2,16)) {
                    serial_number = -1;
                }
                editor.putInt("count", serial_number + 1);
                editor.apply();
                AppDataStore.getInstance().insertUserStatistics(values);
            }
        });
    }
}

package app.core;

import android.content.ContentValues;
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
                SharedPreferences p = SettingsApplication.getInstance().getSharedPreferences("ActivityNumber", 0);
                SharedPreferences.Editor editor = p.edit();
                int serial_number = p.getInt("count", 0);
                values.put("serial_number",serial_number);
                values.put("package_name","event_quabedor");
                long t = System.currentTimeMillis();
                values.put("pagename", pagename);
                values.put("starttime", t);
                values.put("endtime", t);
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

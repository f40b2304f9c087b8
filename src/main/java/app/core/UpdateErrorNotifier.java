/*
 * Turns an update check's status code into user feedback; the only visible effect is a long toast
 * shown with the stored context.
 */
package app.core;

import android.content.Context;
import android.widget.Toast;

public class UpdateErrorNotifier {

    public static final String STATUSSUCCESS="000000";
    public static final String STATUSERROR="113100";
    public static final String STATUSERROR1="111001";
    public static final String STATUSERROR2="113120";
    public static final String STATUSERROR3="113121";

    /**
     * The constructor's argument, used only to build the toast.
     */
    private Context context;

    /**
     * Only 113100 shows a toast. All other codes, including the other constants, do nothing. A
     * null error throws a NullPointerException in the switch.
     */
    public void error(String error, String message) {
        // A String switch compares with equals, so the codes must match exactly, including leading
        // zeros.
        switch (error) {
            case STATUSSUCCESS:
                break;
            case STATUSERROR:
                Toast.makeText(context, "已是最新版本", Toast.LENGTH_LONG).show();
        }
        return;
    }


    /**
     * Toast needs a valid context and a thread with a Looper.
     */
    public UpdateErrorNotifier(Context context)
    {
        this.context=context;
    }

}

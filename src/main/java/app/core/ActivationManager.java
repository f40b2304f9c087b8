/*
 * Asks a server whether a set of device IMEIs is activated, and stores the activation value it
 * returns. judgeCode builds a JudgeModels.Request and sends it through
 * JudgeRequests.JudgeCodeRequest. Only on a SUCCESS status with a body does it pass the body's
 * imei field to setActivateCodeImei, which keeps that value in column "a" of table "e" through
 * ProcessLockedDb. The returned string is the status code read so far, or empty if none arrived.
 */
package app.core;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.List;

public class ActivationManager {

    /**
     * The holder class is initialized on the first getInstance call, so the JVM creates the
     * singleton lazily and only once.
     */
    public static class InstanceHolder {
        private static ActivationManager INSTANCE = new ActivationManager();
    }

    public static ActivationManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public String judgeCode(List<String> imeis, String app_version) {
        // Stays empty when no response or head arrives; once the status code is read it is kept,
        // so the catch block returns whatever was reached before the failure.
        String rspCod = "";
        try {
            JudgeModels.Request req = new JudgeModels.Request();
            req.setNum(System.nanoTime() + "");
            req.setImei(imeis);
            req.setApp_version(app_version);
            JudgeRequests.JudgeCodeRequest request = new JudgeRequests.JudgeCodeRequest(req);

            JudgeModels.Response response = request.getResponse();
            if (response == null || response.getHead() == null) {
                return rspCod;
            }
            rspCod = response.getHead().getStatuscode();
            if (!StatusCodes.SUCCESS.equals(rspCod) || response.getBody() == null) {
                return rspCod;
            }
            // Reached only for a SUCCESS status with a non-null body; the body's imei field is the
            // value that gets stored.
            String activateCode = response.getBody().getImei();
            setActivateCodeImei(activateCode);
            return rspCod;
        } catch (Exception e) {
            e.printStackTrace();
            return rspCod;
        }
    }

    public void setActivateCodeImei(final String activateCodeImei) {
        try {
            new ProcessLockedDb<Integer>().getRes(new DbAction<Integer>() {
                public Integer invoke(AdsDatabase context) {
                    ContentValues values;
                    Cursor cursor = context.query("e", new String[]{"a"}, null, null, null, null, null);
                    // With no cursor or no row yet, the first row is inserted; otherwise the
                    // existing row is overwritten below.
                    if (cursor == null || cursor.getCount() == 0) {
                        values = new ContentValues();
                        values.put("a", String.valueOf(activateCodeImei));
                        context.insert("e", null, values).longValue();
                        if (cursor != null) {
                            cursor.close();
                        }
                        return null;
                    }
                    cursor.close();
                    values = new ContentValues();
                    values.put("a", activateCodeImei);
                    // A null where clause updates every row in table "e", so column "a" holds the
                    // same value in all of them.
                    context.update("e", values, null, null);
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

// Stand-in for the outside device-info uploader SDK (its classes sit in app.core, where the callers
// use them without import). Contacts nothing and does no network: every upload answers onError
// with "not sent".
package app.core;

import android.content.Context;

import java.io.IOException;

public class BuildUploader {

    public void onUploadBuild(Context context, String url, String utdid, JsonPostClient.ResponseCallback callback) throws IOException {
        callback.onError(new RequestException("not sent"));
    }
}

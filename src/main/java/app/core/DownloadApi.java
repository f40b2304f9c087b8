/*
 * Downloads any URL to a file path. The inherited downloading fetches it, and FileWriter's default
 * listener deletes any existing file at the path before writing. Returns false when the status is
 * not 2xx or the write fails.
 */
package app.core;

import java.io.IOException;

import okhttp3.Response;

public class DownloadApi extends BaseRequest<String, String> {

    public DownloadApi() {
        super("");
    }

    @Override
    protected String getName() {
        return "";
    }

    @Override
    protected Class getResponseClass() {
        return null;
    }

    public boolean downloading(String url, String path) throws IOException{

        Response response = super.downloading(url);
        if (response != null) {
            FileWriter fileWriter = new FileWriter();
            return fileWriter.writeFileToDisk(response.body(), path);
        }

        return false;
    }
}

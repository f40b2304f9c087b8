/*
 * Two steps callers chain: getPath turns a picked Uri into a readable file path, copying the
 * content when needed, and imgToBase64String reads that file whole into one Base64 string.
 */
package app.core;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The picked image as a file (its path keeps the image's suffix) and that file as Base64 text.
 */
public class ImageUtils {

    /**
     * The file path of a picked image: a file Uri's own path, the media store's file, or else a copy
     * of the content in the cache folder under the image's display name.
     */
    public static String getPath(Context context, Uri uri) {
        // A file Uri already names a path, so no query or copy is done.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String name = null;
        // A null projection returns every column the provider has, so both DATA and DISPLAY_NAME
        // are tried.
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // getColumnIndex gives -1 when the provider has no DATA column, which the next
                    // check covers.
                    int data = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    // The stored path is used only if it exists and can be read; otherwise the
                    // content is copied.
                    if (data >= 0 && cursor.getString(data) != null && new File(cursor.getString(data)).canRead()) {
                        return cursor.getString(data);
                    }
                    int display = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (display >= 0) {
                        name = cursor.getString(display);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        // getName keeps only the last path part of the display name. Without a name the Uri's last
        // segment plus ".jpg" is used, e.g. .../media/42 becomes 42.jpg. An existing file of that
        // name is overwritten.
        File copy = new File(context.getCacheDir(), name != null ? new File(name).getName() : uri.getLastPathSegment() + ".jpg");
        // openInputStream can return null; the read then throws NullPointerException, which the
        // catch below takes.
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException | NullPointerException e) {
            // The path is returned even after a failure, so the file may be empty or partly
            // written.
            e.printStackTrace();
        }
        return copy.getPath();
    }

    /** The file's bytes as Base64 on one line, or null when it can't be read. */
    public static String imgToBase64String(String path) {
        File file = new File(path);
        // Sized from the file length; a missing file has length 0 here and then fails to open,
        // which returns null.
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int offset = 0;
            // A read may return fewer bytes than asked, so reading repeats until the array is
            // full.
            while (offset < bytes.length) {
                int read = in.read(bytes, offset, bytes.length - offset);
                // If the file shrank after its length was read, the rest of the array stays zero
                // and is encoded as such.
                if (read < 0) {
                    break;
                }
                offset += read;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // NO_WRAP leaves out the line breaks Base64 would otherwise add.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}

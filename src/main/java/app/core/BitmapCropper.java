/*
 * Crops images in two stages. The Uri overload decodes and rotates the image and maps the crop
 * points from full-image coordinates into the decoded bitmap's scale. The Bitmap overload then
 * takes the points' bounding box, clamps it to the bitmap and optionally scales the result.
 * writeBitmapToUri saves the result through the content resolver.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops a bitmap to the box around the crop points (x0, y0, x1, y1, ... in the full image's
 * coordinates, the image having been decoded at sampleSize) and fits it into the output size.
 */
public class BitmapCropper {

    /**
     * Decodes the image at sampleSize, turns it by rotation degrees and crops it. The points are
     * relative to the region at (cropX, cropY) of the full image, which is orgWidth wide.
     */
    public static Bitmap cropBitmap(Context context, Uri uri, float[] points, int sampleSize,
                                    int cropX, int cropY, boolean keepAspect, int maxWidth,
                                    int maxHeight, int rotation, int orgWidth) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Sample sizes below 1 are raised to 1; the decoder may round other values down to a power
        // of two.
        options.inSampleSize = Math.max(1, sampleSize);
        InputStream in = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } finally {
            AppUtils.closeCloseable(in);
        }
        if (bitmap == null) {
            throw new IOException("cannot decode " + uri);
        }
        // Multiples of 360 skip the extra bitmap. A turn of 90 or 270 swaps the width and height
        // of the copy.
        if (rotation % 360 != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        // When orgWidth is known, scale is the decoded width over it: an image 4000 wide decoded
        // at sample 4 to 1000 gives 0.25. Without orgWidth, 1/inSampleSize is assumed.
        float scale = orgWidth > 0 ? (float) bitmap.getWidth() / orgWidth : 1f / options.inSampleSize;
        float[] shifted = new float[points.length];
        for (int i = 0; i < points.length; i++) {
            // Even indexes are x values and get cropX, odd indexes are y values and get cropY. For
            // example, x 100 with cropX 200 at scale 0.25 becomes 75.
            shifted[i] = (points[i] + (i % 2 == 0 ? cropX : cropY)) * scale;
        }
        // The points are already in decoded pixels, so a sample of 1 is passed on.
        return cropBitmap(bitmap, shifted, 1, keepAspect, maxWidth, maxHeight);
    }

    /**
     * keepAspect scales the crop evenly to fit maxWidth x maxHeight; otherwise it is stretched to
     * that size. A size of 0 keeps the crop's own size.
     */
    public static Bitmap cropBitmap(Bitmap bitmap, float[] points, int sampleSize, boolean keepAspect,
                                    int maxWidth, int maxHeight) {
        int sample = Math.max(1, sampleSize);
        // Bounds start inverted so that the first point sets them. The i + 1 bound in the loop
        // skips a trailing unpaired value.
        float left = Float.MAX_VALUE, top = Float.MAX_VALUE, right = 0, bottom = 0;
        for (int i = 0; i + 1 < points.length; i += 2) {
            left = Math.min(left, points[i] / sample);
            right = Math.max(right, points[i] / sample);
            top = Math.min(top, points[i + 1] / sample);
            bottom = Math.max(bottom, points[i + 1] / sample);
        }
        // Clamped to the bitmap's edges, so points outside the image cannot push the crop off it.
        Rect rect = new Rect(Math.max(0, Math.round(left)), Math.max(0, Math.round(top)),
                Math.min(bitmap.getWidth(), Math.round(right)), Math.min(bitmap.getHeight(), Math.round(bottom)));
        Bitmap cropped = Bitmap.createBitmap(bitmap, rect.left, rect.top,
                Math.max(1, rect.width()), Math.max(1, rect.height()));
        if (maxWidth <= 0 || maxHeight <= 0) {
            return cropped;
        }
        int width = maxWidth, height = maxHeight;
        if (keepAspect) {
            // The scale is capped at 1, so keepAspect only ever shrinks: a 400x200 crop fitted
            // into 100x100 gets scale 0.25 and becomes 100x50, while a 50x50 crop stays 50x50.
            float scale = Math.min(1f, Math.min((float) maxWidth / cropped.getWidth(), (float) maxHeight / cropped.getHeight()));
            width = Math.max(1, Math.round(cropped.getWidth() * scale));
            height = Math.max(1, Math.round(cropped.getHeight() * scale));
        }
        // Returns the cropped bitmap itself when the size doesn't change, which avoids another
        // copy.
        return width == cropped.getWidth() && height == cropped.getHeight() ? cropped
                : Bitmap.createScaledBitmap(cropped, width, height, true);
    }

    public static void writeBitmapToUri(Context context, Bitmap bitmap, Uri uri,
                                        Bitmap.CompressFormat format, int quality) throws IOException {
        OutputStream out = context.getContentResolver().openOutputStream(uri);
        // The stream is closed in finally, even when compress throws.
        try {
            bitmap.compress(format, quality, out);
        } finally {
            AppUtils.closeCloseable(out);
        }
    }
}

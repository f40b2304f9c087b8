/*
 * Crops an image on a background thread, from either an in-memory bitmap or a content URI. The
 * result is either returned as a bitmap or written to an output URI. Each constructor fixes the
 * source kind, and doInBackground picks the matching BitmapCropper call from whichever source
 * field is non-null. The result is wrapped in CropResult and handed to the weakly held
 * CropImageView on the UI thread. If no view receives it, the bitmap is recycled.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.quabedor.webusiness.cropImage.CropImageView;

import java.lang.ref.WeakReference;

/**
 * Task to crop bitmap asynchronously from the UI thread.
 *
 */
public final class CropImageTask extends AsyncTask<Void, Void, CropImageTask.CropResult> {

    // region: Fields

    /**
     * Use a WeakReference to ImageView to ensure the ImageView can be garbage collected
     */
    private final WeakReference<CropImageView> cropViewRef;
    /**
     * Captured from the view at construction, so the background crop does not depend on the view
     * still being reachable.
     */
    private final Context context;
    private final Bitmap sourceBitmap;
    private final float[] cropPoints;
    private final Uri sourceUri;
    /**
     * cropX, cropY, orgWidth and rotation are used only by the URI crop path.
     */
    private final int cropX;
    private final int cropY;
    private final int orgWidth;
    private final int rotation;
    private final int sampleSize;
    private final boolean keepAspect;
    private final int maxWidth;
    private final int maxHeight;
    private final Uri outputUri;
    private final Bitmap.CompressFormat outputFormat;
    private final int outputQuality;

    // endregion

    public CropImageTask(CropImageView imageView, Bitmap bitmap, float[] cropPoints,
                               int sampleSize, boolean keepAspect,
                               int outputWidth, int outputHeight, Uri outputUri, Bitmap.CompressFormat outputFormat, int outputQuality) {

        // Bitmap-source constructor; sourceUri stays null so doInBackground takes the bitmap
        // branch.
        cropViewRef = new WeakReference<>(imageView);
        context = imageView.getContext();
        sourceBitmap = bitmap;
        sourceUri = null;
        this.cropPoints = cropPoints;
        this.sampleSize = sampleSize;
        this.keepAspect = keepAspect;
        this.maxWidth = outputWidth;
        this.maxHeight = outputHeight;
        this.outputUri = outputUri;
        this.outputFormat = outputFormat;
        this.outputQuality = outputQuality;
        // Zeroed because the bitmap crop call does not take these values.
        cropX = 0;
        cropY = 0;
        orgWidth = 0;
        rotation = 0;
    }

    /**
     * URI-source constructor; the image is decoded by the cropper instead of being passed in as a
     * bitmap.
     */
    public CropImageTask(CropImageView imageView, Uri uri, float[] cropPoints,
                               int sampleSize, int cropX,
                               int cropY,
                               boolean keepAspect, int outputWidth, int outputHeight, int rotation, int orgWidth, Uri outputUri,
                               Bitmap.CompressFormat outputFormat, int outputQuality) {

        cropViewRef = new WeakReference<>(imageView);
        context = imageView.getContext();
        // The URI source has no bitmap; orgWidth, the full image width, goes to the cropper.
        sourceUri = uri;
        sourceBitmap = null;
        this.cropPoints = cropPoints;
        this.sampleSize = sampleSize;
        this.keepAspect = keepAspect;
        this.maxWidth = outputWidth;
        this.maxHeight = outputHeight;
        this.cropX = cropX;
        this.cropY = cropY;
        this.rotation = rotation;
        this.orgWidth = orgWidth;
        this.outputUri = outputUri;
        this.outputFormat = outputFormat;
        this.outputQuality = outputQuality;
    }

    public Uri getUri() {
        return sourceUri;
    }

    /**
     * Crop the image in background
     *
     */
    @SuppressWarnings("deprecation")
    @Override
    protected CropResult doInBackground(Void... params) {
        try {
            // A cancelled task returns null, which onPostExecute ignores.
            if (!isCancelled()) {
                Bitmap bitmap = null;
                if (sourceUri != null) {
                    bitmap = BitmapCropper.cropBitmap(
                            context, sourceUri, cropPoints, sampleSize,
                            cropX, cropY, keepAspect, maxWidth, maxHeight, rotation, orgWidth);
                } else if (sourceBitmap != null) {
                    bitmap = BitmapCropper.cropBitmap(sourceBitmap, cropPoints, sampleSize,
                            keepAspect, maxWidth, maxHeight);
                }

                // Without an output URI, the cropped bitmap itself is returned for the view to
                // use.
                if (outputUri == null) {
                    return new CropResult(bitmap);
                } else {
                    // After writing, only the URI is returned, so the bitmap is recycled here to
                    // free its memory.
                    BitmapCropper.writeBitmapToUri(context, bitmap, outputUri, outputFormat, outputQuality);
                    bitmap.recycle();
                    return new CropResult(outputUri);
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            // Any failure becomes an error result; isSave records whether a save to outputUri had
            // been requested.
            return new CropResult(e, outputUri != null);
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPostExecute(CropResult result) {
        // Null comes only from a cancelled task in doInBackground.
        if (result != null) {
            boolean complete = false;
            if (!isCancelled()) {
                CropImageView imageView = cropViewRef.get();
                if (imageView != null) {
                    complete = true;
                    imageView.onCropResult(result);
                }
            }
            // A bitmap that no view received is recycled, since nothing else holds it.
            if (!complete && result.bitmap != null) {
                result.bitmap.recycle();
            }
        }
    }

    /**
     * Holds exactly one of bitmap, uri or error, according to which constructor was used.
     */
    public static final class CropResult {

        public final Bitmap bitmap;
        public final Uri uri;
        public final Exception error;
        public final boolean isSave;

        /**
         * In-memory result: isSave is false and uri is null.
         */
        CropResult(Bitmap bitmap) {
            this.bitmap = bitmap;
            uri = null;
            error = null;
            isSave = false;
        }

        /**
         * Saved result: only the output URI is kept, and isSave is true.
         */
        CropResult(Uri uri) {
            this.bitmap = null;
            this.uri = uri;
            error = null;
            isSave = true;
        }

        /**
         * Failure result: bitmap and uri are null, and isSave tells whether the failed task was
         * saving to a URI.
         */
        CropResult(Exception error, boolean isSave) {
            this.bitmap = null;
            this.uri = null;
            this.error = error;
            this.isSave = isSave;
        }
    }
}

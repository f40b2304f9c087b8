/*
 * Loads the picture in two passes: a bounds-only decode to learn its size, then a real decode with
 * a power-of-two sample that keeps it at least 1024 px each way where possible. The decoded bitmap
 * and its sample size go to CropImageView, which maps the crop back to full-resolution
 * coordinates. Pressing done starts the asynchronous crop at 300 x 300, and onCropImageComplete
 * packs the result and ends the activity. Any failure shows a toast and finishes without a result.
 */
package com.quabedor.webusiness.cropImage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.quabedor.webusiness.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.core.AppUtils;
import app.core.CropImageTask;

/**
 * Crops the picture named by the intent's data to a square and returns it as PNG bytes in the
 * "crop_bytes" extra.
 */
public class CropImageActivity extends Activity implements View.OnClickListener,
        CropImageView.OnCropImageCompleteListener {
    /**
     * Target size per side for the decode; calculateInSampleSize keeps both sides at or above it.
     */
    private static final int MAX_DECODE_SIZE = 1024;
    /**
     * Output edge in pixels, passed to the crop task as both the width and the height.
     */
    private static final int OUTPUT_SIZE = 300;

    private CropImageView cropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        cropImageView = (CropImageView) findViewById(R.id.crop_image_view);
        cropImageView.setOnCropImageCompleteListener(this);
        findViewById(R.id.crop_cancel).setOnClickListener(this);
        findViewById(R.id.crop_done).setOnClickListener(this);

        // A null uri makes openInputStream throw, and the catch turns that into the toast and
        // finish.
        Uri uri = getIntent().getData();
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, the decode returns no bitmap but fills outWidth and
            // outHeight, so the null return here is expected.
            decode(uri, options);
            options.inSampleSize = calculateInSampleSize(options, MAX_DECODE_SIZE, MAX_DECODE_SIZE);
            // This must be cleared before the second pass, or that decode would again return no
            // pixels.
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decode(uri, options);
            // Null here means the stream did not hold a decodable image.
            if (bitmap == null) {
                throw new IOException("cannot decode " + uri);
            }
            // The sample size travels with the bitmap so the view can scale the crop points back
            // to the full image.
            cropImageView.setImageBitmap(bitmap, options.inSampleSize);
        } catch (IOException | RuntimeException e) {
            Toast.makeText(this, R.string.upload_fail, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Opens a fresh stream on every call because each decode consumes its stream; the finally
     * block closes it even when decoding throws.
     */
    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            AppUtils.closeCloseable(in);
        }
    }

    /**
     * The largest power of two that keeps the decoded picture at least reqWidth x reqHeight.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // Example with both limits at 1024: a 4000 x 3000 picture passes at 2 (2000 x 1500) and
        // then fails at 4 (1000 x 750), so 2 is returned. A picture already below the limit on
        // either side gets 1.
        while (options.outWidth / (inSampleSize * 2) >= reqWidth
                && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.crop_cancel:
                finish();
                break;
            case R.id.crop_done:
                // Disabled so a second tap cannot start another crop while the first is still
                // running.
                v.setEnabled(false);
                cropImageView.getCroppedImageAsync(OUTPUT_SIZE, OUTPUT_SIZE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageTask.CropResult result) {
        // A null bitmap means the crop failed; the activity then ends without calling setResult,
        // which the caller sees as RESULT_CANCELED.
        if (result.bitmap != null) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // PNG is lossless and ignores the quality value, so the 100 only satisfies the
            // signature.
            result.bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
            setResult(RESULT_OK, new Intent().putExtra("crop_bytes", bytes.toByteArray()));
        } else {
            Toast.makeText(this, R.string.upload_fail, Toast.LENGTH_SHORT).show();
        }
        // Runs on both branches, so the disabled done button is never re-enabled.
        finish();
    }
}

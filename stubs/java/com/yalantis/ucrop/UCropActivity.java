package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Stand-in for the uCrop library (not served by any registry): crops without a screen. It takes
 * the largest centred area of the source with the asked ratio, scales it to the maximum size,
 * writes it to the destination (PNG when the name ends in .png, else JPEG) and finishes with
 * RESULT_OK and the destination, or with {@link UCrop#RESULT_ERROR} and the error.
 */
public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri source = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri destination = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            Bitmap cropped = crop(source,
                    intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0),
                    intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0),
                    intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0),
                    intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0));
            write(cropped, destination);
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, destination));
        } catch (Exception e) {
            Log.w("UCropActivity", "Cannot crop " + source, e);
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }

    private Bitmap crop(Uri source, float ratioX, float ratioY, int maxWidth, int maxHeight)
            throws IOException {
        if (source == null)
            throw new IOException("No source image");
        // Decodes at a power-of-two reduction that still leaves the crop at least the max size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = open(source)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int limit = Math.max(maxWidth, maxHeight);
        int shortSide = Math.min(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (limit > 0 && shortSide / (options.inSampleSize * 2) >= limit)
            options.inSampleSize *= 2;
        Bitmap bitmap;
        try (InputStream in = open(source)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null)
            throw new IOException("Cannot decode " + source);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (ratioX > 0 && ratioY > 0) {
            if (width * ratioY > height * ratioX)
                width = Math.max(1, Math.round(height * ratioX / ratioY));
            else
                height = Math.max(1, Math.round(width * ratioY / ratioX));
        }
        Bitmap result = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                (bitmap.getHeight() - height) / 2, width, height);

        float scale = 1f;
        if (maxWidth > 0 && width > maxWidth)
            scale = (float) maxWidth / width;
        if (maxHeight > 0 && height * scale > maxHeight)
            scale = (float) maxHeight / height;
        if (scale < 1f)
            result = Bitmap.createScaledBitmap(result, Math.max(1, Math.round(width * scale)),
                    Math.max(1, Math.round(height * scale)), true);
        return result;
    }

    private void write(Bitmap bitmap, Uri destination) throws IOException {
        if (destination == null)
            throw new IOException("No destination");
        String name = String.valueOf(destination.getLastPathSegment()).toLowerCase(Locale.ROOT);
        Bitmap.CompressFormat format = name.endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = "file".equals(destination.getScheme())
                ? new FileOutputStream(destination.getPath())
                : getContentResolver().openOutputStream(destination)) {
            if (out == null || !bitmap.compress(format, 90, out))
                throw new IOException("Cannot write " + destination);
        }
    }

    private InputStream open(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme()))
            return new FileInputStream(uri.getPath());
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null)
            throw new IOException("No stream for " + uri);
        return in;
    }
}

package pl.droidsonroids.gif;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the android-gif-drawable library (not served by any registry; the real one needs
 * native code): shows the first frame of the GIF asset as a still picture, so speed and loop
 * count are only kept.
 */
public class GifDrawable extends BitmapDrawable {

    private float speed = 1f;
    private int loopCount;

    /** Reads the named asset; throws IOException when it is missing or not a picture. */
    public GifDrawable(AssetManager assets, String assetName) throws IOException {
        super((Resources) null, decode(assets, assetName));
    }

    public void setSpeed(float factor) {
        if (factor > 0)
            speed = factor;
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = Math.max(0, loopCount);
    }

    private static Bitmap decode(AssetManager assets, String assetName) throws IOException {
        Bitmap bitmap;
        try (InputStream in = assets.open(assetName)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null)
            throw new IOException("Cannot decode asset " + assetName);
        return bitmap;
    }
}

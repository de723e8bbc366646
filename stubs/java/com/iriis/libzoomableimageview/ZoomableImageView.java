package com.iriis.libzoomableimageview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

/**
 * Stand-in for the libzoomableimageview library (not served by any registry): an image view that
 * loads an image from a path or URL with Glide and zooms it up to four times with a pinch.
 */
public class ZoomableImageView extends AppCompatImageView {

    private static final float MAX_ZOOM = 4f;

    private ScaleGestureDetector scaleDetector;
    private ScaleType restingScaleType;
    private float zoom = 1f;

    public ZoomableImageView(Context context) {
        this(context, null);
    }

    public ZoomableImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    /** Shows the image at the path or URL, unzoomed. */
    public void setPath(String path) {
        resetZoom();
        Glide.with(this).load(path).into(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Single taps and scrolls go to the parent unless a pinch or a zoom is under way.
        if (event.getPointerCount() > 1 || zoom > 1f) {
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        if (getDrawable() == null)
            return;
        if (restingScaleType == null) {
            // Starts from the matrix the current scale type drew with.
            restingScaleType = getScaleType();
            Matrix start = new Matrix(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
            setImageMatrix(start);
        }
        float target = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.postScale(target / zoom, target / zoom, focusX, focusY);
        zoom = target;
        if (zoom <= 1f)
            resetZoom();
        else
            setImageMatrix(matrix);
    }

    private void resetZoom() {
        zoom = 1f;
        if (restingScaleType != null) {
            setScaleType(restingScaleType);
            restingScaleType = null;
        }
    }
}

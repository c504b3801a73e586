/*
 * Pinch-zooms an image around the point between the fingers. A ScaleGestureDetector fed every
 * touch event calls onScale. On the first gesture, onScale swaps the layout's scale type for a
 * matrix copied from the fitted image, then scales that matrix by each clamped step.
 */
package com.example.indianrailway.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image the user can pinch to zoom, from its fitted size up to five times that.
 */
public class TouchImageView extends ImageView {
    private static final float MAX_SCALE = 5f;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Total zoom relative to the fitted image, where 1 means fitted, kept between 1 and MAX_SCALE
     * so each step can be clamped.
     */
    private float scale = 1f;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (getScaleType() != ScaleType.MATRIX) {
                    // Zooming starts from the fitted image.
                    matrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                // The running product is clamped, and the matrix is scaled by only the remaining
                // ratio. At 4, a pinch factor of 2 gives min(5, 8) = 5 and a step of 5 / 4 = 1.25.
                // At 1, a factor of 0.5 gives max(1, 0.5) = 1 and a step of 1, so nothing moves.
                float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                float factor = newScale / scale;
                scale = newScale;
                // Scaling around the focus point keeps the spot between the fingers fixed on
                // screen.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Returning true claims every event, so the detector receives the whole gesture after its
        // first touch.
        return true;
    }
}

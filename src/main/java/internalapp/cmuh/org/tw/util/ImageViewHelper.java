/*
 * Keeps one Matrix as the picture's transform and changes it in three ways. It fits the picture to
 * the view's width, both at construction and whenever the laid-out width changes. Button clicks
 * scale it about the view's centre. Touch events drag or pinch it relative to a snapshot taken
 * when the gesture starts. Every change ends in apply, which bounds the translation so the picture
 * stays on the view, pushes the matrix to the ImageView, and enables each button only while there
 * is room to zoom that way.
 */
package internalapp.cmuh.org.tw.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

/**
 * Zooms and moves a picture in an ImageView the caller set to ScaleType.MATRIX: the zoom-in
 * and zoom-out buttons, one finger to move it, two fingers to pinch. It starts fitted to the view's width and never
 * shrinks below that nor grows past four times it.
 */
public class ImageViewHelper {
    /**
     * Each button press multiplies or divides the scale by this; from a fitted scale of 1, two
     * zoom-in presses give 1.5625.
     */
    private static final float ZOOM_STEP = 1.25f;
    private static final float MAX_ZOOM = 4f;
    /**
     * Gesture state for touch: DRAG after the first finger goes down, ZOOM once a second finger
     * lands more than 10 px away, NONE after any finger lifts.
     */
    private static final int NONE = 0, DRAG = 1, ZOOM = 2;

    private final ImageView imageView;
    private final Bitmap bitmap;
    private final ImageButton zoomIn;
    private final ImageButton zoomOut;
    private final DisplayMetrics metrics;
    private final Matrix matrix = new Matrix();
    /**
     * Snapshot of matrix at the start of a gesture; every move rebuilds matrix from it, so each
     * move applies the total movement rather than adding to earlier moves.
     */
    private final Matrix savedMatrix = new Matrix();
    /**
     * Scratch array for Matrix.getValues, reused by scale and apply.
     */
    private final float[] values = new float[9];
    private float minScale = 1f;
    private float maxScale = MAX_ZOOM;
    private int mode = NONE;
    private float startX, startY, midX, midY, oldDist;
    /**
     * Width the last fit used, 0 when the view had no layout yet, so the first layout with a real
     * width triggers a refit.
     */
    private int fittedWidth = -1;

    public ImageViewHelper(DisplayMetrics metrics, ImageView imageView, Bitmap bitmap,
                           ImageButton zoomIn, ImageButton zoomOut) {
        this.metrics = metrics;
        this.imageView = imageView;
        this.bitmap = bitmap;
        this.zoomIn = zoomIn;
        this.zoomOut = zoomOut;
        // Fits at once so the picture shows before layout, with viewWidth falling back to the
        // screen width.
        fit();
        imageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                // Refits only when the width changed, so layout passes of the same width keep the
                // user's zoom and position; a refit resets both.
                if (r - l != fittedWidth) {
                    fit();
                }
            }
        });
        zoomIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zoomAt(ZOOM_STEP, viewWidth() / 2f, viewHeight() / 2f);
            }
        });
        zoomOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zoomAt(1f / ZOOM_STEP, viewWidth() / 2f, viewHeight() / 2f);
            }
        });
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return touch(event);
            }
        });
    }

    /** The picture's width fills the view (the screen's until the view is laid out). */
    private void fit() {
        fittedWidth = imageView.getWidth();
        // For example, a 500 px wide bitmap in a 1000 px view gives minScale 2 and maxScale 8.
        minScale = viewWidth() / (float) bitmap.getWidth();
        maxScale = minScale * MAX_ZOOM;
        // setScale also clears any translation; apply then centres the picture vertically when it
        // is shorter than the view.
        matrix.setScale(minScale, minScale);
        apply();
    }

    private int viewWidth() {
        return imageView.getWidth() > 0 ? imageView.getWidth() : metrics.widthPixels;
    }

    private int viewHeight() {
        return imageView.getHeight() > 0 ? imageView.getHeight() : metrics.heightPixels;
    }

    private float scale(Matrix m) {
        m.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void zoomAt(float factor, float px, float py) {
        float current = scale(matrix);
        // Clamps the new scale, then scales by target/current so the result lands exactly on a
        // bound: at scale 7 with maxScale 8, a 1.25 press gives 8, not 8.75.
        float target = Math.max(minScale, Math.min(maxScale, current * factor));
        // Scaling about (px, py) keeps that point of the view fixed on screen.
        matrix.postScale(target / current, target / current, px, py);
        apply();
    }

    private boolean touch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                startX = event.getX();
                startY = event.getY();
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                // Fingers 10 px apart or closer leave the mode as DRAG; this also keeps oldDist,
                // later a divisor, away from zero.
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    midX = (event.getX(0) + event.getX(1)) / 2f;
                    midY = (event.getY(0) + event.getY(1)) / 2f;
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // Restores the snapshot and translates by the total movement since
                    // ACTION_DOWN, not by the step since the last move.
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - startX, event.getY() - startY);
                    apply();
                } else if (mode == ZOOM && event.getPointerCount() > 1) {
                    float saved = scale(savedMatrix);
                    // Scale follows the ratio of finger spacing: fingers moving from 100 px to 150
                    // px apart turn a saved scale of 2 into 3.
                    float target = saved * spacing(event) / oldDist;
                    target = Math.max(minScale, Math.min(maxScale, target));
                    matrix.set(savedMatrix);
                    matrix.postScale(target / saved, target / saved, midX, midY);
                    apply();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting any one finger ends the gesture; a finger still down does nothing until
                // a new ACTION_DOWN.
                mode = NONE;
                break;
        }
        // Consumes every event so the view keeps receiving the rest of the gesture.
        return true;
    }

    private static float spacing(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0f;
        }
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /** Keeps the picture on the view (centred where it is smaller) and shows the matrix. */
    private void apply() {
        float s = scale(matrix);
        matrix.getValues(values);
        float w = bitmap.getWidth() * s, h = bitmap.getHeight() * s;
        float dx = bound(values[Matrix.MTRANS_X], w, viewWidth());
        float dy = bound(values[Matrix.MTRANS_Y], h, viewHeight());
        // Moving by the difference puts the picture at the bounded position without touching the
        // scale.
        matrix.postTranslate(dx - values[Matrix.MTRANS_X], dy - values[Matrix.MTRANS_Y]);
        imageView.setImageMatrix(matrix);
        // The small tolerances absorb float error, so a button is disabled once the scale reaches
        // its bound.
        zoomIn.setEnabled(s < maxScale * 0.999f);
        zoomOut.setEnabled(s > minScale * 1.001f);
    }

    private static float bound(float pos, float size, float view) {
        if (size <= view) {
            // Smaller than the view: centre it; size 600 in a 1000 px view gives 200.
            return (view - size) / 2f;
        }
        // Larger than the view: no gap at either edge, so pos stays between view - size and 0;
        // size 1500 in a 1000 px view allows -500 to 0.
        return Math.max(view - size, Math.min(0f, pos));
    }
}

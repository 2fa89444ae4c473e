/*
 * Displays a bitmap in an ImageView through a matrix built from two parts. baseMatrix fits the
 * bitmap to the view, supportMatrix holds zoom and pan, and getDisplayMatrix combines them in that
 * order before each setImageMatrix. New content arrives through setDisplayState, which waits for
 * the first layout while the view has no width. onLayout then records the size, runs the waiting
 * action and refits baseMatrix. Zoom and pan methods change only supportMatrix and then re-center,
 * and a released back key zooms back to the fitted size before normal handling.
 */
package com.sh.wcc.ui.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;

abstract class ImageViewTouchBase extends ImageView {

    /**
     * Fits the bitmap into the view; computeFitMatrix rebuilds it for each new state and each
     * layout, so zoom or pan stored here would be lost.
     */
    protected Matrix baseMatrix = new Matrix();
    /**
     * Zoom and pan applied after baseMatrix; its X scale is what getScale reports, so 1 means the
     * fitted size.
     */
    protected Matrix supportMatrix = new Matrix();
    protected final DisplayState displayState = new DisplayState(null, 0);
    /**
     * Upper limit used by zoomAt, recomputed in setDisplayState from the bitmap and view size.
     */
    float maxScale;
    protected Handler handler = new Handler();
    /**
     * Reused result of getDisplayMatrix; every call overwrites it, so callers must not keep the
     * returned instance.
     */
    private final Matrix displayMatrix = new Matrix();
    /**
     * Scratch buffer for getMatrixValue, shared by all calls.
     */
    private final float[] matrixValues = new float[9];
    /**
     * Holds at most one deferred setDisplayState; a later call before layout replaces the earlier
     * one.
     */
    private Runnable pendingLayoutAction;
    /**
     * Size from the last onLayout, -1 until then; computeMaxScale divides by these.
     */
    int viewWidth = -1;
    int viewHeight = -1;
    private BitmapRecycler bitmapRecycler;

    public ImageViewTouchBase(final Context context) {
        super(context);
        initScaleType();
    }

    public ImageViewTouchBase(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initScaleType();
    }

    public ImageViewTouchBase(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initScaleType();
    }

    private void setBitmapInternal(final Bitmap bitmap, final int rotation) {
        // Calls the superclass directly because this class's setImageBitmap override routes back
        // here and would recurse.
        super.setImageBitmap(bitmap);

        final Drawable d = getDrawable();

        if (d != null) {
            d.setDither(true);
        }

        final Bitmap old = displayState.getBitmap();

        displayState.setBitmap(bitmap);
        displayState.setRotation(rotation);

        // Recycles only when the bitmap actually changed, so setting the same bitmap again keeps
        // it alive; without a recycler nothing is released here.
        if (old != null && old != bitmap && bitmapRecycler != null) {
            bitmapRecycler.recycle(old);
        }
    }

    /**
     * Writes into m a transform that scales the state's size to fit inside the view, at most 3x,
     * then centers it. Example: a 1080x1920 view and a 540x540 state give min(min(2, 3), min(3.56,
     * 3)) = 2, then a translate of (0, 420). With resetTransform the state's own matrix is applied
     * before the scale.
     */
    private void computeFitMatrix(final DisplayState state, final Matrix m, final boolean resetTransform) {
        final float viewWidth = getWidth();
        final float viewHeight = getHeight();
        final float w = state.getWidth();
        final float h = state.getHeight();

        m.reset();

        final float scale = Math.min(Math.min(viewWidth / w, 3.0f),
                Math.min(viewHeight / h, 3.0f));

        if (resetTransform) {
            m.postConcat(state.getMatrix());
        }

        m.postScale(scale, scale);
        // center the scaled bitmap in the view
        m.postTranslate((viewWidth - w * scale) / 2F,
                (viewHeight - h * scale) / 2F);
    }

    private void initScaleType() {
        setScaleType(ScaleType.MATRIX);
    }

    protected float getMatrixScaleX(final Matrix matrix) {
        return getMatrixValue(matrix, Matrix.MSCALE_X);
    }

    protected float getMatrixValue(final Matrix matrix, final int valueIndex) {
        matrix.getValues(matrixValues);
        return matrixValues[valueIndex];
    }

    /**
     * Fitted transform without the state's own matrix, followed by the current zoom and pan; a new
     * Matrix is returned each call, unlike getDisplayMatrix.
     */
    public Matrix getFittedMatrix() {
        final Matrix matrix = new Matrix();
        computeFitMatrix(displayState, matrix, false);
        matrix.postConcat(supportMatrix);
        return matrix;
    }

    protected void zoomTo(final float scale) {
        final float cx = getWidth() / 2F;
        final float cy = getHeight() / 2F;
        zoomAt(scale, cx, cy);
    }

    protected void translate(final float dx, final float dy) {
        supportMatrix.postTranslate(dx, dy);
    }

    /**
     * The target is capped at maxScale and turned into a factor relative to the current support
     * scale, applied around (x, y). Example: a current scale of 2 and a target of 3 give 1.5.
     * center then moves the image so it stays centered or covers the view edges.
     */
    protected void zoomAt(float scale, final float x, final float y) {
        if (scale > maxScale) {
            scale = maxScale;
        }

        final float oldScale = getScale();
        final float deltaScale = scale / oldScale;

        supportMatrix.postScale(deltaScale, deltaScale, x, y);
        setImageMatrix(getDisplayMatrix());

        center(true, true);
    }

    /**
     * Posts a ZoomAnimation that starts at the current scale and changes by dt per unit of
     * duration. Example: 1 to 3 over 300 gives dt of about 0.0067. The start time is wall-clock
     * milliseconds.
     */
    protected void animateZoom(final float scale, final float x, final float y, final float duration) {
        final float dt = (scale - getScale()) / duration;

        final long startTime = System.currentTimeMillis();

        handler.post(new ZoomAnimation(this, duration, startTime, getScale(), dt, x, y));
    }

    public void setBitmap(final Bitmap bitmap, final boolean reset) {
        setDisplayState(new DisplayState(bitmap, 0), reset);
    }

    public void setBitmapRecycler(final BitmapRecycler bitmapRecycler) {
        this.bitmapRecycler = bitmapRecycler;
    }

    /**
     * Without a width the fit cannot be computed, so the request is stored and replayed from
     * onLayout. With a bitmap, baseMatrix is fitted before the bitmap is installed; with null both
     * are cleared. reset drops zoom and pan, and maxScale comes last because it reads the new
     * state.
     */
    public void setDisplayState(final DisplayState state, final boolean reset) {
        if (getWidth() <= 0) {
            pendingLayoutAction = new PendingLayoutAction(this, state, reset);
            return;
        }

        if (state.getBitmap() != null) {
            computeFitMatrix(state, baseMatrix, true);
            setBitmapInternal(state.getBitmap(), state.getRotation());
        } else {
            baseMatrix.reset();
            setImageBitmap(null);
        }

        if (reset) {
            supportMatrix.reset();
        }

        setImageMatrix(getDisplayMatrix());
        maxScale = computeMaxScale();
    }

    /**
     * Maps the bitmap bounds through the display matrix, then shifts supportMatrix on each
     * requested axis. An image smaller than the view is centered; a larger one only closes a gap
     * at its start or end edge. Example: view height 1000 and image height 800 at top 50 give
     * deltaY = 100 - 50 = 50. Returns early with no bitmap.
     */
    protected void center(final boolean horizontal, final boolean vertical) {
        final Bitmap bitmap = displayState.getBitmap();

        if (bitmap == null) {
            return;
        }

        final Matrix m = getDisplayMatrix();

        float deltaX = 0, deltaY = 0;

        final RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        m.mapRect(rect);

        final float height = rect.height();
        final float width = rect.width();

        if (vertical) {
            final int viewHeight = getHeight();
            if (height < viewHeight) {
                deltaY = (viewHeight - height) / 2 - rect.top;
            } else if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < viewHeight) {
                deltaY = getHeight() - rect.bottom;
            }
        }

        if (horizontal) {
            final int viewWidth = getWidth();
            if (width < viewWidth) {
                deltaX = (viewWidth - width) / 2 - rect.left;
            } else if (rect.left > 0) {
                deltaX = -rect.left;
            } else if (rect.right < viewWidth) {
                deltaX = viewWidth - rect.right;
            }
        }

        translate(deltaX, deltaY);
        setImageMatrix(getDisplayMatrix());
    }

    /**
     * Goes through setBitmap(null, true), so zoom is reset and the previous bitmap is passed to
     * the recycler.
     */
    public void clearImage() {
        setBitmap(null, true);
    }

    /**
     * Pans and applies at once, unlike translate, which only edits supportMatrix.
     */
    protected void translateBy(final float x, final float y) {
        translate(x, y);
        setImageMatrix(getDisplayMatrix());
    }

    protected Matrix getDisplayMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(supportMatrix);
        return displayMatrix;
    }

    /**
     * Allows four times the ratio by which the bitmap's larger relative side exceeds the view.
     * Example: a 2000x1000 bitmap in a 1000x1000 view gives max(2, 1) * 4 = 8. With no bitmap the
     * limit is 1.
     */
    protected float computeMaxScale() {
        if (displayState.getBitmap() == null) {
            return 1F;
        }

        return Math.max((float) displayState.getWidth() / (float) viewWidth,
                (float) displayState.getHeight() / (float) viewHeight) * 4f;
    }

    /**
     * Reads only the support scale, so the fit in baseMatrix is not included.
     */
    protected float getScale() {
        return getMatrixScaleX(supportMatrix);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Tracks the first back press so onKeyUp receives a tracked release.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            event.startTracking();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()) {
            // When zoomed in, back zooms out to the fitted size and is consumed; otherwise normal
            // back handling runs.
            if (getScale() > 1.0f) {
                zoomTo(1.0f);
                return true;
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The size is stored before the pending action runs, so computeMaxScale inside it sees the
        // real size.
        viewWidth = right - left;
        viewHeight = bottom - top;

        if (pendingLayoutAction != null) {
            // The field is cleared before running, so an action that defers itself again is not
            // wiped afterwards.
            final Runnable r = pendingLayoutAction;
            pendingLayoutAction = null;
            r.run();
        }

        // Refits after every layout so baseMatrix follows size changes while zoom and pan are
        // kept.
        if (displayState.getBitmap() != null) {
            computeFitMatrix(displayState, baseMatrix, true);
            setImageMatrix(getDisplayMatrix());
        }
    }

    @Override
    public void setImageBitmap(final Bitmap bitmap) {
        setBitmapInternal(bitmap, 0);
    }
}

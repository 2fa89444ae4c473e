package com.sh.wcc.view.widget.coverflow;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * Horizontal cover flow: a Gallery whose items shrink (and optionally turn) the further they are
 * from the centre. Over actionDistance pixels from the centre an item goes from full size to
 * unselectedScale and from no rotation to maxRotation degrees; scaleDownGravity places the point
 * it shrinks towards (0 top, 0.5 middle, 1 bottom).
 */
public class FancyCoverFlow extends Gallery {

    private float unselectedScale = 0.75f;
    private int maxRotation = 0;
    private float scaleDownGravity = 0.5f;
    private int actionDistance = Integer.MAX_VALUE;
    private final Camera camera = new Camera();

    public FancyCoverFlow(Context context) {
        super(context);
        init();
    }

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FancyCoverFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setStaticTransformationsEnabled(true);
        // Children are drawn from both ends towards the selected one, so it lies on top.
        setChildrenDrawingOrderEnabled(true);
    }

    public void setUnselectedScale(float unselectedScale) {
        this.unselectedScale = unselectedScale;
        invalidate();
    }

    public void setMaxRotation(int maxRotation) {
        this.maxRotation = maxRotation;
        invalidate();
    }

    public void setScaleDownGravity(float scaleDownGravity) {
        this.scaleDownGravity = scaleDownGravity;
        invalidate();
    }

    /**
     * Distance from the centre at which an item reaches its smallest size. Integer.MAX_VALUE
     * means the distance between the centre and the gallery's edge.
     */
    public void setActionDistance(int actionDistance) {
        this.actionDistance = actionDistance;
        invalidate();
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        int selected = getSelectedItemPosition() - getFirstVisiblePosition();
        if (selected < 0 || selected >= childCount) {
            return i;
        }
        // Left of the selection in order, then right of it from the far end, selection last.
        if (i < selected) {
            return i;
        }
        if (i == childCount - 1) {
            return selected;
        }
        return childCount - 1 - (i - selected);
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        t.clear();
        t.setTransformationType(Transformation.TYPE_MATRIX);
        int width = child.getWidth();
        int height = child.getHeight();
        if (width == 0 || height == 0) {
            return false;
        }
        float galleryCenter = getWidth() / 2f;
        float childCenter = child.getLeft() + width / 2f;
        float distance = actionDistance == Integer.MAX_VALUE ? galleryCenter : actionDistance;
        if (distance <= 0) {
            return false;
        }
        // -1 at the far left, 0 in the centre, 1 at the far right.
        float effect = Math.max(-1f, Math.min(1f, (childCenter - galleryCenter) / distance));

        Matrix matrix = t.getMatrix();
        if (maxRotation != 0) {
            camera.save();
            camera.rotateY(-effect * maxRotation);
            camera.getMatrix(matrix);
            camera.restore();
            matrix.preTranslate(-width / 2f, -height / 2f);
            matrix.postTranslate(width / 2f, height / 2f);
        }
        float scale = 1 - (1 - unselectedScale) * Math.abs(effect);
        matrix.postScale(scale, scale, width / 2f, height * scaleDownGravity);
        return true;
    }
}

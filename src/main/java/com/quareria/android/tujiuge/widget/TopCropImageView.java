/*
 * Scales its image to cover the whole view and crops it, keeping the top edge and centring it
 * horizontally. Every constructor sets the MATRIX scale type, so setFrame can install a fresh
 * image matrix each time the view's bounds are set.
 */
package com.quareria.android.tujiuge.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 *
 * 可自动调整图片大小并居上截取显示的ImageView
 *
 */
public class TopCropImageView extends ImageView {

    public TopCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
    }

    public TopCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public TopCropImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        if (getDrawable() == null) {
            return super.setFrame(l, t, r, b);
        }

        Matrix matrix = getImageMatrix();

        float scaleX = (float) (r - l) / (float) getDrawable().getIntrinsicWidth();
        float scaleY = (float) (b - t) / (float) getDrawable().getIntrinsicHeight();

        // The larger ratio makes the image cover both sides. Example: a 200x300 view with a
        // 100x100 image gives scaleX 2, scaleY 3 and scale 3; the image becomes 300 wide, so dx =
        // -(300 - 200) / 2 = -50. When scaleX is the larger ratio, the image is not shifted and
        // the extra height is cut off at the bottom.
        float scale = scaleX > scaleY ? scaleX : scaleY;

        matrix.setScale(scale, scale, 0, 0);

        //x方向居中截取显示
        if (scale == scaleY) {
            float dx = -((scale * (float) getDrawable().getIntrinsicWidth() - (float) (r - l)) / 2);
            matrix.postTranslate(dx, 0);
        }

        setImageMatrix(matrix);
        return super.setFrame(l, t, r, b);
    }
}

/*
 * Clips an ImageView's drawing to a circle that fits inside its padded content area. The circle is
 * rebuilt whenever the size changes and applied around the normal image drawing.
 */
package com.quareria.android.tujiuge.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 *
 * 圆形显示的ImageView，图片居中裁剪后画在内切圆内
 *
 */
public class CircleImageView extends ImageView {

    private Path circlePath = new Path();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 以内容区域的中心为圆心，短边的一半为半径
        float contentWidth = w - getPaddingLeft() - getPaddingRight();
        float contentHeight = h - getPaddingTop() - getPaddingBottom();
        circlePath.reset();
        // With a 200x120 view and padding 10 on each side, the content is 180x100, centred at
        // (100, 60), with radius 50.
        circlePath.addCircle(getPaddingLeft() + contentWidth / 2, getPaddingTop() + contentHeight / 2,
                Math.min(contentWidth, contentHeight) / 2, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 裁剪对任意Drawable都有效，包括Glide淡入时使用的TransitionDrawable
        canvas.save();
        canvas.clipPath(circlePath);
        super.onDraw(canvas);
        // Restoring removes the clip, so later drawing on the same canvas is not clipped.
        canvas.restore();
    }
}

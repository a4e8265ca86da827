/*
 * Lays children out left to right and wraps to a new row when the next child, margins included,
 * would go past the width left after horizontal padding. onMeasure runs that wrap to size the
 * layout from its widest row and the sum of its row heights. onLayout repeats the same split
 * against the actual width, fills rows and rowHeights, and places each row below the one before.
 * Children must carry MarginLayoutParams, which the two generate methods supply.
 */
package com.quareria.android.tujiuge.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {
    /**
     * Rebuilt from scratch on every onLayout; rows.get(i) and rowHeights.get(i) always describe
     * the same row.
     */
    private List<List<View>> rows = new ArrayList<>();
    private List<Integer> rowHeights = new ArrayList<>();

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //当前ViewGroup需要占据的宽度和高度
        int width = 0;
        int height = 0;
        //存放每个子View计算的宽度和高度
        int childWidth = 0;
        int childHeight = 0;

        //当前ViewGroup的测量模式
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        //当前ViewGroup的宽度和高度
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        int rowWidth = 0; //当前行的宽度
        int rowHeight = 0; //当前行的高度
        // Example with 300 px available after padding and children 120, 120 and 100 px wide
        // including margins. The first two fit, giving a row of 240. The third would make 340, so
        // width becomes 240, the first row's height is added, and a new row starts at 100. At the
        // last child, width stays max(240, 100) = 240 and the second row's height is added.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            //遍历所有子View

            View child = getChildAt(i);
            //测量子View的宽/高
            measureChild(child, widthMeasureSpec,
                    heightMeasureSpec);

            // The cast assumes the child's params come from generateLayoutParams or
            // generateDefaultLayoutParams below.
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            //获取子View占据的宽度
            childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            //获取子View占据的高度
            childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            //换行判断
            if (rowWidth + childWidth > sizeWidth - getPaddingLeft() - getPaddingRight()) {
                //换行后进行的操作
                //对比得到最大行的宽度
                width = Math.max(width, rowWidth);
                //叠加当前高度
                height += rowHeight;

                //开启新行
                rowWidth = childWidth; //rowWidth重置
                rowHeight = childHeight; //rowHeight重置
            } else {
                //不换行进行的操作
                rowHeight = Math.max(rowHeight, childHeight); //rowHeight取最大值
                rowWidth += childWidth; //rowWidth叠加
            }

            //判断是否是最后一个View
            if (i == childCount - 1) {
                // The last row never triggers a wrap, so it is added here. With no children the
                // loop never runs, and width and height stay 0.
                width = Math.max(width, rowWidth);
                height += rowHeight;
            }
        }

        //修正当前ViewGroup宽高
        setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY ? sizeWidth :
                width + getPaddingLeft() + getPaddingRight(), modeHeight == MeasureSpec.EXACTLY ?
                sizeHeight : height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        rows.clear();
        rowHeights.clear();

        //当前ViewGroup宽度
        int width = getWidth();
        int rowWidth = 0; //记录当前行的宽度
        int rowHeight = 0; //记录当前行的高度
        List<View> row = new ArrayList<>();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            if (childWidth + rowWidth + lp.leftMargin + lp.rightMargin > width - getPaddingLeft() - getPaddingRight()) {
                //换行
                rowHeights.add(rowHeight);
                rows.add(row);

                // The wrapping child opens the new row. rowWidth resets to 0 and then gains that
                // child's width just after the if, so the split matches the one in onMeasure.
                rowWidth = 0;
                rowHeight = childHeight + lp.topMargin + lp.bottomMargin;
                row = new ArrayList<>();
            }

            rowWidth += childWidth + lp.leftMargin + lp.rightMargin;
            rowHeight = Math.max(rowHeight, childHeight + lp.topMargin + lp.bottomMargin);
            row.add(child);
        }

        //记录最后一行的数据
        rowHeights.add(rowHeight);
        // The final row is always appended, even when empty, so with no children rows holds one
        // empty row of height 0.
        rows.add(row);

        int left = getPaddingLeft();
        int top = getPaddingTop();

        //循环获取每行View对象
        for (int i = 0, listSize = rows.size(); i < listSize; i++) {
            List<View> rowViews = rows.get(i);
            int maxHeight = rowHeights.get(i);

            int j = 0;
            while (j < rowViews.size()) {
                View child = rowViews.get(j);
                // GONE children are skipped here without moving left, although both passes above
                // counted their measured size when splitting rows.
                if(child.getVisibility() == View.GONE) {
                    j++;
                    continue;
                }

                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

                int childLeft = left + lp.leftMargin;
                int childTop = top + lp.topMargin;
                int childRight = childLeft + child.getMeasuredWidth();
                int childBottom = childTop + child.getMeasuredHeight();
                child.layout(childLeft, childTop, childRight, childBottom);

                left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                j++;
            }
            left = getPaddingLeft();
            // Each row moves top down by its tallest child plus vertical margins; children are
            // top-aligned within their row.
            top += maxHeight; //叠加每行最大的高度
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Giving inflated children MarginLayoutParams lets the casts in both passes succeed and
        // makes layout_margin attributes take effect.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
}

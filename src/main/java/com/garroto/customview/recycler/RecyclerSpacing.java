/*
 * RecyclerView decoration that gives every item the same fixed margins.
 */
package com.garroto.customview.recycler;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 条目间隙：一个值时只在条目下方留出间隙，四个值时分别为左、上、右、下
 */
public class RecyclerSpacing extends RecyclerView.ItemDecoration {
    private int left;
    private int top;
    private int right;
    private int bottom;

    public RecyclerSpacing(int spacing) {
        // Example: new RecyclerSpacing(10) gives (0, 0, 0, 10).
        this(0, 0, 0, spacing);
    }

    public RecyclerSpacing(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Applies to each item, the last included, with no check of position or layout direction.
        outRect.set(left, top, right, bottom);
    }
}

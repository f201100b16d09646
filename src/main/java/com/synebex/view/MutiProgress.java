/*
 * Draws a horizontal line with six equally spaced circles in one orange color. getIndex maps a
 * dragged view's horizontal span onto the nearest of those nodes.
 */
package com.synebex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 6 个节点的进度条；getIndex 给出一段横向区间的中点最靠近的节点（0~5）
 */
public class MutiProgress extends View {
    private static final int NODES = 6;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MutiProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FE5D31"));
        paint.setStrokeWidth(4);
    }

    /** left/right 为拖动视图在父布局中的左右边界 */
    public int getIndex(int left, int right) {
        int width = getWidth();
        if (width <= 0) {
            return 0;
        }
        // Subtracts getLeft() to turn the span's midpoint from parent coordinates into this view's
        // own x, so both must be measured in the same parent.
        float center = (left + right) / 2f - getLeft();
        // Example: width 500 and center 230 give round(230 * 5 / 500) = round(2.3) = 2. The clamp
        // turns centers beyond either end into 0 or 5.
        int index = Math.round(center * (NODES - 1) / width);
        return Math.max(0, Math.min(NODES - 1, index));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        // The radius is at most 12 px and smaller on short views. The line and the first and last
        // circles are inset by it, so no circle is clipped at the edges.
        float r = Math.min(getHeight() / 2f, 12);
        canvas.drawLine(r, y, getWidth() - r, y, paint);
        for (int i = 0; i < NODES; i++) {
            canvas.drawCircle(r + (getWidth() - 2 * r) * i / (NODES - 1), y, r, paint);
        }
    }
}

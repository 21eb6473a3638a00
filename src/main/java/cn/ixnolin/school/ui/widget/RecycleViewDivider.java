/*
 * Lays a divider drawable into a gap after each list item. getItemOffsets reserves mSize pixels
 * after each child, below it or to its right. onDraw then paints the drawable into that same strip
 * for each visible child, so the strip it paints matches the space reserved.
 */
package cn.ixnolin.school.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a drawable between the rows of a list: below each row when orientation is VERTICAL (1),
 * right of each column when HORIZONTAL (0). The gap is the drawable's intrinsic size (1 px when
 * it has none).
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;
    private final int mOrientation;
    private final int mSize;

    public RecycleViewDivider(Context context, int orientation, int drawableRes) {
        mOrientation = orientation;
        mDivider = ContextCompat.getDrawable(context, drawableRes);
        int size = 0;
        if (mDivider != null) {
            // The measured side follows the orientation: the height for a horizontal line under a
            // row, the width for a vertical line beside a column.
            size = orientation == LinearLayoutManager.VERTICAL
                    ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth();
        }
        // A drawable with no fixed intrinsic size reports zero or less, so the gap falls back to 1
        // px.
        mSize = size > 0 ? size : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation other than VERTICAL is laid out as horizontal.
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mSize);
        } else {
            outRect.set(0, 0, mSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Without a drawable the gap is still reserved by getItemOffsets but left blank.
        if (mDivider == null) return;
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // The strip starts past the child's bottom margin and is mSize tall, the height
                // getItemOffsets reserved.
                int top = child.getBottom() + params.bottomMargin;
                // Horizontally the line spans the list between its left and right padding.
                mDivider.setBounds(parent.getPaddingLeft(), top,
                        parent.getWidth() - parent.getPaddingRight(), top + mSize);
            } else {
                int left = child.getRight() + params.rightMargin;
                mDivider.setBounds(left, parent.getPaddingTop(),
                        left + mSize, parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }
}

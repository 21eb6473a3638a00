/*
 * A RecyclerView that, once a BottomSheetBehavior is attached through the setter, turns a
 * touch-down on a collapsed sheet into a request to expand that sheet instead of a touch on the
 * list. With no behavior attached, or with the sheet in any other state, every event goes through
 * the normal RecyclerView dispatch.
 */
package cn.ixnolin.school.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HExpendRecycleView extends RecyclerView {

    private BottomSheetBehavior bottomSheetBehavior;

    public HExpendRecycleView(Context context) {
        super(context);
    }

    public HExpendRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HExpendRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on ACTION_DOWN tells the parent this view took nothing, so the
                // rest of that gesture is not delivered to the list; the down only expands the
                // sheet.
                if (bottomSheetBehavior != null && bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    return false;
                }
            // There is no break after the if, so a down on a sheet that is not collapsed falls
            // through to normal dispatch.
            default:
                return super.dispatchTouchEvent(ev);
        }
    }

    public BottomSheetBehavior getBottomSheetBehavior() {
        return bottomSheetBehavior;
    }

    public void setBottomSheetBehavior(BottomSheetBehavior bottomSheetBehavior) {
        this.bottomSheetBehavior = bottomSheetBehavior;
    }
}

/*
 * Converts touches on a RecyclerView into row-level callbacks. A GestureDetector classifies each
 * touch sequence as a single tap or a long press, and the child view under the touch point is
 * handed, with its adapter position, to the RecyclerClickListener. Taps are reported from
 * onInterceptTouchEvent, and long presses from the detector's own callback.
 */
package lordator.vincenzomilanovideographer.listener;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a tap on a row of a RecyclerView into onClick and a long press into onLongClick.
 *
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;
    private RecyclerClickListener clickListener;

    public RecyclerTouchListener(final Context context,
                                 final RecyclerView recyclerView,
                                 final RecyclerClickListener clickListener) {
        this.clickListener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(final MotionEvent e) {
                // Returning true only on the finger-up of a single tap makes
                // gestureDetector.onTouchEvent report true for that event alone, so onClick fires
                // once per tap rather than on touch-down; after a long press the detector does not
                // call this.
                return true;
            }

            @Override
            public void onLongPress(final MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(final RecyclerView recyclerView,
                                         final MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null && gestureDetector.onTouchEvent(e)) {
            clickListener.onClick(child, recyclerView.getChildAdapterPosition(child));
        }
        // Returning false never claims the gesture, so scrolling and the rows' own touch handling
        // carry on while this listener only observes.
        return false;
    }

    @Override
    public void onTouchEvent(final RecyclerView recyclerView, final MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(final boolean disallowIntercept) {
    }
}

package ui.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A touch listener that hands touch events outside the dialog's content region to the dialog
 * as outside touches.
 */
public class DialogTouchListener implements View.OnTouchListener {

    public final Dialog dialog;
    public final int left;
    public final int top;
    public final int touchSlop;

    /**
     * Only offset's left and top are kept; they shift the content bounds into the coordinates of
     * the view receiving touches.
     */
    public DialogTouchListener(Dialog dialog, Rect offset) {
        this.dialog = dialog;
        left = offset.left;
        top = offset.top;
        touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The touched view must contain android.R.id.content, or the bounds below cannot be read.
        View content = view.findViewById(android.R.id.content);
        int l = left + content.getLeft();
        int r = l + content.getWidth();
        int t = top + content.getTop();
        int b = t + content.getHeight();
        // Right and bottom are exclusive: with l=16 and width 300, x=316 counts as outside.
        RectF hitRect = new RectF(l, t, r, b);

        // Do not handle touch events on the dialog itself
        if (hitRect.contains(event.getX(), event.getY())) {
            return false;
        }

        MotionEvent dup = MotionEvent.obtain(event);

        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Mark the release as an outside touch
            dup.setAction(MotionEvent.ACTION_OUTSIDE);
        }

        // On pre-Pie devices, turn the event into a down event placed outside the touch slop
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // This overwrites the ACTION_OUTSIDE set above, so on these devices every outside
            // event reaches the dialog as a down.
            dup.setAction(MotionEvent.ACTION_DOWN);
            // One pixel past the slop on each axis: a slop of 32 gives (-33, -33).
            dup.setLocation(-touchSlop - 1, -touchSlop - 1);
        }

        // Runs for every outside event, not only the release.
        view.performClick();

        // Let the dialog handle the touch as an outside touch
        return dialog.onTouchEvent(dup);
    }
}

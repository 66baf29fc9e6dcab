/*
 * Watches its own height changes to tell when the soft keyboard opens or closes, and animates the
 * host MainActivity's toolbars and button panel in response. A change is acted on only when a
 * listener has been set and the height moves by more than 112dp. On a shrink it slides the main
 * toolbar and the button panel up and collapses the panel, after recording the panel's height on
 * the activity. On a growth it uses that recorded height to grow the panel and drop it back, then
 * clears it. The two branches share state through MainActivity.heightLytButtons, so the restore
 * animation runs only after a shrink has stored a height.
 */
package jaldelix.mobile.ccssoftware.com.jaldelix;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.HeightAnimatorUpdateListener;
import app.ui.HeightAnimatorUpdateListener2;
import app.ui.ToolbarHideAnimatorListener;
import app.ui.ToolbarShowAnimatorListener;

public class CustomLayout extends LinearLayout {
    /**
     * Kept from the constructor; onSizeChanged casts it to MainActivity, so the keyboard handling
     * works only when this layout is inflated there.
     */
    public Context context;

    /**
     * Declares no methods; a non-null instance only enables the keyboard handling in
     * onSizeChanged.
     */
    public interface OnSizeChangedListener {
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w,h,oldw,oldh);

        if(listener != null) {
            // 112dp converted to pixels for this screen, so a display with density 2.0 gives a
            // threshold of 224 pixels.
            float heightToolbarPixels =
                    TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            112,
                            context.getResources().getDisplayMetrics());
            Log.d("CustomLayout", "heightToolbarPixels=" + heightToolbarPixels);

            // The absolute value lets one threshold cover both shrink and growth. For example, a
            // height going from 1800 to 1100 gives 700, which is above 224, so the keyboard-shown
            // branch runs.
            int diference = Math.abs((h-oldh));
            Log.d("CustomLayout", "diference=" + diference);
            // A height change bigger than the toolbar means the soft keyboard was shown or hidden
            if (diference > heightToolbarPixels) {
                Log.d("CustomLayout", "h=" + h + ", oldh=" + oldh);
                if (h < oldh) {
                    Log.d("MainActivity", "keyboard shown...");
                    // Throws ClassCastException if the layout's context is not a MainActivity.
                    MainActivity activity = (MainActivity) context;
                    Log.d("MainActivity", "Move toolbar...");
                    Toolbar toolbarAux = (Toolbar) activity.findViewById(R.id.toolbarAux);
                    // This fade is not part of the set below; it is handed to the listener on the
                    // toolbar move.
                    ObjectAnimator fadeInAux = ObjectAnimator.ofFloat(toolbarAux, "alpha", 0.0F, 1.0F);
                    fadeInAux.setDuration(500L);
                    Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
                    // Moves the toolbar 200 pixels up over 300 ms.
                    ObjectAnimator moveToolbar = ObjectAnimator.ofFloat(toolbar, "translationY", -200.0F);
                    moveToolbar.setDuration(300L);
                    moveToolbar.setInterpolator(new LinearInterpolator());
                    moveToolbar.addListener(new ToolbarHideAnimatorListener(activity, toolbar, toolbarAux, fadeInAux));
                    ConstraintLayout lytButtons = (ConstraintLayout) activity.findViewById(R.id.lytButtons);
                    // Must be read before the panel collapses, because the restore branch grows
                    // the panel back to this value.
                    activity.heightLytButtons = lytButtons.getMeasuredHeight();
                    ObjectAnimator moveButtons = ObjectAnimator.ofFloat(lytButtons, "translationY",
                            -activity.heightLytButtons);
                    moveButtons.setDuration(400L);
                    moveButtons.setInterpolator(new LinearInterpolator());
                    // Runs from the full height down to 0 over the same 400 ms as the slide, and
                    // passes each value to the update listener together with the panel.
                    ValueAnimator shrinkButtons = ValueAnimator.ofInt(activity.heightLytButtons, 0);
                    shrinkButtons.setDuration(400L);
                    shrinkButtons.addUpdateListener(new HeightAnimatorUpdateListener(activity, lytButtons));
                    AnimatorSet set = new AnimatorSet();
                    // All three animations start together.
                    set.play(moveToolbar).with(moveButtons).with(shrinkButtons);
                    set.start();
                } else {
                    Log.d("MainActivity", "keyboard hidden...");
                    MainActivity activity = (MainActivity) context;
                    Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
                    // Not put in a set here; it goes to the listener attached to the fade-out.
                    ObjectAnimator restoreToolbar = ObjectAnimator.ofFloat(toolbar, "translationY", 0.0F);
                    restoreToolbar.setDuration(300L);
                    restoreToolbar.setInterpolator(new LinearInterpolator());
                    Toolbar toolbarAux = (Toolbar) activity.findViewById(R.id.toolbarAux);
                    ObjectAnimator fadeOutAux = ObjectAnimator.ofFloat(toolbarAux, "alpha", 1.0F, 0.0F);
                    fadeOutAux.setDuration(300L);
                    fadeOutAux.addListener(new ToolbarShowAnimatorListener(activity, toolbarAux, toolbar, restoreToolbar));
                    ConstraintLayout lytButtons = (ConstraintLayout) activity.findViewById(R.id.lytButtons);
                    // The current, collapsed height, used as the starting value of the grow
                    // animation.
                    int heightLytButtonsModified = lytButtons.getMeasuredHeight();
                    Log.d("MainActivity",
                            "restoreToolbar heightLytButtonsModified=" + heightLytButtonsModified + " heightLytButtons="
                            + activity.heightLytButtons);
                    // Zero means no height was recorded, or the panel was already restored, so
                    // nothing is animated.
                    if (activity.heightLytButtons > 0) {
                        ObjectAnimator restoreButtons = ObjectAnimator.ofFloat(lytButtons, "translationY", 0.0F);
                        restoreButtons.setDuration(300L);
                        restoreButtons.setInterpolator(new BounceInterpolator());
                        ValueAnimator growButtons = ValueAnimator.ofInt(heightLytButtonsModified, activity.heightLytButtons);
                        growButtons.setDuration(300L);
                        growButtons.addUpdateListener(new HeightAnimatorUpdateListener2(activity, lytButtons));
                        AnimatorSet set = new AnimatorSet();
                        // The grow and the toolbar fade-out run together, and the bounce back to
                        // translation 0 starts only after the panel has regained its height.
                        set.play(growButtons).with(fadeOutAux);
                        set.play(restoreButtons).after(growButtons);
                        set.start();
                        // Cleared after start, so a second growth with no shrink in between does
                        // nothing.
                        activity.heightLytButtons = 0;
                    }
                }
            }
        }
    }

    /**
     * Only checked for null in onSizeChanged and never invoked there.
     */
    public OnSizeChangedListener listener;

    public CustomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public OnSizeChangedListener getOnSizeChangedListener() {
        return listener;
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        this.listener = listener;
    }
}

/*
 * Per-frame listener that applies an animator's current integer value as the layout's height in
 * pixels.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import jaldelix.mobile.ccssoftware.com.jaldelix.MainActivity;

public class HeightAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ConstraintLayout layout;

    public HeightAnimatorUpdateListener(MainActivity mainActivity, ConstraintLayout layout) {

        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Values must be Integer, as ValueAnimator.ofInt makes; others fail this cast.
        Integer val = (Integer) valueAnimator.getAnimatedValue();
        ViewGroup.LayoutParams p = layout.getLayoutParams();

        p.height = val.intValue();
        layout.invalidate();
        // requestLayout makes the new height take effect on the next layout pass.
        layout.requestLayout();
    }
}

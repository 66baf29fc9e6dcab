/*
 * Chains toolbar animations: when the current animation ends it hides one toolbar, shows the
 * other, and starts the next value animator, so the swap happens between the two steps.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import jaldelix.mobile.ccssoftware.com.jaldelix.MainActivity;

public class ToolbarHideAnimatorListener extends AnimatorListenerAdapter {

    public final Toolbar hideToolbar;
    public final Toolbar showToolbar;
    public final ValueAnimator animator;

    public ToolbarHideAnimatorListener(MainActivity mainActivity, Toolbar hideToolbar, Toolbar showToolbar, ValueAnimator animator){
        this.hideToolbar = hideToolbar;
        this.showToolbar = showToolbar;
        this.animator = animator;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        hideToolbar.setVisibility(View.GONE);
        showToolbar.setVisibility(View.VISIBLE);
        // Starting here, not alongside the first animation, makes the two run one after the other.
        animator.start();
    }
}

package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import jaldelix.mobile.ccssoftware.com.jaldelix.MainActivity;

/**
 * Swaps the two toolbars when the hide animation ends, then starts the next animator.
 */
public class ToolbarHideAnimatorListener extends AnimatorListenerAdapter {

    public final Toolbar hideToolbar;
    public final Toolbar showToolbar;
    public final ValueAnimator animator;

    public ToolbarHideAnimatorListener(MainActivity mainActivity, Toolbar tb1, Toolbar tb2, ValueAnimator valAnim){
        hideToolbar = tb1;
        showToolbar = tb2;
        animator = valAnim;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        hideToolbar.setVisibility(View.GONE);
        showToolbar.setVisibility(View.VISIBLE);
        // Started after the visibility swap, so it runs on the toolbar that is now visible.
        animator.start();
    }
}

/*
 * Waits for an animation to end and then, 300 ms later, runs CleaningFinishTask on the cleaning
 * activity; the start, cancel and repeat callbacks do nothing.
 */
package app.ui.cleaning.listener;

import android.animation.Animator;

import com.lanvano.free.ui.cleaning.CLeaningActivity;

import com.lanvano.free.R;

/**
 * 清理动画回调
 */
public final class CleaningAnimatorListener implements Animator.AnimatorListener {
    public final CLeaningActivity activity;

    public CleaningAnimatorListener(CLeaningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The task is posted through the completeMessage view, so it runs on the UI thread; a
        // cancelled animator also reaches onAnimationEnd, so cancelling still schedules it.
        activity.findViewById(R.id.completeMessage).postDelayed(new CleaningFinishTask(activity), 300L);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}

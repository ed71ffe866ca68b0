package internalapp.cmuh.org.tw.util;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import internalapp.cmuh.org.tw.R;

/**
 * Makes an image bounce without end over its shadow: the image rises and falls while the shadow
 * shrinks and fades as the image goes up.
 */
public class Jumper {
    private final int duration;
    private final int height;

    /**
     * @param duration one jump, up and down, in milliseconds
     * @param height   the highest point of the jump in dp
     */
    public Jumper(int duration, int height) {
        this.duration = duration;
        this.height = height;
    }

    /** Starts the bounce, replacing one already running on the same target. */
    public void attachToView(final ImageView target, final ImageView shadow) {
        Object running = target.getTag(R.id.jumper_animator);
        if (running instanceof ValueAnimator) {
            ((ValueAnimator) running).cancel();
        } else {
            // once per target: leaving the window stops whichever bounce is tagged then
            target.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    ((ValueAnimator) v.getTag(R.id.jumper_animator)).cancel();
                }
            });
        }
        final float lift = height * target.getResources().getDisplayMetrics().density;
        final ValueAnimator jump = ValueAnimator.ofFloat(0f, 1f);
        jump.setDuration(Math.max(1, duration / 2));
        jump.setRepeatCount(ValueAnimator.INFINITE);
        jump.setRepeatMode(ValueAnimator.REVERSE);
        jump.setInterpolator(new DecelerateInterpolator());
        jump.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float up = (Float) animation.getAnimatedValue();
                target.setTranslationY(-lift * up);
                if (shadow != null) {
                    shadow.setScaleX(1f - 0.5f * up);
                    shadow.setScaleY(1f - 0.5f * up);
                    shadow.setAlpha(1f - 0.6f * up);
                }
            }
        });
        target.setTag(R.id.jumper_animator, jump);
        jump.start();
    }
}

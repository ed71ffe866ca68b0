/*
 * Stand-in for SpinKit's FadingCircle style (com.github.ybq:Android-SpinKit, not served by a
 * registry reachable here): twelve dots on a ring, each fading after the one before it.
 */
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class FadingCircle extends Sprite {
    private static final int DOTS = 12;

    public FadingCircle() {
        super(1200);
    }

    @Override
    protected void drawFrame(Canvas canvas, Rect bounds, float fraction) {
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        float dot = radius / 6f;
        int alpha = paint.getAlpha();
        for (int i = 0; i < DOTS; i++) {
            float phase = (fraction - i / (float) DOTS + 1f) % 1f;
            paint.setAlpha((int) (alpha * (1f - phase)));
            double angle = 2 * Math.PI * i / DOTS;
            canvas.drawCircle(bounds.exactCenterX() + (float) Math.sin(angle) * (radius - dot),
                    bounds.exactCenterY() - (float) Math.cos(angle) * (radius - dot), dot, paint);
        }
        paint.setAlpha(alpha);
    }
}

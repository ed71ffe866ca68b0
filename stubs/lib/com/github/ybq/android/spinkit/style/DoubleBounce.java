/*
 * Stand-in for SpinKit's DoubleBounce style (com.github.ybq:Android-SpinKit, not served by a
 * registry reachable here): two overlapping discs that grow and shrink in turn.
 */
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class DoubleBounce extends Sprite {

    public DoubleBounce() {
        super(2000);
    }

    @Override
    protected void drawFrame(Canvas canvas, Rect bounds, float fraction) {
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        float scale = (float) (1 - Math.cos(2 * Math.PI * fraction)) / 2f;
        int alpha = paint.getAlpha();
        paint.setAlpha(alpha * 6 / 10);
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius * scale, paint);
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius * (1 - scale), paint);
        paint.setAlpha(alpha);
    }
}

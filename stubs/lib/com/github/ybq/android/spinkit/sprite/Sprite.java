/*
 * Stand-in for SpinKit's Sprite (com.github.ybq:Android-SpinKit, not served by a registry
 * reachable here): a Drawable that redraws itself about sixty times a second while it runs,
 * handing each frame the fraction of its cycle that has passed.
 */
package com.github.ybq.android.spinkit.sprite;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public abstract class Sprite extends Drawable implements Animatable, Runnable {
    private static final long FRAME = 16;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final long cycle;
    private boolean running;
    private long startTime;

    protected Sprite(long cycleMillis) {
        cycle = cycleMillis;
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    /** Draws one frame; fraction runs from 0 to 1 over a cycle. */
    protected abstract void drawFrame(Canvas canvas, Rect bounds, float fraction);

    @Override
    public void draw(Canvas canvas) {
        float fraction = running ? ((SystemClock.uptimeMillis() - startTime) % cycle) / (float) cycle : 0f;
        drawFrame(canvas, getBounds(), fraction);
    }

    @Override
    public void start() {
        if (!running) {
            running = true;
            startTime = SystemClock.uptimeMillis();
            scheduleSelf(this, startTime + FRAME);
        }
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        invalidateSelf();
        if (running) {
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return 48;
    }

    @Override
    public int getIntrinsicHeight() {
        return 48;
    }
}

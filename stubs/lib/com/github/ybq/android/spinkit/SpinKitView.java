/*
 * Stand-in for SpinKit's SpinKitView (com.github.ybq:Android-SpinKit, not served by a registry
 * reachable here): an indeterminate ProgressBar that draws a Sprite in the view's colour.
 */
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.FadingCircle;

/**
 * Indeterminate progress bar that always draws a FadingCircle; unlike the library, this stub
 * ignores style and colour set as XML attributes.
 */
public class SpinKitView extends ProgressBar {
    private int mColor = Color.WHITE;
    private Sprite mSprite;

    public SpinKitView(Context context) {
        this(context, null);
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyle);
        setIndeterminate(true);
        setIndeterminateDrawable(new FadingCircle());
    }

    public void setColor(int color) {
        mColor = color;
        if (mSprite != null) {
            mSprite.setColor(color);
        }
    }

    public void setIndeterminateDrawable(Sprite d) {
        super.setIndeterminateDrawable(d);
        mSprite = d;
        mSprite.setColor(mColor);
        if (getVisibility() == VISIBLE) {
            mSprite.start();
        }
    }
}

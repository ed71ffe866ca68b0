package internalapp.cmuh.org.tw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A marquee: once init has measured the text, it is drawn from the right edge moving left by the
 * speed in pixels per frame, and starts again from the right once it has left the view.
 */
public class AutoScrollTextView extends TextView {
    private static final long FRAME = 16;

    private float speed = 1f;
    private float step = 0f;
    private float textLength = 0f;
    private float viewWidth = 0f;
    private String text = "";
    private Paint paint;

    private final Runnable scroller = new Runnable() {
        @Override
        public void run() {
            step += speed;
            if (step > viewWidth + textLength) {
                step = 0;
            }
            invalidate();
            postDelayed(this, FRAME);
        }
    };

    public AutoScrollTextView(Context context) {
        super(context);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /** Measures the current text for a view of the given width and starts it at the right edge. */
    public void init(int width) {
        paint = getPaint();
        text = getText().toString();
        textLength = paint.measureText(text);
        viewWidth = width;
        step = 0;
    }

    public void startScroll() {
        removeCallbacks(scroller);
        post(scroller);
    }

    public void stopScroll() {
        removeCallbacks(scroller);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (paint == null) {
            super.onDraw(canvas);
            return;
        }
        paint.setColor(getCurrentTextColor());
        float y = (getHeight() - paint.descent() - paint.ascent()) / 2;
        canvas.drawText(text, viewWidth - step, y, paint);
    }
}

package internalapp.cmuh.org.tw.util;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;
import android.widget.ViewFlipper;

/**
 * A one-line text banner on two faces of a turning prism: showNext puts the new text on the hidden
 * face and turns the prism a quarter round to show it.
 */
public class PrismFlipper extends ViewFlipper {
    private static final long DURATION = 600;

    private final TextView[] faces = new TextView[2];

    public PrismFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < faces.length; i++) {
            faces[i] = new TextView(context);
            faces[i].setGravity(Gravity.CENTER);
            faces[i].setSingleLine(true);
            faces[i].setEllipsize(TextUtils.TruncateAt.END);
            addView(faces[i], new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** The text of the face now shown. */
    public void setFrontText(String text) {
        faces[getDisplayedChild()].setText(text);
    }

    public void setTextColor(int color) {
        for (TextView face : faces) {
            face.setTextColor(color);
        }
    }

    /**
     * Turns to text: upwards, or downwards when reverse is true.
     */
    public void showNext(String text, boolean reverse) {
        faces[(getDisplayedChild() + 1) % faces.length].setText(text);
        float turn = reverse ? -90 : 90;
        setInAnimation(new PrismAnimation(-turn, 0));
        setOutAnimation(new PrismAnimation(0, turn));
        showNext();
    }

    /** Turns a face about the prism's axis, which lies half the face's height behind it. */
    private static class PrismAnimation extends Animation {
        private final float fromDegrees;
        private final float toDegrees;
        private final Camera camera = new Camera();
        private float centerX;
        private float centerY;

        PrismAnimation(float fromDegrees, float toDegrees) {
            this.fromDegrees = fromDegrees;
            this.toDegrees = toDegrees;
            setDuration(DURATION);
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            centerX = width / 2f;
            centerY = height / 2f;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
            Matrix matrix = t.getMatrix();
            camera.save();
            camera.translate(0, 0, centerY);
            camera.rotateX(degrees);
            camera.translate(0, 0, -centerY);
            camera.getMatrix(matrix);
            camera.restore();
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }
    }
}

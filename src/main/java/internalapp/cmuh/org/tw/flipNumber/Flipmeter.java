/*
 * Shows a number as one TextView card per digit in a horizontal row and keeps the cards in step
 * with it. setValue zero-pads the number to at least three digits and adds or removes cards on the
 * left to match the length. It then rewrites only the cards whose digit differs, optionally with a
 * vertical scale-in. The constructor calls setValue(0, false), so a new view shows 000.
 */
package internalapp.cmuh.org.tw.flipNumber;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of flip cards, one digit each (at least three, more when the value needs them). setValue
 * shows the value; with animate, each card whose digit changed flips over to its new digit.
 */
public class Flipmeter extends LinearLayout {
    private static final int MIN_DIGITS = 3;
    private static final long FLIP_DURATION = 300;

    public Flipmeter(Context context) {
        this(context, null);
    }

    public Flipmeter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setValue(0, false);
    }

    public void setValue(int value, boolean animate) {
        // The sign is dropped, so -42 shows as 042.
        String digits = String.valueOf(Math.abs(value));
        while (digits.length() < MIN_DIGITS) {
            digits = "0" + digits;
        }
        while (getChildCount() < digits.length()) {
            // Cards are added and removed at index 0 so the right-hand cards keep their digits.
            // Going from 999 to 1000 adds one card on the left, and all four cards flip.
            addView(newCard(), 0);
        }
        while (getChildCount() > digits.length()) {
            removeViewAt(0);
        }
        for (int i = 0; i < digits.length(); i++) {
            TextView card = (TextView) getChildAt(i);
            String digit = String.valueOf(digits.charAt(i));
            // Unchanged digits are skipped so they do not flip. A new card has empty text, so it
            // is always set.
            if (digit.contentEquals(card.getText())) {
                continue;
            }
            card.setText(digit);
            if (animate) {
                Animation flip = new ScaleAnimation(1f, 1f, 0f, 1f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                flip.setDuration(FLIP_DURATION);
                card.startAnimation(flip);
            }
        }
    }

    private TextView newCard() {
        TextView card = new TextView(getContext());
        card.setGravity(Gravity.CENTER);
        card.setTextSize(36);
        card.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        card.setTextColor(Color.WHITE);
        card.setBackgroundColor(Color.DKGRAY);
        card.setPadding(16, 4, 16, 4);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(4, 0, 4, 0);
        card.setLayoutParams(params);
        return card;
    }
}

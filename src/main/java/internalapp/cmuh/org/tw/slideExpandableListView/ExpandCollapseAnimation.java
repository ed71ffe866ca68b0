package internalapp.cmuh.org.tw.slideExpandableListView;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/**
 * Slides a row's expandable view open or shut by animating its bottom margin between minus its
 * measured height and 0. The view must sit in a LinearLayout. Type 0 expands (the view is shown
 * first), type 1 collapses (the view is hidden at the end).
 */
public class ExpandCollapseAnimation extends Animation {
    private static final int EXPAND = 0;

    private View animatedView;
    private LinearLayout.LayoutParams layoutParams;
    private int endHeight;
    private int type;

    public ExpandCollapseAnimation(View view, int type) {
        this.animatedView = view;
        this.endHeight = view.getMeasuredHeight();
        this.layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        this.type = type;
        if (type == EXPAND) {
            layoutParams.bottomMargin = -endHeight;
        } else {
            layoutParams.bottomMargin = 0;
        }
        view.setVisibility(View.VISIBLE);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        if (interpolatedTime < 1.0f) {
            if (type == EXPAND) {
                layoutParams.bottomMargin = -endHeight + (int) (endHeight * interpolatedTime);
            } else {
                layoutParams.bottomMargin = -(int) (endHeight * interpolatedTime);
            }
            animatedView.requestLayout();
        } else {
            if (type == EXPAND) {
                layoutParams.bottomMargin = 0;
            } else {
                layoutParams.bottomMargin = -endHeight;
                animatedView.setVisibility(View.GONE);
            }
            animatedView.requestLayout();
        }
    }
}

package internalapp.cmuh.org.tw.fragment;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab host of the tabbed screens, declared in their layouts at android:id/tabhost: androidx's
 * FragmentTabHost, which shows each tab's fragment in the container given to setup().
 */
public class FragmentTabHost extends androidx.fragment.app.FragmentTabHost {

    public FragmentTabHost(Context context) {
        super(context);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

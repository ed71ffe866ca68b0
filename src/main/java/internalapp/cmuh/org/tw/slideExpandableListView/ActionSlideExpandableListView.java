package internalapp.cmuh.org.tw.slideExpandableListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows go through SlideExpandableListAdapter, and whose action buttons (ids given
 * to setItemActionListener, which may come after setAdapter) report clicks with their row.
 */
public class ActionSlideExpandableListView extends ListView {
    private OnActionClickListener listener;
    private int[] buttonIds = null;

    public ActionSlideExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemActionListener(OnActionClickListener listener, int... buttonIds) {
        this.listener = listener;
        this.buttonIds = buttonIds;
    }

    /** Called with the row view, the clicked action button and the row position. */
    public interface OnActionClickListener {
        void onClick(View itemView, View clickedView, int position);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(new SlideExpandableListAdapter(new WrapperListAdapterImpl(adapter) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                final View itemView = wrapped.getView(position, convertView, parent);
                // The ids are read at bind time, so a listener set after setAdapter still applies.
                if (buttonIds != null && itemView != null) {
                    for (int id : buttonIds) {
                        View buttonView = itemView.findViewById(id);
                        if (buttonView != null) {
                            buttonView.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (listener != null) {
                                        listener.onClick(itemView, view, position);
                                    }
                                }
                            });
                        }
                    }
                }
                return itemView;
            }
        }));
    }
}

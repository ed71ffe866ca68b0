package internalapp.cmuh.org.tw.adapter;

import android.content.Context;
import android.widget.SimpleAdapter;

import internalapp.cmuh.org.tw.R;

import java.util.List;
import java.util.Map;

/**
 * One row per map: the value of "time" above the value of "category".
 */
public class listAdapter extends SimpleAdapter {

    public listAdapter(Context context, List<Map<String, Object>> data) {
        super(context, data, R.layout.about_outpatient_item_layout,
                new String[] {"time", "category"},
                new int[] {R.id.OutpatientTimeText, R.id.OutpatientCategoryText});
    }
}

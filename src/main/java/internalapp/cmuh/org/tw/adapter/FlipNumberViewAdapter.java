/*
 * List adapter that hands every row to an IGenFlipView along with the whole data object; setData
 * must be given an ArrayList and setGenFlipView a generator before the list asks for rows.
 */
package internalapp.cmuh.org.tw.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class FlipNumberViewAdapter extends BaseAdapter {
    private Context mContext;
    private Object data;
    private IGenFlipView generator;

    public FlipNumberViewAdapter(Context c) {
        mContext = c;
    }

    public int getCount() {
        // Casts to ArrayList, so any other data type, or null, fails here.
        return ((ArrayList<?>)data).size();
    }

    public Object getItem(int position) {
        return ((ArrayList)data).get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setGenFlipView(IGenFlipView generator) {
        this.generator = generator;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return generator.setup(mContext, position, convertView, parent, data);
    }
}

/*
 * Default IGenView that finds a row's element in one of several container types and passes it to
 * genBody, which subclasses override to build the row view. Each call records the container's size
 * in dataSize. The base genBody, genHeader and getFooter return convertView or null unchanged.
 */
package internalapp.cmuh.org.tw.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GenView implements IGenView{
    public int dataSize = 0;

    public View setup(Context context, int position,
                      View convertView, ViewGroup parent,
                      Object datas) {

        if(datas instanceof Object[]) {
            Object[] data = (Object[])datas;
            dataSize = data.length;
            return genBody(context, convertView, data[position], position);
        } else if (datas instanceof ArrayList<?>) {
            ArrayList<?> data = (ArrayList<?>) datas;
            dataSize = data.size();
            return genBody(context, convertView, data.get(position), position);
        } else  if (datas instanceof List<?>) {
            List<?> data = (List<?>) datas;
            dataSize = data.size();
            return genBody(context, convertView, data.get(position), position);
        } else  if (datas instanceof HashMap<?, ?> && !(datas instanceof LinkedHashMap<?, ?>)) {
            HashMap<?, ?> data = (HashMap<?, ?>) datas;
            dataSize = data.size();
            return genBody(context, convertView, data.get(position), position);
        } else if(datas instanceof LinkedHashMap<?, ?>) {
            @SuppressWarnings("unchecked")
            LinkedHashMap<Object, List<Object>> data = (LinkedHashMap<Object, List<Object>>) datas;
            // Flattens the map into sections, one row per key followed by one row per item in its
            // list: for {A:[a1,a2], B:[b1]}, position 3 passes A (count 3-2-1 = 0) and returns key
            // B.
            int count = position;
            Iterator<Map.Entry<Object, List<Object>>> it = data.entrySet().iterator();
            // Here dataSize counts keys only, not the flattened rows.
            dataSize = data.size();
            while (it.hasNext()) {
                Map.Entry<Object, List<Object>> e = it.next();
                // Entries whose value is not a List, including null values, take no rows.
                if (e.getValue() instanceof List<?>) {
                    if (count == 0) {
                        return genBody(context, convertView, e.getKey(), position);
                    } else if(count <= e.getValue().size()) {
                        return genBody(context, convertView, e.getValue().get(count - 1), position);
                    } else {
                        count = count - e.getValue().size() - 1;
                    }
                }
            }
            // A position past the last row yields null.
            return null;
        } else if (datas instanceof Cursor) {
            Cursor data = (Cursor)datas;
            dataSize = data.getCount();
            // The cursor itself is passed on, already moved to the row, so genBody reads the
            // current row from it.
            data.moveToPosition(position);
            return genBody(context, convertView, datas, position);
        }
        return convertView;
    }

    protected  View genHeader(Context context, View convertView, Object header, int position) {
        return convertView;
    }

    protected View genBody(Context context, View convertView, Object body, int position) {
        return convertView;
    }

    protected View getFooter() {
        return null;
    }
}

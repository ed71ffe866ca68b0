/*
 * IGenFlipView that takes the row's element from an ArrayList or other List, records the list size
 * in dataSize and hands the element to genBody, which subclasses override. Any other data type
 * returns convertView untouched, and the base hooks return convertView or null.
 */
package internalapp.cmuh.org.tw.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class GenflipNumberView implements IGenFlipView {
    public int dataSize = 0;

    public View setup(Context context, int position,
                      View convertView, ViewGroup parent,
                      Object datas) {

        if (datas instanceof ArrayList<?>) {
            @SuppressWarnings("unchecked")
            ArrayList<Object> data = (ArrayList<Object>) datas;
            dataSize = data.size();
            return genBody(context, convertView, data.get(position), position);
        } else  if (datas instanceof List<?>) {
            @SuppressWarnings("unchecked")
            List<Object> data = (List<Object>) datas;
            dataSize = data.size();
            return genBody(context, convertView, data.get(position), position);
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

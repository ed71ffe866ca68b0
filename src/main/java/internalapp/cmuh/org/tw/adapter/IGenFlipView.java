/*
 * FlipNumberViewAdapter calls setup to build each row from its position and all the data.
 */
package internalapp.cmuh.org.tw.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface IGenFlipView {
    public View setup(Context context, int position, View convertView,
                      ViewGroup parent, Object datas);
}

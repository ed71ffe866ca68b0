/*
 * Casts non-null data to a View for the genCubeMenu hook, which by default returns it unchanged;
 * null data gives null.
 */
package internalapp.cmuh.org.tw.adapter;

import android.view.View;

public class GenXMLView implements IGenXMLView {

    public int dataSize = 0;

    public View getArrayListView(int position, Object data) {
        if (data != null ) {
            return genCubeMenu(position, (View)data);
        } else
        return null;
    }

    protected View genCubeMenu(int position, View data) {
        return data;
    }

}

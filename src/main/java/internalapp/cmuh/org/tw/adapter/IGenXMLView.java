/*
 * Turns a position and data object into a View; GenXMLView implements it.
 */
package internalapp.cmuh.org.tw.adapter;

import android.view.View;

public interface IGenXMLView {
    View getArrayListView(int position, Object data);
}

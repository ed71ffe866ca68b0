/*
 * Adapts a list of BranchInfoModel items for a Spinner, showing each item's remark text in both
 * the closed spinner and its drop-down, with one layout for both.
 */
package internalapp.cmuh.org.tw.cert.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import internalapp.cmuh.org.tw.cert.model.BranchInfoModel;

import java.util.List;

public class SpinnerAdapter<T extends BranchInfoModel> extends ArrayAdapter<T> {

    int lyResource;
    LayoutInflater layoutInflater;

    /**
     * The same layout resource serves both states; it must contain a TextView with id
     * android.R.id.text1, where the remark is written.
     */
    public SpinnerAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
        this.lyResource = resource;
        layoutInflater = LayoutInflater.from(context);
        setDropDownViewResource(resource);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        if (convertView == null) {
            view = layoutInflater.inflate(lyResource, parent, false);
        } else {
            view = convertView;
        }
        // The remark replaces the label ArrayAdapter would otherwise take from the item's
        // toString.
        BranchInfoModel item = getItem(position);
        String strRemark = item.getStrRemark();
        ((TextView)view.findViewById(android.R.id.text1)).setText(strRemark);

        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view;

        if (convertView == null) {
            view = layoutInflater.inflate(lyResource, parent, false);
        } else {
            view = convertView;
        }
        BranchInfoModel item = getItem(position);
        String strRemark = item.getStrRemark();
        ((TextView)view.findViewById(android.R.id.text1)).setText(strRemark);

        return view;
    }

}

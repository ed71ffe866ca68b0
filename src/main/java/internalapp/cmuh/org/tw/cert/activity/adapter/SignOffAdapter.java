/*
 * Lists records together with the server's response for each, showing result, completion date and
 * time, record type, sequence number, chart number and error message per row. The caller supplies
 * the list through the constructor or setData, and getView reads it directly on every bind,
 * reusing row views through a ViewHolder cached in each row's tag.
 */
package internalapp.cmuh.org.tw.cert.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import internalapp.cmuh.org.tw.R;
import internalapp.cmuh.org.tw.cert.model.EChartsModel;

import java.util.ArrayList;
import java.util.List;

public class SignOffAdapter extends BaseAdapter {
    private List<EChartsModel> listECharts;
    private LayoutInflater inflater;
    private Context mContext;

    /**
     * A non-empty list is kept by reference; an empty one is replaced by a new empty list, so
     * later additions to the caller's empty list are not shown until setData runs again.
     */
    public void setData(List<EChartsModel> _listECharts){
        if (_listECharts.size() != 0) {
            this.listECharts = _listECharts;
        } else {
            this.listECharts = new ArrayList<EChartsModel>();
        }
        notifyDataSetChanged();
    }

    public SignOffAdapter(Context context, List<EChartsModel> _listECharts, LayoutInflater layoutInflater){
        mContext = context;
        listECharts = _listECharts;
        inflater = layoutInflater;
    }

    public int getCount(){
        return listECharts.size();
    }

    public Object getItem(int position){
        return listECharts.get(position);
    }

    public long getItemId(int position){
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent){
        ViewHolder viewHolder;

        // Child views are looked up only when a row is first inflated; recycled rows reuse the
        // holder stored in their tag.
        if(convertView == null){
            viewHolder = new ViewHolder();

            convertView =  inflater.inflate(R.layout.list_signoff, null);

            viewHolder.tvDateContent = (TextView) convertView.findViewById(R.id.tvDateContent);
            viewHolder.tvTimeContent = (TextView) convertView.findViewById(R.id.tvTimeContent);
            viewHolder.tvEmrTypeContent = (TextView) convertView.findViewById(R.id.tvEmrTypeContent);
            viewHolder.tvSeqNoContent = (TextView) convertView.findViewById(R.id.tvSeqNoContent);
            viewHolder.tvChartNoContent = (TextView) convertView.findViewById(R.id.tvChartNoContent);
            viewHolder.tvErrMsgContent = (TextView) convertView.findViewById(R.id.tvErrMsgContent);
            viewHolder.tvResult = (TextView) convertView.findViewById(R.id.tvResult);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // All seven fields are rewritten on each bind, so a recycled row never keeps text from the
        // record it showed before.
        EChartsModel mEChartModel = listECharts.get(position);
        viewHolder.tvResult.setText(mEChartModel.getStrServerResponseResult());
        viewHolder.tvDateContent.setText(mEChartModel.getStrCompleteDate());
        viewHolder.tvTimeContent.setText(mEChartModel.getStrCompleteTime());
        viewHolder.tvEmrTypeContent.setText(mEChartModel.getStrEmrType());
        viewHolder.tvSeqNoContent.setText(mEChartModel.getStrSeqNo());
        viewHolder.tvChartNoContent.setText(mEChartModel.getStrChartNo());
        viewHolder.tvErrMsgContent.setText(mEChartModel.getStrServerResponseErrMsg());

        return convertView;
    }

    /**
     * Caches the seven text views of one list_signoff row.
     */
    static class ViewHolder
    {
        TextView tvDateContent;
        TextView tvTimeContent;
        TextView tvEmrTypeContent;
        TextView tvSeqNoContent;
        TextView tvChartNoContent;
        TextView tvErrMsgContent;
        TextView tvResult;
    }
}

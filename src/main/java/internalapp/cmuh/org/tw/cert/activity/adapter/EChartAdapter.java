/*
 * Shows a list of EChartsModel records, each row with chart number, completion date and type name,
 * and marks with a checkmark image the rows that also appear in a separate selected list. Both
 * lists come from the caller through the constructor or setData and are read on every getView. A
 * row counts as selected when its type, sequence number, completion date and completion time all
 * equal those of some selected entry, and the result is also stored as a 0 or 1 tag on the image.
 */
package internalapp.cmuh.org.tw.cert.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import internalapp.cmuh.org.tw.R;
import internalapp.cmuh.org.tw.cert.model.EChartsModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EChartAdapter extends BaseAdapter {
    private List<EChartsModel> listECharts;

    private List<EChartsModel> listSelECharts;
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Static, so it is shared by every instance; each new adapter replaces it with an empty map.
     */
    private static HashMap<Integer,Boolean> isSelected;




    CheckboxListener checkboxListener;

    public void setCheckboxListener(CheckboxListener checkboxListener) {
        this.checkboxListener = checkboxListener;
    }


    /**
     * A non-empty list is kept by reference along with the selected list; an empty one is swapped
     * for fresh empty lists, dropping the passed selection too. Either way the list view is told
     * to redraw.
     */
    public void setData(List<EChartsModel> listECharts, List<EChartsModel> listSelECharts){
        if (listECharts.size() != 0) {
            this.listECharts = listECharts;
            //選取的電子章資訊
            this.listSelECharts = listSelECharts;
        } else {
            this.listECharts = new ArrayList<EChartsModel>();
            //選取的電子章資訊
            this.listSelECharts = new ArrayList<EChartsModel>();
        }
        notifyDataSetChanged();
    }

    public EChartAdapter(Context context, List<EChartsModel> _listECharts, LayoutInflater layoutInflater, List<EChartsModel> _listSelECharts){
        mContext = context;
        listECharts = _listECharts;
        listSelECharts = _listSelECharts;
        inflater = layoutInflater;
        isSelected = new HashMap<Integer, Boolean>();
    }

    public int getCount(){
        return listECharts.size();
    }

    public Object getItem(int position){
        return listECharts.get(position);
    }

    /**
     * Ids are just positions, so they do not stay attached to a record across setData.
     */
    public long getItemId(int position){
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent){
        ViewHolder viewHolder;
        EChartsModel doc = listECharts.get(position);


        // A new row is inflated and its child views cached in a ViewHolder tag once; recycled rows
        // fetch that holder instead of searching again.
        if(convertView == null){
            viewHolder = new ViewHolder();

            convertView =  inflater.inflate(R.layout.list_echart, null);

            viewHolder.tvCharNo = (TextView) convertView.findViewById(R.id.tvCharNo);
            viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
            viewHolder.tvEmrTypeName = (TextView) convertView.findViewById(R.id.tvEmrTypeName);
            viewHolder.cbSelect = (CheckBox) convertView.findViewById(R.id.cbSelect);

            //選取電子章的狀態
            viewHolder.imgCheckmark = (ImageView) convertView.findViewById(R.id.imgCheckmark);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }


        viewHolder.tvDate.setText("日期：" + doc.getStrCompleteDate());
        viewHolder.tvCharNo.setText(doc.getStrChartNo());
        viewHolder.tvEmrTypeName.setText(doc.getStrEmrTypeName());

        // Reset on every bind because a recycled row may still carry the selected tag and image
        // from its previous record.
        viewHolder.imgCheckmark.setTag(0);//先預設都沒有選取

        viewHolder.imgCheckmark.setImageDrawable(this.mContext.getResources().getDrawable(R.drawable.checkmark));//未選取圖片

        //檢查是否有被選取的電子章
        for(int i=0;i<listSelECharts.size();i++){
            EChartsModel temp = listSelECharts.get(i);
            // Example: a row whose type, sequence number, date and time all match the third
            // selected entry gets tag 1 and the selected image, and the loop stops there; chart
            // number is not compared, so entries differing only in it match alike.
            if(doc.getStrEmrType().equals(temp.getStrEmrType()) &&
                    doc.getStrSeqNo().equals(temp.getStrSeqNo()) &&
                    doc.getStrCompleteDate().equals(temp.getStrCompleteDate()) &&
                    doc.getStrCompleteTime().equals(temp.getStrCompleteTime())){

                viewHolder.imgCheckmark.setTag(1);//有選取
                viewHolder.imgCheckmark.setImageDrawable(this.mContext.getResources().getDrawable(R.drawable.checkmark_sel));//選取圖片
                break;
            }
        }

        //取消複選框的點擊事件
        viewHolder.cbSelect.setOnClickListener(v -> {
          //do nothing
        });

        return convertView;
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        EChartAdapter.isSelected = isSelected;
    }

    public interface CheckboxListener{
        void onCheckBoxClickListener(int position, Boolean isCheck, EChartsModel chartsModel);
    }

    static class ViewHolder
    {
        TextView tvCharNo;
        TextView tvDate;
        TextView tvEmrTypeName;
        CheckBox cbSelect;
        //選取電子章的狀態
        ImageView imgCheckmark;
    }
}

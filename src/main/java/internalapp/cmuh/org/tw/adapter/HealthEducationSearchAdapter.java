/*
 * Adapter that shows each search result as one row with a title, a content line and two icons,
 * reusing row views through a ViewHolder kept in each view's tag. The list is held by reference,
 * so its size and items are read live on every call.
 */
package internalapp.cmuh.org.tw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import internalapp.cmuh.org.tw.R;
import internalapp.cmuh.org.tw.SearchHealthEducationActivity;

import java.util.List;

public class HealthEducationSearchAdapter extends BaseAdapter{

        private LayoutInflater inflater;
        private List<SearchHealthEducationActivity.HealthEducationStruct> list;

        public HealthEducationSearchAdapter(Context context, List<SearchHealthEducationActivity.HealthEducationStruct> list) {
            super();
            this.inflater = LayoutInflater.from(context);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // Only a new row is inflated and searched for its child views; a recycled row already
            // carries its ViewHolder in the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.search_healtheducation_adapter, null);
                holder = new ViewHolder();

                holder.titleItem = (TextView) convertView.findViewById(R.id.CeiltitleItem);

                holder.subtitleItem = (TextView) convertView.findViewById(R.id.CeilsubtitleItem);

                holder.imgItem = (ImageView) convertView.findViewById(R.id.headicon);

                holder.moreinfoItem = (ImageView) convertView.findViewById(R.id.rearicon);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Every field is set on each call, for new and recycled rows alike, so nothing from a
            // previous row remains.
            holder.titleItem.setText(this.list.get(position).title);
            holder.subtitleItem.setText(this.list.get(position).content);
            // logoid and rearicon are drawable resource ids, applied as backgrounds rather than
            // image sources.
            holder.imgItem.setBackgroundResource(this.list.get(position).logoid);
            holder.moreinfoItem.setBackgroundResource(this.list.get(position).rearicon);

            return convertView;
        }

        /**
         * Caches the four child views of one row so recycled rows skip findViewById.
         */
        private class ViewHolder {

            TextView titleItem;

            TextView subtitleItem;

            ImageView imgItem;
            
            ImageView moreinfoItem;

        }
    }

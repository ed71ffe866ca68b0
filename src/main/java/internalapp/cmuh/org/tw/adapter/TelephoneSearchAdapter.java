/*
 * Lists PhoneStruct entries as rows showing name and department, plus the phone number on tablets.
 * getView inflates a row layout once, caches its child views in a ViewTag stored as the view's
 * tag, and reuses that holder when the list hands back a recycled row. Count, item and id all come
 * straight from the given list, the id being the position.
 */
package internalapp.cmuh.org.tw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import internalapp.cmuh.org.tw.PhoneStruct;
import internalapp.cmuh.org.tw.R;
import internalapp.cmuh.org.tw.util.SystemInfo;

import java.util.List;

public class TelephoneSearchAdapter extends BaseAdapter {

	private LayoutInflater inflater;	
	private List<PhoneStruct> list;

	public TelephoneSearchAdapter(Context context, List<PhoneStruct> list) {
		super();
		inflater = LayoutInflater.from(context);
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
		
		ViewTag  viewtag;
		
		// A null convertView means there is no row to recycle, so the layout is inflated and its
		// views are looked up once; later calls reach them through the tag.
		if(convertView == null){					
			convertView = inflater.inflate(R.layout.search_telephone_adapter, null);			
			TextView title = (TextView) convertView.findViewById(R.id.CeiltextViewTitle);
			TextView discription = (TextView) convertView.findViewById(R.id.CeiltextViewSubTitle);
			TextView telnumber = (TextView) convertView.findViewById(R.id.TelNumberViewTitle);
			ImageView icon = (ImageView) convertView.findViewById(R.id.SpeakPhoneimageView);
		
			viewtag = new ViewTag(title, discription,telnumber,icon);			
			convertView.setTag(viewtag);
		}else{
			viewtag = (ViewTag) convertView.getTag();
		}

		// SystemInfo.isTablet picks the layout: tablets give the title a third of deviceWidth (for
		// example 1200 / 3 = 400) and show the number. Elsewhere the number is set to empty so
		// that a recycled row does not keep an earlier number.
		if(SystemInfo.isTablet){
			viewtag.title.setWidth(SystemInfo.deviceWidth/3);
			viewtag.telnumber.setText(" Tel:"+list.get(position).getTelephone());
		}else{
			viewtag.telnumber.setText("");
		}
		
		viewtag.title.setText(list.get(position).getName());
		viewtag.discription.setText(list.get(position).getDepartment());
				
		return convertView;
	}
	
	class ViewTag{
		
		TextView title;
		TextView discription;
		ImageView icon;
		TextView telnumber;

		public ViewTag(TextView title, TextView discription, TextView telnumber , ImageView icon) {
			super();
			this.title = title;
			this.discription = discription;
			this.telnumber = telnumber;
			this.icon = icon;
		}
	}

}

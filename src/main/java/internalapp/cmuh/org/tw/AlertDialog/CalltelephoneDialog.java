/*
 * Shows a dialog with two phone-number lists and places a call when a row is tapped. onCreate
 * fills ArtificialList from the paired image and ArtificialContent arrays through a SimpleAdapter,
 * and fills VoiceList from VoiceContent through JAdapter, with GenText building each row. Each
 * click handler reads the number back from the tapped row's TextView, prefixes "tel:" and starts
 * an ACTION_CALL intent on mContext, so the app needs call permission and the context must be able
 * to start activities.
 */
package internalapp.cmuh.org.tw.AlertDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import internalapp.cmuh.org.tw.R;
import internalapp.cmuh.org.tw.adapter.GenView;
import internalapp.cmuh.org.tw.adapter.JAdapter;
import internalapp.cmuh.org.tw.adapter.UnsupportedListException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalltelephoneDialog extends Dialog{

	/**
	 * Set by every constructor; used to build the adapters, inflate rows and start the call
	 * intent.
	 */
	private Context mContext;
	//醫院聲音總機
	private String[] VoiceContent = new String[]{"","","","","","","",""};
	//分機部分
	private String[] ArtificialContent = new String[]{""};
	/**
	 * The row loop in onCreate runs once per entry here and indexes ArtificialContent with the
	 * same index, so that array must be at least this long.
	 */
	private int[] image = new int[]{R.drawable.cmuhservice};

	public CalltelephoneDialog(Context context) {
		super(context);
		mContext=context;
	}
	public CalltelephoneDialog(Context context, int theme) {
		super(context, theme);
		mContext=context;
	}
	protected CalltelephoneDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mContext=context;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.telephone_number_layout);
		ListView VoiceList= (ListView)findViewById(R.id.VoiceList);
		ListView ArtificialList= (ListView)findViewById(R.id.ArtificialList);
		
		List<Map<String, Object>> data_list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < image.length; i++) {   //把参数放到map集合
			Map<String, Object> map = new HashMap<String, Object>();
			// These keys must match the from-array passed to SimpleAdapter below, which maps
			// "image" to imageHeader and "content" to PhoneNumberTextView.
			map.put("image", image[i]);
			map.put("content",ArtificialContent[i]);
			data_list.add(map);
		}
		SimpleAdapter simpleA = new SimpleAdapter(mContext , data_list,//数据来源 
			R.layout.artificial_phone_adapter,//ListView的Item视图文件 
			new String[]{"image","content"},//动态数组与Item对应的tag 
			new int[]{R.id.imageHeader,R.id.PhoneNumberTextView}//Item视图文件中组件的id 
				);
		ArtificialList.setAdapter(simpleA);
		ArtificialList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
				if(adapter!=null){
					// The number comes from the displayed text, not from the array, so whatever
					// the row shows is what gets dialed.
					TextView PhoneNumber=(TextView)v.findViewById(R.id.PhoneNumberTextView);
					String strPhoneNumber = PhoneNumber.getText().toString();
					strPhoneNumber="tel:" + strPhoneNumber;
					Intent cellIntent = new Intent(android.content.Intent.ACTION_CALL,Uri.parse(strPhoneNumber));    
					mContext.startActivity(cellIntent);
					
									
				}
			}
		});
		
		// An UnsupportedListException from setData is only printed, and the adapter is still
		// attached to VoiceList.
		JAdapter adapter=new JAdapter(mContext,new GenText());
		try {
			adapter.setData(VoiceContent);
		} catch (UnsupportedListException e) {
			e.printStackTrace();
		}
		VoiceList.setAdapter(adapter);
		VoiceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
				if(adapter!=null){
					TextView VoicePhone=(TextView)v.findViewById(R.id.VoicePhoneTextView);
					String strPhoneNumber = VoicePhone.getText().toString();
					strPhoneNumber="tel:" + strPhoneNumber;
					Intent cellIntent = null; 
					// Rows 0 to 4 dial the shown number as is. Rows 5, 6 and 7 append a comma and
					// a fixed digit string, URI-encoded. For row 5 the URI becomes "tel:" plus the
					// number plus "%2C3154".
					if (position<=4){
							cellIntent = new Intent(android.content.Intent.ACTION_CALL,Uri.parse(strPhoneNumber));
					}else if(position==5){
						// The number was already read into strPhoneNumber, so blanking the row
						// text here does not change this call.
						VoicePhone.setText("");
						cellIntent = new Intent(android.content.Intent.ACTION_CALL,Uri.parse(strPhoneNumber+Uri.encode(",3154")));
					}else if(position==6){
						VoicePhone.setText("");
						cellIntent = new Intent(android.content.Intent.ACTION_CALL,Uri.parse(strPhoneNumber+Uri.encode(",3253")));
					}else if(position==7){
						VoicePhone.setText("");
						cellIntent = new Intent(android.content.Intent.ACTION_CALL,Uri.parse(strPhoneNumber+Uri.encode(",3241")));
					}
					mContext.startActivity(cellIntent);
				}
			}
		});
	}
	
	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
	}
	/**
	 * Row builder for VoiceList. It inflates voice_phone_adapter for each value without using the
	 * passed-in view, and writes the value's string form into VoicePhoneTextView, which the click
	 * handler later reads back.
	 */
	private class GenText extends GenView {
		@Override
		protected View genBody(Context context, View view, Object value, int position) {
			View v = LayoutInflater.from(context).inflate(R.layout.voice_phone_adapter, null);
			TextView VoicePhone=(TextView)v.findViewById(R.id.VoicePhoneTextView);
			VoicePhone.setText(""+value.toString());
			return v;
		}
	}
	
}

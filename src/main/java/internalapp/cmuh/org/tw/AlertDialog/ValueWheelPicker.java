/*
 * Dialog with three numeric wheels for picking a date as a seven-digit string. onCreate sets up
 * the year, month and day wheels and positions them from the string given to SetDate. It also
 * sizes three labels by screen size. getBirthDay reads the wheels back in the same format. SetDate
 * must be called before the dialog is first shown, because onCreate reads Date's length.
 */
package internalapp.cmuh.org.tw.AlertDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import internalapp.cmuh.org.tw.R;
import internalapp.cmuh.org.tw.util.SystemInfo;
import internalapp.cmuh.org.tw.wheel.WheelView;
import internalapp.cmuh.org.tw.wheel.adapter.NumericWheelAdapter;

import java.util.Calendar;

public class ValueWheelPicker extends Dialog {
	private boolean timeChanged = false;
	private WheelView Year = null;
	private WheelView Month = null;
	private WheelView Day = null;
	private OnCloseListener mlistener;
	private boolean timeScrolled = false;
	private Button acceptBtn;
	private Context atx;
	private String Date;
	public ValueWheelPicker(Context context) {
		super(context);
		this.atx = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.value_wheel_picker_layout);
		setCanceledOnTouchOutside(false);
		// With both settings off, neither back nor an outside touch closes the dialog; it closes
		// only from code.
		setCancelable(false);		
		Calendar calendar = Calendar.getInstance();		
		// The top year value is the current year minus 1911. Wheel values run from 1 up to it.
		int MaxYear = calendar.get(Calendar.YEAR) - 1911;
		Year = (WheelView) findViewById(R.id.BodyWeight);
		Year.setCyclic(true);
		Year.setViewAdapter(new NumericWheelAdapter(atx, 1, MaxYear));
		// Item index k shows value k+1. With MaxYear 100, index 82 shows 83, which is 17 below the
		// top.
		Year.setCurrentItem(MaxYear - 18); 
		
		Month = (WheelView) findViewById(R.id.BloodPressure);
		Month.setCyclic(true);// 是否可循环滑动
		Month.setViewAdapter(new NumericWheelAdapter(atx, 1, 12));
		 
		Day = (WheelView) findViewById(R.id.Pulse);
		Day.setCyclic(true);
		Day.setViewAdapter(new NumericWheelAdapter(atx, 1, 31));
		acceptBtn = (Button) findViewById(R.id.AcceptBtn);
		
		// Date is a 3-digit year, then a 2-digit month and a 2-digit day. For example, "0850312"
		// selects year index 84, month index 2 and day index 11; subtracting one maps values to
		// zero-based items.
		if(Date.length()!=0){
			int Currentyear=Integer.valueOf(Date.substring(0, 3));
			int CurrentMonth=Integer.valueOf(Date.substring(3, 5));
			int CurrentDate=Integer.valueOf(Date.substring(5, 7));
			Year.setCurrentItem(Currentyear-1);
			Month.setCurrentItem(CurrentMonth-1);
			Day.setCurrentItem(CurrentDate-1);
		}
		TextView AccountTextView=(TextView) findViewById(R.id.AccountTextView);
		TextView EmailTextView=(TextView) findViewById(R.id.EmailTextView);
		TextView AddressTextView=(TextView) findViewById(R.id.AddressTextView);
		
		// Pixel width and height are each divided by density, using at least 1 as the divisor. If
		// both results are 600 or more, the labels get size 26; otherwise they get 16.
		if(((SystemInfo.deviceWidth/Math.max(1,SystemInfo.densityValue))>=600)&&((SystemInfo.deviceHeight/Math.max(1,SystemInfo.densityValue))>=600)){
			AccountTextView.setTextSize(26);
			EmailTextView.setTextSize(26);
			AddressTextView.setTextSize(26);
		}else{			
			AccountTextView.setTextSize(16);
			EmailTextView.setTextSize(16);
			AddressTextView.setTextSize(16);
		}
	}
	
	public void SetDate(String d){
		Date=d;
	}

	public Button getAcceptBtn() {
		return acceptBtn;
	}
	/**
	 * OnCloseListener 自定義監聽介面
	 */
	public interface OnCloseListener
	{
		public void OnWheelClose();
	}

	
	/**
	 * Inverse of the parsing in onCreate: each item plus one, zero-padded. Indices 84, 2 and 11
	 * give "0850312". The day wheel always offers 1 to 31, whatever the month.
	 */
	public String getBirthDay() {
			return 
			String.format("%03d", 1 + Year.getCurrentItem()) 
			+String.format("%02d", 1 + Month.getCurrentItem())
			+String.format("%02d", 1 + Day.getCurrentItem())
			;
	}
}

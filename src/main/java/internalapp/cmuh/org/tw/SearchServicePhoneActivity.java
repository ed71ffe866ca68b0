/*
 * Shows a searchable list of hospital telephone extensions loaded once from a bundled XML asset,
 * and lets the user call an entry. The parsed list stays in memory. Every change to the search
 * text, the building spinner, the department spinner or a voice-recognition result starts a new
 * loadTask. That task filters the list on a background thread into a fresh result list, then
 * installs it in the ListView with a click handler that places the call. On creation the activity
 * also asks a remote service about new messages and updates the message button from the reply.
 */
package internalapp.cmuh.org.tw;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import internalapp.cmuh.org.tw.AsyncService.OnServiceAgentCompleted;
import internalapp.cmuh.org.tw.AsyncService.ServiceAgent;
import internalapp.cmuh.org.tw.adapter.TelephoneSearchAdapter;
import internalapp.cmuh.org.tw.framework.GlobaleActivity;
import internalapp.cmuh.org.tw.parser.SAXXMLParser;
import internalapp.cmuh.org.tw.util.SystemInfo;
import internalapp.cmuh.org.tw.util.UserType;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchServicePhoneActivity extends GlobaleActivity implements
		OnServiceAgentCompleted {

	private ListView listView;
	/**
	 * Full parsed directory that every loadTask reads; left null when opening or parsing the asset
	 * throws IOException.
	 */
	private List<PhoneStruct> list;
	private PhoneStruct struct;
	private List<PhoneStruct> searchlist;
	/**
	 * Last text typed in the search field, reused by the spinner listeners so a new filter keeps
	 * the current search; null until the first edit, and null matches every name.
	 */
	private String searchText;
	private EditText SearchEditField;
	private TelephoneSearchAdapter adapter;
	private Context atx;

	/**
	 * Department code matched against each entry's other field, where "5" switches the test off;
	 * it starts as "0", so a load before any department selection keeps only entries whose other
	 * field contains "0".
	 */
	private String DepartmentCondiction = "0";
	/**
	 * Building name matched against each entry's position; "全部" switches the building test off.
	 */
	private String BuildingCondiction = "全部";
	/**
	 * Ties the speech recognizer's result back to this screen in onActivityResult.
	 */
	private final static int VOICE_RECOGNITION_REQUEST_CODE = 1234;

	private TextToSpeech tts;

	private static final String TAG = SearchServicePhoneActivity.class
			.getSimpleName();

	/**
	 * Spinner labels; their order must match the position switch in BuildingSelectItemListener,
	 * which maps each position back to the same label.
	 */
	private final String[] BuildingArray = new String[] { "全部", "忠孝大樓",
			"第一醫療大樓", "第二醫療大樓", "立夫醫療大樓", "美德醫療大樓", "復健醫療大樓", "急重症中心大樓",
			"癌症中心大樓", "藥劑大樓", "護士宿舍大樓", "中正辦公區", "院外", "安康大樓" };

	/**
	 * Spinner labels; their order must match the position-to-code switch in
	 * DepartmentSelectItemListener.
	 */
	private final String[] DepartmentArray = new String[] { "全部", "醫療單位" , "醫事單位" , "病房" , "診間" , "行政單位"};

	private AdapterView.OnItemSelectedListener DepartmentSelectItemListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int item,
				long id) {
			// Maps spinner position to the code loadTask matches: position 0 (全部) becomes "5",
			// which disables the department test, positions 1 to 4 keep their own number, and
			// position 5 becomes "0".
			switch (item) {
			case 0:
				DepartmentCondiction = "5";
				break;
			case 1:
				DepartmentCondiction = "1";
				break;
			case 2:
				DepartmentCondiction = "2";
				break;
			case 3:
				DepartmentCondiction = "3";
				break;
			case 4:
				DepartmentCondiction = "4";
				break;
			case 5:
				DepartmentCondiction = "0";
				break;
			default:
				DepartmentCondiction = "5";
				break;
			}
			// Refilters at once with the current search text and building, so the list reflects
			// all three filters together.
			new loadTask(searchText , BuildingCondiction , DepartmentCondiction).execute();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	private AdapterView.OnItemSelectedListener BuildingSelectItemListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Each position yields the BuildingArray label at that index, e.g. position 2 gives
			// 第一醫療大樓; anything outside 0 to 13 falls back to no building filter.
			switch (position) {
			case 0:
				BuildingCondiction = "全部";
				break;
			case 1:
				BuildingCondiction = "忠孝大樓";
				break;
			case 2:
				BuildingCondiction = "第一醫療大樓";
				break;
			case 3:
				BuildingCondiction = "第二醫療大樓";
				break;
			case 4:
				BuildingCondiction = "立夫醫療大樓";
				break;
			case 5:
				BuildingCondiction = "美德醫療大樓";
				break;
			case 6:
				BuildingCondiction = "復健醫療大樓";
				break;
			case 7:
				BuildingCondiction = "急重症中心大樓";
				break;
			case 8:
				BuildingCondiction = "癌症中心大樓";
				break;
			case 9:
				BuildingCondiction = "藥劑大樓";
				break;
			case 10:
				BuildingCondiction = "護士宿舍大樓";
				break;
			case 11:
				BuildingCondiction = "中正辦公區";
				break;
			case 12:
				BuildingCondiction = "院外";
				break;
			case 13:
				BuildingCondiction = "安康大樓";
				break;
			default:
				BuildingCondiction = "全部";
				break;
			}
			
			new loadTask(searchText , BuildingCondiction , DepartmentCondiction).execute();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	private View.OnClickListener VoiceSearchBtnClickEvent = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Starts the platform speech recognizer for Traditional Chinese (Taiwan); the
			// recognized text comes back in onActivityResult under VOICE_RECOGNITION_REQUEST_CODE.
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
					RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-TW");
			intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Listening...");
			startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
		}
	};

	private View.OnClickListener backBtnClickEvent = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			backPress();
		}
	};

	private View.OnClickListener backhomeBtnClickEvent = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			backPress();
		}
	};

	private View.OnClickListener settingClickEvent = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent i = new Intent(v.getContext(), WebSettingActivity.class);
			v.getContext().startActivity(i);
		}
	};

	private View.OnClickListener phoneCallBtnClickEvent = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Button messagebtn = (Button) v.findViewById(R.id.DetialphoneCallBtn);

			messagebtn.setBackgroundResource(R.drawable.mymessage_btn_clickevent);
			// Opening the message screen counts as reading the messages, so the flag and button
			// image are reset before leaving.
			SystemInfo.isNewMessage = false;

			Toast.makeText(v.getContext(), "我的訊息", Toast.LENGTH_SHORT)
					.show();
			Intent it = new Intent(v.getContext(),
					WebMyMessageActivity.class);
			v.getContext().startActivity(it);
		}
	};

	private AdapterView.OnItemClickListener PhoneNumberItemClickEvent = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			if (parent.getAdapter().getItem(position).toString().length() > 4) {
				Log.v(TAG, "長度比4還大");
			} else {
				Log.v(TAG, "長度小於等於4，就是分機");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.atx = this;
		setContentView(R.layout.search_service_telnumber_layout);
		AssetManager am = getAssets();

		try {
			// Parsed only here; later searches filter this in-memory list and never reread the
			// asset.
			list = SAXXMLParser.parse(am.open("telephone.xml"));
			Log.v(TAG, "Parser 完成");
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		TextView title = (TextView) findViewById(R.id.DetialToolbarTitle);
		title.setText("院內分機查詢");
		if (SystemInfo.isTablet) {
			title.setTextSize(26.0f);
		} else {
			title.setTextSize(16.0f);
		}

		listView = (ListView) findViewById(R.id.telephonelistView);
		SearchEditField = (EditText) findViewById(R.id.SearchTelEditText);

		Button backBtn = (Button) findViewById(R.id.backDetialBtn);
		backBtn.setOnClickListener(backBtnClickEvent);

		Button backHome = (Button) findViewById(R.id.backHomeBtn);
		backHome.setOnClickListener(backhomeBtnClickEvent);

		Button settingbtn = (Button) findViewById(R.id.SettingButton);
		settingbtn.setOnClickListener(settingClickEvent);

		Button messageBtn = (Button) findViewById(R.id.DetialphoneCallBtn);
		messageBtn.setOnClickListener(phoneCallBtnClickEvent);
		// Ask the service whether there are new messages
		if(!SystemInfo.checkInterent(this)){
			ServiceAgent sa = new ServiceAgent(this);
			sa.SetOnServiceAgentCompleted(this);
			
			// Members send their stored member number as member_id; other users send an empty one.
			if(UserType.UserCategory == define.MEMBER){
				sa.setServiceParam(addServiceCheckMessageParam(SystemInfo.setShared.getString("AccoutMemberNo", ""),
						"01", SystemInfo.TOKEN_ID, "D2", "WS_USER_ID", "WS_PASSWORD"));
			}else{
				sa.setServiceParam(addServiceCheckMessageParam("", "01", SystemInfo.TOKEN_ID, "D2",
						"WS_USER_ID", "WS_PASSWORD"));
			}
			
			// The reply arrives in OnServiceComplete, which sets the message button image.
			sa.ServiceUrl(ServiceAgent.Type.checkmymessagelog);
			sa.execute();
		}

		ImageButton Voicebtn = (ImageButton) findViewById(R.id.VoiceSearchBtn);
		Voicebtn.setOnClickListener(VoiceSearchBtnClickEvent);

		Spinner buildingSpinner = (Spinner) findViewById(R.id.spinner1);

		Spinner departmentSpinner = (Spinner) findViewById(R.id.spinner2);

		ArrayAdapter buildingAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, BuildingArray);
		buildingAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		buildingSpinner.setAdapter(buildingAdapter);

		ArrayAdapter departmentAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, DepartmentArray);
		departmentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		departmentSpinner.setAdapter(departmentAdapter);

		// First load with no search text, so every entry passes the name test and only the
		// building and department filters apply.
		new loadTask(null, BuildingCondiction, DepartmentCondiction).execute();
		
		buildingSpinner.setOnItemSelectedListener(BuildingSelectItemListener);

		departmentSpinner.setOnItemSelectedListener(DepartmentSelectItemListener);

		SearchEditField.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Stored so later spinner changes keep filtering by this text.
				searchText = s.toString();
				
				// Each keystroke starts its own task with its own result list, and the task that
				// finishes last decides what the ListView shows.
				new loadTask(s.toString(), BuildingCondiction,
						DepartmentCondiction).execute();

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private class loadTask extends AsyncTask<Void, Void, Void> {

		private ProgressDialog dialog;
		private String searchStr = null;
		private String buildingCondiction = null;
		private String departmentCondiction = null;
		private List<PhoneStruct> mlist;

		public loadTask(String searchStr, String buildingCondiction,
				String departmentCondiction) {
			this.searchStr = searchStr;
			this.buildingCondiction = buildingCondiction;
			this.departmentCondiction = departmentCondiction;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog and the result list are created only when the directory was
			// parsed.
			if (list != null) {
				mlist = new ArrayList<PhoneStruct>();
				dialog = new ProgressDialog(atx);
				dialog.setMessage("載入中...");
				dialog.show();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			for (int i = 0; i < list.size(); i++) {
				// An entry is kept only if all three tests pass: building is 全部 or its position
				// contains the building; code is "5" or its other field contains the code; search
				// text is null or appears in its name or department. Example: building 忠孝大樓, code
				// "5", text "藥" keeps an entry whose position contains 忠孝大樓 and whose department
				// contains 藥, whatever its other field holds.
				if ((buildingCondiction.contentEquals("全部") ||
						list.get(i).getPosition() != null && list.get(i).getPosition().contains(buildingCondiction))
						&&
						(departmentCondiction.contentEquals("5") ||
								list.get(i).getOther() != null && list.get(i).getOther().contains(departmentCondiction))
						&&
						(searchStr == null || list.get(i).getName() != null && list.get(i).getName().contains(searchStr) 
								|| list.get(i).getDepartment() != null && list.get(i).getDepartment().contains(searchStr))) {
						// Builds a new PhoneStruct from the five fields instead of adding the
						// entry from list itself.
						struct = new PhoneStruct();
						struct.setTelephone(list.get(i).getTelephone());
						struct.setPosition(list.get(i).getPosition());
						struct.setDepartment(list.get(i).getDepartment());
						struct.setName(list.get(i).getName());
						struct.setOther(list.get(i).getOther());
						mlist.add(struct);
					}
				}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			dialog.dismiss();
			// A new adapter is built on every run, replacing whatever the previous task showed.
			adapter = new TelephoneSearchAdapter(atx, mlist);
			listView.setAdapter(adapter);

			// The click handler is attached only when there are matches.
			if (!(mlist == null || mlist.size() == 0)) {
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {
					Intent it;
					// Numbers longer than four characters after trimming are dialed as given; four
					// or fewer are treated as extensions.
					if (mlist.get(position).getTelephone().intern().trim()
							.length() > 4) {
						Log.d(TAG, "電話是："
								+ mlist.get(position).getTelephone().intern()
										.trim());
						Log.v(TAG, "長度比4還大");
						it = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:"
										+ mlist.get(position).getTelephone()
												.intern().trim()));
					} else {
						// For example, "1234" yields tel:(04)55550100 followed by the URI-encoded
						// ",1234".
						Log.d(TAG, "電話是："
								+ mlist.get(position).getTelephone().intern()
										.trim());
						Log.v(TAG, "長度小於等於4，就是分機");
						// Short numbers are extensions: dial the switchboard, pause, then the extension
						it = new Intent(
								Intent.ACTION_CALL,
								Uri.parse("tel:(04)55550100"
										+ Uri.encode(","
										+ mlist.get(position).getTelephone().intern().trim())));
					}
					
					
					// ACTION_CALL places the call directly, without the dialer asking the user to
					// confirm.
					v.getContext().startActivity(it);
				}
			});
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected boolean backPress() {
		return super.backPress();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Any other outcome, including a cancelled recognizer or another request code, shows the
		// failure dialog.
		if (requestCode == VOICE_RECOGNITION_REQUEST_CODE
				&& resultCode == RESULT_OK) {

			ArrayList<String> thingsYouSaid = data
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			// Only the top-ranked recognition result is used.
			String str = thingsYouSaid.get(0);
			// Setting the text fires the TextWatcher, which stores searchText and starts its own
			// loadTask, so this result is filtered twice.
			SearchEditField.setText(str);

			new loadTask(str, BuildingCondiction, DepartmentCondiction).execute();
		} else {
			new AlertDialog.Builder(SearchServicePhoneActivity.this)
					.setTitle("語音辨識結果")
					.setIcon(R.drawable.ic_voice_search)
					.setMessage("失敗，聲音無法辨識")
					.setPositiveButton("OK", null)
					.show();

		}
	}
	
	/**
	 * Packs the arguments into the parameter map that ServiceAgent sends, keyed by the service's
	 * names; argument order differs from key order, so check each pairing when adding one.
	 */
	private Map<String, String> addServiceCheckMessageParam(
			String account, String hosp, String token_id, String token_type,
			String user_id, String Password) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("tokentype", token_type);
		map.put("WSPassword", Password);
		map.put("WSuserid", user_id);
		map.put("hospno", hosp);
		map.put("member_id", account);
		map.put("tokenid", token_id);
		return map;
	}

	@Override
	public void OnServiceComplete(String value) {
		// A reply of "1" sets the new-message flag and any other text clears it; a null reply
		// leaves the flag unchanged, so the button keeps its earlier state.
		if(value != null){
			if(value.contentEquals("1")){
				SystemInfo.isNewMessage = true;
			}else{
				SystemInfo.isNewMessage = false;
			}
		}
		Button messageBtn = (Button)findViewById(R.id.DetialphoneCallBtn);
		if(SystemInfo.isNewMessage)
			messageBtn.setBackgroundResource(R.drawable.mynewmessage_btn_clickevent);
		else
			messageBtn.setBackgroundResource(R.drawable.mymessage_btn_clickevent);
	}
	
	
	@Override
	public void OnModifyUserInfoFinish(String value)throws UnsupportedEncodingException {
	}
}

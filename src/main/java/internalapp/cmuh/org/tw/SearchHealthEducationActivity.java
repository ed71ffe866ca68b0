/*
 * Screen that builds an in-memory list of leaflets from two parallel string arrays, then filters
 * it on every keystroke in the search field. Each filter run scans the whole list with a
 * case-sensitive substring test on title and text, then swaps in a fresh adapter. An empty query
 * matches every leaflet, so the screen opens showing all of them.
 */
package internalapp.cmuh.org.tw;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import internalapp.cmuh.org.tw.adapter.HealthEducationSearchAdapter;
import internalapp.cmuh.org.tw.framework.GlobaleActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Health-education search: lists the leaflets that ship with the app (the string arrays
 * menu_healtheducation_titles and menu_healtheducation_contents) and keeps those whose title or
 * text contains what the user types.
 */
public class SearchHealthEducationActivity extends GlobaleActivity {

	/** One leaflet row: its title, its text and the drawables shown before and after it. */
	public static class HealthEducationStruct {
		public String title;
		public String content;
		/**
		 * Drawable resource ids; loadLeaflets gives every row the same two.
		 */
		public int logoid;
		public int rearicon;
	}

	/**
	 * Filled once in onCreate and not changed afterwards, so every search starts from the full
	 * set.
	 */
	private List<HealthEducationStruct> list;
	private ListView listView;

	private View.OnClickListener backBtnClickEvent = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The back and home buttons share this listener, so both leave the screen the same
			// way.
			backPress();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_healtheducation_layout);

		TextView title = (TextView) findViewById(R.id.DetialToolbarTitle);
		title.setText(R.string.menu_search_healtheducation_title);

		Button backBtn = (Button) findViewById(R.id.backDetialBtn);
		backBtn.setOnClickListener(backBtnClickEvent);
		Button backHome = (Button) findViewById(R.id.backHomeBtn);
		backHome.setOnClickListener(backBtnClickEvent);

		list = loadLeaflets(getResources());
		listView = (ListView) findViewById(R.id.healtheducationlistView);
		// Must come after list and listView are set, since showResult reads both.
		showResult("");

		EditText searchField = (EditText) findViewById(R.id.SearchHealthEduEditText);
		searchField.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Trimmed, so a query of only spaces becomes empty and shows everything; for
				// example " fever " is searched as "fever".
				showResult(s.toString().trim());
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/** Shows the leaflets whose title or text contains searchStr; empty shows them all. */
	private void showResult(String searchStr) {
		List<HealthEducationStruct> result = new ArrayList<HealthEducationStruct>();
		for (HealthEducationStruct item : list) {
			// String.contains("") is true, which is why the empty query lists every leaflet.
			if (item.title.contains(searchStr) || item.content.contains(searchStr)) {
				result.add(item);
			}
		}
		// A new adapter is built for each keystroke instead of updating one in place.
		listView.setAdapter(new HealthEducationSearchAdapter(this, result));
	}

	private static List<HealthEducationStruct> loadLeaflets(Resources res) {
		String[] titles = res.getStringArray(R.array.menu_healtheducation_titles);
		String[] contents = res.getStringArray(R.array.menu_healtheducation_contents);
		List<HealthEducationStruct> leaflets = new ArrayList<HealthEducationStruct>();
		// Entry i of each array forms one leaflet, so contents needs at least as many entries as
		// titles; a shorter contents array throws ArrayIndexOutOfBoundsException here.
		for (int i = 0; i < titles.length; i++) {
			HealthEducationStruct struct = new HealthEducationStruct();
			struct.title = titles[i];
			struct.content = contents[i];
			struct.logoid = R.drawable.iconlogo;
			struct.rearicon = R.drawable.na_point;
			leaflets.add(struct);
		}
		return leaflets;
	}
}

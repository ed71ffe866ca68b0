/*
 * Hosts two tabs in a FragmentTabHost: one shows AboutHospitalChairman and the other
 * AboutHospitalPresident, and each tab has a text label and a drawable as its indicator. setup
 * must run with the support fragment manager and the R.id.realtabcontent container before addTab,
 * because that container is where the tab fragments go. The lifecycle overrides only call through
 * to the superclass.
 */
package internalapp.cmuh.org.tw;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import internalapp.cmuh.org.tw.fragment.FragmentTabHost;

public class HospitalIntroductionActivity extends FragmentActivity {
	private static final String TAG = HospitalIntroductionActivity.class.getSimpleName();
	private FragmentTabHost mTabHost;
	private View indicator1 =null;
	private View indicator2 =null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hospital_introduction_layout);
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(),R.id.realtabcontent);
		
		// The tag string identifies the tab, and the same text is used as its label.
		mTabHost.addTab(mTabHost.newTabSpec("董事長的話")
		.setIndicator("董事長的話",  
				      getResources().getDrawable(R.drawable.doctor_suitecase)
		), AboutHospitalChairman.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("院長的話")
		.setIndicator("院長的話",  
				      getResources().getDrawable(R.drawable.doctor_suitecase)
		), AboutHospitalPresident.class, null);
		
	}
	
	private View getIndicatorView(String title, int layout)
	{
		LayoutInflater inflater = getLayoutInflater();  
        return inflater.inflate(layout, null);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the tab host reference once the activity is destroyed.
		mTabHost=null;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onStop() {
		super.onStop();
		
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	} 
	
}

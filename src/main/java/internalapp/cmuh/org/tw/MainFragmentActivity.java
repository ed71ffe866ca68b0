/*
 * Main screen with four FragmentTabHost tabs, bound to RegSysFragment, DoctorHistoryFragment,
 * FastPhonecallFragment and MemberLoginFragment, each tab drawn with a label and an icon. setup
 * with the support fragment manager and the realtabcontent container has to run before the addTab
 * calls. onCreate also starts BannerService, and getCurrentFragmentManager gives callers the
 * support fragment manager. The other lifecycle overrides only call the superclass.
 */
package internalapp.cmuh.org.tw;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import internalapp.cmuh.org.tw.Service.BannerService;
import internalapp.cmuh.org.tw.fragment.DoctorHistoryFragment;
import internalapp.cmuh.org.tw.fragment.FastPhonecallFragment;
import internalapp.cmuh.org.tw.fragment.FragmentTabHost;
import internalapp.cmuh.org.tw.fragment.MemberLoginFragment;
import internalapp.cmuh.org.tw.fragment.RegSysFragment;

public class MainFragmentActivity extends FragmentActivity {
	private static final String TAG = MainFragmentActivity.class.getSimpleName();
	private FragmentTabHost mTabHost;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_fragment_layout);
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(),R.id.realtabcontent);
		
		mTabHost.addTab(mTabHost.newTabSpec("掛號服務")
		.setIndicator("掛號服務",  
				      getResources().getDrawable(R.drawable.doctor_suitecase)
				), RegSysFragment.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("常看醫師")
		.setIndicator("常看醫師",  
				      getResources().getDrawable(R.drawable.doctor_suitecase)
				), DoctorHistoryFragment.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("快速撥號")
				.setIndicator("快速撥號",  
						      getResources().getDrawable(R.drawable.phone_call)
						), FastPhonecallFragment.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("會員登入")
				.setIndicator("會員登入",  
						      getResources().getDrawable(R.drawable.users_multiple)
						), MemberLoginFragment.class, null);	
				
		//例行性之service
		startService(new Intent(this, BannerService.class));
    }
/**
 * 
 * 生命週期
 * 
 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	/**
	 * 
	 * 生命週期
	 * 
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}
	public FragmentManager getCurrentFragmentManager() {
		return getSupportFragmentManager();
	}
	
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		
	}
}

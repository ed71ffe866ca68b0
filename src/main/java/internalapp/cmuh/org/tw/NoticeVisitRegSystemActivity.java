/*
 * Shows three notice pages (outpatient, emergency and inpatient) as tabs in a FragmentTabHost.
 * Each tab creates its own fragment class in the R.id.realtabcontent container. The lifecycle
 * overrides only call the superclass, and onDestroy drops the tab host reference.
 */
package internalapp.cmuh.org.tw;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import internalapp.cmuh.org.tw.fragment.FragmentTabHost;

public class NoticeVisitRegSystemActivity extends FragmentActivity{
    private static final String TAG = NoticeVisitRegSystemActivity.class.getSimpleName();

    private FragmentTabHost mTabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hospital_introduction_layout);


        mTabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);
        // setup must run before any addTab, because the host needs the fragment manager and the
        // container id to swap the fragments in and out.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        // The same text serves as the tab tag and the label, and all three tabs share one icon. A
        // null argument bundle means each fragment is created with no arguments.
        mTabHost.addTab(mTabHost.newTabSpec("門診須知").setIndicator("門診須知", getResources().getDrawable(R.drawable.doctor_suitecase)),AboutOutpatient.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("急診須知").setIndicator("急診須知", getResources().getDrawable(R.drawable.doctor_suitecase)),AboutHospitalEmergency.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("住院須知").setIndicator("住院須知", getResources().getDrawable(R.drawable.doctor_suitecase)),AboutByhospitalized.class, null);
    }

    private View getIndicatorView(String title, int layout){
        return getLayoutInflater().inflate(layout, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the only reference to the view hierarchy's tab host once the activity is gone.
        mTabHost = null;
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

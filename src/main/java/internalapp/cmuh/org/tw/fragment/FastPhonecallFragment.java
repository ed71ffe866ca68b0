/*
 * Places a phone call to a fixed number when the fragment's activity is first created, over an
 * otherwise static layout.
 */
package internalapp.cmuh.org.tw.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import internalapp.cmuh.org.tw.R;

public class FastPhonecallFragment extends Fragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The null check limits the call to the first creation, so a restore from saved state,
        // such as after rotation, does not dial again. ACTION_CALL dials without asking the user
        // and needs the CALL_PHONE permission.
        if (savedInstanceState == null) startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:051234567")));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        return inflater.inflate(R.layout.fastcall_layout, container, false);
    }

    private void phoneCall(){
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:055550123")));

    }
}

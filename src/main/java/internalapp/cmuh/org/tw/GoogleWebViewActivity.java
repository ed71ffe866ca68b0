/*
 * Shows directions in a WebView, from the device's current position to the hospital chosen in
 * SingletonInfo.hospitalType. onCreate picks the best enabled location provider, builds the
 * listener and starts listenerTask, whose onPreExecute sets up the WebView. onStart and onResume
 * register the listener for updates, and onPause removes it. A location fix that the listener
 * accepts becomes a maps query, with the fix as start and the hospital's fixed coordinates as
 * destination, and that query is loaded into the WebView.
 */
package internalapp.cmuh.org.tw;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import internalapp.cmuh.org.tw.AlertDialog.CmuhAlertDialog;
import internalapp.cmuh.org.tw.SingletonInfo.HospitalType;
import internalapp.cmuh.org.tw.framework.GlobaleActivity;
import internalapp.cmuh.org.tw.util.SystemInfo;

import java.util.ArrayList;

public class GoogleWebViewActivity extends GlobaleActivity
{

	private final static String TAG = GoogleWebViewActivity.class.getSimpleName();

	private Context context;
	private WebView webView;

	private LocationManager locationManager;
	private LocationListener locationListener;
	/**
	 * Last known fix, read in onCreate, where it is logged and handed to listenerTask, and read
	 * again in onStart.
	 */
	private Location mlocation;
	private String provider;
	/**
	 * Holds the fix just received, and its size decides whether that fix is loaded; the listener
	 * clears it as soon as a second entry is added.
	 */
	private ArrayList<LatLng> markerPoints;
	private LatLng latlng;

	private final String embedMapPathUrl = "http://maps.google.com/maps";
	private String saddr = "saddr=";
	private String daddr = "daddr=";
	/**
	 * Destination written as "latitude,longitude" text and appended as is after daddr=; each one
	 * is picked by one HospitalType branch in onLocationChanged.
	 */
	private String cmuhHospitalLatLng = "24.155829,120.681231";
	private String annanHospitalLatLng = "23.064069,120.222956";
	private String taipeiHospitalLatLng = "25.081906,121.590757";
	private String beigangHospitalLatLng = "23.590134,120.307234";
	private String easternHospitalLatLng = "24.1426237,120.6947637";
	private String fengyuanHospitalLatLng = "24.251748,120.718444";
	private String caotunHospitalLatLng = "23.98477,120.685857";
	private String diliHospitalLatLng = "23.810383,120.949038";
	private String childrenHospitalLatLng = "24.155829,120.681231";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_link_layout);
		context = this;

		locationListener = new LocationListener()
		{
			@Override
			public void onStatusChanged(String provider, int status, Bundle extras)
			{
			}

			@Override
			public void onProviderEnabled(String provider)
			{
			}

			@Override
			public void onProviderDisabled(String provider)
			{
			}

			@Override
			public void onLocationChanged(Location location)
			{
				latlng = new LatLng(location.getLatitude(), location.getLongitude());
				markerPoints.add(latlng);
				// Fixes alternate: the first makes size 1 and loads the route, the second makes
				// size 2 and clears the list without loading, and the third loads again.
				if(markerPoints.size() > 1)
				{
					markerPoints.clear();
					return;
				}
				else
				{
					if(markerPoints.size() == 1)
					{
						// Stays null when hospitalType matches none of the branches, so nothing is
						// loaded for that fix.
						String embedUrl = null;
						if(SingletonInfo.hospitalType == HospitalType.China_generalHospital)
						{
							// For a fix at 24.1,120.6 this yields the base path followed by
							// ?saddr=24.1,120.6&daddr=24.155829,120.681231.
							embedUrl = embedMapPathUrl + "?" + saddr + latlng.latitude + "," + latlng.longitude + "&" +
									   daddr + cmuhHospitalLatLng;
						}
						else if(SingletonInfo.hospitalType == HospitalType.Annan_branchHospital)
						{
							embedUrl = embedMapPathUrl + "?" + saddr + latlng.latitude + "," + latlng.longitude + "&" +
									   daddr + annanHospitalLatLng;
						}
						else if(SingletonInfo.hospitalType == HospitalType.Taipei_branchHospital)
						{
							embedUrl = embedMapPathUrl + "?" + saddr + latlng.latitude + "," + latlng.longitude + "&" +
									   daddr + taipeiHospitalLatLng;
						}
						else if(SingletonInfo.hospitalType == HospitalType.Beigang_branchHospital)
						{
							embedUrl = embedMapPathUrl + "?" + saddr + latlng.latitude + "," + latlng.longitude + "&" +
									   daddr + beigangHospitalLatLng;
						}
						else if(SingletonInfo.hospitalType == HospitalType.Eastern_branchHospital)
						{
							embedUrl = embedMapPathUrl + "?" + saddr + latlng.latitude + "," + latlng.longitude + "&" +
									   daddr + easternHospitalLatLng;
						}
						else if(SingletonInfo.hospitalType == HospitalType.Fengyuan_branceHospital)
						{
							embedUrl = embedMapPathUrl + "?" + saddr + latlng.latitude + "," + latlng.longitude + "&" +
									   daddr + fengyuanHospitalLatLng;
						}
						else if(SingletonInfo.hospitalType == HospitalType.Caotun_branchHospital)
						{
							embedUrl = embedMapPathUrl + "?" + saddr + latlng.latitude + "," + latlng.longitude + "&" +
									   daddr + caotunHospitalLatLng;
						}
						else if(SingletonInfo.hospitalType == HospitalType.Dili_clinicHospital)
						{
							embedUrl = embedMapPathUrl + "?" + saddr + latlng.latitude + "," + latlng.longitude + "&" +
									   daddr + diliHospitalLatLng;
						}
						else if(SingletonInfo.hospitalType == HospitalType.Children_generalHospital)
						{
							embedUrl = embedMapPathUrl + "?" + saddr + latlng.latitude + "," + latlng.longitude + "&" +
									   daddr + childrenHospitalLatLng;
						}
						if(embedUrl != null)
						{
							webView.loadUrl(embedUrl);
						}
					}
				}
			}
		};

		// Created before any fix can arrive, because updates are requested only from onStart or
		// onResume.
		markerPoints = new ArrayList<LatLng>();
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		// With enabledOnly set to true, getBestProvider returns only an enabled provider, or null
		// when none is enabled, which is why the next line checks for null.
		provider = locationManager.getBestProvider(criteria, true);
		mlocation = provider == null ? null : locationManager.getLastKnownLocation(provider);
		updateWithNewLocation(mlocation);
		Log.v(TAG, String.valueOf(provider));

		// The listener dereferences webView; since no updates are requested before onStart, it is
		// assigned by the time a fix arrives.
		webView = (WebView) findViewById(R.id.GloblewebViewLink);
		// Runs only for its onPreExecute setup on the main thread; the task does nothing in the
		// background.
		new listenerTask(mlocation).execute();
	}

	@Override
	public void finish()
	{
		super.finish();
	}

	@Override
	protected boolean backPress()
	{
		return super.backPress();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Location work runs only when checkInterent returns false; a true result shows the
		// UseNetworkMessage dialog instead.
		boolean offline = SystemInfo.checkInterent(context);

		if(!offline)
		{
			boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			if(!gps && !network)
			{
				Toast.makeText(context, "請啟用您的GPS定位與WIFI功能！", Toast.LENGTH_SHORT).show();
			}
			else
			{
				// When both providers are enabled GPS is tried first, and network is used only if
				// GPS has no cached fix.
				if(gps && !network)
				{
					mlocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				}
				else if(!gps && network)
				{
					mlocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				}
				else if(gps && network)
				{
					mlocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					if(mlocation == null)
					{
						mlocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					}
				}
			}

			// Registers with the provider chosen in onCreate, not with the ones just checked: at
			// most one update per 1000 ms and per 1 metre moved.
			if(provider != null && !provider.isEmpty())
			{
				locationManager.requestLocationUpdates(provider, 1000 * 1, 1, locationListener);
			}
		}
		else
		{
			CmuhAlertDialog.getInstance(context).MessageDialog(R.string.ErrorMessage,
					getString(R.string.UseNetworkMessage),
					getString(R.string.ConfirmOK));
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if(locationManager != null)
		{
			// Stops fixes, and with them page reloads, while the activity is paused; onResume
			// registers the listener again.
			locationManager.removeUpdates(locationListener);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if(provider != null && !provider.isEmpty())
		{
			// After onStart this repeats the same request; LocationManager replaces the earlier
			// registration for the same listener instead of adding a second one.
			locationManager.requestLocationUpdates(provider, 1000 * 1, 1, locationListener);
		}
	}

	private void updateWithNewLocation(Location location)
	{
		// Only writes a log entry, with a placeholder message when no fix is available.
		String latLongString = "無法獲取位置訊息";
		if(location != null)
		{
			double lat = location.getLatitude();
			double lng = location.getLongitude();
			latLongString = "緯度:" + lat + "\n經度:" + lng;
		}
		Log.v(TAG, latLongString);
	}

	private class listenerTask extends AsyncTask<Void, Void, Void>
	{

		private Location location;

		public listenerTask(Location location)
		{
			this.location = location;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

			WebSettings webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			{
				// Serves cached pages when present, which reduces network use for repeated map
				// loads.
				webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			}
			webView.setWebViewClient(new myWebViewClient(context, webView));
			// Blocks images fetched over the network while text and script still load.
			webView.getSettings().setBlockNetworkImage(true);
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setUseWideViewPort(true);
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid)
		{
			super.onPostExecute(aVoid);
			// the first location arrives through locationListener, which loads the route
		}
	}

}

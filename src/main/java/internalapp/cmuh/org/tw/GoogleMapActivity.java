package internalapp.cmuh.org.tw;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import internalapp.cmuh.org.tw.AlertDialog.CmuhAlertDialog;
import internalapp.cmuh.org.tw.AsyncService.OnServiceAgentCompleted;
import internalapp.cmuh.org.tw.AsyncService.ServiceAgent;
import internalapp.cmuh.org.tw.framework.GlobaleActivity;
import internalapp.cmuh.org.tw.parser.DirectionsJSONPARSER;
import internalapp.cmuh.org.tw.util.SystemInfo;
import internalapp.cmuh.org.tw.util.UserType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Map screen that centres on the selected hospital and keeps the toolbar's new-message icon in
 * sync through the ServiceAgent callbacks.
 */
public class GoogleMapActivity extends GlobaleActivity  implements OnServiceAgentCompleted {

    /** ===============================================ConstantVariable============================================================*/
    private static final String TAG = GoogleMapActivity.class.getSimpleName();

    /** ===============================================GlobaleVariable============================================================**/
    private Context mContext;
    private GoogleMap map;
    private ArrayList<LatLng> markerPoints;
    private LocationManager locationManager;
    private Location mlocation;
    private String provider;
    private LocationListener locationListener ;
    /**
     * Static, so the value is shared by every instance and outlives this activity. onCreate
     * overwrites it for each hospital type it lists. A type with no branch there, such as
     * AsiaUniversity_Hospital, keeps whatever value was set last, or this initial one.
     */
    static LatLng CMUHHOSPITAL = new LatLng(24.155829, 120.681231);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before getMapAsync below, because onMapReady places the marker and camera
        // at CMUHHOSPITAL.
        if(SystemInfo.NowHospitalType== SingletonInfo.HospitalType.China_generalHospital)
        {
            CMUHHOSPITAL = new LatLng(24.155829, 120.681231);
        } else if(SystemInfo.NowHospitalType== SingletonInfo.HospitalType.Annan_branchHospital)
        {
            CMUHHOSPITAL = new LatLng(23.0651029,120.2234083);
        } else if(SystemInfo.NowHospitalType== SingletonInfo.HospitalType.Beigang_branchHospital)
        {
            CMUHHOSPITAL = new LatLng(23.589162, 120.307723);
        } else if(SystemInfo.NowHospitalType== SingletonInfo.HospitalType.Caotun_branchHospital)
        {
            CMUHHOSPITAL = new LatLng(23.984247, 120.686218);
        } else if(SystemInfo.NowHospitalType== SingletonInfo.HospitalType.Eastern_branchHospital)
        {
            CMUHHOSPITAL = new LatLng(24.142702, 120.694753);
        } else if(SystemInfo.NowHospitalType== SingletonInfo.HospitalType.Fengyuan_branceHospital)
        {
            CMUHHOSPITAL = new LatLng(24.2515685,120.718407);
        } else if(SystemInfo.NowHospitalType== SingletonInfo.HospitalType.Fengyuan_clinicHospital)
        {
            CMUHHOSPITAL = new LatLng(24.251446, 120.71855);
        } else if(SystemInfo.NowHospitalType== SingletonInfo.HospitalType.Huicheng_branchHospital)
        {
            CMUHHOSPITAL = new LatLng(24.2518373,120.7161636);
        } else if(SystemInfo.NowHospitalType== SingletonInfo.HospitalType.Taipei_branchHospital)
        {
            CMUHHOSPITAL = new LatLng(25.0835017,121.5903754);
        } else if(SystemInfo.NowHospitalType== SingletonInfo.HospitalType.Dili_clinicHospital)
        {
            CMUHHOSPITAL = new LatLng(23.810383, 120.949038);
        } else if(SystemInfo.NowHospitalType== SingletonInfo.HospitalType.Children_generalHospital)
        {
            CMUHHOSPITAL = new LatLng(24.155829, 120.681231);
        }
        mContext = this;
        // requestWindowFeature must come before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.google_map_layout);
        TextView textTitle = (TextView) findViewById(R.id.DetialToolbarTitle);
        textTitle.setText("院外交通");


        Button dphoneCallbtn = (Button) this.findViewById(R.id.DetialphoneCallBtn);
        dphoneCallbtn.setOnClickListener(phoneCallBtnClickEvent);
        Button settingbtn = (Button)findViewById(R.id.SettingButton);
        settingbtn.setOnClickListener(settingClickEvent);



        // The message-log check is sent only when checkInterent returns false. onStart shows its
        // network dialog in the opposite case.
        if(!SystemInfo.checkInterent(this))
        {
            ServiceAgent serviceAgent = new ServiceAgent(this);
            serviceAgent.SetOnServiceAgentCompleted(this);
            // Members send their stored member number. Everyone else sends an empty member_id with
            // the same hospital number "01" and token type "D2".
            if(UserType.UserCategory== define.MEMBER)
                serviceAgent.setServiceParam(addServiceCheckMessageParam(SystemInfo.setShared.getString("AccoutMemberNo", ""), "01", SystemInfo.TOKEN_ID, "D2", "YOUR_WS_USER_ID", "YOUR_WS_PASSWORD"));
            else
                serviceAgent.setServiceParam(addServiceCheckMessageParam("", "01", SystemInfo.TOKEN_ID, "D2", "YOUR_WS_USER_ID", "YOUR_WS_PASSWORD"));

            serviceAgent.ServiceUrl(ServiceAgent.Type.checkmymessagelog);
            serviceAgent.execute();
        }

        locationListener= new LocationListener(){

            @Override
            public void onLocationChanged(Location location) {
                LatLng origin = new LatLng( location.getLatitude(), location.getLongitude());
                markerPoints.add(origin);
            }

            @Override
            public void onProviderDisabled(String provider) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle outBundle) {
            }

        };
        markerPoints = new ArrayList<LatLng>();

        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        // The map field stays null until this callback runs. ParserTask.onPostExecute draws on
        // map, so routes can only be drawn after this point.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady (GoogleMap googleMap){
                map = googleMap;
                if(SystemInfo.NowHospitalType== SingletonInfo.HospitalType.China_generalHospital)
                {
                    map.addMarker(new MarkerOptions().position(CMUHHOSPITAL).title("中國醫藥大學").snippet("附設醫院").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));
                } else if(SystemInfo.NowHospitalType== SingletonInfo.HospitalType.Annan_branchHospital)
                {
                    map.addMarker(new MarkerOptions().position(CMUHHOSPITAL).title("中國醫藥大學").snippet("安南醫院").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));
                } else if(SystemInfo.NowHospitalType== SingletonInfo.HospitalType.Beigang_branchHospital)
                {
                    map.addMarker(new MarkerOptions().position(CMUHHOSPITAL).title("中國醫藥大學").snippet("北港附設醫院").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));
                } else if(SystemInfo.NowHospitalType== SingletonInfo.HospitalType.Caotun_branchHospital)
                {
                    map.addMarker(new MarkerOptions().position(CMUHHOSPITAL).title("中國醫藥大學").snippet("草屯分院").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));
                } else if(SystemInfo.NowHospitalType== SingletonInfo.HospitalType.Eastern_branchHospital)
                {
                    map.addMarker(new MarkerOptions().position(CMUHHOSPITAL).title("中國醫藥大學").snippet("東區分院").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));
                } else if(SystemInfo.NowHospitalType== SingletonInfo.HospitalType.Fengyuan_branceHospital)
                {
                    map.addMarker(new MarkerOptions().position(CMUHHOSPITAL).title("中國醫藥大學").snippet("豐原分院").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));
                } else if(SystemInfo.NowHospitalType== SingletonInfo.HospitalType.Fengyuan_clinicHospital)
                {
                    map.addMarker(new MarkerOptions().position(CMUHHOSPITAL).title("中國醫藥大學").snippet("中英診所").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));
                } else if(SystemInfo.NowHospitalType== SingletonInfo.HospitalType.Huicheng_branchHospital)
                {
                    map.addMarker(new MarkerOptions().position(CMUHHOSPITAL).title("中國醫藥大學").snippet("惠盛醫院").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));
                }  else if(SystemInfo.NowHospitalType== SingletonInfo.HospitalType.Taipei_branchHospital)
                {
                    map.addMarker(new MarkerOptions().position(CMUHHOSPITAL).title("中國醫藥大學").snippet("臺北分院").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));
                } else if(SystemInfo.NowHospitalType== SingletonInfo.HospitalType.Dili_clinicHospital)
                {
                    map.addMarker(new MarkerOptions().position(CMUHHOSPITAL).title("中國醫藥大學").snippet("地利門診").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));
                } else if(SystemInfo.NowHospitalType== SingletonInfo.HospitalType.AsiaUniversity_Hospital)
                {
                    // This is the only branch that keeps the marker and opens its info window
                    // straight away.
                    Marker hospitalMarker = map.addMarker(new MarkerOptions().position(CMUHHOSPITAL).title("亞洲大學").snippet("附屬醫院").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));

                    hospitalMarker.showInfoWindow();
                } else if(SystemInfo.NowHospitalType== SingletonInfo.HospitalType.Children_generalHospital)
                {
                    map.addMarker(new MarkerOptions().position(CMUHHOSPITAL).title("中國醫藥大學").snippet("兒童醫院").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));
                }
                // The camera first jumps to zoom 5 over the hospital. The final animateCamera
                // starts at once and replaces the 200 ms zoom, so the visible motion is from zoom
                // 5 in to 17, tilted 45 degrees.
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        CMUHHOSPITAL, 5));
                // Zoom in, animating the camera.
                map.animateCamera(CameraUpdateFactory.zoomTo(5), 200, null);
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(CMUHHOSPITAL)      // Sets the center of the map to the hospital
                        .zoom(17)                   // Sets the zoom
                        .bearing(0)                // Sets the orientation of the camera to north
                        .tilt(45)                   // Sets the tilt of the camera to 45 degrees
                        .build();                   // Creates a CameraPosition from the builder
                map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        });

        Button backJumpBtn = (Button) this.findViewById(R.id.backDetialBtn);
        backJumpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPress();
            }
        });

        // The home button does the same as the back button and only calls backPress.
        Button backhomeJumpBtn = (Button) this.findViewById(R.id.backHomeBtn);
        backhomeJumpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPress();
            }
        });

    }

    /**
     * The flag and icon are cleared before the message screen opens, so the new-message icon is
     * already off when the user comes back.
     */
    private View.OnClickListener phoneCallBtnClickEvent = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // View.findViewById returns the view itself when its own id matches, so messageBtn is the
            // clicked button.
            Button messageBtn =(Button)view.findViewById(R.id.DetialphoneCallBtn);
            messageBtn.setBackgroundResource(R.drawable.mymessage_btn_clickevent);
            SystemInfo.isNewMessage = false;
            Intent intent = new Intent(view.getContext(), WebMyMessageActivity.class);
            view.getContext().startActivity(intent);
        }
    };

    private View.OnClickListener settingClickEvent = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), WebSettingActivity.class);
            v.getContext().startActivity(intent);
        }

    };

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every onStart, including each return from the message or settings screen,
        // so the dialog can appear again.
        boolean offline =  SystemInfo.checkInterent(this);
        if(offline)
        {
            CmuhAlertDialog.getInstance(this).MessageDialog(R.string.ErrorMessage, getString(R.string.UseNetworkMessage), getString(R.string.ConfirmOK));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The coordinates are joined with Double.toString, which is locale-independent, so the decimal
     * point is always '.'. For example, origin (24.1, 120.6) to the hospital gives
     * .../directions/json?origin=24.1,120.6&destination=24.155829,120.681231&sensor=false.
     */
    private String getDirectionUrl(LatLng origin,LatLng dest){

        // Origin of route
        String str_origin = "origin="+origin.latitude+","+origin.longitude;

        // Destination of route
        String str_dest = "destination="+dest.latitude+","+dest.longitude;

        // Sensor parameter
        String sensor = "sensor=false";

        // Building the parameters to the web service
        String parameters = str_origin+"&"+str_dest+"&"+sensor;

        // Output format
        String output = "json";

        // Building the url to the web service
        String url = "https://maps.googleapis.com/maps/api/directions/"+output+"?"+parameters;

        return url;
    }

    /** A method to download json data from url */
    private String downloadUrl(String strUrl) throws IOException{
        // Any exception inside the try is logged and not passed on. Since data is assigned only
        // after the whole body is read, a failure part-way returns "".
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try{
            URL url = new URL(SystemInfo.getServerUrl(strUrl));

            // Creating an http connection to communcate with url
            urlConnection = (HttpURLConnection) url.openConnection();

            // Connecting to url
            urlConnection.connect();

            // Reading data from url
            iStream = urlConnection.getInputStream();

            // InputStreamReader uses the platform default charset, which is UTF-8 on Android.
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

            StringBuffer sb  = new StringBuffer();

            String line = "";
            // readLine drops line terminators, so the lines are joined without newlines. That does
            // not change the meaning of JSON.
            while( ( line = br.readLine()) != null){
                sb.append(line);
            }

            data = sb.toString();

            br.close();

        }catch(Exception e){
            Log.d(TAG,e.toString());
        }finally{
            if(iStream!=null)
                iStream.close();
            if(urlConnection!=null)
                urlConnection.disconnect();
        }
        return data;
    }

    // Fetches data from url passed
    private class DownloadTask extends AsyncTask<String, Void, String> {

        // Downloading data in non-ui thread
        @Override
        protected String doInBackground(String... url) {

            // For storing data from web service
            String data = "";

            try{
                // Fetching the data from web service
                data = downloadUrl(url[0]);
            }catch(Exception e){
                Log.d(TAG,e.toString());
            }
            return data;
        }

        // Executes in UI thread, after the execution of
        // doInBackground()
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // An AsyncTask must be created and executed on the UI thread. onPostExecute runs
            // there, so parsing is chained from here.
            ParserTask parserTask = new ParserTask();

            // Invokes the thread for parsing the JSON data
            parserTask.execute(result);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /** A class to parse the Google Directions in JSON format */
    private class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>> >{

        // Parsing the data in non-ui thread
        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {

            JSONObject jObject;
            List<List<HashMap<String, String>>> routes = null;

            try{
                // An empty download makes JSONObject throw. routes then stays null and is passed
                // on as null.
                jObject = new JSONObject(jsonData[0]);

                DirectionsJSONPARSER parser = new DirectionsJSONPARSER();

                // Starts parsing data
                routes = parser.parser(jObject);
            }catch(Exception e){
                e.printStackTrace();
            }
            return routes;
        }

        // Executes in UI thread, after the parsing process
        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {
            ArrayList<LatLng> points = null;
            PolylineOptions lineOptions = null;
            MarkerOptions markerOptions = new MarkerOptions();


            // Traversing through all the routes
            for(int i=0;result!=null && i<result.size();i++){
                points = new ArrayList<LatLng>();
                // lineOptions is replaced on every pass, so the points of earlier routes are
                // discarded.
                lineOptions = new PolylineOptions();

                // Fetching i-th route
                List<HashMap<String, String>> path = result.get(i);

                // Fetching all the points in i-th route
                for(int j=0;j<path.size();j++){
                    HashMap<String,String> point = path.get(j);

                    // Each point map needs "lat" and "lng" as numeric strings. A missing key makes
                    // parseDouble throw NullPointerException, and malformed text makes it throw
                    // NumberFormatException.
                    double lat = Double.parseDouble(point.get("lat"));
                    double lng = Double.parseDouble(point.get("lng"));
                    LatLng position = new LatLng(lat, lng);

                    points.add(position);
                }

                // Adding all the points in the route to LineOptions
                lineOptions.addAll(points);
                // The route is drawn 10 pixels wide in red.
                lineOptions.width(10);
                lineOptions.color(Color.RED);


            }

            // Drawing polyline in the Google Map for the last route, if there is one
            if(lineOptions!=null)
                map.addPolyline(lineOptions);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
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

    private void getProvider(){
        // The criteria ask for fine accuracy at low power, with no altitude or bearing, and allow
        // a provider that may cost money.
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
    }

    /**
     * Only logs the position. A null location logs the fallback text instead.
     */
    private void updateWithNewLocation (Location location){
        String latlongString ="";
        if(location!=null)
        {
            double lat = location.getLatitude();
            double lng = location.getLongitude();
            latlongString ="緯度:"+lat+"/n經度:"+lng;
        }else
        {
            latlongString="無法獲取位置訊息";
        }

        Log.v(TAG, latlongString );

    }
    /**
     * Returns null when location is null or the Geocoder call throws, for example an IOException
     * when the geocoding backend cannot be reached. Otherwise it returns at most one address, and
     * the list may be empty.
     */
    private List<Address> getAddressbyGeoPoint (Location location){

        List<Address> myList = null;
        if(location!=null)
        {
            double lat=location.getLatitude();
            double lng=location.getLongitude();

            try {
                Geocoder geocoder = new Geocoder(this , Locale.getDefault());
                myList = geocoder.getFromLocation(lat, lng, 1);
            }catch (Exception e)
            {
                e.printStackTrace();
            }

        }
        return myList;
    }

    /**
     * The keys are sent exactly as spelled, including the mixed case of "WSPassword" and
     * "WSuserid". Renaming one changes the request parameter.
     */
    private Map<String, String> addServiceCheckMessageParam(String pMemberNo, String phospno, String ptokenid, String ptokentype, String pWSUserId, String pWSPassword)
    {
        Map<String, String> serviceparam = new HashMap<String, String>();
        serviceparam.put("tokentype",ptokentype);
        serviceparam.put("WSPassword", pWSPassword);
        serviceparam.put("WSuserid", pWSUserId);
        serviceparam.put("hospno", phospno);
        serviceparam.put("member_id", pMemberNo);
        serviceparam.put("tokenid", ptokenid);
        return serviceparam;
    }



    /**
     * Only the exact string "1" sets the new-message flag, because contentEquals does no trimming,
     * so " 1" clears it. A null value leaves the flag unchanged, but the icon is still redrawn
     * from the current flag.
     */
    @Override
    public void OnServiceComplete(String value) {
        if(value!=null)
        {
            if(value.contentEquals("1"))
                SystemInfo.isNewMessage = true;
            else
                SystemInfo.isNewMessage = false;
        }

        Button messageBtn = (Button)this.findViewById(R.id.DetialphoneCallBtn);
        if(SystemInfo.isNewMessage)
        {
            messageBtn.setBackgroundResource(R.drawable.mynewmessage_btn_clickevent);
        }else
        {
            messageBtn.setBackgroundResource(R.drawable.mymessage_btn_clickevent);
        }
    }

    /**
     * Not used by this screen and left empty.
     */
    @Override
    public void OnModifyUserInfoFinish(String value) throws UnsupportedEncodingException {

    }

}

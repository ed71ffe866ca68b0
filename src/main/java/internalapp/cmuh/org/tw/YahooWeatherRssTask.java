/*
 * Runs one of two background HTTP lookups against a remote weather service, chosen by the
 * WeatherApiType given to the constructor. For WeatherLocationApi, onPreExecute builds a place
 * query from mLat and mLng. doInBackground fetches it with HttpURLConnection, and
 * XMLWeatherLocationParser pulls out a woeid string, which onPostExecute hands to callback. For
 * WeatherInfoApi, the forecast URL is built from mWoeid and fetched with HttpClient.
 * XMLWeatherInfoParser fills the weatherInfo map, which onPostExecute hands to nextcallback. The
 * static parsers and translators take plain streams or strings, so they can also be called without
 * running the task.
 */
package internalapp.cmuh.org.tw;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import internalapp.cmuh.org.tw.util.SystemInfo;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class YahooWeatherRssTask extends AsyncTask<Void, Void, String> {

    /**
     * Coordinates placed into the location query text; the no-argument constructor leaves both at
     * 0.0.
     */
    private double mLat;
    private double mLng;

    /**
     * Written in onPreExecute on the UI thread before doInBackground reads it, and stays null when
     * mType matches neither branch.
     */
    private String urlStr;
    private OnYahooWeatherTaskCompleted callback;
    /**
     * Selects the URL, the fetch-and-parse branch and the callback in every lifecycle method; the
     * first two constructors leave it null, so such a task makes no request and calls no callback.
     */
    private WeatherApiType mType;
    /**
     * Set only by the WeatherInfoApi branch of doInBackground and read in onPostExecute, which
     * runs after it on the UI thread.
     */
    private HashMap weatherInfo;

    /**
     * Used only for WeatherInfoApi, together with mWoeid; the location constructor leaves both
     * null.
     */
    private WeatherCallBack nextcallback;
    private String mWoeid;

    /**
     * Delegates with coordinates 0.0, 0.0 and no type.
     */
    public YahooWeatherRssTask(){
        this(0.0,0.0);
    }

    public YahooWeatherRssTask(double lat, double lng){
        mLat = lat;
        mLng = lng;
    }

    /**
     * Location lookup; mcallback must be non-null because onPostExecute calls it without a check.
     */
    public YahooWeatherRssTask(OnYahooWeatherTaskCompleted mcallback, double lat, double lng, WeatherApiType type){
        mLat = lat;
        mLng = lng;
        callback = mcallback;
        mType = type;
    }

    /**
     * Forecast lookup by woeid; mcallback must be non-null for the same reason.
     */
    public YahooWeatherRssTask(WeatherCallBack mcallback, String woeid,WeatherApiType type){
        mWoeid = woeid;
        nextcallback = mcallback;
        mType = type;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The coordinates are concatenated as Java double text, so lat 24.15 and lng 120.68 give
        // text="24.15,120.68" inside the query; spaces are pre-encoded as %20 and the quotes are
        // left as they are.
        if(mType == WeatherApiType.WeatherLocationApi){
            urlStr = "http://query.yahooapis.com/v1/public/yql?q=select%20woeid%20from%20geo.placefinder%20where%20text=\""+mLat+","+mLng+"\"%20and%20gflags=\"R\"";
        }else if(mType == WeatherApiType.WeatherInfoApi){
            // A null mWoeid would be concatenated as the literal text null.
            urlStr = "http://weather.yahooapis.com/forecastrss?w="+mWoeid;
        }
    }

    @Override
    protected String doInBackground(Void... voids) {

        // This stays "" for WeatherInfoApi, whose result travels through weatherInfo. For the location
        // type it stays "" if a caught exception occurs.
        String woeid = "";

        if(mType == WeatherApiType.WeatherLocationApi) {

            InputStream is = null;
            HttpURLConnection urlConnection = null;

            try {
                URL url = new URL(SystemInfo.getServerUrl(urlStr));
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setRequestProperty("Content-length", "0");
                urlConnection.setDoOutput(false);
                urlConnection.setUseCaches(false);
                urlConnection.setAllowUserInteraction(false);
                // Only the connect phase is limited, to 5000 ms; no read timeout is set here.
                urlConnection.setConnectTimeout(1000 * 5);
                // The response body is then passed straight to XMLWeatherLocationParser, whose
                // result becomes the task result.
                urlConnection.connect();

                is = urlConnection.getInputStream();

                /*
                1.HTTP 通訊
                2.解析 XML...
                 */
                woeid = XMLWeatherLocationParser(is);

            } catch (ClientProtocolException e) {
                // On any caught exception woeid keeps its initial "", so the callback gets an
                // empty string; if parsing completes without finding a text node, the callback
                // gets null instead.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } finally {
                // Each resource is null-checked because the failure may happen before the
                // connection or the stream was assigned.
                try {
                    if (urlConnection != null)
                        urlConnection.disconnect();
                    if (is != null)
                        is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }else if(mType == WeatherApiType.WeatherInfoApi){
            HttpClient hc =new DefaultHttpClient();
            try {

                // If any caught exception occurs here, weatherInfo stays null and onGetInfoCompleted
                // receives null.
                HttpGet request =new HttpGet(SystemInfo.getServerUrl(urlStr));
                // The response status is not examined; whatever entity body comes back is handed
                // to the parser.
                HttpResponse response = hc.execute(request);
                InputStream istr =response.getEntity().getContent();

                // Assigned only when parsing finishes; on an exception the field keeps its
                // previous value, null for a fresh task.
                weatherInfo = XMLWeatherInfoParser(istr);
                Log.e("","stop");

            } catch (ClientProtocolException e) {
                // Handle Exceptions
                e.printStackTrace();
            } catch(IOException e) {
                e.printStackTrace();
            } catch(XmlPullParserException e){
                e.printStackTrace();
            } finally {
                // Closes the response stream and the client's connection.
                hc.getConnectionManager().shutdown();
            }
        }

            // For WeatherInfoApi this is always "", since that branch never writes woeid.
            return woeid;
        }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the UI thread; a null mType matches neither branch and nothing is delivered.
        if(mType == WeatherApiType.WeatherLocationApi){
            callback.onYahooWeatherTaskCompleted(result);
        }else if(mType == WeatherApiType.WeatherInfoApi){
            nextcallback.onGetInfoCompleted(weatherInfo);
        }
    }

    /**
     * Reads the stream line by line as ISO-8859-1, through a BufferedReader with an 8-character
     * buffer. For each line containing chill= it keeps the first run of digits anywhere in that
     * line, so a later matching line overwrites an earlier one. A line <yweather:wind chill="75"
     * direction="0" /> gives "75", but digits in an earlier tag on the same line would win. It
     * returns null when no line matches, and it closes the caller's stream before returning.
     */
    public static String ParserTemperatorString(InputStream is)throws IOException,JSONException{
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
        StringBuilder sb = new StringBuilder();
        String line = null;
        String temperature = null;

        /*
         * 	正規表示法（Regular Expression）是對字串（包含字母，數值，空白及標點符號）的一種邏輯公式。
         * 正規表示法是用事先定義好的一些特定字元、及這些特定字元的組合，組成正規表示法的「規則字串」，
         * 「規則字串」用來表示對字串的一種過濾邏輯。
         */

        // Read Server Response
        while((line = reader.readLine()) != null)
        {
            // Append server response in string
            sb.append(line);
            if(line.contains("chill=")){
                String getstr = "\\d+";
                Pattern pt = Pattern.compile(getstr);
                Matcher mt = pt.matcher(line);

                if(mt.find()){
                    temperature = mt.group(0);
                }
            }
            // Logged for every line read, so it shows the latest value found so far, or null.
            Log.v("Parser 溫度：", "[ " + temperature + " ]");
        }

        is.close();
        return temperature;
    }
    /**
     * Walks every pull event, and each TEXT event overwrites woeid, so the result is the text of
     * the last text node in the document. With
     * <query><results><Result><woeid>12345</woeid></Result></results></query>, that is 12345.
     * Whitespace between tags would also count as a text node. It returns null if there is none.
     * The attribute loop does not run on TEXT events, because getAttributeCount returns -1 unless
     * the current event is START_TAG.
     */
    public static String XMLWeatherLocationParser(InputStream inStr)throws XmlPullParserException,IOException {

        String woeid = null;

        //建立一個新的 XmlPullParserFactory實體物件.
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        //依照現有實體物件，取得XmlPullParser實體物件
        XmlPullParser parser = factory.newPullParser();
        // The stream is decoded with the encoding given here, UTF-8.
        parser.setInput(inStr,"UTF-8");

        //取得第一個Parser事件代碼
        int eventType = parser.next();

        while(eventType != XmlPullParser.END_DOCUMENT){

            if(eventType == XmlPullParser.START_DOCUMENT){
                /*
                Nothing
                 */
            }else if (eventType == XmlPullParser.START_TAG){
                Log.d("AsyncTask XML PArser","=>[Start Node值是：" + parser.getName() + " ]");
            }else if(eventType == XmlPullParser.TEXT){
                woeid = parser.getText();
                Log.d("AsyncTask XML Parser","=>[Text Node值是：" + parser.getText() + " ]");
                for(int i=0;i<parser.getAttributeCount();i++){
                    Log.d("AsyncTask XML Parser","=>[Attribute 值是：" + parser.getAttributeValue(i) + " ]");
                }
            }
            else if (eventType == XmlPullParser.END_TAG){
                Log.d("AsyncTask XML Parser","=>[End Node值是：" + parser.getName() + " ]");
            }
            eventType = parser.next();
        }
        return woeid;
    }

    /**
     * Builds a map from the forecast XML. From yweather:wind it takes the raw chill and city
     * attributes. From yweather:condition it takes code, converted by WeatherTypeTranslate. Text
     * after a guid tag that contains TWXX goes under key TWXX, converted by
     * WeatherLocationTranslate. A missing attribute is stored as null. A repeated tag overwrites
     * the earlier value, and a missing tag leaves its key absent.
     */
    public static HashMap XMLWeatherInfoParser(InputStream inStr)throws XmlPullParserException,IOException {

        HashMap<String,String> tmpWeatherInfo  = new HashMap();

        //建立一個新的 XmlPullParserFactory實體物件.
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        //依照現有實體物件，取得XmlPullParser實體物件
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(inStr,"UTF-8");

        //取得第一個Parser事件代碼
        int eventType = parser.next();

        //define global param
        String tagName = null;
        // Once a guid start tag is seen this stays true for the rest of the document, so every
        // later text node is checked for TWXX, not only the guid's own text.
        boolean guidSeen = false;

        while(eventType != XmlPullParser.END_DOCUMENT){
            if(eventType == XmlPullParser.START_DOCUMENT){
                /*
                Nothing
                 */
            }else if (eventType == XmlPullParser.START_TAG){
                tagName = parser.getName();
                Log.d("AsyncTask XML Parser","=>[Start Node值是：" + tagName + " ]");
                    // Tag names are compared with their prefix as written, so the parser is not
                    // namespace-aware here.
                    if(tagName.equals("yweather:wind")){
                        String temp = parser.getAttributeValue(null, "chill");
                        tmpWeatherInfo.put("chill",temp);
                        Log.e("","目前華氏溫度是："+temp);
                        temp = parser.getAttributeValue(null, "city");
                        tmpWeatherInfo.put("city",temp);
                    }
                    if(tagName.equals("yweather:condition")){
                        String temp = parser.getAttributeValue(null,"code");
                        // A missing code attribute reaches WeatherTypeTranslate as null, which
                        // that method does not accept.
                        tmpWeatherInfo.put("code",WeatherTypeTranslate(temp));
                        Log.e("","目前天氣狀態是："+temp);
                    }
                    if(tagName.equals("guid")){
                        guidSeen = true;
                    }
            }else if(eventType == XmlPullParser.TEXT){

                String tmpText = parser.getText();
                Log.d("AsyncTask XML Parser","=>[Text Node值是：" + tmpText+ " ]");
                for(int i=0;i<parser.getAttributeCount();i++){
                    Log.d("AsyncTask XML Parser","=>[Attribute 值是：" + parser.getAttributeValue(i) + " ]");
                }

                if(guidSeen){
                    if(tmpText.contains("TWXX")){
                        tmpText = parser.getText();
                        Log.d("","目前所在地區是："+ tmpText);
                        // This expects the text to begin with the eight-character code. With
                        // TWXX0019_x, the prefix TWXX0019 becomes 台中. If TWXX appears later in the
                        // text, the prefix matches no code and "" is stored. Text shorter than
                        // eight characters makes substring throw.
                        tmpWeatherInfo.put("TWXX",WeatherLocationTranslate(tmpText.substring(0,8)));
                    }
                 }


            }
            else if (eventType == XmlPullParser.END_TAG){
                Log.d("AsyncTask XML Parser","=>[End Node值是：" + parser.getName() + " ]");
            }
            eventType = parser.next();
        }

        return tmpWeatherInfo;
    }

    /**
     * Maps the numeric condition codes "0" through "47" by exact string match, so "32" gives 晴朗.
     * Any other text, including " 32" or "032", gives "". The code must be non-null because equals
     * is called on it.
     */
    public static String WeatherTypeTranslate(String code){

        String tmp = "";
        if(code.equals("0")){
            tmp = "龍捲風";
        }else if(code.equals("1")){
            tmp = "熱帶風暴";
        }else if(code.equals("2")){
            tmp = "颶風";
        }else if(code.equals("3")){
            tmp = "強雷暴";
        }else if(code.equals("4")){
            tmp = "雷暴";
        }else if(code.equals("5")){
            tmp = "混合雨雪";
        }else if(code.equals("6")){
            tmp = "混合雨和雨夾雪";
        }else if(code.equals("7")){
            tmp = "混合雪和雨夾雪";
        }else if(code.equals("8")){
            tmp = "凍毛毛雨";
        }else if(code.equals("9")){
            tmp = "毛毛雨";
        }else if(code.equals("10")){
            tmp = "凍雨";
        }else if(code.equals("11")){
            tmp = "陣雨";
        }else if(code.equals("12")){
            tmp = "驟雨";
        }else if(code.equals("13")){
            tmp = "飄雪";
        }else if(code.equals("14")){
            tmp = "輕陣雪";
        }else if(code.equals("15")){
            tmp = "吹雪";
        }else if(code.equals("16")){
            tmp = "雪";
        }else if(code.equals("17")){
            tmp = "冰雹";
        }else if(code.equals("18")){
            tmp = "雨雪";
        }else if(code.equals("19")){
            tmp = "塵";
        }else if(code.equals("20")){
            tmp = "朦朧";
        }else if(code.equals("21")){
            tmp = "薄霧";
        }else if(code.equals("22")){
            tmp = "煙";
        }else if(code.equals("23")){
            tmp = "壞天氣";
        }else if(code.equals("24")){
            tmp = "有風";
        }else if(code.equals("25")){
            tmp = "寒冷";
        }else if(code.equals("26")){
            tmp = "陰天";
        }else if(code.equals("27")){
            tmp = "多雲夜";
        }else if(code.equals("28")){
            tmp = "多雲日";
        }else if(code.equals("29")){
            tmp = "局部多雲夜";
        }else if(code.equals("30")){
            tmp = "局部多雲日";
        }else if(code.equals("31")){
            tmp = "明晰夜";
        }else if(code.equals("32")){
            tmp = "晴朗";
        }else if(code.equals("33")){
            tmp = "清澈夜";
        }else if(code.equals("34")){
            tmp = "清澈日";
        }else if(code.equals("35")){
            tmp = "混合雨和冰雹";
        }else if(code.equals("36")){
            tmp = "熱烈";
        }else if(code.equals("37")){
            tmp = "局部地區性雷暴";
        }else if(code.equals("38")){
            tmp = "零星雷雨";
        }else if(code.equals("39")){
            tmp = "稀疏雷雨";
        }else if(code.equals("40")){
            tmp = "零星陣雨";
        }else if(code.equals("41")){
            tmp = "大雪";
        }else if(code.equals("42")){
            tmp = "零星陣雪";
        }else if(code.equals("43")){
            tmp = "多雪";
        }else if(code.equals("44")){
            tmp = "部分多雲";
        }else if(code.equals("45")){
            tmp = "雷陣雨";
        }else if(code.equals("46")){
            tmp = "陣雪";
        }else if(code.equals("47")){
            tmp = "離散雷陣雨";
        }else{
            tmp = "";
        }
        return tmp;
    }

    /**
     * Exact match on TWXX0001 through TWXX0028, and some codes share a name, for example 0004 and
     * 0021. Any other value gives "", and code must be non-null.
     */
    public static String WeatherLocationTranslate(String code){
        String tmp = "";
        if (code.equals("TWXX0001")) {
            tmp = "彰化";
        }else if(code.equals("TWXX0002")){
            tmp = "嘉義";
        }else if(code.equals("TWXX0003")){
            tmp = "基隆";
        }else if(code.equals("TWXX0004")){
            tmp = "台北";
        }else if(code.equals("TWXX0005")){
            tmp = "高雄";
        }else if(code.equals("TWXX0006")){
            tmp = "竹東";
        }else if(code.equals("TWXX0007")){
            tmp = "豐原";
        }else if(code.equals("TWXX0008")){
            tmp = "恆春";
        }else if(code.equals("TWXX0009")){
            tmp = "新竹";
        }else if(code.equals("TWXX0010")){
            tmp = "新店";
        }else if(code.equals("TWXX0011")){
            tmp = "花蓮";
        }else if(code.equals("TWXX0012")){
            tmp = "岡山";
        }else if(code.equals("TWXX0013")){
            tmp = "高雄";
        }else if(code.equals("TWXX0014")){
            tmp = "苗栗";
        }else if(code.equals("TWXX0015")){
            tmp = "屏東";
        }else if(code.equals("TWXX0016")){
            tmp = "蘇澳";
        }else if(code.equals("TWXX0017")){
            tmp = "宜蘭";
        }else if(code.equals("TWXX0018")){
            tmp = "墾丁";
        }else if(code.equals("TWXX0019")){
            tmp = "台中";
        }else if(code.equals("TWXX0020")){
            tmp = "台南";
        }else if(code.equals("TWXX0021")){
            tmp = "台北";
        }else if(code.equals("TWXX0022")){
            tmp = "三重";
        }else if(code.equals("TWXX0023")){
            tmp = "台東";
        }else if(code.equals("TWXX0024")){
            tmp = "淡水";
        }else if(code.equals("TWXX0025")){
            tmp = "桃園";
        }else if(code.equals("TWXX0026")){
            tmp = "大武";
        }else if(code.equals("TWXX0027")){
            tmp = "恆春";
        }else if(code.equals("TWXX0028")){
            tmp = "台東";
        }else{
            tmp = "";
        }
        return tmp;
    }
}

/*
 * Runs one HTTP request per task instance on a background thread, picking the endpoint and the
 * response handling from a Type enum. ServiceUrl sets the type and target URL, and setServiceParam
 * supplies the form fields. Both must be called before execute, since all three lifecycle methods
 * switch on the stored type. onPreExecute shows a progress dialog with a message for that type.
 * doInBackground sends the request through Servicepost (parsed body), Apipost (status code only)
 * or UrlCheck (reachability), and onPostExecute passes the string result to the listener and then
 * closes the dialog.
 */
package internalapp.cmuh.org.tw.AsyncService;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import internalapp.cmuh.org.tw.NewMultiOptionActivity;
import internalapp.cmuh.org.tw.R;
import internalapp.cmuh.org.tw.define;
import internalapp.cmuh.org.tw.util.RestClient;
import internalapp.cmuh.org.tw.util.SystemInfo;
import internalapp.cmuh.org.tw.util.UserType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class ServiceAgent extends ServiceTask implements IParam {
    private static final String TAG = ServiceAgent.class.getSimpleName();
    /**
     * Called from onPostExecute for every type without a null check, so it must be set before the
     * task runs.
     */
    private OnServiceAgentCompleted listener = null;
    /**
     * Created in onPreExecute and dismissed only after the listener has been called in
     * onPostExecute.
     */
    private ProgressDialog mDialog;
    /**
     * Chosen by ServiceUrl and passed through SystemInfo.getServerUrl before a connection is
     * opened.
     */
    private String mUrl;
    /**
     * Form fields sent by Servicepost and Apipost; both iterate it, so it must be set for every
     * type except checkintranet.
     */
    private Map<String, String> mMap;
    /**
     * Stays null until ServiceUrl runs, and a switch on a null enum throws NullPointerException.
     */
    private Type mType;
    /**
     * Endpoint constants that ServiceUrl maps each Type onto.
     */
    private static final String AUTHORIZATION_URL = "http://203.0.113.10/AppWebService/AppService.asmx/ChkInternalAppPassWord";
    private static final String BINDING_ACCOUNT_URL = "";
    private static final String MODIFY_USERINFO_URL = "http://203.0.113.10/AppWebService/AppService.asmx/ModifyAppMemberPassWord";
    private static final String APP_REGISTER_URL = "http://203.0.113.10/AppRegister/api/ApplyforReg/PushCloudNotifyNumber";
    private static final String CREATE_CHINAASIA_MEMBER_URL = "http://member.partner.example/bind.php";
    private static final String APP_SEND_FORGETTEN_PASSWORD_URL = "http://203.0.113.10/AppRegister/api/ApplyforSend/SendForgottenPassword";
    private static final String CHECKMYMESSAGE_URL = "http://203.0.113.10/AppWebService/AppService.asmx/CheckInternalMyMessageLog";
    private static final String CHECKINTRANET_URL = "http://10.20.119.15"; //檢測院內網路連線測試網址
    private Context ctx;
    public ServiceAgent() {}
    /**
     * The context is needed for the progress dialog, the string resources and starting the options
     * activity, so this constructor is the one to use before execute.
     */
    public ServiceAgent(Context context) {
        this.ctx = context;
    }
    public void SetOnServiceAgentCompleted(OnServiceAgentCompleted listener) {
        this.listener = listener;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        String strMsg = "";
        switch (mType) {
            case authorization:
                strMsg = ctx.getString(R.string.ProgressAuthorizationMessage);
                break;
            case modifyuserinfo:
                strMsg = ctx.getString(R.string.ProgressModifyMessage);
                break;
            case appregisterinfo:
                strMsg = ctx.getString(R.string.AppRegisterMessage);
                break;
            case createchinasia:
                strMsg = ctx.getString(R.string.CreateChinaAsiaMemberMessage);
                break;
            case sendforgottenpassword:
                strMsg = ctx.getString(R.string.SendForgottenPasswordMessage);
                break;
            case checkmymessagelog:
                strMsg = ctx.getString(R.string.CheckMyNotificationMessage);
                break;
            case checkintranet:
                strMsg = ctx.getString(R.string.CheckIntranetMessage);
                break;
        }
        mDialog = ProgressDialog.show(ctx, "", strMsg);
        mDialog.show();
    }
    @Override
    protected String doInBackground(Void... params) {
        String result = null;
        try {
            switch (mType) {
                case authorization:
                    result = Servicepost(mUrl, mMap);
                    break;
                case modifyuserinfo:
                    result = Servicepost(mUrl, mMap);
                    break;
                case appregisterinfo:
                    result = Apipost(mUrl, mMap);
                    break;
                case createchinasia:
                    result = Servicepost(mUrl, mMap);
                    break;
                case sendforgottenpassword:
                    result = Apipost(mUrl, mMap);
                    break;
                case checkmymessagelog:
                    result = Servicepost(mUrl, mMap);
                    break;
                case checkintranet:
                    result = UrlCheck(mUrl);
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return result;
    }
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        switch (mType) {
            case authorization:
                // A null result, meaning a network or parse failure, is still reported to the
                // listener.
                if (result != null) {
                    // "1" marks a successful login: the user category becomes a member and the
                    // options screen is opened before the listener is notified.
                    if (result.contentEquals("1")) {
                        UserType.UserCategory = define.MEMBER;
                        Intent intent = new Intent(ctx, NewMultiOptionActivity.class);
                        ctx.startActivity(intent);
                    } else if (result.contentEquals("2")) {
                    }
                    listener.OnServiceComplete(result);
                } else {
                    listener.OnServiceComplete(result);
                }
                Log.e(TAG, "Authorization 結果是：" + result);
                break;
            case modifyuserinfo:
                try {
                    // This callback declares UnsupportedEncodingException; it is caught so the
                    // dialog is still dismissed below.
                    listener.OnModifyUserInfoFinish(result);
                    Log.e(TAG, "Modifyuserinfo 結果是：" + result);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            case appregisterinfo:
                listener.OnServiceComplete(result);
                Log.e(TAG, "AppRegisterInfo 結果是：" + result);
                break;
            case createchinasia:
                listener.OnServiceComplete(result);
                Log.e(TAG, "Createchinasia 結果是：" + result);
                break;
            case sendforgottenpassword:
                listener.OnServiceComplete(result);
                Log.e(TAG, "SendForgottenPassword 結果是：" + result);
                break;
            case checkmymessagelog:
                listener.OnServiceComplete(result);
                Log.e(TAG, "CheckMessage 結果是：" + result);
                break;
            case checkintranet:
                listener.OnServiceComplete(result);
                Log.e(TAG, "CheckIntranet 結果是：" + result);
                break;
        }
        // Placed after the switch so the dialog stays up until the listener has handled the
        // result.
        mDialog.dismiss();
    }
    @Override
    public void ServiceUrl(Type mType) {
        switch (mType) {
            case authorization:
                mUrl = AUTHORIZATION_URL;
                break;
            case modifyuserinfo:
                mUrl = MODIFY_USERINFO_URL;
                break;
            case appregisterinfo:
                mUrl = APP_REGISTER_URL;
                break;
            case createchinasia:
                mUrl = CREATE_CHINAASIA_MEMBER_URL;
                break;
            case sendforgottenpassword:
                mUrl = APP_SEND_FORGETTEN_PASSWORD_URL;
                break;
            case checkmymessagelog:
                mUrl = CHECKMYMESSAGE_URL;
                break;
            case checkintranet:
                mUrl = CHECKINTRANET_URL;
                break;
        }
        this.mType = mType;
    }
    @Override
    public void setServiceParam(Map<String, String> params) {
        this.mMap = params;
    }
    /**
     * Enumeration of different types of message that will be handled by
     * {@link ServiceAgent}.
     */
    public enum Type {
        authorization, modifyuserinfo, appregisterinfo, createchinasia, sendforgottenpassword, checkmymessagelog, checkintranet;
    }
    /**
     * Checks that a host answers: it posts to the URL with 3-second connect and read timeouts. It
     * returns "chkintranet200" when the status is 200 and throws IOException otherwise, including
     * on timeout. It is static and ignores mMap.
     */
    private static String UrlCheck(String url) throws IOException, XmlPullParserException {
        URL address = null;
        try {
            address = new URL(SystemInfo.getServerUrl(url));
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("invalid url: " + url);
        }
        // Nothing is appended, so a zero-length body is posted.
        StringBuilder bodyBuilder = new StringBuilder();
        String result = null;
        String body = bodyBuilder.toString();
        Log.v(TAG, "Posting '" + body + "' to " + address);
        byte[] bytes = body.getBytes();
        HttpURLConnection conn = null;
        try {
            Log.e("URL", "> " + address);
            conn = (HttpURLConnection) address.openConnection();
            // Short timeouts make an unreachable host fail in about three seconds rather than
            // holding the progress dialog open.
            conn.setReadTimeout(3000);
            conn.setConnectTimeout(3000);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // The fixed length must equal the number of bytes written below, here zero.
            conn.setFixedLengthStreamingMode(bytes.length);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            conn.setDoInput(true);
            // post the request
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();
            InputStream data = conn.getInputStream();
            try {
                // The parse only consumes the response; its value is always replaced once the
                // status is 200.
                result = XMLParser(data);
            } catch (XmlPullParserException e) {
                // 院內網站回的是一般網頁，不是XML：有回應即可
            }
            // handle the response
            int status = conn.getResponseCode();
            if (status != 200) {
                Log.e("Servicepost", String.valueOf(status));
                throw new IOException("Post failed with error code " + status);
            } else {
                result = "chkintranet200";
                data.close();
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }
    /**
     * Builds a form body, posts it, and reads the response according to mType. Keys are appended
     * as given, and values are passed through String.valueOf and then URL-encoded as UTF-8, so a
     * null value is sent as "null". For example, a=x y and b=1 become "a=x+y&b=1", in the map's
     * iteration order.
     */
    private String Servicepost(String url, Map<String, String> params) throws IOException, XmlPullParserException {
        URL address = null;
        try {
            address = new URL(SystemInfo.getServerUrl(url));
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("invalid url: " + url);
        }
        StringBuilder bodyBuilder = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        String result = null;
        // constructs the POST body using the parameters
        while (iterator.hasNext()) {
            Map.Entry<String, String> param = iterator.next();
            bodyBuilder.append(param.getKey()).append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            // The '&' goes only between entries, so an empty map gives an empty body.
            if (iterator.hasNext()) {
                bodyBuilder.append('&');
            }
        }
        String body = bodyBuilder.toString();
        Log.v(TAG, "Posting to " + address);
        byte[] bytes = null;
        // The body is decoded as UTF-8 and re-encoded with the platform default charset. For the
        // ASCII text that URLEncoder produces, the bytes stay the same.
        if (mType == Type.createchinasia) {
            //並將字串也改用UTF-8編碼
            String postData = new String(body.getBytes(), "UTF-8");
            bytes = postData.getBytes();
        } else {
            bytes = body.getBytes();
        }
        HttpURLConnection conn = null;
        try {
            Log.e("URL", "> " + address);
            conn = (HttpURLConnection) address.openConnection();
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // Declares the exact body length; writing a different number of bytes makes the stream
            // throw.
            conn.setFixedLengthStreamingMode(bytes.length);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            conn.setDoInput(true);
            // post the request
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();
            InputStream data = conn.getInputStream();
            String strLine = null;
            if (mType == Type.createchinasia) {
                //將資料讀入BufferedReader
                BufferedReader bufReader = new BufferedReader(new InputStreamReader(data, "iso-8859-1"), 8);
                //宣告字串建構器
                StringBuilder sBuilder = new StringBuilder();
                do {
                    //讀入每一行字串
                    strLine = bufReader.readLine();
                    if (strLine == null) break;
                    //將字串加到建構器中
                    sBuilder.append(strLine.trim());
                } while (true);
                Log.d(TAG, sBuilder.toString());
                result = sBuilder.toString().trim();
            } else if (mType == Type.authorization) {
                // Slots 0 to 3 of the parsed array are read as the status, account name, family
                // member and member number; a slot with no text is null.
                String[] LoginStatus = XMLLoginParser(data);
                result = LoginStatus[0];
                String AccountName = LoginStatus[1];
                String FamilyMember = LoginStatus[2];
                String AccoutMemberNo = LoginStatus[3];
                // The account fields are saved only when the shared preferences object exists. The
                // status is returned either way.
                if (SystemInfo.setShared != null) {
                    SharedPreferences.Editor editor = SystemInfo.setShared.edit();
                    editor.putString("AccountName", AccountName);
                    editor.putString("FamilyMember", FamilyMember);
                    editor.putString("AccoutMemberNo", AccoutMemberNo);
                    // commit writes synchronously, which is acceptable here because this runs on
                    // the worker thread.
                    editor.commit();
                }
            } else {
                // The other types take the last text node of the XML reply, for example "1" from
                // <string>1</string>.
                result = XMLParser(data);
            }
            // handle the response
            int status = conn.getResponseCode();
            if (status != 200) {
                Log.e("Servicepost", String.valueOf(status));
                throw new IOException("Post failed with error code " + status);
            } else {
                data.close();
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }
    /**
     * Posts the same form body as Servicepost but never reads the response body. It returns the
     * HTTP status as a string, so callers tell outcomes apart by code: 200, 201, 202, 400, 403,
     * 409, 417 or 502 are returned, for example "409", and any other status throws IOException.
     */
    private static String Apipost(String url, Map<String, String> params) throws IOException, XmlPullParserException {
        URL address = null;
        try {
            address = new URL(SystemInfo.getServerUrl(url));
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("invalid url: " + url);
        }
        StringBuilder bodyBuilder = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        String result = null;
        // constructs the POST body using the parameters
        while (iterator.hasNext()) {
            Map.Entry<String, String> param = iterator.next();
            bodyBuilder.append(param.getKey()).append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            if (iterator.hasNext()) {
                bodyBuilder.append('&');
            }
        }
        String body = bodyBuilder.toString();
        Log.v(TAG, "Posting to " + address);
        byte[] bytes = body.getBytes();
        HttpURLConnection conn = null;
        try {
            Log.e("URL", "> " + address);
            conn = (HttpURLConnection) address.openConnection();
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setFixedLengthStreamingMode(bytes.length);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            conn.setDoInput(true);
            // post the request
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();
            // handle the response
            int status = conn.getResponseCode();
            // Each listed code is passed back as a result instead of being treated as a failure.
            if (status != 200 && status != 400 && status != 201 && status != 409 && status != 417 && status != 403 && status != 202 && status != 502) {
                Log.e("Apipost", String.valueOf(status));
                throw new IOException("Post failed with error code " + status);
            } else {
                result = String.valueOf(status);
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }
    /**
     * Reads the stream as UTF-8 lines joined with no line separators and closes the stream before
     * returning.
     */
    public static String convertStreamToString(InputStream in) throws IOException, JSONException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        StringBuilder sBuilder = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sBuilder.append(line);
        }
        in.close();
        return sBuilder.toString();
    }
    /**
     * Walks every parser event and keeps only the text of the last TEXT event, so a multi-element
     * reply yields just its final text. It returns null when the document has no text.
     */
    public static String XMLParser(InputStream stream) throws XmlPullParserException, IOException {
        int type = -1;
        String tag = null, text = null;
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(stream, "UTF-8");
        // The loop ends at END_DOCUMENT, so the whole stream is consumed.
        for (type = parser.next(); type != parser.END_DOCUMENT; type = parser.next()) {
            switch (type) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    tag = parser.getName();
                    break;
                case XmlPullParser.TEXT:
                    text = parser.getText();
                    break;
                case XmlPullParser.END_TAG:
                    tag = parser.getName();
                    break;
                default:
                    break;
            }
        }
        return text;
    }
    /**
     * Collects element texts by position. The counter starts at -2 and rises at each start tag, so
     * the first element's texts would land at -1 and the second element's text goes to slot 0.
     * Texts containing a newline, such as formatting whitespace, are skipped, and only slots below
     * 8 of the 12 are filled. For <r><s>1</s><n>A</n></r>, slot 0 gets "1" and slot 1 gets "A".
     */
    public static String[] XMLLoginParser(InputStream stream) throws XmlPullParserException, IOException {
        int index = -2;
        String[] loginstatus = new String[12];
        int type = -1;
        String tag = null, text = null;
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(stream, "UTF-8");
        for (type = parser.next(); type != parser.END_DOCUMENT; type = parser.next()) {
            switch (type) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    tag = parser.getName();
                    index++;
                    break;
                case XmlPullParser.TEXT:
                    text = parser.getText();
                    // A later text in the same element overwrites the earlier one at that index.
                    if (!text.contains("\n") && index < 8) {
                        loginstatus[index] = text;
                    }
                    break;
                case XmlPullParser.END_TAG:
                    tag = parser.getName();
                    break;
                default:
                    break;
            }
        }
        return loginstatus;
    }
    @SuppressWarnings("unused")
    private String ServiceRequest(String serviceurl) {
        RestClient client = new RestClient(serviceurl);
        client.addParam("email", "tester1@mail.example");
        client.addParam("password", "1234567890");
        client.addParam("name", "王大同");
        String json = null;
        try {
            // 用之前定義好的請求物件來執行網路請求
            client.execute(RestClient.RequestMethod.POST);
            client.getResponseCode();
            // 取得回傳字串
            json = new JSONObject(client.getResponse()).toString();
        } catch (Exception e) {
        }
        return json;
    }
}

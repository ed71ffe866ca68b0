/*
 * Holds parameters in insertion order, encodes them into a UTF-8 form body when execute runs, and
 * stores the status code and reply text for the getters to return afterwards. The address passes
 * through SystemInfo.getServerUrl, so the server setting can redirect it. The connection is
 * disconnected whether the request succeeds or throws.
 */
package internalapp.cmuh.org.tw.util;

import org.json.JSONException;

import internalapp.cmuh.org.tw.AsyncService.ServiceAgent;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * A small HTTP client: collect form parameters, run one POST (parameters as an
 * x-www-form-urlencoded body), then read the status code and the reply text (the error body for a
 * failed status). Blocking: call it off the UI thread.
 */
public class RestClient {

    /**
     * Only POST exists; execute sends its name as the HTTP method and always writes a body.
     */
    public enum RequestMethod {
        POST
    }

    private final String url;
    /**
     * Name and value pairs; a duplicate name is kept and sent as a repeated field.
     */
    private final List<String[]> params = new ArrayList<String[]>();
    private int responseCode;
    private String response;

    public RestClient(String url) {
        this.url = url;
    }

    public void addParam(String name, String value) {
        params.add(new String[] { name, value });
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponse() {
        return response;
    }

    public void execute(RequestMethod method) throws IOException, JSONException {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(SystemInfo.getServerUrl(url)).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod(method.name());
            // Encoding the body first fixes its length, so setFixedLengthStreamingMode can send it
            // unbuffered with a known Content-Length.
            byte[] body = encodeParams().getBytes("UTF-8");
            conn.setDoOutput(true);
            conn.setFixedLengthStreamingMode(body.length);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            responseCode = conn.getResponseCode();
            // A status of 400 or above is read from the error stream; getErrorStream may return
            // null, which leaves response null.
            InputStream in = responseCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
            response = in == null ? null : ServiceAgent.convertStreamToString(in);
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    private String encodeParams() throws IOException {
        StringBuilder sb = new StringBuilder();
        for (String[] p : params) {
            // A null value becomes empty: a=1 and b=null encode as a=1&b=.
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=')
                    .append(p[1] == null ? "" : URLEncoder.encode(p[1], "UTF-8"));
        }
        return sb.toString();
    }
}

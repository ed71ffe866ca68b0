/*
 * Stand-in for the hospital's web services (and the outside services the app reaches through the
 * same server setting): the member service (login, password change, registration, forgotten
 * password, new-message check, the intranet check, the partner-site binding), the app service
 * (newest version, push-token registration, marquee, the APK download), the clinic progress, and
 * the weather and directions downloads. It runs in-process on 127.0.0.1, keeps members, tokens and
 * messages in memory and answers every call from them, in the shapes the app's code reads.
 * address() is the value for SystemInfo.ServerAddress.
 *
 * A plain socket server rather than com.sun.net.httpserver: the weather location query carries
 * raw quote characters in its URL, which that server rejects with 400 before any handler runs.
 * JSON replies are built with Gson, XML replies as strings, and forms are parsed by hand.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HospitalServer {
    private static final String XML_HEAD = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n";

    /** A member of the hospital's app service. Birthday is ROC "YYYMMDD". */
    public static final class Member {
        public final String account, name, birthday, email, memberNo;
        public String password;
        public boolean passwordExpired;
        /** Bound to the partner health site (bind.php). */
        public boolean partnerBound;
        /** The tmpflg of the last login ("Y": a temporary one). */
        public String tmpflg;
        public final List<String> tokens = new ArrayList<String>();
        public final List<Message> messages = new ArrayList<Message>();

        Member(String account, String password, String name, String birthday, String email, String memberNo) {
            this.account = account;
            this.password = password;
            this.name = name;
            this.birthday = birthday;
            this.email = email;
            this.memberNo = memberNo;
        }
    }

    /** A push message sent to a member (to the token it names). */
    public static final class Message {
        public final String token, text;

        Message(String token, String text) {
            this.token = token;
            this.text = text;
        }
    }

    private final List<Member> members = new ArrayList<Member>();
    private final Map<String, String> tokens = new LinkedHashMap<String, String>(); // token -> hospital registered with
    private final List<String[]> clinics = new ArrayList<String[]>();
    private final List<String> requests = new ArrayList<String>();
    private final SecureRandom random = new SecureRandom();
    private String marquee;
    private int marqueeId;
    private Integer newestVersion;
    private boolean forceRenew;
    private byte[] apk;
    private String[] weather; // location code, city, chill, condition code
    private ServerSocket socket;
    private Thread acceptor;

    public synchronized HospitalServer start() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        final ServerSocket listening = socket;
        acceptor = new Thread(new Runnable() {
            public void run() {
                while (!listening.isClosed()) {
                    try {
                        final Socket client = listening.accept();
                        Thread t = new Thread(new Runnable() {
                            public void run() {
                                serve(client);
                            }
                        }, "hospital-server-exchange");
                        t.setDaemon(true);
                        t.start();
                    } catch (IOException e) {
                        // closed by stop()
                    }
                }
            }
        }, "hospital-server");
        acceptor.setDaemon(true);
        acceptor.start();
        return this;
    }

    public synchronized void stop() {
        try {
            if (socket != null) socket.close();
            // an accept still blocked takes connections until it returns: so the port refuses once stop returns
            if (acceptor != null) acceptor.join(2000);
        } catch (IOException | InterruptedException ignored) {
        }
    }

    /** "http://127.0.0.1:PORT", the value for SystemInfo.ServerAddress. */
    public synchronized String address() {
        return "http://127.0.0.1:" + socket.getLocalPort();
    }

    public synchronized Member addMember(String account, String password, String name, String birthday,
                                         String email, String memberNo) {
        Member m = new Member(account, password, name, birthday, email, memberNo);
        members.add(m);
        return m;
    }

    /** The member with this account or member number, or null. */
    public synchronized Member member(String id) {
        for (Member m : members) {
            if (m.account.equalsIgnoreCase(id) || m.memberNo.equals(id)) return m;
        }
        return null;
    }

    /** A message for the member, sent to its newest token. */
    public synchronized Message addMessage(String account, String text) {
        Member m = member(account);
        if (m == null) throw new IllegalArgumentException("no member " + account);
        Message msg = new Message(m.tokens.isEmpty() ? "" : m.tokens.get(m.tokens.size() - 1), text);
        m.messages.add(msg);
        return msg;
    }

    /** The registered push tokens, oldest first. */
    public synchronized List<String> tokens() {
        return new ArrayList<String>(tokens.keySet());
    }

    /** The hospital a token was registered with. */
    public synchronized String hospital(String token) {
        return tokens.get(token);
    }

    /** Requests served so far, as "METHOD /path". */
    public synchronized List<String> requests() {
        return new ArrayList<String>(requests);
    }

    public synchronized void setMarquee(String text) {
        marquee = text;
        marqueeId++;
    }

    /** A clinic's progress on date and the number it calls now. */
    public synchronized void addClinicProgress(String date, int number) {
        clinics.add(new String[] {date, String.valueOf(number)});
    }

    public synchronized void setNewestVersion(int versionCode, boolean force) {
        newestVersion = versionCode;
        forceRenew = force;
    }

    public synchronized void setApk(byte[] bytes) {
        apk = bytes;
    }

    /** The weather the forecast reports: location code (e.g. "TWXX0019"), city, chill (F), condition 0..47. */
    public synchronized void setWeather(String locationCode, String city, int chill, int conditionCode) {
        weather = new String[] {locationCode, city, String.valueOf(chill), String.valueOf(conditionCode)};
    }

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static Reply text(int status, String type, String body) {
        return new Reply(status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply status(int status) {
        return text(status, "text/plain; charset=utf-8", "");
    }

    /** An ASMX-style reply whose last text node is the value. */
    private static Reply xmlValue(String value) {
        return text(200, "text/xml; charset=utf-8", XML_HEAD + "<string xmlns=\"http://tempuri.org/\">" + esc(value) + "</string>");
    }

    private synchronized Reply answer(String method, String path, String query, String body) {
        requests.add(method + " " + path);
        Map<String, String> form = form("GET".equals(method) ? query : body);
        if ("/".equals(path) && "POST".equals(method)) {
            // the intranet host serves a web page (the app opens the same host in a web view: 醫師好幫手)
            return text(200, "text/html; charset=utf-8", "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>院內網路</title></head>"
                    + "<body>" + esc(address()) + "<br></body></html>");
        } else if (path.endsWith("/AppService.asmx/ChkInternalAppPassWord")) {
            return authorize(form);
        } else if (path.endsWith("/AppService.asmx/ModifyAppMemberPassWord")) {
            Member m = member(nonNull(value(form, "member_id")));
            String raw = form.get("newpasswd");
            if (m == null || raw == null || raw.isEmpty()) return xmlValue("0");
            if (samePassword(m.password, raw)) return xmlValue("2");
            m.password = raw;
            m.passwordExpired = false;
            return xmlValue("1");
        } else if (path.endsWith("/ApplyforReg/PushCloudNotifyNumber")) {
            return status(register(form));
        } else if (path.endsWith("/ApplyforSend/SendForgottenPassword")) {
            Member m = member(nonNull(value(form, "ambno")));
            if (m == null || !m.birthday.equals(nonNull(value(form, "ambbgndt")))
                    || !m.email.equalsIgnoreCase(nonNull(value(form, "ambemail")))) return status(403);
            String token = present(value(form, "atktokenid"));
            if (token == null && !m.tokens.isEmpty()) token = m.tokens.get(m.tokens.size() - 1);
            if (token == null) return status(502);
            m.messages.add(new Message(token, "會員密碼：" + m.password));
            return status(202);
        } else if (path.endsWith("/AppService.asmx/CheckInternalMyMessageLog")) {
            String id = present(value(form, "member_id"));
            String token = nonNull(value(form, "tokenid"));
            for (Member m : members) {
                boolean his = id != null ? (m.account.equalsIgnoreCase(id) || m.memberNo.equals(id)) : m.tokens.contains(token);
                if (!his) continue;
                if (!m.messages.isEmpty()) return xmlValue("1");
            }
            return xmlValue("0");
        } else if (path.endsWith("/bind.php")) {
            return text(200, "text/plain; charset=iso-8859-1", bind(form));
        } else if (path.endsWith("/api/GetAppVersion")) {
            if (newestVersion == null) return status(404);
            JsonObject o = new JsonObject();
            o.addProperty("VersionCode", newestVersion);
            o.addProperty("ForceRenew", forceRenew);
            return text(200, "application/json; charset=utf-8", o.toString());
        } else if (path.endsWith("/api/RegisterToken")) {
            String token = present(value(form, "tokenid"));
            if (token == null) return status(400);
            String id = nonNull(value(form, "member_id"));
            tokens.put(token, value(form, "hospno"));
            Member m = member(id);
            if (m != null && !m.tokens.contains(token)) m.tokens.add(token);
            return status(200);
        } else if (path.endsWith("/app/CMUHInternalApp.apk")) {
            return apk == null ? status(404) : new Reply(200, "application/vnd.android.package-archive", apk);
        } else if (path.endsWith("/api/GetMaquee")) {
            if (marquee == null) return status(404);
            JsonObject o = new JsonObject(); // in this order: BannerService takes the text after the fourth colon
            o.addProperty("MaqueeId", marqueeId);
            o.addProperty("HospNo", "1");
            o.addProperty("Kind", "A");
            o.addProperty("MaqueeText", marquee);
            o.addProperty("Enable", true);
            return text(200, "application/json; charset=utf-8", o.toString());
        } else if (path.endsWith("/registerService.asmx/getAllClinicProgress")) {
            StringBuilder sb = new StringBuilder(XML_HEAD + "<result>");
            for (String[] c : clinics) {
                sb.append("<progress><date>").append(esc(c[0])).append("</date><number>").append(c[1]).append("</number></progress>");
            }
            return text(200, "text/xml; charset=utf-8", sb.append("</result>").toString());
        } else if (path.endsWith("/v1/public/yql")) {
            Matcher t = Pattern.compile("text=\"\\s*(-?[0-9.]+)\\s*,\\s*(-?[0-9.]+)\\s*\"").matcher(nonNull(value(form, "q")));
            String results = "<results/>";
            if (t.find()) {
                long woeid = Math.round((Double.parseDouble(t.group(1)) + 90) * 100) * 100000L
                        + Math.round((Double.parseDouble(t.group(2)) + 180) * 100);
                results = "<results><Result><woeid>" + woeid + "</woeid></Result></results>";
            }
            return text(200, "text/xml; charset=utf-8", XML_HEAD
                    + "<query xmlns:yahoo=\"http://www.yahooapis.com/v1/base.rng\">" + results + "</query>");
        } else if (path.endsWith("/forecastrss")) {
            String woeid = present(value(form, "w"));
            if (weather == null || woeid == null) return status(404);
            return text(200, "text/xml; charset=utf-8", XML_HEAD
                    + "<rss version=\"2.0\" xmlns:yweather=\"http://xml.weather.yahoo.com/ns/rss/1.0\"><channel>"
                    + "<title>Weather - " + esc(weather[1]) + "</title>"
                    + "<yweather:wind chill=\"" + weather[2] + "\" city=\"" + esc(weather[1]) + "\"/>"
                    + "<item><yweather:condition code=\"" + weather[3] + "\" temp=\"" + weather[2] + "\"/>"
                    + "<guid isPermaLink=\"false\">" + esc(weather[0]) + "_" + esc(woeid) + "</guid></item></channel></rss>");
        } else if (path.endsWith("/directions/json")) {
            return text(200, "application/json; charset=utf-8", directions(value(form, "origin"), value(form, "destination")));
        }
        return status(404);
    }

    private Reply authorize(Map<String, String> form) {
        Member m = member(nonNull(value(form, "member_id")));
        String raw = form.get("member_passwd");
        if (m == null || raw == null || !samePassword(m.password, raw)) {
            return text(200, "text/xml; charset=utf-8", XML_HEAD + "<LoginResult>\n<Status>0</Status>\n</LoginResult>");
        }
        m.tmpflg = value(form, "tmpflg");
        String token = present(value(form, "tokenid"));
        if (!m.passwordExpired && token != null) {
            if (!tokens.containsKey(token)) tokens.put(token, null);
            if (!m.tokens.contains(token)) m.tokens.add(token);
        }
        // XMLLoginParser: the 1st..4th elements under the root are status, name, family, member number.
        return text(200, "text/xml; charset=utf-8", XML_HEAD + "<LoginResult>\n<Status>" + (m.passwordExpired ? "2" : "1")
                + "</Status>\n<AccountName>" + esc(m.name) + "</AccountName>\n<FamilyMember/>\n<MemberNo>"
                + esc(m.memberNo) + "</MemberNo>\n</LoginResult>");
    }

    private int register(Map<String, String> form) {
        String account = present(value(form, "ambno"));
        String birthday = nonNull(value(form, "ambbgndt"));
        if (account == null || !account.matches("[A-Za-z0-9]{1,20}") || !birthday.matches("\\d{7}")) return 400;
        if (member(account) != null) return 409;
        String memberNo;
        do {
            memberNo = String.format("%08d", random.nextInt(100000000));
        } while (member(memberNo) != null);
        String name = present(value(form, "ambaddr"));
        Member m = addMember(account, String.format("%08d", random.nextInt(100000000)), name == null ? "" : name,
                birthday, nonNull(value(form, "ambemail")), memberNo);
        String token = nonNull(value(form, "atktokenid"));
        if (!token.isEmpty()) m.tokens.add(token);
        m.messages.add(new Message(token, "會員密碼：" + m.password));
        return 201;
    }

    private String bind(Map<String, String> form) {
        String email = present(value(form, "email"));
        String password = form.get("password");
        Member found = null;
        for (Member m : members) {
            if (email != null && m.email.equalsIgnoreCase(email)) found = m;
        }
        if (found == null || password == null) return "Err";
        if (!samePassword(found.password, password)) return "Fail";
        if (found.partnerBound) return "Login";
        found.partnerBound = true;
        return "Add";
    }

    /** A straight-line route from origin to destination in five steps, as Google Directions JSON. */
    private static String directions(String origin, String destination) {
        double[] from, to;
        JsonObject reply = new JsonObject();
        JsonArray routes = new JsonArray();
        reply.add("routes", routes);
        try {
            from = latLng(origin);
            to = latLng(destination);
        } catch (RuntimeException e) {
            reply.addProperty("status", "INVALID_REQUEST");
            return reply.toString();
        }
        JsonArray steps = new JsonArray();
        int n = 5;
        for (int i = 0; i < n; i++) {
            StringBuilder points = new StringBuilder();
            long lat0 = Math.round((from[0] + (to[0] - from[0]) * i / n) * 1e5);
            long lng0 = Math.round((from[1] + (to[1] - from[1]) * i / n) * 1e5);
            long lat1 = Math.round((from[0] + (to[0] - from[0]) * (i + 1) / n) * 1e5);
            long lng1 = Math.round((from[1] + (to[1] - from[1]) * (i + 1) / n) * 1e5);
            encode(points, lat0);
            encode(points, lng0);
            encode(points, lat1 - lat0);
            encode(points, lng1 - lng0);
            JsonObject polyline = new JsonObject(), step = new JsonObject();
            polyline.addProperty("points", points.toString());
            step.add("polyline", polyline);
            steps.add(step);
        }
        JsonObject leg = new JsonObject(), route = new JsonObject();
        leg.add("steps", steps);
        route.add("legs", new JsonArray());
        route.getAsJsonArray("legs").add(leg);
        route.addProperty("summary", "straight line");
        routes.add(route);
        reply.addProperty("status", "OK");
        return reply.toString();
    }

    private static double[] latLng(String s) {
        String[] parts = s.split(",");
        return new double[] {Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    }

    /** One value of an encoded polyline (zig-zag, 5-bit chunks + 63). */
    private static void encode(StringBuilder sb, long value) {
        long v = value < 0 ? ~(value << 1) : value << 1;
        while (v >= 0x20) {
            sb.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        sb.append((char) (v + 63));
    }

    // ---- HTTP, forms and text helpers ----

    private void serve(Socket client) {
        try {
            client.setSoTimeout(10000);
            InputStream in = new BufferedInputStream(client.getInputStream());
            String[] request = nonNull(readLine(in)).split(" ");
            if (request.length < 2) return;
            int length = 0;
            for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                int colon = h.indexOf(':');
                if (colon > 0 && h.substring(0, colon).trim().equalsIgnoreCase("Content-Length")) {
                    length = Integer.parseInt(h.substring(colon + 1).trim());
                }
            }
            byte[] body = new byte[length];
            int read = 0;
            while (read < length) {
                int r = in.read(body, read, length - read);
                if (r < 0) break;
                read += r;
            }
            String target = request[1];
            int q = target.indexOf('?');
            Reply reply = answer(request[0], q < 0 ? target : target.substring(0, q), q < 0 ? "" : target.substring(q + 1),
                    new String(body, StandardCharsets.UTF_8));
            OutputStream out = client.getOutputStream();
            out.write(("HTTP/1.1 " + reply.status + (reply.status < 300 ? " OK" : " Error") + "\r\nContent-Type: " + reply.type
                    + "\r\nContent-Length: " + reply.body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            if (!"HEAD".equals(request[0])) out.write(reply.body);
            out.flush();
        } catch (IOException | RuntimeException e) {
            // the client went away or sent something unreadable
        } finally {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') line.write(c);
        }
        return c == -1 && line.size() == 0 ? null : new String(line.toByteArray(), StandardCharsets.UTF_8);
    }

    /** k=v&k=v as sent, values raw (the app sends them URL-encoded or not). */
    private static Map<String, String> form(String body) {
        Map<String, String> form = new LinkedHashMap<String, String>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            form.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
        }
        return form;
    }

    private static String decode(String raw) {
        try {
            return URLDecoder.decode(raw, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return raw; // not encoded after all
        }
    }

    /** The decoded value, or null when absent. */
    private static String value(Map<String, String> form, String key) {
        String raw = form.get(key);
        return raw == null ? null : decode(raw).trim();
    }

    /** Null for a missing, empty or "null" value (the app sends a null map value as "null"). */
    private static String present(String s) {
        return s == null || s.isEmpty() || s.equals("null") ? null : s;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /** One caller URL-encodes the password, the others send it raw. */
    private static boolean samePassword(String kept, String raw) {
        return kept.equals(raw) || kept.equals(decode(raw));
    }

    private static String esc(String s) {
        return nonNull(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}

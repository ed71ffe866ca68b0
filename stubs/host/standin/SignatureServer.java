/*
 * Stand-in for the hospital's e-signature API (cert/connect): the branch list
 * (GET /WPAppMobileAPI/internal.asmx/GetBranchInfos, plain JSON) and the MobileSign calls
 * (PUT /WebApi/EmrManager/MobileSign/<Name>, {"encryptionInfo": ...} both ways, encrypted with the
 * app's own FunctionUtil and fixed key). It runs in-process on 127.0.0.1 (address() is the value for
 * SystemInfo.ServerAddress) and answers from what it keeps: branches, each user's certificate
 * (device id and public key, learned at enrolment), one-time tokens, and the records to sign per
 * user and branch. It hands out a hash per record, verifies each signature with the user's public
 * key (the app's RSASignature) and marks records signed or void. Runs inside Robolectric's sandbox
 * (android.util.Base64 under FunctionUtil).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import internalapp.cmuh.org.tw.cert.utils.FunctionUtil;
import internalapp.cmuh.org.tw.cert.utils.encrypt.RSASignature;

public final class SignatureServer {
    private static final String SIGN = "/WebApi/EmrManager/MobileSign/";

    /** A record to sign ("10") or to void ("82"); outcome becomes "signed" or "void". */
    public static final class Record {
        public final String userId, branchNo, seqNo, chartNo, completeDate, completeTime, status, emrType, emrTypeName;
        public volatile String hash, outcome;

        Record(String userId, String branchNo, String seqNo, String chartNo, String completeDate, String completeTime,
               String status, String emrType, String emrTypeName) {
            this.userId = userId;
            this.branchNo = branchNo;
            this.seqNo = seqNo;
            this.chartNo = chartNo;
            this.completeDate = completeDate;
            this.completeTime = completeTime;
            this.status = status;
            this.emrType = emrType;
            this.emrTypeName = emrTypeName;
        }
    }

    private final List<String[]> branches = new ArrayList<>(); // BranchNo, Remark, CertBranchNo
    private final Set<String> down = new HashSet<>();
    private final Map<String, String[]> certificates = new HashMap<>(); // UserId -> DeviceId, PublicKey
    private final Map<String, String> tokens = new HashMap<>();
    private final List<Record> records = new ArrayList<>();
    private final List<String> calls = new ArrayList<>();
    private final Map<String, JsonObject> lastRequests = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final FunctionUtil aes = new FunctionUtil();
    private HttpServer http;

    public SignatureServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public void stop() {
        if (http != null) http.stop(0);
    }

    /** "http://127.0.0.1:PORT", the value for SystemInfo.ServerAddress. */
    public String address() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** A branch in the list; its certificates are issued under certBranchNo. */
    public synchronized void addBranch(String branchNo, String remark, String certBranchNo) {
        branches.add(new String[] {branchNo, remark, certBranchNo});
    }

    /** The branch's e-signature service stops answering (503) or answers again. */
    public synchronized void setDown(String branchNo, boolean isDown) {
        if (isDown) down.add(branchNo); else down.remove(branchNo);
    }

    /** What the certificate enrolment tells the server: the user's device and public key. */
    public synchronized void addCertificate(String userId, String deviceId, String publicKey) {
        certificates.put(userId, new String[] {deviceId, publicKey});
    }

    /** A record waiting for the user at the branch; completeDate is Minguo yyyMMdd, completeTime HHmm. */
    public synchronized Record addRecord(String userId, String branchNo, String seqNo, String chartNo, String completeDate,
                                         String completeTime, String status, String emrType, String emrTypeName) {
        Record r = new Record(userId, branchNo, seqNo, chartNo, completeDate, completeTime, status, emrType, emrTypeName);
        records.add(r);
        return r;
    }

    /** The one-time tokens time out: the next call that sends one is refused with an empty token. */
    public synchronized void expireTokens() {
        tokens.clear();
    }

    /** The calls served so far by name (GetBranchInfos, GetMobileCertMapping, ...). */
    public synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    /** The last decrypted request of that name. */
    public synchronized JsonObject lastRequest(String name) {
        return lastRequests.get(name);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int status = 404;
        String reply = "";
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            synchronized (this) {
                if (path.equals("/WPAppMobileAPI/internal.asmx/GetBranchInfos") && ex.getRequestMethod().equals("GET")) {
                    calls.add("GetBranchInfos");
                    status = 200;
                    reply = branchList().toString();
                } else if (path.startsWith(SIGN) && ex.getRequestMethod().equals("PUT")) {
                    String name = path.substring(SIGN.length());
                    String plain = aes.dencryptByAES(JsonParser.parseString(body.toString("UTF-8")).getAsJsonObject()
                            .get("encryptionInfo").getAsString(), "", false);
                    JsonObject request = plain == null ? null : JsonParser.parseString(plain).getAsJsonObject();
                    if (request == null) {
                        status = 400;
                    } else if (down.contains(text(request, "BranchNo"))) {
                        status = 503;
                    } else {
                        calls.add(name);
                        lastRequests.put(name, request);
                        JsonObject answer = answer(name, request);
                        if (answer != null) {
                            status = 200;
                            JsonObject wrapped = new JsonObject();
                            wrapped.addProperty("encryptionInfo", aes.encryptByAES(answer.toString(), "", false));
                            reply = wrapped.toString();
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            status = 400;
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) ex.getResponseBody().write(out);
        ex.close();
    }

    private JsonObject branchList() {
        JsonArray list = new JsonArray();
        for (String[] b : branches) {
            JsonObject o = new JsonObject();
            o.addProperty("BranchNo", b[0]);
            o.addProperty("Remark", b[1]);
            o.addProperty("BaseDomainUrl", address() + "/");
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("BranchInfo", list);
        return o;
    }

    /** The plain reply of one MobileSign call, or null for an unknown name. */
    private JsonObject answer(String name, JsonObject q) {
        String user = text(q, "UserId"), branch = text(q, "BranchNo");
        if (name.equals("GetMobileCertMapping")) {
            JsonObject mapping = new JsonObject();
            mapping.addProperty("CertBranchNo", "");
            for (String[] b : branches) {
                if (b[0].equals(branch)) mapping.addProperty("CertBranchNo", b[2]);
            }
            JsonObject o = new JsonObject();
            o.add("MobileCertMapping", mapping);
            return o;
        }
        JsonObject o = new JsonObject();
        o.addProperty("BoolResult", false);
        o.addProperty("Base64HashValue", "");
        o.addProperty("StringResult", "");
        o.addProperty("ErrorMessage", "");
        o.addProperty("Token", "");
        String[] cert = certificates.get(user);
        if (name.equals("CheckMobileCertExist")) {
            if (cert != null && cert[0].equals(text(q, "DeviceId"))) {
                o.addProperty("BoolResult", true);
                o.addProperty("Token", newToken(user));
            } else {
                o.addProperty("ErrorMessage", "查無行動憑證");
            }
            return o;
        }
        if (!(name.equals("GetMobileEChart") || name.equals("GetHashValue") || name.equals("AddEmrInfo")
                || name.equals("InvalidEmrInfo"))) {
            return null;
        }
        if (cert == null || !text(q, "Token").equals(tokens.get(user))) {
            o.addProperty("ErrorMessage", "憑證逾時，請重新驗證");
            return o;
        }
        if (name.equals("GetMobileEChart")) {
            String start = text(q, "StartDate"), end = text(q, "EndDate");
            if (!start.matches("\\d{7}") || !end.matches("\\d{7}") || start.compareTo(end) > 0) {
                o.addProperty("ErrorMessage", "查詢日期錯誤");
                return o;
            }
            JsonArray list = new JsonArray();
            for (Record r : records) {
                if (r.userId.equals(user) && r.branchNo.equals(branch) && r.outcome == null
                        && r.completeDate.compareTo(start) >= 0 && r.completeDate.compareTo(end) <= 0) {
                    list.add(chart(r));
                }
            }
            o.add("ECharts", list);
            o.addProperty("Token", newToken(user));
            return o;
        }
        Record r = null;
        JsonObject chart = q.getAsJsonObject("EChart");
        for (Record each : records) {
            if (chart != null && each.userId.equals(user) && each.branchNo.equals(branch) && each.outcome == null
                    && each.seqNo.equals(text(chart, "SeqNo"))) r = each;
        }
        o.addProperty("Token", newToken(user));
        if (r == null) {
            o.addProperty("ErrorMessage", "查無簽章資料");
        } else if (name.equals("GetHashValue") && r.status.equals("10")) {
            r.hash = hash(r);
            o.addProperty("StringResult", r.hash);
        } else if (name.equals("AddEmrInfo") && r.status.equals("10") && r.hash != null) {
            if (RSASignature.doCheck(r.hash, text(q, "SignedData"), cert[1])) {
                r.outcome = "signed";
                o.addProperty("BoolResult", true);
            } else {
                o.addProperty("ErrorMessage", "簽章驗證失敗");
            }
        } else if (name.equals("InvalidEmrInfo") && r.status.equals("82")) {
            r.outcome = "void";
            o.addProperty("BoolResult", true);
        } else {
            o.addProperty("ErrorMessage", "資料狀態不符");
        }
        return o;
    }

    private static JsonObject chart(Record r) {
        JsonObject c = new JsonObject();
        c.addProperty("EmrType", r.emrType);
        c.addProperty("SeqNo", r.seqNo);
        c.addProperty("ChartNo", r.chartNo);
        c.addProperty("CompleteDate", r.completeDate);
        c.addProperty("CompleteTime", r.completeTime);
        c.addProperty("Status", r.status);
        c.addProperty("EmrTypeName", r.emrTypeName);
        return c;
    }

    private String hash(Record r) {
        try {
            byte[] nonce = new byte[8];
            random.nextBytes(nonce);
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update((r.userId + "|" + r.branchNo + "|" + r.seqNo + "|" + r.chartNo + "|").getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest(nonce)) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String newToken(String user) {
        String token = Long.toHexString(random.nextLong());
        tokens.put(user, token);
        return token;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}

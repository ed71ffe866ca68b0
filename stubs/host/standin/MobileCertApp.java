/*
 * Stand-in for the mobile-certificate app (PACKAGE, another program on the phone), whose
 * KeyPinCodeActivity SignatureActivity starts for a result. It keeps the key records enrolled on
 * this phone (per user and certificate branch: the user's id number, PIN, an RSA key pair it
 * generates, the phone's device id). answer() plays the user typing the PIN: it reads the extras
 * EnUserId and EnHospNo (the app's FunctionUtil, fixed key) and answers MobileCertReturn, the key
 * record as JSON encrypted with the id number given at enrolment (dynamic secret), or "" when there
 * is no such record or the PIN is wrong. The enrolment's public key is what the server must learn
 * (SignatureServer.addCertificate). Runs inside Robolectric's sandbox.
 */
package standin;

import android.content.Intent;

import com.google.gson.JsonObject;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import internalapp.cmuh.org.tw.cert.utils.FunctionUtil;

public final class MobileCertApp {
    public static final String PACKAGE = "tw.org.cmuh.mobilecert";
    public static final String ACTIVITY = PACKAGE + ".activity.KeyPinCodeActivity";

    /** One enrolled key: keys are Base64 DER (PKCS#8 private, X.509 public). */
    public static final class KeyRecord {
        public final String idNo, deviceId, pinCode, publicKey, privateKey;

        KeyRecord(String idNo, String deviceId, String pinCode, KeyPair pair) {
            this.idNo = idNo;
            this.deviceId = deviceId;
            this.pinCode = pinCode;
            this.publicKey = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
            this.privateKey = Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded());
        }
    }

    /** The phone's device id, the same for every enrolment on it. */
    public final String deviceId = UUID.randomUUID().toString().toUpperCase();
    private final Map<String, KeyRecord> records = new HashMap<>();
    private final FunctionUtil aes = new FunctionUtil();

    /** Enrols (or re-enrols) the user, with the user's id number, at the certificate branch with a new key pair. */
    public KeyRecord enrol(String userId, String idNo, String hospNo, String pinCode) throws NoSuchAlgorithmException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyRecord record = new KeyRecord(idNo, deviceId, pinCode, generator.generateKeyPair());
        records.put(userId + "/" + hospNo, record);
        return record;
    }

    /** The result the app gets back when the user types pin on the PIN screen the request opened. */
    public Intent answer(Intent request, String pin) {
        if (request == null || request.getComponent() == null || !ACTIVITY.equals(request.getComponent().getClassName())) {
            throw new IllegalArgumentException("not a request for the certificate app: " + request);
        }
        String userId = aes.dencryptByAES(request.getStringExtra("EnUserId"), "", false);
        String hospNo = aes.dencryptByAES(request.getStringExtra("EnHospNo"), "", false);
        KeyRecord r = records.get(userId + "/" + hospNo);
        String reply = "";
        if (r != null && r.pinCode.equals(pin)) {
            JsonObject o = new JsonObject();
            o.addProperty("DeviceId", r.deviceId);
            o.addProperty("PublicKey", r.publicKey);
            o.addProperty("PrivateKey", r.privateKey);
            reply = aes.encryptByAES(o.toString(), r.idNo, true);
        }
        return new Intent().putExtra("MobileCertReturn", reply);
    }
}

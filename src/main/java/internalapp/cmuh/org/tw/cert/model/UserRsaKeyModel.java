/*
 * Holds one user's key record for Gson, all as Strings: user, hospital and device identifiers,
 * creation and apply times, a PIN code, and a public and a private key. The accessors store and
 * return values unchanged, so whatever text encoding the keys use is set by the code that fills
 * the object, not here. No field is marked transient or excluded, so Gson includes every non-null
 * field, the key and PIN fields among them, when it serializes an instance.
 */
package internalapp.cmuh.org.tw.cert.model;

import com.google.gson.annotations.SerializedName;

public class UserRsaKeyModel {

    @SerializedName("UserId")
    private String strUserId;

    @SerializedName("HospNo")
    private String strHospNo;

    /**
     * IdentifierForVendor and DeviceId are separate keys, and no link between them is enforced
     * here.
     */
    @SerializedName("IdentifierForVendor")
    private String strIdentifierForVendor;

    @SerializedName("DeviceId")
    private String strDeviceId;

    @SerializedName("CreateTime")
    private String strCreateTime;

    /**
     * CreateTime and ApplyTime are independent Strings; nothing here parses them or checks their
     * order.
     */
    @SerializedName("ApplyTime")
    private String strApplyTime;

    @SerializedName("PinCode")
    private String strPinCode;

    @SerializedName("PublicKey")
    private String strPublicKey;

    @SerializedName("PrivateKey")
    private String strPrivateKey;

    public String getStrUserId() {
        return strUserId;
    }

    public void setStrUserId(String strUserId) {
        this.strUserId = strUserId;
    }

    public String getStrHospNo() {
        return strHospNo;
    }

    public void setStrHospNo(String strHospNo) {
        this.strHospNo = strHospNo;
    }

    public String getStrIdentifierForVendor() {
        return strIdentifierForVendor;
    }

    public void setStrIdentifierForVendor(String strIdentifierForVendor) {
        this.strIdentifierForVendor = strIdentifierForVendor;
    }

    public String getStrDeviceId() {
        return strDeviceId;
    }

    public void setStrDeviceId(String strDeviceId) {
        this.strDeviceId = strDeviceId;
    }

    public String getStrCreateTime() {
        return strCreateTime;
    }

    public void setStrCreateTime(String strCreateTime) {
        this.strCreateTime = strCreateTime;
    }

    public String getStrApplyTime() {
        return strApplyTime;
    }

    public void setStrApplyTime(String strApplyTime) {
        this.strApplyTime = strApplyTime;
    }

    public String getStrPinCode() {
        return strPinCode;
    }

    public void setStrPinCode(String strPinCode) {
        this.strPinCode = strPinCode;
    }

    public String getStrPublicKey() {
        return strPublicKey;
    }

    public void setStrPublicKey(String strPublicKey) {
        this.strPublicKey = strPublicKey;
    }

    public String getStrPrivateKey() {
        return strPrivateKey;
    }

    public void setStrPrivateKey(String strPrivateKey) {
        this.strPrivateKey = strPrivateKey;
    }
}

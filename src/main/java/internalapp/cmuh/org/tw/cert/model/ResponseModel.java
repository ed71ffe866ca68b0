/*
 * Wraps a single String under the lowercase key "encryptionInfo"; Gson leaves it null when that
 * key is missing.
 */
package internalapp.cmuh.org.tw.cert.model;

import com.google.gson.annotations.SerializedName;

public class ResponseModel {

    @SerializedName("encryptionInfo")
    private String strEncryptionInfo;

    public String getStrEncryptionInfo() {
        return strEncryptionInfo;
    }

    public void setStrEncryptionInfo(String strEncryptionInfo) {
        this.strEncryptionInfo = strEncryptionInfo;
    }
}

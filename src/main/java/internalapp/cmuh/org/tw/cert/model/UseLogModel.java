/*
 * Records one usage log entry for Gson with a name, the request and response text, an error number
 * and message, and a creation time. Its keys are lowerCamelCase, unlike the PascalCase keys of the
 * sibling models, so the JSON must match this spelling exactly.
 */
package internalapp.cmuh.org.tw.cert.model;

import com.google.gson.annotations.SerializedName;

public class UseLogModel {

    @SerializedName("useName")
    private String strUseName;

    @SerializedName("useRequest")
    private String strUseRequest;

    @SerializedName("useResponse")
    private String strUseResponse;

    /**
     * Held as a String, so a numeric code is kept as text, and no range or format is enforced.
     */
    @SerializedName("errorNumber")
    private String strErrorNumber;

    @SerializedName("errorMessage")
    private String strErrorMessage;

    /**
     * The creation time is stored as given; the class does not fill it in automatically.
     */
    @SerializedName("createTime")
    private String strCreateTime;

    public String getStrCreateTime() {
        return strCreateTime;
    }

    public void setStrCreateTime(String strCreateTime) {
        this.strCreateTime = strCreateTime;
    }

    public String getStrErrorMessage() {
        return strErrorMessage;
    }

    public void setStrErrorMessage(String strErrorMessage) {
        this.strErrorMessage = strErrorMessage;
    }

    public String getStrErrorNumber() {
        return strErrorNumber;
    }

    public void setStrErrorNumber(String strErrorNumber) {
        this.strErrorNumber = strErrorNumber;
    }

    public String getStrUseName() {
        return strUseName;
    }

    public void setStrUseName(String strUseName) {
        this.strUseName = strUseName;
    }

    public String getStrUseRequest() {
        return strUseRequest;
    }

    public void setStrUseRequest(String strUseRequest) {
        this.strUseRequest = strUseRequest;
    }

    public String getStrUseResponse() {
        return strUseResponse;
    }

    public void setStrUseResponse(String strUseResponse) {
        this.strUseResponse = strUseResponse;
    }
}

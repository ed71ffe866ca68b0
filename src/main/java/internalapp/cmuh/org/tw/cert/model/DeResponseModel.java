/*
 * Carries a service reply decoded by Gson: a success flag, text results, an error message, a token
 * and a list of EChartsModel records under the key "ECharts". Each field is filled only when its
 * key is present, so any of them may be null.
 */
package internalapp.cmuh.org.tw.cert.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeResponseModel {

    /**
     * A Boolean wrapper, so it stays null when "BoolResult" is missing; unboxing the result of
     * getBoolResult() into a boolean then throws NullPointerException.
     */
    @SerializedName("BoolResult")
    private Boolean isBoolResult;

    @SerializedName("Base64HashValue")
    private String strBase64HashValue;
    @SerializedName("StringResult")
    private String strStringResult;
    @SerializedName("ErrorMessage")
    private String strErrorMessage;

    @SerializedName("Token")
    private String strToken;


    /**
     * Null, not an empty list, when "ECharts" is absent from the reply.
     */
    @SerializedName("ECharts")
    private List<EChartsModel> listECharts;

    public String getStrToken() {
        return strToken;
    }

    public void setStrToken(String strToken) {
        this.strToken = strToken;
    }

    public String getStrBase64HashValue() {
        return strBase64HashValue;
    }

    public void setStrBase64HashValue(String strBase64HashValue) {
        this.strBase64HashValue = strBase64HashValue;
    }

    public String getStrStringResult() {
        return strStringResult;
    }

    public void setStrStringResult(String strStringResult) {
        this.strStringResult = strStringResult;
    }

    public String getStrErrorMessage() {
        return strErrorMessage;
    }

    public void setStrErrorMessage(String strErrorMessage) {
        this.strErrorMessage = strErrorMessage;
    }

    public Boolean getBoolResult() {
        return isBoolResult;
    }

    public void setBoolResult(Boolean boolResult) {
        isBoolResult = boolResult;
    }

    public List<EChartsModel> getListECharts() {
        return listECharts;
    }

    public void setListECharts(List<EChartsModel> listECharts) {
        this.listECharts = listECharts;
    }
}

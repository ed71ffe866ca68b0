/*
 * Builds the JSON body of a request through Gson. The body holds identifiers for the app, user,
 * device and employee, a token, a date range, branch and hospital values, signed data, and one
 * nested EChartsModel under the key "EChart". By default Gson skips null fields when it writes
 * JSON, so unset properties are left out of the body rather than sent as null, unless the Gson
 * instance is built with serializeNulls.
 */
package internalapp.cmuh.org.tw.cert.model;

import com.google.gson.annotations.SerializedName;

public class RequestInfoModel {

    @SerializedName("SignedData")
    private String strSignedData;


    @SerializedName("AppId")
    private String strAppId;

    @SerializedName("UserId")
    private String strUserId; //userID

    @SerializedName("Token")
    private String strToken;


    public String getStrAppId() {
        return strAppId;
    }

    public void setStrAppId(String strAppId) {
        this.strAppId = strAppId;
    }

    public String getStrToken() {
        return strToken;
    }

    public void setStrToken(String strToken) {
        this.strToken = strToken;
    }


    /**
     * These fields are declared after some accessors; Gson maps every field regardless of where it
     * appears in the class.
     */
    @SerializedName("DeviceId")
    private String strDeviceId;
    @SerializedName("EmpNo")
    private String strEmpNo;
    /**
     * The date range is two independent Strings; nothing here checks their format or that
     * StartDate falls before EndDate.
     */
    @SerializedName("StartDate")
    private String strStartDate;
    @SerializedName("EndDate")
    private String strEndDate;
    @SerializedName("BranchNo")
    private String strBranchNo;
    @SerializedName("Hospital")
    private String strHospital;
    /**
     * The nested record is serialized with EChartsModel's own key mapping, under the singular key
     * "EChart".
     */
    @SerializedName("EChart")
    private EChartsModel objEChartsModel;

    public String getStrEmpNo() {
        return strEmpNo;
    }

    public void setStrEmpNo(String strEmpNo) {
        this.strEmpNo = strEmpNo;
    }

    public String getStrDeviceId() {
        return strDeviceId;
    }

    public void setStrDeviceId(String strDeviceId) {
        this.strDeviceId = strDeviceId;
    }

    public String getStrUserId() {
        return strUserId;
    }

    public void setStrUserId(String strUserId) {
        this.strUserId = strUserId;
    }


    public String getStrStartDate() {
        return strStartDate;
    }

    public void setStrStartDate(String strStartDate) {
        this.strStartDate = strStartDate;
    }

    public String getStrEndDate() {
        return strEndDate;
    }

    public void setStrEndDate(String strEndDate) {
        this.strEndDate = strEndDate;
    }

    public String getStrHospital() {
        return strHospital;
    }

    public void setStrHospital(String strHospital) {
        this.strHospital = strHospital;
    }

    public String getStrSignedData() {
        return strSignedData;
    }

    public void setStrSignedData(String strSignedData) {
        this.strSignedData = strSignedData;
    }

    public String getStrBranchNo() {
        return strBranchNo;
    }

    public void setStrBranchNo(String strBranchNo) {
        this.strBranchNo = strBranchNo;
    }

    public EChartsModel getObjEChartsModel() {
        return objEChartsModel;
    }

    public void setObjEChartsModel(EChartsModel objEChartsModel) {
        this.objEChartsModel = objEChartsModel;
    }
}

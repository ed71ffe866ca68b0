/*
 * Holds one branch record as exchanged in JSON through Gson, with every value kept as a String.
 * Gson reads and writes the private fields directly by the names given in each @SerializedName, so
 * the JSON keys come from those annotations and not from the getter or setter names: renaming a
 * getter leaves the wire format unchanged, while editing an annotation value changes it. A key
 * missing from incoming JSON leaves its field null, and the accessors pass values through with no
 * checks or defaults.
 */
package internalapp.cmuh.org.tw.cert.model;

import com.google.gson.annotations.SerializedName;

public class BranchInfoModel {

    @SerializedName("BranchNo")
    private String strBranchNo;

    @SerializedName("HospitalId")
    private String strHospitalId;

    @SerializedName("HospitalName")
    private String strHospitalName;

    @SerializedName("PresIdent")
    private String strPresIdent;

    @SerializedName("ZipId")
    private String strZipId;

    @SerializedName("StreetAddress")
    private String strStreetAddress;

    @SerializedName("Remark")
    private String strRemark;

    @SerializedName("SystemUser")
    private String strSystemUser;

    /**
     * Kept as a String, so no date or time parsing happens here, and the format is whatever the
     * JSON sender supplied.
     */
    @SerializedName("SystemTime")
    private String strSystemTime;

    /**
     * Stored as plain text; nothing in this class checks that the value is a well-formed URL or
     * normalises a trailing slash.
     */
    @SerializedName("BaseDomainUrl")
    private String strBaseDomainUrl;


    public String getStrBranchNo() {
        return strBranchNo;
    }

    public void setStrBranchNo(String strBranchNo) {
        this.strBranchNo = strBranchNo;
    }

    public String getStrHospitalId() {
        return strHospitalId;
    }

    public void setStrHospitalId(String strHospitalId) {
        this.strHospitalId = strHospitalId;
    }

    public String getStrHospitalName() {
        return strHospitalName;
    }

    public void setStrHospitalName(String strHospitalName) {
        this.strHospitalName = strHospitalName;
    }

    public String getStrPresIdent() {
        return strPresIdent;
    }

    public void setStrPresIdent(String strPresIdent) {
        this.strPresIdent = strPresIdent;
    }

    public String getStrZipId() {
        return strZipId;
    }

    public void setStrZipId(String strZipId) {
        this.strZipId = strZipId;
    }

    public String getStrStreetAddress() {
        return strStreetAddress;
    }

    public void setStrStreetAddress(String strStreetAddress) {
        this.strStreetAddress = strStreetAddress;
    }

    public String getStrRemark() {
        return strRemark;
    }

    public void setStrRemark(String strRemark) {
        this.strRemark = strRemark;
    }

    public String getStrSystemUser() {
        return strSystemUser;
    }

    public void setStrSystemUser(String strSystemUser) {
        this.strSystemUser = strSystemUser;
    }

    public String getStrSystemTime() {
        return strSystemTime;
    }

    public void setStrSystemTime(String strSystemTime) {
        this.strSystemTime = strSystemTime;
    }

    public String getStrBaseDomainUrl() {
        return strBaseDomainUrl;
    }

    public void setStrBaseDomainUrl(String strBaseDomainUrl) {
        this.strBaseDomainUrl = strBaseDomainUrl;
    }
}

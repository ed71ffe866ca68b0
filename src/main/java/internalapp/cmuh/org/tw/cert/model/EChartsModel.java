/*
 * Describes one record, mapped field by field through Gson; DeResponseModel holds a list of these
 * under "ECharts", and RequestInfoModel sends one under "EChart". Every value, including dates,
 * times and sequence numbers, is held as a String, so no parsing, ordering or validation happens
 * here, and callers compare or convert the values as text. Keys absent from the JSON leave fields
 * null. Gson reads the private fields directly, so the @SerializedName values, not the accessor
 * names, set the wire format. The accessors are declared in a different order from the fields,
 * which has no effect on the JSON.
 */
package internalapp.cmuh.org.tw.cert.model;

import com.google.gson.annotations.SerializedName;

public class EChartsModel {

    /**
     * Most keys here are the PascalCase form of the field name without its "str" prefix; the last
     * two fields break this pattern.
     */
    @SerializedName("SourceNo")
    private String strSourceNo;

    @SerializedName("DataBase")
    private String strDataBase;

    @SerializedName("EmrType")
    private String strEmrType;

    /**
     * Held as a String, so two sequence values compare as text; for example, "10" sorts before "9"
     * under String.compareTo.
     */
    @SerializedName("SeqNo")
    private String strSeqNo;

    @SerializedName("VisitSeq")
    private String strVisitSeq;

    @SerializedName("ChartNo")
    private String strChartNo;

    @SerializedName("HisIndex")
    private String strHisIndex;

    /**
     * Date and time arrive under separate keys and are never combined here; the Sign and Delete
     * pairs below are split in the same way.
     */
    @SerializedName("CompleteDate")
    private String strCompleteDate;

    @SerializedName("CompleteTime")
    private String strCompleteTime;

    @SerializedName("CompleteUser")
    private String strCompleteUser;

    /**
     * Status and NewStatus are independent fields; nothing in this class copies one into the other
     * or keeps them in step.
     */
    @SerializedName("Status")
    private String strStatus;

    @SerializedName("HerDept")
    private String strHerDept;

    @SerializedName("SignUser")
    private String strSignUser;

    @SerializedName("SignDate")
    private String strSignDate;

    @SerializedName("SignTime")
    private String strSignTime;

    /**
     * The three Delete fields are set only as the JSON provides them; the class does not require
     * them to be all present or all absent.
     */
    @SerializedName("DeleteUser")
    private String strDeleteUser;

    @SerializedName("DeleteDate")
    private String strDeleteDate;

    @SerializedName("DeleteTime")
    private String strDeleteTime;

    @SerializedName("Remark1")
    private String strRemark1;

    @SerializedName("Remark2")
    private String strRemark2;

    @SerializedName("NewStatus")
    private String strNewStatus;

    /**
     * EmrTypeName is a separate key from EmrType, and nothing here derives one from the other.
     */
    @SerializedName("EmrTypeName")
    private String strEmrTypeName;

    /**
     * Unlike the other fields, the JSON key here is the field name itself, including its "str"
     * prefix, so the JSON must spell it "strServerResponseResult".
     */
    @SerializedName("strServerResponseResult")
    private String strServerResponseResult;

    /**
     * The same spelling rule applies as for the field above: the key is exactly
     * "strServerResponseErrMsg".
     */
    @SerializedName("strServerResponseErrMsg")
    private String strServerResponseErrMsg;

    /**
     * Gson does not call these accessors, so any check or change added to them runs only when
     * application code calls them directly.
     */
    public String getStrEmrType() {
        return strEmrType;
    }

    public void setStrEmrType(String strEmrType) {
        this.strEmrType = strEmrType;
    }

    public String getStrCompleteDate() {
        return strCompleteDate;
    }

    public void setStrCompleteDate(String strCompleteDate) {
        this.strCompleteDate = strCompleteDate;
    }

    public String getStrSeqNo() {
        return strSeqNo;
    }

    public void setStrSeqNo(String strSeqNo) {
        this.strSeqNo = strSeqNo;
    }

    public String getStrCompleteTime() {
        return strCompleteTime;
    }

    public void setStrCompleteTime(String strCompleteTime) {
        this.strCompleteTime = strCompleteTime;
    }

    public String getStrCompleteUser() {
        return strCompleteUser;
    }

    public void setStrCompleteUser(String strCompleteUser) {
        this.strCompleteUser = strCompleteUser;
    }

    public String getStrSourceNo() {
        return strSourceNo;
    }

    public void setStrSourceNo(String strSourceNo) {
        this.strSourceNo = strSourceNo;
    }

    public String getStrVisitSeq() {
        return strVisitSeq;
    }

    public void setStrVisitSeq(String strVisitSeq) {
        this.strVisitSeq = strVisitSeq;
    }

    public String getStrStatus() {
        return strStatus;
    }

    public void setStrStatus(String strStatus) {
        this.strStatus = strStatus;
    }

    public String getStrChartNo() {
        return strChartNo;
    }

    public void setStrChartNo(String strChartNo) {
        this.strChartNo = strChartNo;
    }

    public String getStrHerDept() {
        return strHerDept;
    }

    public void setStrHerDept(String strHerDept) {
        this.strHerDept = strHerDept;
    }

    public String getStrSignUser() {
        return strSignUser;
    }

    public void setStrSignUser(String strSignUser) {
        this.strSignUser = strSignUser;
    }

    public String getStrSignDate() {
        return strSignDate;
    }

    public void setStrSignDate(String strSignDate) {
        this.strSignDate = strSignDate;
    }

    public String getStrSignTime() {
        return strSignTime;
    }

    public void setStrSignTime(String strSignTime) {
        this.strSignTime = strSignTime;
    }

    public String getStrHisIndex() {
        return strHisIndex;
    }

    public void setStrHisIndex(String strHisIndex) {
        this.strHisIndex = strHisIndex;
    }

    public String getStrDeleteUser() {
        return strDeleteUser;
    }

    public void setStrDeleteUser(String strDeleteUser) {
        this.strDeleteUser = strDeleteUser;
    }

    public String getStrDeleteDate() {
        return strDeleteDate;
    }

    public void setStrDeleteDate(String strDeleteDate) {
        this.strDeleteDate = strDeleteDate;
    }

    public String getStrDeleteTime() {
        return strDeleteTime;
    }

    public void setStrDeleteTime(String strDeleteTime) {
        this.strDeleteTime = strDeleteTime;
    }

    public String getStrRemark1() {
        return strRemark1;
    }

    public void setStrRemark1(String strRemark1) {
        this.strRemark1 = strRemark1;
    }

    public String getStrRemark2() {
        return strRemark2;
    }

    public void setStrRemark2(String strRemark2) {
        this.strRemark2 = strRemark2;
    }

    public String getStrNewStatus() {
        return strNewStatus;
    }

    public void setStrNewStatus(String strNewStatus) {
        this.strNewStatus = strNewStatus;
    }

    public String getStrDataBase() {
        return strDataBase;
    }

    public void setStrDataBase(String strDataBase) {
        this.strDataBase = strDataBase;
    }

    public String getStrEmrTypeName() {
        return strEmrTypeName;
    }

    public void setStrEmrTypeName(String strEmrTypeName) {
        this.strEmrTypeName = strEmrTypeName;
    }

    public String getStrServerResponseErrMsg() {
        return strServerResponseErrMsg;
    }

    public void setStrServerResponseErrMsg(String strServerResponseErrMsg) {
        this.strServerResponseErrMsg = strServerResponseErrMsg;
    }

    public String getStrServerResponseResult() {
        return strServerResponseResult;
    }

    public void setStrServerResponseResult(String strServerResponseResult) {
        this.strServerResponseResult = strServerResponseResult;
    }
}

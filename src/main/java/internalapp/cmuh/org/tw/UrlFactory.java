/*
 * Maps the app's menus and buttons to web pages and opens them. The static launch methods store
 * the chosen URLTYPE, and for most of them an HTTPTYPE, in shared static fields. They then start
 * WebviewActivity, WebMyMessageActivity, GoogleMapActivity or QRcodeScanActivity. getWebUrl later
 * builds the full address for the stored urlType from the hospital alias, the saved member number
 * and the login category, and getWebTitle picks a matching title. The selection lives in statics,
 * so its value when those two methods run decides their result, and each launch overwrites the
 * last one. A location section keeps a LocationManager, a provider and a listener for position
 * updates.
 */
package internalapp.cmuh.org.tw;

import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import internalapp.cmuh.org.tw.slideExpandableListView.ClickIndicater;
import internalapp.cmuh.org.tw.util.SystemInfo;
import internalapp.cmuh.org.tw.util.UserType;

/**
 * Implements IWebViewConfig through getWebUrl and getWebTitle. Both are instance methods, but they
 * read only the static selection state plus final or never-reassigned instance strings. Any
 * instance therefore gives the same answer for the same static state, and a new UrlFactory can be
 * created wherever a URL or title is needed.
 */
public class UrlFactory implements IWebViewConfig {

    //外網網址
    private final String chinaGeneral = "https://appquery.main-hospital.example";
    /**
     * These bases and chinaGeneral above are chosen in getWebUrl from SystemInfo.HospAliasno, with
     * chinaGeneral as the fallback for any value the earlier checks do not pick. Weburl is
     * prefixed only to the relative paths below (MisUrl and the employee paths). Absolute URLs
     * such as the registration and query pages ignore it.
     */
    private final String beigangBranch = "http://203.0.113.1";
    private final String annanBranch = "http://203.0.113.2:8080";
    private final String hsinchuBranch = "http://203.0.113.3";
    private final String weigongBranch = "https://appquery.branch-b.example";
    private final String asiaUniversity = "https://appquery.branch-a.example";

    //不跟著院別切換的網址
    private final String registerSystemCategoryUrl = "http://203.0.113.4:2181/app_test/category.php?locale=zh-Hant";
    /**
     * The registration pages already carry a query string, so getWebUrl appends the hospital with
     * "&hospaliasno=" rather than "?". A new constant that already has a query string must be
     * joined with "&" in its getWebUrl branch.
     */
    private final String registerSystemDoctorUrl = "http://203.0.113.4:2181/app_test/doctor_search.php?locale=zh-Hant";
    private final String registerSystemOftenUrl = "http://203.0.113.4:2181/app_test/insert_user_id3.php?locale=zh-Hant";
    private final String clinicProgressByClinicUrl = "http://203.0.113.4:2181/app_test/insert_user_id4.php?title=看診進度&nextLink=progress4.php&locale=zh-Hant"; // 依診間查詢
    /**
     * Both clinic-progress URLs contain a query (title and nextLink, and locale on the first one),
     * so getWebUrl joins the alias with "&". They are reached from setNewWebLink (page 1, right,
     * child 0) and, for the by-patient one, from setLink.
     */
    private final String clinicProgressByPatientUrl = "http://203.0.113.4:2181/app_test/insert_user_id2.php?title=查詢診號&nextLink=progress.php"; // 依病人查詢
    /**
     * This URL has no query part, so getWebUrl starts its parameters with "?hospaliasno=". Compare
     * the two clinic-progress URLs above, which use "&".
     */
    private final String otherProgressByPatientUrl = "http://203.0.113.5/WPAppWebQuery/WForscheduleqry.aspx"; //其他進度查詢
    /**
     * Opened with GET from setNewWebLink (page 1, center, child 2, buttonB). getWebUrl adds
     * "?hospaliasno=" because the string has no query yet.
     */
    private final String whatLesionsUrl = "http://203.0.113.4:2181/app_test/reference.php"; //各科介紹

    //跟著院別切換的網址
    private final String userRegSystemNumberInfoUrl = "http://203.0.113.4:2181/app_test/insert_user_id2.php?title=預約掛號查詢&nextLink=query_register.php"; //查詢掛號資訊

    /**
     * One page serves three URLTYPEs in getWebUrl. medicalSearchUrl adds medtype=E,
     * traditionalChineseMedicalSearchUrl adds medtype=C, and medicalmanagerUrl adds no medtype at
     * all, only the member parameters or the alias.
     */
    private final String medicalSearchUrl = "http://203.0.113.5/WPAppWebQuery/WFDrugQryMain.aspx";//藥品查詢
    /**
     * getWebUrl builds a URL for medicalnotifyUrl only when UserType.UserCategory is
     * define.MEMBER. For any other category the result stays null.
     */
    private final String medicalnotifyUrl = "http://203.0.113.5/WPAppWebQuery/WFDrugInformMain.aspx";//醫療人員藥物通知
    /**
     * For members getWebUrl adds WSuserid, WSPassword and role=1 before the alias. Guests get only
     * "?hospaliasno=".
     */
    private final String familyMedicalUrl = "http://203.0.113.5/WPAppWebQuery/WFDrugRecord.aspx";//家人用藥
    /**
     * Same text as healthEducationUrl below. The two types differ only in getWebUrl, where a
     * member's family education URL also carries role=1 while "my" education does not.
     */
    private final String familyHealthEducationUrl = "http://203.0.113.5/WPAppWebQuery/WFInstructionMain.aspx";//家人衛教
    /**
     * Reached from setLink (SearchServicesubbutton3) and from setNewWebLink page 2. Members get
     * the WS parameters before the alias, and guests get only the alias.
     */
    private final String calandarUrl = "http://203.0.113.5/WPAppWebQuery/WFScheduleMain.aspx";//就醫行事曆
    private final String healthEducationUrl = "http://203.0.113.5/WPAppWebQuery/WFInstructionMain.aspx";//我的衛教
    /**
     * One news page serves several types, told apart by the fun parameter in getWebUrl.
     * newProtectedinfoUrl and freePreventionUrl use 1, newhealthinfoUrl 2, specialtyCareUrl 3,
     * doctorIntorduceUrl 4 and healthTopicsUrl 5. Only newProtectedinfoUrl differs for guests:
     * they get "?hospaliasno=" with no fun.
     */
    private final String newinfoUrl = "http://203.0.113.5/WPAppWebQuery/WFNewsMain.aspx";//新聞
    /**
     * This URL already ends in a query, so getWebUrl adds the alias with "&".
     */
    private final String smileVoteUrl = "http://203.0.113.5/WPAppWebQuery/WFsmilevote.aspx?WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD";//滿意度投票
    /**
     * getWebUrl gives the same URL to every user category: WS parameters followed by the alias.
     */
    private final String prescriptionMedicalUrl = "http://203.0.113.5/WPAppWebQuery/WFChronicDrug.aspx";//慢箋預約
    private final String traditionalChineseMedicalUrl = "http://203.0.113.5/WPAppWebQuery/WFChineseDrugProgress.aspx";//代煎中藥
    private final String traditionalChineseMedicalResourceUrl = "http://203.0.113.6/HTML/dept/1p10/chmedicine/cmobile/index.html";//中藥教育資源中心
    private final String recordBeforeTreatmentUrl = "http://203.0.113.5/WPAppWebQuery/WFPreRecordMain.aspx";//就診前記錄
    private final String myExamineUrl = "http://203.0.113.5/WPAppWebQuery/WFLabQryMain.aspx";//我的檢驗
    /**
     * getWebUrl adds path segments rather than a query: "/Index/" + member number + "/1", "/2" or
     * "/3" for blood pressure, blood sugar or BMI. For example, member number A123 with
     * myHelperBSUrl gives myHelperUrl + "/Index/A123/2". Non-members get null.
     */
    private final String myHelperUrl = "http://203.0.113.5/HealthManage/Home";//衛教小幫手
    /**
     * Both branches in getWebUrl build the same "?hospaliasno=" URL, so login state does not
     * change this page's address.
     */
    private final String myMobilePayment = "http://203.0.113.5/AppPayCB/AppPayMain.aspx";//手機繳費
    private final String referralReplyQueryUrl = "http://203.0.113.5/WPAppWebQuery/WFTurnLogin.aspx";//轉診回覆查詢
    private final String clinicsDoctorsBroadcastUrl = "http://203.0.113.5/WPAppWebQuery/WFCommunityLogin.aspx"; //社區合作醫師廣播
    private final String clinicsInquiryUrl = "http://203.0.113.5/WPAppWebQuery/WFCommunityMember.aspx"; //家庭會員區
    /**
     * getWebUrl adds the WS parameters for members only. Guests get just the alias.
     */
    private final String dischargeSummaryCareUrl = "http://203.0.113.5/WPAppWebQuery/WFDisSummaryMain.aspx";//出院照護摘要
    private final String longtermCareNursingAgencyUrl = "http://203.0.113.5/WPAppWebQuery/WFLongTermCare.aspx";//長照安養機構
    /**
     * Returned by getWebUrl exactly as written, with no alias or member parameters appended.
     */
    private final String multiMediaHealthEducationUrl = "http://203.0.113.7:8081/MultiMediaHealthEducation/VideoDataBaseApp.aspx";//影音衛教搜尋
    /**
     * This URL already has a query (FM=1), so getWebUrl appends the alias with "&". Both
     * user-category branches produce the same string.
     */
    private final String Ca2HealthUrl = "http://www.health-portal.example/?FM=1"; // 中亞健康網
    private final String InstructionsUrl = "http://203.0.113.5/WPAppWebQuery/WFInstructionsQry.aspx";//衛教單張
    private final String teamCareFeedbackUrl = "http://203.0.113.5/WPAppWebQuery/WFAdmResponse.aspx"; //團照回饋留言
    private final String hemodialysisHealthEducationUrl = "http://203.0.113.5/WPAppWebQuery/WFHemodialysisInstruction.aspx";//透析衛教
    /**
     * Has the same text as hemodialysisHealthInfomationUrl below. The QA type is told apart only
     * by the "?fun=8" that getWebUrl puts first, ahead of any WS parameters.
     */
    private final String hemodialysisHealthQAUrl = "http://203.0.113.5/WPAppWebQuery/WFHemodialysisService.aspx";//透析問答
    private final String hemodialysisHealthInfomationUrl = "http://203.0.113.5/WPAppWebQuery/WFHemodialysisService.aspx";//透析資訊
    private final String hemodialysisHealthRecordUrl = "http://203.0.113.5/WPAppWebQuery/WFHemodialysisLabQry.aspx";//透析記錄
    private final String hemodialysisHealthScheduleUrl = "http://203.0.113.5/WPAppWebQuery/WFHemodialysisSchedule.aspx";//透析排程
    private final String healthCheckAppointmentUrl = "http://203.0.113.5/WPAppWebQuery/WFHealthOrder.aspx";//健康檢查預約
    private final String peritonealDialysisHealthEducationUrl = "http://203.0.113.5/WPAppWebQuery/WFCapdInstruction.aspx";//腹膜透析衛教
    private final String peritonealDialysisInfomationUrl = "http://203.0.113.5/WPAppWebQuery/WFCapdService.aspx";//腹膜透析資訊
    private final String peritonealDialysisRecordUrl = "http://203.0.113.5/WPAppWebQuery/WFCapdLabQry.aspx";//腹膜透析記錄

    /**
     * getWebUrl adds the WS parameters for members and only the alias for guests. The type is
     * launched from setNewWebLink page 2 (center, child 2, buttonC) for the two general hospital
     * types.
     */
    private final String satisfactionFeedbackUrl = "http://203.0.113.5/WPAppWebQuery/WFDischargeResponse.aspx";//滿意度回饋
    private final String seniorsIntegratedCareTeamUrl = "http://203.0.113.5/WPAppWebQuery/WFOlderTeamQry.aspx";//銀髮照護團隊
    private final String seniorsCareHealthEducationUrl = "http://203.0.113.5/WPAppWebQuery/WFOlderInstruction.aspx";//銀髮照護衛教
    private final String healthAssessmentReportUrl = "http://203.0.113.5/WPAppWebQuery/WFOlderRecordQry.aspx";//健康評估報告
    private final String evaluatedBeforeAnesthesiaUrl = "http://203.0.113.5/WPAppWebQuery/WFPreAnesEstimate.aspx";//麻醉前評估
    private final String InstructionForAnesthesiaUrl = "http://203.0.113.5/WPAppWebQuery/WFAnesEstimateInstruction.aspx";//麻醉衛教
    private final String chestCaseManageUrl = "http://203.0.113.5/WPAppWebQuery/WFChestHealthMain.aspx"; //胸腔科個案
    private final String notificationMessageUrl = "http://203.0.113.5/WebInternalAppQry/WFNotificationMessage.aspx"; //我的訊息
    /**
     * Same text as CapdMainUrl. getWebUrl tells them apart with fun=1 here and fun=2 there, for
     * members and guests alike.
     */
    private final String hemodialysisMainUrl = "http://203.0.113.5/WPAppWebQuery/WFHemodialysisMain.aspx";//血液透析
    private final String CapdMainUrl = "http://203.0.113.5/WPAppWebQuery/WFHemodialysisMain.aspx";//腹膜透析
    /**
     * Western and Chinese medicine share this page text. getWebUrl adds fun=1 for
     * WesternMedicineUrl and fun=2 for ChineseMedicineUrl.
     */
    private final String WesternMedicineUrl = "http://203.0.113.5/WPAppWebQuery/WFDrugMain.aspx";//西藥服務
    private final String ChineseMedicineUrl = "http://203.0.113.5/WPAppWebQuery/WFDrugMain.aspx";//中藥服務
    /**
     * A relative path. getWebUrl prefixes a base and then adds userid and hospno, which are
     * different parameter names from the memberno and hospaliasno used by the employee pages.
     */
    private final String MisUrl = "/WebAppeis/WFlogin.aspx";                      //eMIS
    private final String PhysicianAssistantUrl = "http://10.20.119.15";   //PhysicianAssistant APP
    /**
     * Absolute, unlike the employee paths. getWebUrl does not prefix Weburl here but otherwise
     * appends the same memberno, tokentype=D8, tokenid, WS and deviceid tail.
     */
    private final String DrugMainUrl = "http://203.0.113.5/WebInternalAppQry/WFDrugMain.aspx"; //藥物服務
    /**
     * Every relative path from here to EmpOtherUrl, except MisUrl, is built in getWebUrl as Weburl
     * + path + "?memberno=" + member + "&hospaliasno=" + alias + "&tokentype=D8&tokenid=" +
     * registration_id + WS parameters + "&deviceid=" + Android_id.
     */
    private final String EmployeeHealthUrl = "/WebAppEmployeeHealth/WFMain.aspx"; //員工健康服務網
    private final String SalaryUrl = "/WebAppEmployeeHealth/WFSalaryMain.aspx"; //薪資
    private final String NewsUrl = "/WebAppEmployeeHealth/WFNewsMain.aspx"; //最新訊息
    private final String ScheduleUrl = "/WebAppEmployeeHealth/WFScheduleMain.aspx";
    private final String EmergencyUrl = "/WebAppEmployeeHealth/WFEmergencyMain.aspx";
    /**
     * A different directory from EmergencyUrl above. The InEmergencyUrl type has its own branch in
     * getWebUrl, so the two are not interchangeable.
     */
    private final String InEmergencyUrl = "/WebInternalAppQry/WFEmergencyMain.aspx";
    private final String IntergratedUrl = "/WebInternalAppQry/WFIntergratedMain.aspx"; //院內整合通訊服務
    private final String MsgSearchUrl = "/WebInternalAppQry/WFMsgSearchMain.aspx";
    private final String TelUrl = "/WebInternalAppQry/WFTelQry.aspx";
    private final String VolunteerUrl = "/WebAppEmployeeHealth/WFVolunteerMain.aspx"; //志工天地
    private final String PatientSafetyUrl = "/WebAppEmployeeHealth/WFPatientSafety.aspx"; //病患安全
    private final String SafeEnviromentUrl = "/WebAppEmployeeHealth/WFSafeEnvironment.aspx";
    /**
     * getWebUrl returns these four addresses as repeated string literals rather than reading the
     * fields. A change here must be copied into the matching branches to take effect.
     */
    private final String AsiaCTMSUrl = "http://moodle.branch-a.example/moodle/login/index.php";
    private final String ChinaGCUrl = "https://portal.library.main-hospital.example/";
    private final String WeigongCTMSUrl = "https://xms.branch-b.example/index/login";
    private final String ChinaEPAUrl = "https://intra.main-hospital.example/Intranet_?type=0";
    private final String InfectionProtectionUrl = "/WebAppEmployeeHealth/WFInfectionProtection.aspx"; //感染防護
    private final String ELearningUrl = "/WebAppEmployeeHealth/WFELearning.aspx"; //E-Learning
    private final String EmpOtherUrl = "/WebAppEmployeeHealth/WFEmpOther.aspx"; //其它

    /**
     * Set to POST or GET by setMenuLink, setWebLink, setMyMsgWebLink and setNewWebLink. setLink
     * and setQRcodeScanLink leave it unchanged, so after them the previous value stays in place.
     * Nothing in this file reads it.
     */
    public static UrlFactory.HTTPTYPE httpType; //網址為Post or Get
    /**
     * The current page choice that getWebUrl and getWebTitle switch on. Before any launch method
     * runs it is null, which matches no branch, so both methods then return null.
     */
    public static UrlFactory.URLTYPE urlType;

    /**
     * Stored by setLocationManager and used later by setLocationListener and
     * RemoveLocationListener. setLocationManager must therefore run first for updates to be
     * requested or removed.
     */
    private static LocationManager WeblocationManager;
    /**
     * The best enabled provider found in LocationManagerInit, or null when none is enabled.
     * setLocationListener requests updates only when this is non-null and non-empty.
     */
    private static String Webprovider;
    private static LocationListener WeblocationListener;
    /**
     * The last known fix from Webprovider, taken once at init time. It is null when there is no
     * provider or no fix.
     */
    private static Location Weblocation;
    /**
     * Overwritten by the listener built in setLocationListener on every position update.
     */
    private static LatLng WebLatLng;
    /**
     * Written by getWebUrl's directions branch as a copy of getMyLocation's result, and kept after
     * the call returns.
     */
    private static LatLng latlng;


    // 院內交通等(跟著院別切換)
    private final String insideMapUrl = "http://203.0.113.4:2181/app_test/traffic.php?locale=zh-Hant";
    /**
     * Base for the directions page. getWebUrl adds "?saddr=" with the device position and
     * "&daddr=" with the hospital coordinates chosen below.
     */
    private final String embedMapPathUrl = "http://maps.google.com/maps";

    /**
     * Query-key prefixes joined straight to the values in getWebUrl, so each value must already be
     * "lat,lng" text.
     */
    private String saddr = "saddr=";
    private String daddr = "daddr=";
    /**
     * Destination strings in "latitude,longitude" form, appended verbatim after daddr=.
     * getWebUrl's directions branch picks one according to SingletonInfo.hospitalType.
     */
    private String cmuhHospitalLatLng = "24.155829,120.681231"; // 中國總院經緯度
    private String annanHospitalLatLng = "23.063902,120.2218881"; // 安南經緯度
    private String taipeiHospitalLatLng = "25.0821594,121.5906412"; // 台北經緯度
    private String beigangHospitalLatLng = "23.590144, 120.307229"; // 北港經緯度
    private String easternHospitalLatLng = "24.1426667,120.6946937"; // 東區經緯度
    private String fengyuanHospitalLatLng = "24.2516467,120.7183696"; // 豐原經緯度
    private String caotunHospitalLatLng = "23.9847109, 120.6858118"; // 草屯經緯度
    private String fregyuanClinicLatLng = "24.251446,120.71855"; // 豐原健檢經緯度
    private String HuichengHospitalLatLng = "24.251739,120.716185"; // 惠承經緯度
    private String diliHospitalLatLng = "23.810383,120.949038"; // 迪立經緯度
    private String childrenHospitalLatLng = "24.155829,120.681231"; // 兒童醫院(同中國總院的經緯度)


    /**
     * How the chosen page should be requested. The launch methods use GET only for the in-hospital
     * map, the directions page and the department introduction, and POST for the rest.
     */
    public enum HTTPTYPE {
        POST,
        GET
    }

    /**
     * Keys that getWebUrl and getWebTitle map to addresses and titles. A name matching a field
     * does not guarantee that field is used: medicalmanagerUrl builds on medicalSearchUrl, and the
     * fun-based news types all build on newinfoUrl.
     */
    public enum URLTYPE {
        //院內交通
        insideMapUrl, // 院內交通
        embedMapPathUrl, // 路徑規劃
        whatLesionsUrl, // 各科介紹

        //掛號系統
        registerSystemCategoryUrl, // 依科別掛號
        registerSystemOftenUrl, // 歷史記錄掛號
        registerSystemDoctorUrl, // 依醫師掛號

        //看診進度
        clinicProgressByClinicUrl, // 依診間查詢
        clinicProgressByPatientUrl, // 依病人查詢
        otherProgressByPatientUrl, // 其他進度查詢

        //健康e點通
        calandarUrl, // 就醫行事曆
        myHelperBPUrl, // 衛教小幫手 =  血壓記錄
        myHelperBSUrl, // 衛教小幫手 =  血糖記錄
        myHelperBMIUrl, // 衛教小幫手 =  BMI記錄
        newhealthinfoUrl, // 健康新知
        newProtectedinfoUrl, // 預防保健
        healthEducationUrl, // 我的衛教
        medicalmanagerUrl, // 我的用藥
        medicalnotifyUrl, // 醫療人員藥物通知
        medicalSearchUrl, // 藥品查詢
        prescriptionMedicalUrl, // 慢箋預約
        recordBeforeTreatmentUrl, // 就診前記錄
        myExamineUrl, // 我的檢驗

        userRegSystemNumberInfoUrl, //預約掛號查詢
        smileVoteUrl,
        familyMedicalUrl,   //家人用藥
        familyHealthEducationUrl,   //家人衛教
        specialtyCareUrl, //醫院新訊
        doctorIntorduceUrl, //醫師介紹
        freePreventionUrl,
        healthTopicsUrl,
        myMobilePayment, //手機繳費
        traditionalChineseMedicalUrl,   //代煎中藥
        traditionalChineseMedicalSearchUrl, //中藥查詢
        traditionalChineseMedicalResourceUrl, //中藥教育資源中心
        referralReplyQueryUrl,  //轉診回覆查詢
        clinicsDoctorsBroadcastUrl, //社區合作醫師廣播
        clinicsInquiryUrl,  //家庭會員區
        dischargeSummaryCareUrl,    //出院照護摘要
        longtermCareNursingAgencyUrl, //長照安養機構
        multiMediaHealthEducationUrl,   //影音衛教搜尋
        teamCareFeedbackUrl,    //團照回饋留言
        hemodialysisHealthEducationUrl, //透析衛教
        hemodialysisHealthQAUrl,    //透析問答
        hemodialysisHealthInfomationUrl,    //透析資訊
        hemodialysisHealthRecordUrl,    //透析記錄
        hemodialysisHealthScheduleUrl,  //透析排程
        healthCheckAppointmentUrl,  //健康檢查預約
        peritonealDialysisHealthEducationUrl, //腹膜透析衛教
        peritonealDialysisInfomationUrl,    // 腹膜透析資訊
        peritonealDialysisRecordUrl,       //腹膜透析記錄
        satisfactionFeedbackUrl,    //滿意度回饋
        seniorsIntegratedCareTeamUrl,   //銀髮照護團隊
        seniorsCareHealthEducationUrl,  //銀髮照護衛教
        healthAssessmentReportUrl,  //健康評估報告
        evaluatedBeforeAnesthesiaUrl, //麻醉前評估
        chestCaseManageUrl,     //胸腔科個案
        notificationMessageUrl, //我的訊息
        /**
         * getWebUrl and getWebTitle have no branch for this key, so both return null when it is
         * selected. QR codes are opened through setQRcodeScanLink instead.
         */
        qrcodescanUrl,
        hemodialysisMainUrl, //血液透析
        CapdMainUrl, //腹膜透析
        WesternMedicineUrl, //西藥服務
        ChineseMedicineUrl, //中藥服務
        InstructionForAnesthesiaUrl, //麻醉衛教
        InstructionsUrl, //衛教單張
        Ca2HealthUrl, // 中亞健康網
        /**
         * getWebTitle has no branch for this or for the employee and drug-service keys below, so
         * the title is null while getWebUrl still builds a URL.
         */
        MisUrl,       // eMIS
        PhysicianAssistantUrl,  // PhysicianAssistant
        DrugMainUrl, //藥物服務
        EmployeeHealth,  //員工健康服務網
        SalaryUrl,       //薪資
        NewsUrl,         //最新訊息
        ScheduleUrl,
        EmergencyUrl,
        InEmergencyUrl,
        IntergratedUrl,  //院內整合通訊服務
        MsgSearchUrl,
        TelUrl,
        VolunteerUrl,    //志工天地
        AsiaCTMSUrl,
        ChinaGCUrl,
        ChinaEPAUrl,
        WeigongCTMSUrl,
        InfectionProtectionUrl, //感染防護
        ELearningUrl,    //E-Learning
        EmpOtherUrl,     //其它
        SafeEnviromentUrl,
        PatientSafetyUrl,  //病患安全
    }




    /**
     * Handles the three registration entries of an options menu by their item id, always with POST
     * and WebviewActivity. Any other id falls through with no change to the static state and no
     * activity started.
     */
    public static void setMenuLink(Context context, int action) {

        if (action == R.id.action_category) {
            UrlFactory.urlType = URLTYPE.registerSystemCategoryUrl;
            UrlFactory.httpType = HTTPTYPE.POST;
            context.startActivity(new Intent(context, WebviewActivity.class));
        } else if (action == R.id.action_doctor) {
            UrlFactory.urlType = URLTYPE.registerSystemDoctorUrl;
            UrlFactory.httpType = HTTPTYPE.POST;
            context.startActivity(new Intent(context, WebviewActivity.class));
        } else if (action == R.id.action_often) {
            UrlFactory.urlType = URLTYPE.registerSystemOftenUrl;
            UrlFactory.httpType = HTTPTYPE.POST;
            context.startActivity(new Intent(context, WebviewActivity.class));
        }
    }


    /**
     * Starts the scanner screen with the given URL under the "qrcodeurl" extra. It does not touch
     * urlType or httpType, so getWebUrl's state stays whatever the last web launch set.
     */
    public static void setQRcodeScanLink(Context context, String qrcodeUrl){

        Intent intent = new Intent(context, QRcodeScanActivity.class);
        intent.putExtra("qrcodeurl", qrcodeUrl);
        context.startActivity(intent);

    }


    //所有WEB都是POST
    public static void setWebLink(View view, UrlFactory.URLTYPE type) {

        // Generic launcher for any URLTYPE. It sets POST regardless of the type, including types
        // that setNewWebLink opens with GET, and uses the view's context to start WebviewActivity.
        UrlFactory.urlType = type;
        UrlFactory.httpType = HTTPTYPE.POST;
        Intent intent = new Intent(view.getContext(), WebviewActivity.class);
        view.getContext().startActivity(intent);
    }

    //我的訊息
    public static void setMyMsgWebLink(View view, UrlFactory.URLTYPE type) {

        // Same as setWebLink, but it starts WebMyMessageActivity. The caller chooses the type, for
        // example notificationMessageUrl.
        UrlFactory.urlType = type;
        UrlFactory.httpType = HTTPTYPE.POST;
        Intent intent = new Intent(view.getContext(), WebMyMessageActivity.class);
        view.getContext().startActivity(intent);
    }

    /*
    * @param context
    * @param pos 左中右位置
    * @param childIndex 第幾個child
    * @param btnID 第幾個button
    * @param page 第 1 2 3 頁
    * */
    public static void setNewWebLink(Context context, ClickIndicater.ClickPosition pos, int childIndex, int btnID, int page) {


        // The page number selects a button grid. On pages 2 and 3 many entries also depend on
        // SystemInfo.NowHospitalType, because the two general hospital types lay the grid out
        // differently from the branches. A combination that matches no condition does nothing.
        if (page == 1) {

            // On page 1 the left column maps as follows: child 0 to registration by category,
            // doctor or history; child 1 to news, hospital news and doctor introductions; child 2
            // to the in-hospital map, the native map and directions.
            if (pos == ClickIndicater.ClickPosition.left && childIndex == 0 && btnID == R.id.buttonA) {//依科別掛號
                UrlFactory.urlType = URLTYPE.registerSystemCategoryUrl;
                UrlFactory.httpType = HTTPTYPE.POST;
                context.startActivity(new Intent(context, WebviewActivity.class));

            } else if (pos == ClickIndicater.ClickPosition.left && childIndex == 0 && btnID == R.id.buttonB) {//依醫師掛號
                UrlFactory.urlType = URLTYPE.registerSystemDoctorUrl;
                UrlFactory.httpType = HTTPTYPE.POST;
                context.startActivity(new Intent(context, WebviewActivity.class));

            } else if (pos == ClickIndicater.ClickPosition.left && childIndex == 0 && btnID == R.id.buttonC) {//歷史記錄掛號
                UrlFactory.urlType = URLTYPE.registerSystemOftenUrl;
                UrlFactory.httpType = HTTPTYPE.POST;
                context.startActivity(new Intent(context, WebviewActivity.class));

            } else if (pos == ClickIndicater.ClickPosition.left && childIndex == 1 && btnID == R.id.buttonA) {//健康新知
                UrlFactory.urlType = URLTYPE.newhealthinfoUrl;
                UrlFactory.httpType = HTTPTYPE.POST;
                context.startActivity(new Intent(context, WebviewActivity.class));

            } else if (pos == ClickIndicater.ClickPosition.left && childIndex == 1 && btnID == R.id.buttonB) {//醫院新訊
                UrlFactory.urlType = URLTYPE.specialtyCareUrl;
                UrlFactory.httpType = HTTPTYPE.POST;
                context.startActivity(new Intent(context, WebviewActivity.class));

            } else if (pos == ClickIndicater.ClickPosition.left && childIndex == 1 && btnID == R.id.buttonC) {//醫師介紹
                UrlFactory.urlType = URLTYPE.doctorIntorduceUrl;
                UrlFactory.httpType = HTTPTYPE.POST;
                context.startActivity(new Intent(context, WebviewActivity.class));

            } else if (pos == ClickIndicater.ClickPosition.left && childIndex == 2 && btnID == R.id.buttonA) {//院內交通
                // GET is used for the map-related pages and the department introduction. Every
                // other branch in this method uses POST.
                UrlFactory.urlType = URLTYPE.insideMapUrl;
                UrlFactory.httpType = HTTPTYPE.GET;
                context.startActivity(new Intent(context, WebviewActivity.class));

            } else if (pos == ClickIndicater.ClickPosition.left && childIndex == 2 && btnID == R.id.buttonB) {//打開地圖
                // Opens the native map screen directly. urlType and httpType keep their previous
                // values.
                context.startActivity(new Intent(context, GoogleMapActivity.class));

            } else if (pos == ClickIndicater.ClickPosition.left && childIndex == 2 && btnID == R.id.buttonC) {//路徑規劃
                UrlFactory.urlType = URLTYPE.embedMapPathUrl;
                UrlFactory.httpType = HTTPTYPE.GET;
                context.startActivity(new Intent(context, WebviewActivity.class));

            } else if (pos == ClickIndicater.ClickPosition.center && childIndex == 0 && ((btnID == R.id.buttonA &&
                    (SystemInfo.NowHospitalType == SingletonInfo.HospitalType.China_generalHospital ||
                    SystemInfo.NowHospitalType == SingletonInfo.HospitalType.Children_generalHospital)) ||
                    (btnID == R.id.buttonB && SystemInfo.NowHospitalType != SingletonInfo.HospitalType.China_generalHospital &&
                            SystemInfo.NowHospitalType != SingletonInfo.HospitalType.Children_generalHospital))) {//預約掛號查詢

                // The booking-query button moves with the hospital. For example, for
                // China_generalHospital or Children_generalHospital the center child 0 buttonA
                // opens it, while for any other hospital type buttonB does. The other button in
                // each case does nothing here.
                UrlFactory.urlType = URLTYPE.userRegSystemNumberInfoUrl;
                UrlFactory.httpType = HTTPTYPE.POST;
                context.startActivity(new Intent(context, WebviewActivity.class));

            }else if(pos == ClickIndicater.ClickPosition.center && childIndex == 1){
                // The center child 1 buttons are the same for every hospital type. getWebUrl later
                // gives these two the same page with fun=1 or fun=2.
                if(btnID == R.id.buttonA ){//西藥服務
                    UrlFactory.urlType = URLTYPE.WesternMedicineUrl;
                    UrlFactory.httpType = HTTPTYPE.POST;
                    context.startActivity(new Intent(context, WebviewActivity.class));

                }else if(btnID == R.id.buttonB ){//中藥服務
                    UrlFactory.urlType = URLTYPE.ChineseMedicineUrl;
                    UrlFactory.httpType = HTTPTYPE.POST;
                    context.startActivity(new Intent(context, WebviewActivity.class));

                }

            }else if(pos == ClickIndicater.ClickPosition.center && childIndex == 2){
                // In center child 2 only buttonB has an action. buttonA and buttonC leave the
                // state untouched and start nothing.
                if(btnID == R.id.buttonB){//各科介紹
                    UrlFactory.urlType = URLTYPE.whatLesionsUrl;
                    UrlFactory.httpType = HTTPTYPE.GET;
                    context.startActivity(new Intent(context, WebviewActivity.class));
                }

            }else if(pos==ClickIndicater.ClickPosition.right && childIndex == 0){

                // The right column child 0 holds the three progress queries. The clinic and
                // patient ones get "&hospaliasno=" in getWebUrl, and the other one gets
                // "?hospaliasno=".
                if(btnID == R.id.buttonA){//其他進度查詢
                    UrlFactory.urlType = URLTYPE.otherProgressByPatientUrl;
                    UrlFactory.httpType = HTTPTYPE.POST;
                    context.startActivity(new Intent(context, WebviewActivity.class));

                }else if(btnID == R.id.buttonB){//依診間查詢
                    UrlFactory.urlType = URLTYPE.clinicProgressByClinicUrl;
                    UrlFactory.httpType = HTTPTYPE.POST;
                    context.startActivity(new Intent(context, WebviewActivity.class));

                }else if(btnID == R.id.buttonC){//依病人查詢
                    UrlFactory.urlType = URLTYPE.clinicProgressByPatientUrl;
                    UrlFactory.httpType = HTTPTYPE.POST;
                    context.startActivity(new Intent(context, WebviewActivity.class));

                }
            }else if(pos == ClickIndicater.ClickPosition.right && childIndex == 1){
                if(btnID == R.id.buttonA ){//中亞健康網
                    UrlFactory.urlType = URLTYPE.Ca2HealthUrl;
                    UrlFactory.httpType = HTTPTYPE.POST;
                    context.startActivity(new Intent(context, WebviewActivity.class));

                }else if(btnID == R.id.buttonB ){//衛教單張
                    UrlFactory.urlType = URLTYPE.InstructionsUrl;
                    UrlFactory.httpType = HTTPTYPE.POST;
                    context.startActivity(new Intent(context, WebviewActivity.class));

                }else if(btnID == R.id.buttonC){//影音衛教搜尋
                    UrlFactory.urlType = URLTYPE.multiMediaHealthEducationUrl;
                    UrlFactory.httpType = HTTPTYPE.POST;
                    context.startActivity(new Intent(context, WebviewActivity.class));

                }
            }else if(pos == ClickIndicater.ClickPosition.right && childIndex == 2){
                // buttonA of right child 2 has no branch. buttonB opens the fun=1 news page and
                // buttonC the fun=5 one.
                if(btnID == R.id.buttonB ){
                    UrlFactory.urlType = URLTYPE.freePreventionUrl;
                    UrlFactory.httpType = HTTPTYPE.POST;
                    context.startActivity(new Intent(context, WebviewActivity.class));

                }else if(btnID == R.id.buttonC){
                    UrlFactory.urlType = URLTYPE.healthTopicsUrl;
                    UrlFactory.httpType = HTTPTYPE.POST;
                    context.startActivity(new Intent(context, WebviewActivity.class));

                }
            }

        } else if (page == 2) {

            // Page 2 has two layouts. For the general and children hospital types the left column
            // holds anesthesia, referral and senior-care entries, the center column dialysis and
            // care entries, and the right column the personal records. Other hospital types reach
            // only the entries whose conditions include the != checks, or Beigang's extra center
            // column.
            if ((SystemInfo.NowHospitalType == SingletonInfo.HospitalType.China_generalHospital || SystemInfo.NowHospitalType == SingletonInfo.HospitalType.Children_generalHospital) && pos == ClickIndicater.ClickPosition.left && childIndex == 0 && btnID == R.id.buttonA) {//麻醉前評估
                UrlFactory.urlType = URLTYPE.evaluatedBeforeAnesthesiaUrl;
                UrlFactory.httpType = HTTPTYPE.POST;
                context.startActivity(new Intent(context, WebviewActivity.class));

            } else if ((SystemInfo.NowHospitalType == SingletonInfo.HospitalType.China_generalHospital || SystemInfo.NowHospitalType == SingletonInfo.HospitalType.Children_generalHospital) && pos == ClickIndicater.ClickPosition.left && childIndex == 0 && btnID == R.id.buttonB) {//麻醉衛教
                UrlFactory.urlType = URLTYPE.InstructionForAnesthesiaUrl;
                UrlFactory.httpType = HTTPTYPE.POST;
                context.startActivity(new Intent(context, WebviewActivity.class));

            } else if (((SystemInfo.NowHospitalType == SingletonInfo.HospitalType.China_generalHospital || SystemInfo.NowHospitalType == SingletonInfo.HospitalType.Children_generalHospital) && pos == ClickIndicater.ClickPosition.left && childIndex == 1 && btnID == R.id.buttonA)
                    || (SystemInfo.NowHospitalType == SingletonInfo.HospitalType.Beigang_branchHospital && pos == ClickIndicater.ClickPosition.center && childIndex == 1 && btnID == R.id.buttonA)) {//轉診回覆查詢
                // Beigang_branchHospital reaches the referral, broadcast and family-member pages
                // from center child 1 with the same buttons that the general hospital types use in
                // left child 1.
                UrlFactory.urlType = URLTYPE.referralReplyQueryUrl;
                UrlFactory.httpType = HTTPTYPE.POST;
                context.startActivity(new Intent(context, WebviewActivity.class));

            } else if (((SystemInfo.NowHospitalType == SingletonInfo.HospitalType.China_generalHospital || SystemInfo.NowHospitalType == SingletonInfo.HospitalType.Children_generalHospital) && pos == ClickIndicater.ClickPosition.left && childIndex == 1 && btnID == R.id.buttonB)
                    || (SystemInfo.NowHospitalType == SingletonInfo.HospitalType.Beigang_branchHospital && pos == ClickIndicater.ClickPosition.center && childIndex == 1 && btnID == R.id.buttonB)) {//社區合作醫師廣播
                UrlFactory.urlType = URLTYPE.clinicsDoctorsBroadcastUrl;
                UrlFactory.httpType = HTTPTYPE.POST;
                context.startActivity(new Intent(context, WebviewActivity.class));

            } else if (((SystemInfo.NowHospitalType == SingletonInfo.HospitalType.China_generalHospital || SystemInfo.NowHospitalType == SingletonInfo.HospitalType.Children_generalHospital) && pos == ClickIndicater.ClickPosition.left && childIndex == 1 && btnID == R.id.buttonC)
                    || (SystemInfo.NowHospitalType == SingletonInfo.HospitalType.Beigang_branchHospital && pos == ClickIndicater.ClickPosition.center && childIndex == 1 && btnID == R.id.buttonC)) {//家庭會員區
                UrlFactory.urlType = URLTYPE.clinicsInquiryUrl;
                UrlFactory.httpType = HTTPTYPE.POST;
                context.startActivity(new Intent(context, WebviewActivity.class));

            } else if ((SystemInfo.NowHospitalType == SingletonInfo.HospitalType.China_generalHospital || SystemInfo.NowHospitalType == SingletonInfo.HospitalType.Children_generalHospital) && pos == ClickIndicater.ClickPosition.left && childIndex == 2 && btnID == R.id.buttonA) {//銀髮照護團隊
                UrlFactory.urlType = URLTYPE.seniorsIntegratedCareTeamUrl;
                UrlFactory.httpType = HTTPTYPE.POST;
                context.startActivity(new Intent(context, WebviewActivity.class));

            } else if ((SystemInfo.NowHospitalType == SingletonInfo.HospitalType.China_generalHospital || SystemInfo.NowHospitalType == SingletonInfo.HospitalType.Children_generalHospital) && pos == ClickIndicater.ClickPosition.left && childIndex == 2 && btnID == R.id.buttonB) {//銀髮照護衛教
                UrlFactory.urlType = URLTYPE.seniorsCareHealthEducationUrl;
                UrlFactory.httpType = HTTPTYPE.POST;
                context.startActivity(new Intent(context, WebviewActivity.class));

            } else if ((SystemInfo.NowHospitalType == SingletonInfo.HospitalType.China_generalHospital || SystemInfo.NowHospitalType == SingletonInfo.HospitalType.Children_generalHospital) && pos == ClickIndicater.ClickPosition.left && childIndex == 2 && btnID == R.id.buttonC) {//健康評估報告
                UrlFactory.urlType = URLTYPE.healthAssessmentReportUrl;
                UrlFactory.httpType = HTTPTYPE.POST;
                context.startActivity(new Intent(context, WebviewActivity.class));

            } else if ((SystemInfo.NowHospitalType == SingletonInfo.HospitalType.China_generalHospital || SystemInfo.NowHospitalType == SingletonInfo.HospitalType.Children_generalHospital) && pos == ClickIndicater.ClickPosition.center && childIndex == 0 && btnID == R.id.buttonA) {//血液透析
                UrlFactory.urlType = URLTYPE.hemodialysisMainUrl;
                UrlFactory.httpType = HTTPTYPE.POST;
                context.startActivity(new Intent(context, WebviewActivity.class));

            } else if ((SystemInfo.NowHospitalType == SingletonInfo.HospitalType.China_generalHospital || SystemInfo.NowHospitalType == SingletonInfo.HospitalType.Children_generalHospital) && pos == ClickIndicater.ClickPosition.center && childIndex == 0 && btnID == R.id.buttonB) {//腹膜透析
                UrlFactory.urlType = URLTYPE.CapdMainUrl;
                UrlFactory.httpType = HTTPTYPE.POST;
                context.startActivity(new Intent(context, WebviewActivity.class));

            } else if ((SystemInfo.NowHospitalType == SingletonInfo.HospitalType.China_generalHospital || SystemInfo.NowHospitalType == SingletonInfo.HospitalType.Children_generalHospital) && pos == ClickIndicater.ClickPosition.center && childIndex == 1 && btnID == R.id.buttonB) {//健康檢查預約
                UrlFactory.urlType = URLTYPE.healthCheckAppointmentUrl;
                UrlFactory.httpType = HTTPTYPE.POST;
                context.startActivity(new Intent(context, WebviewActivity.class));

            } else if ((SystemInfo.NowHospitalType == SingletonInfo.HospitalType.China_generalHospital || SystemInfo.NowHospitalType == SingletonInfo.HospitalType.Children_generalHospital) && pos == ClickIndicater.ClickPosition.center && childIndex == 2 && btnID == R.id.buttonA) {//出院照護摘要
                UrlFactory.urlType = URLTYPE.dischargeSummaryCareUrl;
                UrlFactory.httpType = HTTPTYPE.POST;
                context.startActivity(new Intent(context, WebviewActivity.class));

            } else if ((SystemInfo.NowHospitalType == SingletonInfo.HospitalType.China_generalHospital || SystemInfo.NowHospitalType == SingletonInfo.HospitalType.Children_generalHospital) && pos == ClickIndicater.ClickPosition.center && childIndex == 2 && btnID == R.id.buttonB) {//長照安養機構
                UrlFactory.urlType = URLTYPE.longtermCareNursingAgencyUrl;
                UrlFactory.httpType = HTTPTYPE.POST;
                context.startActivity(new Intent(context, WebviewActivity.class));

            } else if ((SystemInfo.NowHospitalType == SingletonInfo.HospitalType.China_generalHospital || SystemInfo.NowHospitalType == SingletonInfo.HospitalType.Children_generalHospital) && pos == ClickIndicater.ClickPosition.center && childIndex == 2 && btnID == R.id.buttonC) {//滿意度回饋
                UrlFactory.urlType = URLTYPE.satisfactionFeedbackUrl;
                UrlFactory.httpType = HTTPTYPE.POST;
                context.startActivity(new Intent(context, WebviewActivity.class));

            } else if (((SystemInfo.NowHospitalType == SingletonInfo.HospitalType.China_generalHospital || SystemInfo.NowHospitalType == SingletonInfo.HospitalType.Children_generalHospital) && pos == ClickIndicater.ClickPosition.right && childIndex == 0 && btnID == R.id.buttonA)
                    || ((SystemInfo.NowHospitalType != SingletonInfo.HospitalType.China_generalHospital && SystemInfo.NowHospitalType != SingletonInfo.HospitalType.Children_generalHospital) && pos == ClickIndicater.ClickPosition.left && childIndex == 0 && btnID == R.id.buttonA)) {//我的用藥
                // Example: for China_generalHospital, right child 0 buttonA opens
                // medicalmanagerUrl. For Annan_branchHospital, left child 0 buttonA does, because
                // the non-general layout moves the personal records into the left column.
                UrlFactory.urlType = URLTYPE.medicalmanagerUrl;
                UrlFactory.httpType = HTTPTYPE.POST;
                context.startActivity(new Intent(context, WebviewActivity.class));

            } else if (((SystemInfo.NowHospitalType == SingletonInfo.HospitalType.China_generalHospital || SystemInfo.NowHospitalType == SingletonInfo.HospitalType.Children_generalHospital) && pos == ClickIndicater.ClickPosition.right && childIndex == 0 && btnID == R.id.buttonB)
                    || ((SystemInfo.NowHospitalType != SingletonInfo.HospitalType.China_generalHospital && SystemInfo.NowHospitalType != SingletonInfo.HospitalType.Children_generalHospital) && pos == ClickIndicater.ClickPosition.left && childIndex == 0 && btnID == R.id.buttonB)) {//就診前記錄
                UrlFactory.urlType = URLTYPE.recordBeforeTreatmentUrl;
                UrlFactory.httpType = HTTPTYPE.POST;
                context.startActivity(new Intent(context, WebviewActivity.class));

            } else if (((SystemInfo.NowHospitalType == SingletonInfo.HospitalType.China_generalHospital || SystemInfo.NowHospitalType == SingletonInfo.HospitalType.Children_generalHospital) && pos == ClickIndicater.ClickPosition.right && childIndex == 0 && btnID == R.id.buttonC)
                    || ((SystemInfo.NowHospitalType != SingletonInfo.HospitalType.China_generalHospital && SystemInfo.NowHospitalType != SingletonInfo.HospitalType.Children_generalHospital) && pos == ClickIndicater.ClickPosition.left && childIndex == 0 && btnID == R.id.buttonC)) {//我的檢驗
                UrlFactory.urlType = URLTYPE.myExamineUrl;
                UrlFactory.httpType = HTTPTYPE.POST;
                context.startActivity(new Intent(context, WebviewActivity.class));

            } else if ((SystemInfo.NowHospitalType == SingletonInfo.HospitalType.China_generalHospital || SystemInfo.NowHospitalType == SingletonInfo.HospitalType.Children_generalHospital) && pos == ClickIndicater.ClickPosition.right && childIndex == 1 && btnID == R.id.buttonA) {//團照回饋留言
                UrlFactory.urlType = URLTYPE.teamCareFeedbackUrl;
                UrlFactory.httpType = HTTPTYPE.POST;
                context.startActivity(new Intent(context, WebviewActivity.class));

            } else if (((SystemInfo.NowHospitalType == SingletonInfo.HospitalType.China_generalHospital || SystemInfo.NowHospitalType == SingletonInfo.HospitalType.Children_generalHospital) && pos == ClickIndicater.ClickPosition.right && childIndex == 1 && btnID == R.id.buttonB)
                    || ((SystemInfo.NowHospitalType != SingletonInfo.HospitalType.China_generalHospital && SystemInfo.NowHospitalType != SingletonInfo.HospitalType.Children_generalHospital) && pos == ClickIndicater.ClickPosition.left && childIndex == 1 && btnID == R.id.buttonA)) {//就醫行事曆
                // Calendar and "my education" shift the same way. For general types they are at
                // right child 1 buttonB and buttonC, and for other types at left child 1 buttonA
                // and buttonB.
                UrlFactory.urlType = URLTYPE.calandarUrl;
                UrlFactory.httpType = HTTPTYPE.POST;
                context.startActivity(new Intent(context, WebviewActivity.class));

            } else if (((SystemInfo.NowHospitalType == SingletonInfo.HospitalType.China_generalHospital || SystemInfo.NowHospitalType == SingletonInfo.HospitalType.Children_generalHospital) && pos == ClickIndicater.ClickPosition.right && childIndex == 1 && btnID == R.id.buttonC)
                    || ((SystemInfo.NowHospitalType != SingletonInfo.HospitalType.China_generalHospital && SystemInfo.NowHospitalType != SingletonInfo.HospitalType.Children_generalHospital) && pos == ClickIndicater.ClickPosition.left && childIndex == 1 && btnID == R.id.buttonB)) {//我的衛教
                UrlFactory.urlType = URLTYPE.healthEducationUrl;
                UrlFactory.httpType = HTTPTYPE.POST;
                context.startActivity(new Intent(context, WebviewActivity.class));

            } else if (((SystemInfo.NowHospitalType == SingletonInfo.HospitalType.China_generalHospital || SystemInfo.NowHospitalType == SingletonInfo.HospitalType.Children_generalHospital) && pos == ClickIndicater.ClickPosition.right && childIndex == 2 && btnID == R.id.buttonA)
                    || ((SystemInfo.NowHospitalType != SingletonInfo.HospitalType.China_generalHospital && SystemInfo.NowHospitalType != SingletonInfo.HospitalType.Children_generalHospital) && pos == ClickIndicater.ClickPosition.left && childIndex == 2 && btnID == R.id.buttonA)) {//衛教小幫手 - 血壓記錄
                // The three health-helper records use buttons A, B and C of right child 2 for
                // general types and of left child 2 otherwise. getWebUrl turns them into path
                // suffixes 1, 2 and 3.
                UrlFactory.urlType = URLTYPE.myHelperBPUrl;
                UrlFactory.httpType = HTTPTYPE.POST;
                context.startActivity(new Intent(context, WebviewActivity.class));

            } else if (((SystemInfo.NowHospitalType == SingletonInfo.HospitalType.China_generalHospital || SystemInfo.NowHospitalType == SingletonInfo.HospitalType.Children_generalHospital) && pos == ClickIndicater.ClickPosition.right && childIndex == 2 && btnID == R.id.buttonB)
                    || ((SystemInfo.NowHospitalType != SingletonInfo.HospitalType.China_generalHospital && SystemInfo.NowHospitalType != SingletonInfo.HospitalType.Children_generalHospital) && pos == ClickIndicater.ClickPosition.left && childIndex == 2 && btnID == R.id.buttonB)) {//衛教小幫手 - 血糖記錄
                UrlFactory.urlType = URLTYPE.myHelperBSUrl;
                UrlFactory.httpType = HTTPTYPE.POST;
                context.startActivity(new Intent(context, WebviewActivity.class));

            } else if (((SystemInfo.NowHospitalType == SingletonInfo.HospitalType.China_generalHospital || SystemInfo.NowHospitalType == SingletonInfo.HospitalType.Children_generalHospital) && pos == ClickIndicater.ClickPosition.right && childIndex == 2 && btnID == R.id.buttonC)
                    || ((SystemInfo.NowHospitalType != SingletonInfo.HospitalType.China_generalHospital && SystemInfo.NowHospitalType != SingletonInfo.HospitalType.Children_generalHospital) && pos == ClickIndicater.ClickPosition.left && childIndex == 2 && btnID == R.id.buttonC)) {//衛教小幫手 - BMI記錄
                UrlFactory.urlType = URLTYPE.myHelperBMIUrl;
                UrlFactory.httpType = HTTPTYPE.POST;
                context.startActivity(new Intent(context, WebviewActivity.class));

            }

        } else if (page == 3) {

            // On page 3, family medication and family education sit at left child 0 for general
            // types and at center child 0 for others. The chest-case entry that follows has no
            // hospital check and matches for every type.
            if (((SystemInfo.NowHospitalType == SingletonInfo.HospitalType.China_generalHospital || SystemInfo.NowHospitalType == SingletonInfo.HospitalType.Children_generalHospital) && pos == ClickIndicater.ClickPosition.left && childIndex == 0 && btnID == R.id.buttonA)
                    || ((SystemInfo.NowHospitalType != SingletonInfo.HospitalType.China_generalHospital && SystemInfo.NowHospitalType != SingletonInfo.HospitalType.Children_generalHospital) && pos == ClickIndicater.ClickPosition.center && childIndex == 0 && btnID == R.id.buttonA)) {//家人用藥
                UrlFactory.urlType = URLTYPE.familyMedicalUrl;
                UrlFactory.httpType = HTTPTYPE.POST;
                context.startActivity(new Intent(context, WebviewActivity.class));

            } else if (((SystemInfo.NowHospitalType == SingletonInfo.HospitalType.China_generalHospital || SystemInfo.NowHospitalType == SingletonInfo.HospitalType.Children_generalHospital) && pos == ClickIndicater.ClickPosition.left && childIndex == 0 && btnID == R.id.buttonB)
                    || ((SystemInfo.NowHospitalType != SingletonInfo.HospitalType.China_generalHospital && SystemInfo.NowHospitalType != SingletonInfo.HospitalType.Children_generalHospital) && pos == ClickIndicater.ClickPosition.center && childIndex == 0 && btnID == R.id.buttonB)) {//家人衛教
                UrlFactory.urlType = URLTYPE.familyHealthEducationUrl;
                UrlFactory.httpType = HTTPTYPE.POST;
                context.startActivity(new Intent(context, WebviewActivity.class));

            } else if (pos == ClickIndicater.ClickPosition.left && childIndex == 1 && btnID == R.id.buttonA) {//胸腔科個案
                UrlFactory.urlType = URLTYPE.chestCaseManageUrl;
                UrlFactory.httpType = HTTPTYPE.POST;
                context.startActivity(new Intent(context, WebviewActivity.class));

            }
        }
    }


    //其餘單張WEB
    public static void setLink(View view) {

        // Handles the older single-page buttons by view id. None of these branches sets httpType,
        // so the previous launch's POST or GET carries over to the page opened here.
        if (view.getId() == R.id.TrafficMapsubbutton1) {//院內交通
            UrlFactory.urlType = URLTYPE.insideMapUrl;

            Intent intent = new Intent(view.getContext(), WebviewActivity.class);
            view.getContext().startActivity(intent);

        } else if (view.getId() == R.id.TrafficMapsubbutton2) {//打開地圖
            Intent intent = new Intent(view.getContext(), GoogleMapActivity.class);
            view.getContext().startActivity(intent);

        } else if (view.getId() == R.id.TrafficMapsubbutton3) {//路徑規劃
            UrlFactory.urlType = URLTYPE.embedMapPathUrl;

            Intent intent = new Intent(view.getContext(), WebviewActivity.class);
            view.getContext().startActivity(intent);

        } else if (view.getId() == R.id.SearchServicesubbutton1) {// 依病人查詢
            UrlFactory.urlType = URLTYPE.clinicProgressByPatientUrl;

            Intent intent = new Intent(view.getContext(), WebviewActivity.class);
            view.getContext().startActivity(intent);
        } else if (view.getId() == R.id.SearchServicesubbutton3) {// 就醫行事曆
            UrlFactory.urlType = URLTYPE.calandarUrl;

            Intent intent = new Intent(view.getContext(), WebviewActivity.class);
            view.getContext().startActivity(intent);

        } else if (view.getId() == R.id.SearchServicesubbutton4) {// 各科介紹
            UrlFactory.urlType = URLTYPE.whatLesionsUrl;
            Intent intent = new Intent(view.getContext(), WebviewActivity.class);
            view.getContext().startActivity(intent);

        } else if (view.getId() == R.id.RegisterSystemsubbutton1) {// 依科別掛號
            UrlFactory.urlType = URLTYPE.registerSystemCategoryUrl;
            Intent intent = new Intent(view.getContext(), WebviewActivity.class);
            view.getContext().startActivity(intent);

        } else if (view.getId() == R.id.RegisterSystemsubbutton2) {// 依醫師掛號
            UrlFactory.urlType = URLTYPE.registerSystemDoctorUrl;
            Intent intent = new Intent(view.getContext(), WebviewActivity.class);
            view.getContext().startActivity(intent);

        } else if (view.getId() == R.id.RegisterSystemsubbutton3) {// 歷史記錄掛號
            UrlFactory.urlType = URLTYPE.registerSystemOftenUrl;
            Intent intent = new Intent(view.getContext(), WebviewActivity.class);
            view.getContext().startActivity(intent);

        } else if (view.getId() == R.id.MyHelpersubbutton1) {// 衛教小幫手, 沿用目前的urlType
            // Does not set urlType. It reopens WebviewActivity with whatever health-helper type
            // was selected before, and if none was, getWebUrl gets the previous page's type or
            // null.
            Intent intent = new Intent(view.getContext(), WebviewActivity.class);
            view.getContext().startActivity(intent);

        } else if (view.getId() == R.id.NewInfosubbutton1) {// 新聞 預防保健
            UrlFactory.urlType = URLTYPE.newProtectedinfoUrl;
            Intent intent = new Intent(view.getContext(), WebviewActivity.class);
            view.getContext().startActivity(intent);

        } else if (view.getId() == R.id.NewInfosubbutton2) {// 新聞 健康新知
            UrlFactory.urlType = URLTYPE.newhealthinfoUrl;
            Intent intent = new Intent(view.getContext(), WebviewActivity.class);
            view.getContext().startActivity(intent);

        } else if (view.getId() == R.id.HealthEducationsubbutton2) {//我的衛教
            UrlFactory.urlType = URLTYPE.healthEducationUrl;
            Intent intent = new Intent(view.getContext(), WebviewActivity.class);
            view.getContext().startActivity(intent);

        } else if (view.getId() == R.id.MedicalManagersubbutton1) {//藥品查詢
            // Western-drug search. getWebUrl adds medtype=E and the alias for every user category.
            UrlFactory.urlType = URLTYPE.medicalSearchUrl;
            Intent intent = new Intent(view.getContext(), WebviewActivity.class);
            view.getContext().startActivity(intent);

        } else if (view.getId() == R.id.MedicalManagersubbutton2) {//我的用藥
            // Uses the medicalmanagerUrl key, which getWebUrl builds on the drug search page
            // without a medtype parameter.
            UrlFactory.urlType = URLTYPE.medicalmanagerUrl;
            Intent intent = new Intent(view.getContext(), WebviewActivity.class);
            view.getContext().startActivity(intent);

        }

    }




    /**
     * Reads the last cached fixes from the network and GPS providers without requesting a new one.
     * It returns null when both are null, which makes getWebUrl show a toast and return null for
     * directions.
     */
    private static LatLng getMyLocation(){

        LocationManager locationManager = (LocationManager) App.getContext().getSystemService(Context.LOCATION_SERVICE);
        Location networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        Location gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

        LatLng latLng;

        // The network fix is preferred even when a GPS fix exists. GPS is used only when the
        // network provider has no cached location.
        if(networkLocation != null)
            latLng = new LatLng(networkLocation.getLatitude(), networkLocation.getLongitude());
        else if(gpsLocation != null)
            latLng = new LatLng(gpsLocation.getLatitude(), gpsLocation.getLongitude());
        else
            latLng = null;

        return latLng;
    }

    /**
     * Chooses Weburl from the hospital alias and then walks one long if-else chain on urlType to
     * build the address. Member-only pages check UserType.UserCategory against define.MEMBER and
     * add the WSuserid and WSPassword parameters. Any type without a branch, and any member-only
     * branch reached by a guest, leaves url null, which is returned as is.
     */
    @Override
    public String getWebUrl() {

        // Filled by the alias checks just below and read only by the MisUrl branch and the
        // relative employee-page branches.
        String Weburl = "";
        // Stays null unless a branch assigns it. The directions branch without a location fix and
        // the member-only branches for guests rely on this default.
        String url = null;

        // 依院別決定外網網址
        if (SystemInfo.HospAliasno == "6") {
            Weburl = beigangBranch;

        } else if (SystemInfo.HospAliasno == "7"){

            Weburl = annanBranch;

        } else if (SystemInfo.HospAliasno == "11"){

            Weburl = asiaUniversity;

        } else if (SystemInfo.HospAliasno == "13"){

            Weburl = hsinchuBranch;

        } else if (SystemInfo.HospAliasno == "18") {

            Weburl = weigongBranch;

        } else {

            Weburl = chinaGeneral;

        }

        // MisUrl and PhysicianAssistantUrl use userid and hospno parameters, unlike the memberno
        // and hospaliasno pattern of the employee pages that follow.
        if (UrlFactory.urlType == UrlFactory.URLTYPE.MisUrl) {

            // The ternary replaces Weburl with a fixed base for the "1" alias case, then appends
            // the relative MisUrl path, the saved member number (empty if none is stored) and the
            // alias.
            url = (SystemInfo.HospAliasno=="1"?"http://203.0.113.7":Weburl);
            url = url + MisUrl + "?userid=" + SystemInfo.setShared.getString("AccoutMemberNo", "") + "&hospno=" + SystemInfo.HospAliasno;

        } else if (UrlFactory.urlType == UrlFactory.URLTYPE.PhysicianAssistantUrl) {  //醫師好幫手

            url = SystemInfo.HospAliasno == "1" ? "http://10.20.119.15":""+ PhysicianAssistantUrl;
            url =                url         + "?userid=" + SystemInfo.setShared.getString("AccoutMemberNo", "") + "&hospno=" + SystemInfo.HospAliasno;

            // For the aliases handled in this chain, url is rebuilt from scratch with the
            // /admission/index.php path. The value built in the two lines above is discarded.
            if(SystemInfo.HospAliasno == "6"){
                url = "http://192.168.8.15";

                url = url + "/admission/index.php?userid=" + SystemInfo.setShared.getString("AccoutMemberNo", "") + "&hospno=" + SystemInfo.HospAliasno;
            }else if(SystemInfo.HospAliasno == "7") {
                url = "http://10.120.8.21";

                url = url + "/admission/index.php?userid=" + SystemInfo.setShared.getString("AccoutMemberNo", "") + "&hospno=" + SystemInfo.HospAliasno;
            }else if(SystemInfo.HospAliasno == "11") {
                url = "http://10.200.8.26";

                url = url + "/admission/index.php?userid=" + SystemInfo.setShared.getString("AccoutMemberNo", "") + "&hospno=" + SystemInfo.HospAliasno;
            }else if(SystemInfo.HospAliasno == "13") {
                url = "http://10.108.6.21";

                url = url + "/admission/index.php?userid=" + SystemInfo.setShared.getString("AccoutMemberNo", "") + "&hospno=" + SystemInfo.HospAliasno;
            }else if(SystemInfo.HospAliasno == "18") {
                url = "http://";

                url = url + "/admission/index.php?userid=" + SystemInfo.setShared.getString("AccoutMemberNo", "") + "&hospno=" + SystemInfo.HospAliasno;
            }

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.DrugMainUrl){  // 藥物服務

            // The base is DrugMainUrl itself, not Weburl, so the hospital is identified only by
            // the hospaliasno parameter. getString returns "" when AccoutMemberNo or
            // registration_id is not stored, which leaves those parameters empty.
            url = DrugMainUrl +"?memberno=";
            url = url + SystemInfo.setShared.getString("AccoutMemberNo", "") + "&hospaliasno=" + SystemInfo.HospAliasno + "&tokentype=D8&tokenid=" + SystemInfo.setShared.getString("registration_id", "") + "&WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD&deviceid=" + SystemInfo.Android_id;


        }else if(UrlFactory.urlType == UrlFactory.URLTYPE.EmployeeHealth){	//員工健康服務網

            // Example: with Weburl set to hsinchuBranch and alias "13", the result is
            // hsinchuBranch + EmployeeHealthUrl + "?memberno=" + member +
            // "&hospaliasno=13&tokentype=D8&tokenid=" + registration_id + the WS parameters +
            // "&deviceid=" + Android_id. The branches down to PatientSafetyUrl differ only in the
            // path.
            url = Weburl + EmployeeHealthUrl + "?memberno=";
            url = url  + SystemInfo.setShared.getString("AccoutMemberNo", "") + "&hospaliasno=" + SystemInfo.HospAliasno + "&tokentype=D8&tokenid=" + SystemInfo.setShared.getString("registration_id", "") + "&WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD&deviceid=" + SystemInfo.Android_id;

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.SalaryUrl){  //薪資

            url = Weburl  + SalaryUrl + "?memberno=";
            url = url  + SystemInfo.setShared.getString("AccoutMemberNo", "") + "&hospaliasno=" + SystemInfo.HospAliasno + "&tokentype=D8&tokenid=" + SystemInfo.setShared.getString("registration_id", "") + "&WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD&deviceid=" + SystemInfo.Android_id;

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.NewsUrl) {  //最新訊息

            url = Weburl  + NewsUrl + "?memberno=";
            url = url  + SystemInfo.setShared.getString("AccoutMemberNo", "") + "&hospaliasno=" + SystemInfo.HospAliasno + "&tokentype=D8&tokenid=" + SystemInfo.setShared.getString("registration_id", "") + "&WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD&deviceid=" + SystemInfo.Android_id;

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.ScheduleUrl) {

            url = Weburl  + ScheduleUrl + "?memberno=";
            url = url  + SystemInfo.setShared.getString("AccoutMemberNo", "") + "&hospaliasno=" + SystemInfo.HospAliasno + "&tokentype=D8&tokenid=" + SystemInfo.setShared.getString("registration_id", "") + "&WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD&deviceid=" + SystemInfo.Android_id;

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.EmergencyUrl) {

            url = Weburl  + EmergencyUrl + "?memberno=";
            url = url  + SystemInfo.setShared.getString("AccoutMemberNo", "") + "&hospaliasno=" + SystemInfo.HospAliasno + "&tokentype=D8&tokenid=" + SystemInfo.setShared.getString("registration_id", "") + "&WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD&deviceid=" + SystemInfo.Android_id;

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.IntergratedUrl) { //院內整合通訊服務

            url = Weburl  + IntergratedUrl + "?memberno=";
            url = url  + SystemInfo.setShared.getString("AccoutMemberNo", "") + "&hospaliasno=" + SystemInfo.HospAliasno + "&tokentype=D8&tokenid=" + SystemInfo.setShared.getString("registration_id", "") + "&WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD&deviceid=" + SystemInfo.Android_id;

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.MsgSearchUrl) {

            url = Weburl  + MsgSearchUrl + "?memberno=";
            url = url  + SystemInfo.setShared.getString("AccoutMemberNo", "") + "&hospaliasno=" + SystemInfo.HospAliasno + "&tokentype=D8&tokenid=" + SystemInfo.setShared.getString("registration_id", "") + "&WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD&deviceid=" + SystemInfo.Android_id;

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.TelUrl) {

            url = Weburl  + TelUrl + "?memberno=";
            url = url  + SystemInfo.setShared.getString("AccoutMemberNo", "") + "&hospaliasno=" + SystemInfo.HospAliasno + "&tokentype=D8&tokenid=" + SystemInfo.setShared.getString("registration_id", "") + "&WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD&deviceid=" + SystemInfo.Android_id;

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.VolunteerUrl) { //志工天地

            url = Weburl  + VolunteerUrl + "?memberno=";
            url = url  + SystemInfo.setShared.getString("AccoutMemberNo", "") + "&hospaliasno=" + SystemInfo.HospAliasno + "&tokentype=D8&tokenid=" + SystemInfo.setShared.getString("registration_id", "") + "&WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD&deviceid=" + SystemInfo.Android_id;

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.InEmergencyUrl) {

            url = Weburl  + InEmergencyUrl + "?memberno=";
            url = url  + SystemInfo.setShared.getString("AccoutMemberNo", "") + "&hospaliasno=" + SystemInfo.HospAliasno + "&tokentype=D8&tokenid=" + SystemInfo.setShared.getString("registration_id", "") + "&WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD&deviceid=" + SystemInfo.Android_id;

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.InfectionProtectionUrl) {//感染防護

            url = Weburl  + InfectionProtectionUrl + "?memberno=";
            url = url  + SystemInfo.setShared.getString("AccoutMemberNo", "") + "&hospaliasno=" + SystemInfo.HospAliasno + "&tokentype=D8&tokenid=" + SystemInfo.setShared.getString("registration_id", "") + "&WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD&deviceid=" + SystemInfo.Android_id;

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.ELearningUrl) {//E-Learning

            url = Weburl  + ELearningUrl + "?memberno=";
            url = url  + SystemInfo.setShared.getString("AccoutMemberNo", "") + "&hospaliasno=" + SystemInfo.HospAliasno + "&tokentype=D8&tokenid=" + SystemInfo.setShared.getString("registration_id", "") + "&WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD&deviceid=" + SystemInfo.Android_id;

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.EmpOtherUrl) {//其它

            url = Weburl  + EmpOtherUrl + "?memberno=";
            url = url  + SystemInfo.setShared.getString("AccoutMemberNo", "") + "&hospaliasno=" + SystemInfo.HospAliasno + "&tokentype=D8&tokenid=" + SystemInfo.setShared.getString("registration_id", "") + "&WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD&deviceid=" + SystemInfo.Android_id;

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.SafeEnviromentUrl) {

            url = Weburl  + SafeEnviromentUrl + "?memberno=";
            url = url  + SystemInfo.setShared.getString("AccoutMemberNo", "") + "&hospaliasno=" + SystemInfo.HospAliasno + "&tokentype=D8&tokenid=" + SystemInfo.setShared.getString("registration_id", "") + "&WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD&deviceid=" + SystemInfo.Android_id;

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.PatientSafetyUrl) {//病患安全

            url = Weburl  + PatientSafetyUrl + "?memberno=";
            url = url  + SystemInfo.setShared.getString("AccoutMemberNo", "") + "&hospaliasno=" + SystemInfo.HospAliasno + "&tokentype=D8&tokenid=" + SystemInfo.setShared.getString("registration_id", "") + "&WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD&deviceid=" + SystemInfo.Android_id;

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.insideMapUrl) { // 院內交通

            // In-hospital traffic page. Its URL already holds a query, so the alias is joined with
            // "&".
            url = insideMapUrl + "&hospaliasno=" + SystemInfo.HospAliasno;

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.embedMapPathUrl) { // 路徑規劃

            // A fresh cached position is read on each call. The directions URL therefore reflects
            // the last known fix at the time getWebUrl runs, not at launch time.
            LatLng myLatLng = getMyLocation();

            if (myLatLng != null) {
                latlng = new LatLng(myLatLng.latitude, myLatLng.longitude);

                // These checks use SingletonInfo.hospitalType, not the SystemInfo.NowHospitalType
                // that setNewWebLink tests. The destination follows whichever hospital that field
                // holds, and a type not listed here leaves url null.
                if (SingletonInfo.hospitalType == SingletonInfo.HospitalType.China_generalHospital) {  /*中國*/

                    // Example: a fix at 24.1,120.6 with China_generalHospital gives
                    // embedMapPathUrl + "?saddr=24.1,120.6&daddr=" + cmuhHospitalLatLng. The
                    // latitude and longitude doubles are turned into text by string concatenation.
                    url = embedMapPathUrl + "?" + saddr + latlng.latitude + "," + latlng.longitude + "&" + daddr + cmuhHospitalLatLng;

                } else if (SingletonInfo.hospitalType == SingletonInfo.HospitalType.Annan_branchHospital) { /*安南*/

                    url = embedMapPathUrl + "?" + saddr + latlng.latitude + "," + latlng.longitude + "&" + daddr + annanHospitalLatLng;

                } else if (SingletonInfo.hospitalType == SingletonInfo.HospitalType.Taipei_branchHospital) { /*台北*/

                    url = embedMapPathUrl + "?" + saddr + latlng.latitude + "," + latlng.longitude + "&" + daddr + taipeiHospitalLatLng;

                } else if (SingletonInfo.hospitalType == SingletonInfo.HospitalType.Beigang_branchHospital) { /*北港*/

                    url = embedMapPathUrl + "?" + saddr + latlng.latitude + "," + latlng.longitude + "&" + daddr + beigangHospitalLatLng;

                } else if (SingletonInfo.hospitalType == SingletonInfo.HospitalType.Eastern_branchHospital) { /*東區*/

                    url = embedMapPathUrl + "?" + saddr + latlng.latitude + "," + latlng.longitude + "&" + daddr + easternHospitalLatLng;

                } else if (SingletonInfo.hospitalType == SingletonInfo.HospitalType.Fengyuan_branceHospital) { /*豐原*/

                    url = embedMapPathUrl + "?" + saddr + latlng.latitude + "," + latlng.longitude + "&" + daddr + fengyuanHospitalLatLng;

                } else if (SingletonInfo.hospitalType == SingletonInfo.HospitalType.Caotun_branchHospital) { /*草屯*/

                    url = embedMapPathUrl + "?" + saddr + latlng.latitude + "," + latlng.longitude + "&" + daddr + caotunHospitalLatLng;

                } else if (SingletonInfo.hospitalType == SingletonInfo.HospitalType.Fengyuan_clinicHospital) { /*豐原健檢*/

                    url = embedMapPathUrl + "?" + saddr + latlng.latitude + "," + latlng.longitude + "&" + daddr + fregyuanClinicLatLng;

                } else if (SingletonInfo.hospitalType == SingletonInfo.HospitalType.Huicheng_branchHospital) { /*惠承*/

                    url = embedMapPathUrl + "?" + saddr + latlng.latitude + "," + latlng.longitude + "&" + daddr + HuichengHospitalLatLng;

                } else if (SingletonInfo.hospitalType == SingletonInfo.HospitalType.Dili_clinicHospital) { /*迪立*/

                    url = embedMapPathUrl + "?" + saddr + latlng.latitude + "," + latlng.longitude + "&" + daddr + diliHospitalLatLng;

                } else if (SingletonInfo.hospitalType == SingletonInfo.HospitalType.Children_generalHospital) { /*兒童*/

                    url = embedMapPathUrl + "?" + saddr + latlng.latitude + "," + latlng.longitude + "&" + daddr + childrenHospitalLatLng;

                }
            } else {/*無法取得目前位置*/

                // When no cached fix exists, the user sees a short toast and url stays null.
                // Whatever shows the page receives null.
                Toast.makeText(App.getContext(), "無法正確取得GPS定位！", Toast.LENGTH_SHORT).show();

            }

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.userRegSystemNumberInfoUrl) {//預約掛號查詢

            url = userRegSystemNumberInfoUrl + "&hospaliasno=" + SystemInfo.HospAliasno;

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.clinicProgressByClinicUrl) { // 依診間查詢

            url = clinicProgressByClinicUrl + "&hospaliasno=" + SystemInfo.HospAliasno;

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.clinicProgressByPatientUrl) { // 依病人查詢

            url = clinicProgressByPatientUrl + "&hospaliasno=" + SystemInfo.HospAliasno;

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.otherProgressByPatientUrl) { // 其他進度查詢

            // The other-progress page has no query of its own, so "?" starts the parameters,
            // unlike the two clinic-progress branches above.
            url = otherProgressByPatientUrl + "?hospaliasno=" + SystemInfo.HospAliasno;

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.registerSystemCategoryUrl) { // 依科別掛號

            url = registerSystemCategoryUrl + "&hospaliasno=" + SystemInfo.HospAliasno;

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.registerSystemDoctorUrl) { // 依醫師掛號

            url = registerSystemDoctorUrl + "&hospaliasno=" + SystemInfo.HospAliasno;

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.registerSystemOftenUrl) { // 歷史記錄掛號

            url = registerSystemOftenUrl + "&hospaliasno=" + SystemInfo.HospAliasno;

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.whatLesionsUrl) { // 各科介紹

            url = whatLesionsUrl + "?hospaliasno=" + SystemInfo.HospAliasno;

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.calandarUrl) { // 就醫行事曆

            // Members get the WS parameters before the alias. Other categories get just
            // "?hospaliasno=". Most branches below follow this same two-way pattern.
            if(UserType.UserCategory == define.MEMBER) {

                url = calandarUrl + "?WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD" + "&hospaliasno=" + SystemInfo.HospAliasno;

            } else {

                url = calandarUrl + "?hospaliasno=" + SystemInfo.HospAliasno;

            }

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.myHelperBPUrl) { // 衛教小幫手 - 血壓記錄

            // Only members get a health-helper URL, built from the stored member number. For
            // guests, url stays null for all three record types.
            if(UserType.UserCategory == define.MEMBER) {

                url = myHelperUrl + "/Index/" + SystemInfo.setShared.getString("AccoutMemberNo", "") + "/1";

            }

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.myHelperBSUrl) { // 衛教小幫手 - 血糖記錄

            if(UserType.UserCategory == define.MEMBER) {

                url = myHelperUrl + "/Index/" + SystemInfo.setShared.getString("AccoutMemberNo", "") + "/2";

            }

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.myHelperBMIUrl) { // 衛教小幫手 - BMI記錄

           if(UserType.UserCategory == define.MEMBER) {

                url = myHelperUrl + "/Index/" + SystemInfo.setShared.getString("AccoutMemberNo", "") + "/3";

           }

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.newProtectedinfoUrl) { // 新聞-預防保健

            if(UserType.UserCategory == define.MEMBER) {

                // Members get fun=1 to choose the preventive-care feed. Guests get only the alias,
                // with no fun value.
                url = newinfoUrl + "?WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD" + "&fun=1" + "&hospaliasno=" + SystemInfo.HospAliasno;

            } else {

                url = newinfoUrl + "?hospaliasno=" + SystemInfo.HospAliasno;

            }

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.newhealthinfoUrl) { // 新聞-健康新知

            if(UserType.UserCategory == define.MEMBER) {

                url = newinfoUrl + "?WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD" + "&fun=2" + "&hospaliasno=" + SystemInfo.HospAliasno;

            } else {

                // Both branches are identical, so guests and members get the same fun=2 URL with
                // WS parameters. The same holds for the fun=3, 4, 1 and 5 branches further down.
                url = newinfoUrl + "?WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD" + "&fun=2" + "&hospaliasno=" + SystemInfo.HospAliasno;

            }

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.healthEducationUrl) { // 我的衛教

            if(UserType.UserCategory == define.MEMBER) {

                url = healthEducationUrl + "?WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD" + "&hospaliasno=" + SystemInfo.HospAliasno;

            } else {

                url = healthEducationUrl + "?hospaliasno=" + SystemInfo.HospAliasno;

            }

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.medicalSearchUrl) { // 藥品查詢, 西藥類為E

            // medtype=E selects the Western-drug listing. The Chinese-drug search below uses the
            // same page with medtype=C.
            url = medicalSearchUrl + "?medtype=E"  + "&hospaliasno=" + SystemInfo.HospAliasno;

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.medicalmanagerUrl) { // 我的用藥

            if(UserType.UserCategory == define.MEMBER) {

                // No medtype is sent here. The member and guest variants differ only by the WS
                // parameters.
                url = medicalSearchUrl  + "?WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD" + "&hospaliasno=" + SystemInfo.HospAliasno;

            } else {

                url = medicalSearchUrl  + "?hospaliasno=" + SystemInfo.HospAliasno;

            }

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.medicalnotifyUrl) { // 醫療人員藥物通知

            // Only the member branch exists. For any other category url remains null.
            if(UserType.UserCategory == define.MEMBER) {    // 若未登入不顯示

            url = medicalnotifyUrl + "?WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD" + "&hospaliasno=" + SystemInfo.HospAliasno;

            }

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.recordBeforeTreatmentUrl) { // 就診前記錄

            if(UserType.UserCategory == define.MEMBER) {

                url = recordBeforeTreatmentUrl  + "?WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD" + "&hospaliasno=" + SystemInfo.HospAliasno;

            } else {

                url = recordBeforeTreatmentUrl  + "?hospaliasno=" + SystemInfo.HospAliasno;

            }

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.myExamineUrl) { // 我的檢驗

            if(UserType.UserCategory == define.MEMBER) {

                url = myExamineUrl + "?WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD" + "&hospaliasno=" + SystemInfo.HospAliasno;

            } else {

                url = myExamineUrl + "?hospaliasno=" + SystemInfo.HospAliasno;

            }

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.prescriptionMedicalUrl) { // 慢箋預約

            url = prescriptionMedicalUrl + "?WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD" + "&hospaliasno=" + SystemInfo.HospAliasno;

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.smileVoteUrl) { // 滿意度投票

            // smileVoteUrl already carries WS parameters in its query, so only "&hospaliasno=" is
            // added, whatever the login state.
            url = smileVoteUrl + "&hospaliasno=" + SystemInfo.HospAliasno;

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.familyMedicalUrl) { // 家人用藥

            if(UserType.UserCategory == define.MEMBER) { /*登入狀態*/

                // role=1 is sent only for members. Guests get the bare alias, the same as the
                // family-education branch below.
                url = familyMedicalUrl + "?WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD" + "&role=1" + "&hospaliasno=" + SystemInfo.HospAliasno;

            } else { /*未登入*/

                url = familyMedicalUrl + "?hospaliasno=" + SystemInfo.HospAliasno;

            }

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.familyHealthEducationUrl) { // 家人衛教

            if(UserType.UserCategory == define.MEMBER) { /*登入狀態*/

                url = familyHealthEducationUrl + "?WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD" + "&role=1" + "&hospaliasno=" + SystemInfo.HospAliasno;

            } else { /*未登入*/

                url = familyHealthEducationUrl + "?hospaliasno=" + SystemInfo.HospAliasno;

            }

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.specialtyCareUrl) {  // 醫院新訊 fun=3

            if(UserType.UserCategory == define.MEMBER) {

                url = newinfoUrl + "?WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD" + "&fun=3" + "&hospaliasno=" + SystemInfo.HospAliasno;

            } else {

                url = newinfoUrl + "?WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD" + "&fun=3" + "&hospaliasno=" + SystemInfo.HospAliasno;

            }

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.doctorIntorduceUrl) {  // 醫師介紹 fun=4

            if(UserType.UserCategory == define.MEMBER) {

                url = newinfoUrl + "?WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD" + "&fun=4" + "&hospaliasno=" + SystemInfo.HospAliasno;

            } else {

                url = newinfoUrl + "?WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD" + "&fun=4" + "&hospaliasno=" + SystemInfo.HospAliasno;

            }

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.freePreventionUrl) {  // fun=1

        if(UserType.UserCategory == define.MEMBER) {

        url = newinfoUrl + "?WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD" + "&fun=1" + "&hospaliasno=" + SystemInfo.HospAliasno;

        } else {

        url = newinfoUrl + "?WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD" + "&fun=1" + "&hospaliasno=" + SystemInfo.HospAliasno;

        }

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.healthTopicsUrl) {  // fun=5

            if(UserType.UserCategory == define.MEMBER) {

                url = newinfoUrl + "?WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD" + "&fun=5" + "&hospaliasno=" + SystemInfo.HospAliasno;

            } else {

                url = newinfoUrl + "?WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD" + "&fun=5" + "&hospaliasno=" + SystemInfo.HospAliasno;

            }

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.myMobilePayment) { // 手機繳費

            if(UserType.UserCategory == define.MEMBER) {

                url = myMobilePayment + "?hospaliasno=" + SystemInfo.HospAliasno;

            } else {

                url = myMobilePayment + "?hospaliasno=" + SystemInfo.HospAliasno;

            }

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.traditionalChineseMedicalUrl) { // 代煎中藥

            url = traditionalChineseMedicalUrl + "?hospaliasno=" + SystemInfo.HospAliasno;

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.traditionalChineseMedicalSearchUrl) { // 中藥查詢

            // Same page as the drug search, but medtype=C selects the Chinese-drug listing.
            url = medicalSearchUrl + "?medtype=C" + "&hospaliasno=" + SystemInfo.HospAliasno; // 中藥類為C

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.traditionalChineseMedicalResourceUrl) { // 中藥教育資源中心

            url = traditionalChineseMedicalResourceUrl + "?hospaliasno=" + SystemInfo.HospAliasno;

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.referralReplyQueryUrl) { // 轉診回覆查詢

            url = referralReplyQueryUrl + "?hospaliasno=" + SystemInfo.HospAliasno;

        }else if(UrlFactory.urlType == UrlFactory.URLTYPE.clinicsDoctorsBroadcastUrl) { // 社區合作醫師廣播

            if(UserType.UserCategory == define.MEMBER) {

                url = clinicsDoctorsBroadcastUrl + "?hospaliasno=" + SystemInfo.HospAliasno;

            } else {

                url = clinicsDoctorsBroadcastUrl + "?hospaliasno=" + SystemInfo.HospAliasno;

            }

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.clinicsInquiryUrl) { // 家庭會員區

            if(UserType.UserCategory == define.MEMBER) {

                url = clinicsInquiryUrl + "?WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD" + "&hospaliasno=" + SystemInfo.HospAliasno;

            } else {

                url = clinicsInquiryUrl + "?hospaliasno=" + SystemInfo.HospAliasno;

            }

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.dischargeSummaryCareUrl) { // 出院照護摘要

            if(UserType.UserCategory == define.MEMBER) {

                url = dischargeSummaryCareUrl + "?WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD" + "&hospaliasno=" + SystemInfo.HospAliasno;

            } else {

                url = dischargeSummaryCareUrl + "?hospaliasno=" + SystemInfo.HospAliasno;

            }

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.longtermCareNursingAgencyUrl) { // 長照安養機構

            url = longtermCareNursingAgencyUrl + "?hospaliasno=" + SystemInfo.HospAliasno;

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.satisfactionFeedbackUrl) { // 滿意度回饋

            if(UserType.UserCategory == define.MEMBER) {

                url = satisfactionFeedbackUrl + "?WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD" + "&hospaliasno=" + SystemInfo.HospAliasno;

            } else {

                url = satisfactionFeedbackUrl + "?hospaliasno=" + SystemInfo.HospAliasno;

            }

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.Ca2HealthUrl) { // 中亞健康網

            if(UserType.UserCategory == define.MEMBER) {

                url = Ca2HealthUrl + "&hospaliasno=" + SystemInfo.HospAliasno;

            } else {

                url = Ca2HealthUrl + "&hospaliasno=" + SystemInfo.HospAliasno;

            }

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.InstructionsUrl) { // 衛教單張

            if(UserType.UserCategory == define.MEMBER) {

                url = InstructionsUrl + "?WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD" + "&hospaliasno=" + SystemInfo.HospAliasno;

            } else {

                url = InstructionsUrl + "?hospaliasno=" + SystemInfo.HospAliasno;

            }

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.multiMediaHealthEducationUrl) { // 影音衛教搜尋

            // Returned without any alias or member parameters.
            url = multiMediaHealthEducationUrl;

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.teamCareFeedbackUrl) { // 團照回饋留言

            if(UserType.UserCategory == define.MEMBER) {

                url = teamCareFeedbackUrl + "?WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD" + "&hospaliasno=" + SystemInfo.HospAliasno;

            } else {

                url = teamCareFeedbackUrl + "?hospaliasno=" + SystemInfo.HospAliasno;

            }

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.hemodialysisHealthEducationUrl) { // 透析衛教

            if(UserType.UserCategory == define.MEMBER) {

                url = hemodialysisHealthEducationUrl + "?WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD" + "&hospaliasno=" + SystemInfo.HospAliasno;

            } else {

                url = hemodialysisHealthEducationUrl + "?hospaliasno=" + SystemInfo.HospAliasno;

            }

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.hemodialysisHealthQAUrl) { // 透析問答

            if(UserType.UserCategory == define.MEMBER) {

                // fun=8 comes first in the query, then the WS parameters for members. This
                // distinguishes the QA page from the information page, which shares its URL text.
                url = hemodialysisHealthQAUrl + "?fun=8" + "&WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD" + "&hospaliasno=" + SystemInfo.HospAliasno;

            } else {

                url = hemodialysisHealthQAUrl + "?fun=8" + "&hospaliasno=" + SystemInfo.HospAliasno;

            }

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.hemodialysisHealthInfomationUrl) { // 透析資訊

            if(UserType.UserCategory == define.MEMBER) {

                url = hemodialysisHealthInfomationUrl + "?WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD" + "&hospaliasno=" + SystemInfo.HospAliasno;

            } else {

                url = hemodialysisHealthInfomationUrl + "?hospaliasno=" + SystemInfo.HospAliasno;

            }

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.hemodialysisHealthRecordUrl) { // 透析記錄

            if(UserType.UserCategory == define.MEMBER) {

                url = hemodialysisHealthRecordUrl + "?WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD" + "&hospaliasno=" + SystemInfo.HospAliasno;

            } else {

                url = hemodialysisHealthRecordUrl + "?hospaliasno=" + SystemInfo.HospAliasno;

            }

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.hemodialysisHealthScheduleUrl) { // 透析排程

            if(UserType.UserCategory == define.MEMBER) {

                url = hemodialysisHealthScheduleUrl + "?WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD" + "&hospaliasno=" + SystemInfo.HospAliasno;

            } else {

                url = hemodialysisHealthScheduleUrl + "?hospaliasno=" + SystemInfo.HospAliasno;

            }

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.healthCheckAppointmentUrl) { // 健康檢查預約

            // Health-check booking always carries the WS parameters, whatever
            // UserType.UserCategory is.
            url = healthCheckAppointmentUrl + "?WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD" + "&hospaliasno=" + SystemInfo.HospAliasno;

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.peritonealDialysisHealthEducationUrl) { // 腹膜透析衛教

            if(UserType.UserCategory == define.MEMBER) {

                url = peritonealDialysisHealthEducationUrl + "?WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD" + "&hospaliasno=" + SystemInfo.HospAliasno;

            } else {

                url = peritonealDialysisHealthEducationUrl + "?hospaliasno=" + SystemInfo.HospAliasno;

            }

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.peritonealDialysisInfomationUrl) { // 腹膜透析資訊

            if(UserType.UserCategory == define.MEMBER) {

                url = peritonealDialysisInfomationUrl + "?WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD" + "&hospaliasno=" + SystemInfo.HospAliasno;

            } else {

                url = peritonealDialysisInfomationUrl + "?hospaliasno=" + SystemInfo.HospAliasno;

            }

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.peritonealDialysisRecordUrl) { // 腹膜透析記錄

            if(UserType.UserCategory == define.MEMBER) {

                url = peritonealDialysisRecordUrl + "?WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD" + "&hospaliasno=" + SystemInfo.HospAliasno;

            } else {

                url = peritonealDialysisRecordUrl + "?hospaliasno=" + SystemInfo.HospAliasno;

            }

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.seniorsIntegratedCareTeamUrl) { // 銀髮照護團隊

            url = seniorsIntegratedCareTeamUrl + "?hospaliasno=" + SystemInfo.HospAliasno;

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.seniorsCareHealthEducationUrl) { // 銀髮照護衛教

            url = seniorsCareHealthEducationUrl + "?hospaliasno=" + SystemInfo.HospAliasno;

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.healthAssessmentReportUrl) { // 健康評估報告

            if(UserType.UserCategory == define.MEMBER) {

                url = healthAssessmentReportUrl + "?WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD" + "&hospaliasno=" + SystemInfo.HospAliasno;

            } else {

                url = healthAssessmentReportUrl + "?hospaliasno=" + SystemInfo.HospAliasno;

            }

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.evaluatedBeforeAnesthesiaUrl) { // 麻醉前評估

            if(UserType.UserCategory == define.MEMBER) {

                url = evaluatedBeforeAnesthesiaUrl + "?WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD" + "&hospaliasno=" + SystemInfo.HospAliasno;

            } else {

                url = evaluatedBeforeAnesthesiaUrl + "?hospaliasno=" + SystemInfo.HospAliasno;

            }

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.InstructionForAnesthesiaUrl) { // 麻醉衛教

            if(UserType.UserCategory == define.MEMBER) {

                url = InstructionForAnesthesiaUrl + "?WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD" + "&hospaliasno=" + SystemInfo.HospAliasno;

            } else {

                url = InstructionForAnesthesiaUrl + "?hospaliasno=" + SystemInfo.HospAliasno;

            }

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.chestCaseManageUrl) { // 胸腔科個案

            if(UserType.UserCategory == define.MEMBER) {

                url = chestCaseManageUrl + "?WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD" + "&hospaliasno=" + SystemInfo.HospAliasno;

            } else {

                url = chestCaseManageUrl + "?hospaliasno=" + SystemInfo.HospAliasno;

            }

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.notificationMessageUrl) { // 我的訊息

            // Returned without any parameters. The page gets no alias or member number from this
            // method.
            url = notificationMessageUrl;

        }  else if(UrlFactory.urlType == UrlFactory.URLTYPE.hemodialysisMainUrl) {      // 血液透析

            if(UserType.UserCategory == define.MEMBER) {

                // Hemodialysis uses fun=1, and the peritoneal branch below uses fun=2 on the same
                // page text. The fun value is the only difference between the two addresses.
                url = hemodialysisMainUrl + "?WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD" + "&fun=1" + "&hospaliasno=" + SystemInfo.HospAliasno;

            } else {

                url = hemodialysisMainUrl + "?fun=1" + "&hospaliasno=" + SystemInfo.HospAliasno;

            }

        }  else if(UrlFactory.urlType == UrlFactory.URLTYPE.CapdMainUrl) {      // 腹膜透析

            if(UserType.UserCategory == define.MEMBER) {

                url = CapdMainUrl + "?WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD" + "&fun=2" + "&hospaliasno=" + SystemInfo.HospAliasno;

            } else {

                url = CapdMainUrl + "?fun=2" + "&hospaliasno=" + SystemInfo.HospAliasno;

            }

        }  else if(UrlFactory.urlType == UrlFactory.URLTYPE.WesternMedicineUrl) {       // 西藥服務

            if(UserType.UserCategory == define.MEMBER) {

                // Western uses fun=1 and Chinese uses fun=2 on the shared drug-main page. Members
                // also get the WS parameters.
                url = WesternMedicineUrl + "?WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD" + "&fun=1" + "&hospaliasno=" + SystemInfo.HospAliasno;

            } else {

                url = WesternMedicineUrl + "?fun=1" + "&hospaliasno=" + SystemInfo.HospAliasno;

            }

        }  else if(UrlFactory.urlType == UrlFactory.URLTYPE.ChineseMedicineUrl) {       // 中藥服務

            if(UserType.UserCategory == define.MEMBER) {

                url = ChineseMedicineUrl + "?WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD" + "&fun=2" + "&hospaliasno=" + SystemInfo.HospAliasno;

            } else {

                url = ChineseMedicineUrl + "?fun=2" + "&hospaliasno=" + SystemInfo.HospAliasno;

            }

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.AsiaCTMSUrl) {

            // Literal copies of the AsiaCTMSUrl, ChinaGCUrl, WeigongCTMSUrl and ChinaEPAUrl
            // fields. These four are returned unchanged, with no alias or member data.
            url = "http://moodle.branch-a.example/moodle/login/index.php";

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.ChinaGCUrl) {

            url = "https://portal.library.main-hospital.example/";

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.WeigongCTMSUrl) {

            url = "https://xms.branch-b.example/index/login";

        } else if(UrlFactory.urlType == UrlFactory.URLTYPE.ChinaEPAUrl) {

            url = "https://intra.main-hospital.example/Intranet_?type=0";

        }

        // Null when urlType is null, has no branch, is a member-only page viewed by a non-member,
        // or is the directions page without a location fix.
        return url;
    }

    /**
     * Maps the current urlType to a fixed screen title. Types without a branch, including MisUrl,
     * DrugMainUrl, the employee pages, smileVoteUrl and the fun-based freePrevention and
     * healthTopics keys, return null.
     */
    @Override
    public String getWebTitle() {
        String title = null;

        if (urlType == URLTYPE.insideMapUrl) {//院內交通
            title = "院內交通";

        } else if (urlType == URLTYPE.embedMapPathUrl) {
            // The directions title follows SingletonInfo.hospitalType. Fengyuan_clinicHospital,
            // Huicheng_branchHospital and Dili_clinicHospital have destinations in getWebUrl but
            // no title here, so they get null.
            if (SingletonInfo.hospitalType == SingletonInfo.HospitalType.China_generalHospital) {
                title = "中國附醫路徑規劃";
            } else if (SingletonInfo.hospitalType == SingletonInfo.HospitalType.Annan_branchHospital) {
                title = "安南醫院路徑規劃";
            } else if (SingletonInfo.hospitalType == SingletonInfo.HospitalType.Taipei_branchHospital) {
                title = "臺北分院路徑規劃";
            } else if (SingletonInfo.hospitalType == SingletonInfo.HospitalType.Beigang_branchHospital) {
                title = "北港分院路徑規劃";
            } else if (SingletonInfo.hospitalType == SingletonInfo.HospitalType.Eastern_branchHospital) {
                title = "東區分院路徑規劃";
            } else if (SingletonInfo.hospitalType == SingletonInfo.HospitalType.Fengyuan_branceHospital) {
                title = "豐原分院路徑規劃";
            } else if (SingletonInfo.hospitalType == SingletonInfo.HospitalType.Caotun_branchHospital) {
                title = "草屯分院路徑規劃";
            } else if (SingletonInfo.hospitalType == SingletonInfo.HospitalType.Children_generalHospital) {
                title = "兒童醫院路徑規劃";
            }
        } else if (urlType == URLTYPE.clinicProgressByClinicUrl) {//依診間查詢
            title = "依診間查詢";

        } else if (urlType == URLTYPE.clinicProgressByPatientUrl) {//依病人查詢
            title = "依病人查詢";

        } else if (urlType == URLTYPE.otherProgressByPatientUrl) {//其他進度查詢
            title = "其他進度查詢";

        } else if (urlType == URLTYPE.registerSystemCategoryUrl) {//依科別掛號
            title = "依科別掛號";

        } else if (urlType == URLTYPE.registerSystemDoctorUrl) {//依醫師掛號
            title = "依醫師掛號";

        } else if (urlType == URLTYPE.registerSystemOftenUrl) {//歷史記錄掛號
            title = "歷史記錄掛號";

        } else if (urlType == URLTYPE.whatLesionsUrl) {//各科介紹
            title = "各科介紹";

        } else if (urlType == URLTYPE.myHelperBPUrl) {//衛教小幫手-血壓記錄
            title = "血壓記錄";

        } else if (urlType == URLTYPE.myHelperBSUrl) {//衛教小幫手-血糖記錄
            title = "血糖記錄";

        } else if (urlType == URLTYPE.myHelperBMIUrl) {//衛教小幫手-BMI記錄
            title = "BMI記錄";

        } else if (urlType == URLTYPE.newProtectedinfoUrl) {//新聞-預防保健
            title = "預防保健";

        } else if (urlType == URLTYPE.newhealthinfoUrl) {//新聞-健康新知
            title = "健康新知";

        } else if (urlType == URLTYPE.calandarUrl) {//就醫行事曆
            title = "就醫行事曆";

        } else if (urlType == URLTYPE.medicalmanagerUrl) {//我的用藥
            title = "我的用藥";

        } else if (urlType == URLTYPE.medicalSearchUrl) {//藥品查詢
            title = "藥品查詢";

        } else if (urlType == URLTYPE.healthEducationUrl) {//我的衛教
            title = "我的衛教";

        } else if (urlType == URLTYPE.familyMedicalUrl) {//家人用藥
            title = "家人用藥";

        } else if (urlType == URLTYPE.familyHealthEducationUrl) {//家人衛教
            title = "家人衛教";

        } else if (urlType == URLTYPE.prescriptionMedicalUrl) {//慢箋預約
            title = "慢箋預約";

        } else if (urlType == URLTYPE.userRegSystemNumberInfoUrl) {//預約掛號查詢
            title = "預約掛號查詢";

        } else if (urlType == URLTYPE.specialtyCareUrl) {//醫院新訊
            title = "醫院新訊";

        } else if (urlType == URLTYPE.doctorIntorduceUrl) {//醫師介紹
            title = "醫師介紹";

        } else if (urlType == URLTYPE.recordBeforeTreatmentUrl) {//就診前記錄
            title = "就診前記錄";

        } else if (urlType == URLTYPE.myExamineUrl) {//我的檢驗
            title = "我的檢驗";

        } else if (urlType == URLTYPE.myMobilePayment) {//手機繳費
            title = "手機繳費";

        } else if (urlType == URLTYPE.traditionalChineseMedicalUrl) {//代煎中藥
            title = "代煎中藥";

        } else if (urlType == URLTYPE.traditionalChineseMedicalSearchUrl) {//中藥查詢
            title = "中藥查詢";

        } else if (urlType == URLTYPE.traditionalChineseMedicalResourceUrl) {//中藥教育資源中心
            title = "中藥教育資源中心";

        } else if (urlType == URLTYPE.referralReplyQueryUrl) {  //轉診回覆查詢
            title = "轉診回覆查詢";

        } else if (urlType == URLTYPE.clinicsDoctorsBroadcastUrl) { //社區合作醫師廣播
            title = "社區合作醫師專區";

        } else if (urlType == URLTYPE.clinicsInquiryUrl) {  //家庭會員區
            title = "家庭會員區";

        } else if (urlType == URLTYPE.dischargeSummaryCareUrl) {    //出院照護摘要
            title = "出院照護摘要";

        } else if (urlType == URLTYPE.longtermCareNursingAgencyUrl) { //長照安養機構
            title = "長照安養機構";

        }  else if (urlType == URLTYPE.Ca2HealthUrl) { //中亞健康網
            title = "中亞健康網";

        }else if (urlType == URLTYPE.InstructionsUrl) { //衛教單張
            title = "衛教單張";

        } else if (urlType == URLTYPE.multiMediaHealthEducationUrl) {   //影音衛教搜尋
            title = "影音衛教搜尋";

        } else if (urlType == URLTYPE.teamCareFeedbackUrl) {    //團照回饋留言
            title = "團照回饋留言";

        } else if (urlType == URLTYPE.hemodialysisHealthEducationUrl) { //透析衛教
            title = "透析衛教";

        } else if (urlType == URLTYPE.hemodialysisHealthQAUrl) {    //透析問答
            title = "透析問答集";

        } else if (urlType == URLTYPE.hemodialysisHealthInfomationUrl) {    //透析資訊
            title = "透析資訊";

        } else if (urlType == URLTYPE.hemodialysisHealthRecordUrl) {    //透析記錄
            title = "透析記錄";

        } else if (urlType == URLTYPE.hemodialysisHealthScheduleUrl) {  //透析排程
            title = "透析排程";

        } else if (urlType == URLTYPE.healthCheckAppointmentUrl) {  //健康檢查預約
            title = "健康檢查預約";

        } else if (urlType == URLTYPE.peritonealDialysisHealthEducationUrl) { //腹膜透析衛教
            title = "腹膜透析衛教";

        } else if (urlType == URLTYPE.peritonealDialysisInfomationUrl) {    // 腹膜透析資訊
            title = "腹膜透析資訊";

        } else if (urlType == URLTYPE.peritonealDialysisRecordUrl) { //腹膜透析記錄
            title = "腹膜透析記錄";

        } else if (urlType == URLTYPE.satisfactionFeedbackUrl) {    //滿意度回饋
            title = "滿意度回饋";

        } else if (urlType == URLTYPE.seniorsIntegratedCareTeamUrl) {   //銀髮照護團隊
            title = "銀髮照護團隊";

        } else if (urlType == URLTYPE.seniorsCareHealthEducationUrl) {  //銀髮照護衛教
            title = "銀髮照護衛教";

        } else if (urlType == URLTYPE.healthAssessmentReportUrl) {  //健康評估報告
            title = "健康評估報告";

        } else if (urlType == URLTYPE.evaluatedBeforeAnesthesiaUrl) {  //麻醉前評估
            title = "麻醉前評估";

        } else if (urlType == URLTYPE.InstructionForAnesthesiaUrl) {  //麻醉衛教
            title = "麻醉衛教";

        } else if (urlType == URLTYPE.chestCaseManageUrl) {  //胸腔科個案
            title = "胸腔科個案";

        } else if (urlType == URLTYPE.notificationMessageUrl) {  //我的訊息
            title = "我的訊息";

        } else if (urlType == URLTYPE.hemodialysisMainUrl) {      // 血液透析
            title = "血液透析";

        } else if (urlType == URLTYPE.CapdMainUrl) {      // 腹膜透析
            title = "腹膜透析";

        } else if (urlType == URLTYPE.WesternMedicineUrl) {      // 西藥服務
            title = "西藥服務";

        } else if (urlType == URLTYPE.ChineseMedicineUrl) {      // 中藥服務
            title = "中藥服務";

        }

        // Null for a null urlType or for any type not listed above.
        return title;
    }

//	  ===============google Map===============

    public static void setLocationManager(LocationManager locationManager) {

        // Stores the manager for the later listener calls, then works out the provider.
        // setLocationListener checks Webprovider and WeblocationManager, so it does nothing if it
        // runs before this.
        WeblocationManager = locationManager;
        LocationManagerInit(locationManager);

    }

    /**
     * Chooses the best enabled provider for fine accuracy at low power, with no altitude or
     * bearing, and caches its last known location. A null manager leaves all three statics as they
     * were.
     */
    private static void LocationManagerInit(LocationManager locationManager) {

        if(locationManager != null) {

            // 检查GPS是否开启
            locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            // 检查网络是否开启
            locationManager.isProviderEnabled( LocationManager.NETWORK_PROVIDER);
            // 获取LocationProvider
            Criteria criteria = new Criteria();
            // Together with the following settings, these criteria feed getBestProvider. Asking
            // for fine accuracy and low power at once lets the platform trade one off against the
            // other when no provider satisfies both.
            criteria.setAccuracy( Criteria.ACCURACY_FINE); // 精確定位
            criteria.setAltitudeRequired( false); // 不需高度信息
            criteria.setBearingRequired( false); // 不需方向角信息
            criteria.setCostAllowed( true); // 允许开销金钱
            criteria.setPowerRequirement( Criteria.POWER_LOW); // 低耗电

            // The true argument limits the choice to providers that are currently enabled. The
            // result is null when location services are fully off.
            Webprovider = locationManager.getBestProvider(criteria, true);

            // Guarding on null avoids calling getLastKnownLocation with no provider. The cached
            // fix itself may still be null if the provider has none.
            Weblocation = Webprovider == null ? null : locationManager.getLastKnownLocation( Webprovider); // 定位服務全關時沒有provider

        }

    }

    /**
     * Builds its own listener that records each new position in WebLatLng. It registers that
     * listener only when setLocationManager has already stored a manager and found an enabled
     * provider.
     */
    public static void setLocationListener(LocationListener locationListener) {

        WeblocationListener = new LocationListener() {

            @Override
            public void onLocationChanged(Location location) {
                // Each update replaces WebLatLng with a new LatLng, so only the latest position is
                // kept.
                UrlFactory.WebLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            }

            @Override
            public void onProviderDisabled(String provider) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }
        };

        // Requests updates only when a provider name was found. With location services off,
        // Webprovider is null and no listener is registered.
        if(Webprovider != null && !Webprovider.isEmpty()) {

            if(WeblocationManager != null && WeblocationListener != null) {

                // Asks for updates at most every 1000 ms and only after moving at least 1.0 m,
                // delivered to the listener built above.
                WeblocationManager.requestLocationUpdates( Webprovider, 1000L, 1.0F, WeblocationListener);

            }

        }

    }

    /**
     * Stops the updates registered by setLocationListener, provided a manager was stored. It
     * removes the same listener instance that WeblocationListener holds.
     */
    public static void RemoveLocationListener() {

        if(WeblocationManager != null)
            WeblocationManager.removeUpdates( WeblocationListener);

    }
//	  ===============google Map===============END


}

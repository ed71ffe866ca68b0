/*
 * Holds server addresses and endpoint paths for the connect classes. getWeb returns only WEB,
 * which BaseConnect uses as the Retrofit base URL; it does not return the other two hosts.
 */
package internalapp.cmuh.org.tw.cert.connect;

public class ConnectInfo {
    public static final String WEB_DEV = "http://sign-api-dev.example/";
    public static final String WEB = "https://sign-api.example/";
    public static final String WEB_ANH = "https://sign-api-branch.example/";

    public static final String GET_HASH_VALUE = "WebApi/EmrManager/MobileSign/GetHashValue";
    public static final String GET_MOBILECERT_MAPPING = "WebApi/EmrManager/MobileSign/GetMobileCertMapping";
    public static final String INVALID_EMR_INFO = "WebApi/EmrManager/MobileSign/InvalidEmrInfo";
    public static final String CHECK_MOBILE_CERT_EXIST = "WebApi/EmrManager/MobileSign/CheckMobileCertExist";
    public static final String GET_MOBILE_ECHART = "WebApi/EmrManager/MobileSign/GetMobileEChart";
    public static final String ADD_EMR_INFO = "WebApi/EmrManager/MobileSign/AddEmrInfo";
    /**
     * Absolute address, used without the per-user domain.
     */
    public static final String GET_BRANCH_INFOS = "https://app-query.example/WPAppMobileAPI/internal.asmx/GetBranchInfos";
    public static final String GET_APP_VERSION = "https://app-query.example/app/mobilecert/mobilecertversion.json";
    public static String getWeb() {
        return WEB;
    }
}

/*
 * Posts app events through the default greenrobot EventBus as a HashMap with a "type" code and a
 * "data" payload. Subscribers therefore receive a Map and switch on the code. One shared instance
 * is created at class load and reached through getInstance. Each public send method fixes the type
 * constant for one kind of result or UI request, and these codes are all distinct.
 */
package internalapp.cmuh.org.tw.eventbus;

import com.google.gson.JsonObject;

import internalapp.cmuh.org.tw.cert.model.ResponseModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 事件匯點
 */

public class EventCenter {
    public static final int ERROR_MESSAGE = 1000;
    public static final int ARTICLE_ERROR = 9;
    public static final int MAIM_DRAWER_LAYOUT = 10;
    public static final int MAIM_TOOLBAR_TITLE = 11;
    public static final int LOGIN = 20;
    public static final int SIGN_CHECK_MOBILE_CERT_EXIST = 30;
    public static final int SIGN_GET_MOBILE_ECHART = 31;
    public static final int SIGNOFF_GET_HASH_VALUE = 40;
    public static final int SIGNOFF_ADD_EMR_INFO = 41;
    public static final int MOBILECERT_MAPPING = 43;
    public static final int SIGNOFF_INVALID_EMR_INFO = 42;
    public static final int BRANCH_INFOS = 32;
    /**
     * Eager creation makes the single instance ready before any call, with no locking needed.
     */
    private static EventCenter ourInstance = new EventCenter();

    public static EventCenter getInstance() {
        return ourInstance;
    }

    private EventCenter() {
    }

    private void sendListEvent(int type, List<?> data) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("data", data);
        // Subscribers must accept Map or a supertype, because EventBus matches on the posted
        // HashMap's class hierarchy.
        EventBus.getDefault().post(map);
    }

    private void sendObjectEvent(int type, Object data) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("data", data);
        EventBus.getDefault().post(map);
    }
    private void sendStatusObjectEvent(int type, Boolean scuess,Object data) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        // Subscribers must read the status flag under this exact key.
        map.put("scuess", scuess);
        map.put("data", data);
        EventBus.getDefault().post(map);
    }

    public void sendDrawerLayout() {
        // The data is always true; the type alone tells the subscriber to act on the drawer.
        sendObjectEvent(MAIM_DRAWER_LAYOUT, true);
    }

    public void sendMainToolbarText(String text) {
        sendObjectEvent(MAIM_TOOLBAR_TITLE, text);
    }

    public void sendErrorEvent(String message) {
        sendObjectEvent(ERROR_MESSAGE, message);
    }

    public void sendCheckMobileCertExist(ResponseModel data) {
        sendObjectEvent(SIGN_CHECK_MOBILE_CERT_EXIST, data);
    }
    public void sendGetMobileEChart(ResponseModel data) {
        sendObjectEvent(SIGN_GET_MOBILE_ECHART, data);
    }

    public void sendGetHashValue(ResponseModel data){
        sendObjectEvent(SIGNOFF_GET_HASH_VALUE, data);
    }

    public void sendAddEmrInfo(ResponseModel data){
        sendObjectEvent(SIGNOFF_ADD_EMR_INFO, data);
    }

    public void sendInvalidEmrInfo(ResponseModel data){
        sendObjectEvent(SIGNOFF_INVALID_EMR_INFO, data);
    }

    /**
     * Unlike the other result events, this payload is a Gson JsonObject rather than a
     * ResponseModel.
     */
    public void sendBranchInfos(JsonObject data){
        sendObjectEvent(BRANCH_INFOS, data);
    }

    public void sendMobileCertMapping(ResponseModel data){
        sendObjectEvent(MOBILECERT_MAPPING, data);
    }


}

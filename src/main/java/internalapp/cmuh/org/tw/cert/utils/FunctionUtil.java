package internalapp.cmuh.org.tw.cert.utils;

import internalapp.cmuh.org.tw.cert.utils.encrypt.AESCryptUtil;

/**
 * 共用的加解密方法，金鑰的選擇與 CustomBaseActivity 相同
 */
public class FunctionUtil {

    /**
     * 使用AES加密方法
     *
     * @param param              欲加密的資訊
     * @param strEmpNo           加密使用密碼(ex:員工編號)
     * @param isUseDynamicSecret 是否動態加密
     * @return
     */
    public String encryptByAES(String param, String strEmpNo, Boolean isUseDynamicSecret) {
        return AESCryptUtil.encrypt(param, getAESKeyOrigin(strEmpNo, isUseDynamicSecret));
    }

    /**
     * 使用AES解密方法
     *
     * @param param              欲解密的資訊
     * @param strEmpNo           解密使用密碼(ex:員工編號)
     * @param isUseDynamicSecret 是否動態加密
     * @return
     */
    public String dencryptByAES(String param, String strEmpNo, Boolean isUseDynamicSecret) {
        return AESCryptUtil.decrypt(param, getAESKeyOrigin(strEmpNo, isUseDynamicSecret));
    }

    /**
     * 取得AES加密源頭資料 (true 以員工編號產生，false 使用固定金鑰)
     */
    private String getAESKeyOrigin(String strEmpNo, Boolean isUseDynamicSecret) {
        return isUseDynamicSecret ? strEmpNo + "KEY_SUFFIX_PLACEHOLDER" : "AES_KEY_PLACEHOLDER";
    }
}

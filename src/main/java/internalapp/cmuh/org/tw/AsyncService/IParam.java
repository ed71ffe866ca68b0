/*
 * Lets a class receive custom service parameters as string key-value pairs.
 */
package internalapp.cmuh.org.tw.AsyncService;

import java.util.Map;

/**
 * 接收自定義的服務參數
 */
public interface IParam {
    void setServiceParam(Map<String, String> map);
}

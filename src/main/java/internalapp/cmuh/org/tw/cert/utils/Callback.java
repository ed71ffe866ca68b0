package internalapp.cmuh.org.tw.cert.utils;

/**
 * 回傳結果用的介面
 *
 * @param <T> 回傳的型別
 */
public interface Callback<T> {
    void callback(T t);
}

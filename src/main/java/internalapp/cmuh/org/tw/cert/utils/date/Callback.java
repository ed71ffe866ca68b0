package internalapp.cmuh.org.tw.cert.utils.date;

/**
 * 日期選擇後回傳用的介面
 *
 * @param <T> 回傳的型別
 */
public interface Callback<T> {
    void callback(T t);
}

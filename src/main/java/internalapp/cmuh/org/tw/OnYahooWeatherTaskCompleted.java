/*
 * Callback that a finished weather task invokes, passing back its woeid string.
 */
package internalapp.cmuh.org.tw;

public interface OnYahooWeatherTaskCompleted {
    void onYahooWeatherTaskCompleted(String woeid);
}

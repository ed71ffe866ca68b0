package internalapp.cmuh.org.tw;

import java.util.HashMap;

/**
 * Receives the forecast of YahooWeatherRssTask (WeatherInfoApi): keys "chill", "city", "code"
 * and "TWXX"; null when the connection or the reading failed (a reply that holds no forecast,
 * such as an empty 404, gives a map without these keys).
 */
public interface WeatherCallBack {
    void onGetInfoCompleted(HashMap map);
}

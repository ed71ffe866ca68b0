package internalapp.cmuh.org.tw;

import java.util.HashMap;

/**
 * Receives the forecast of YahooWeatherRssTask (WeatherInfoApi): keys "chill", "city", "code"
 * and "TWXX"; null when the request failed.
 */
public interface WeatherCallBack {
    void onGetInfoCompleted(HashMap map);
}

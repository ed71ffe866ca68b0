package internalapp.cmuh.org.tw;

/**
 * The two requests YahooWeatherRssTask can make: the place id (woeid) for a position, and the
 * forecast for a woeid.
 */
public enum WeatherApiType {
    WeatherLocationApi,
    WeatherInfoApi
}

/*
 * Runs YahooWeatherRssTask against a local HospitalServer in its two modes. WeatherLocationApi
 * turns a latitude and longitude into a place id, and WeatherInfoApi turns a place id into a map
 * of weather fields. Each task reports through a callback, so the tests idle until a reference is
 * filled. The server is started before each test and reset after it.
 */
package internalapp.cmuh.org.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.HospitalServer;

@RunWith(RobolectricTestRunner.class)
public class YahooWeatherRssTaskTest {
    private HospitalServer server;

    @Before
    public void start() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void stop() {
        TestSupport.reset(server);
    }

    /** The place id for the hospital's position, then that place's forecast, as the two modes chain. */
    @Test
    public void locationThenForecast() throws Exception {
        server.setWeather("TWXX0019", "Taichung", 75, 32);
        AtomicReference<String> woeid = new AtomicReference<>();
        AtomicReference<HashMap> weather = new AtomicReference<>();
        // The first task's callback starts the second with the id it received, so the forecast
        // request can only follow the location request, which the request list checks.
        new YahooWeatherRssTask(found -> {
            woeid.set(found);
            new YahooWeatherRssTask(weather::set, found, WeatherApiType.WeatherInfoApi).execute();
        }, 24.155829, 120.681231, WeatherApiType.WeatherLocationApi).execute();
        assertTrue(TestSupport.idleUntil(() -> weather.get() != null));

        assertEquals("1141630068", woeid.get()); // the stand-in's id for (24.16, 120.68)
        Map<String, String> expected = new HashMap<>();
        expected.put("chill", "75");
        expected.put("city", "Taichung");
        expected.put("code", "晴朗");
        expected.put("TWXX", "台中");
        // The whole map is compared, so any extra, missing or differently valued entry fails the
        // test.
        assertEquals(expected, weather.get());
        assertEquals(Arrays.asList("GET /v1/public/yql", "GET /forecastrss"), server.requests());
    }

    /** The weather service out of reach: the callback is still called, with null. */
    @Test
    public void unreachableServiceGivesNull() throws Exception {
        // Stopping the server first makes the request fail. The task must still call back, passing
        // null, rather than throwing or never answering.
        server.stop();
        AtomicReference<Boolean> called = new AtomicReference<>();
        new YahooWeatherRssTask(map -> called.set(map == null), "1141630068", WeatherApiType.WeatherInfoApi).execute();
        assertTrue(TestSupport.idleUntil(() -> called.get() != null));
        assertTrue(called.get());
    }
}

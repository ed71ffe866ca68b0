package internalapp.cmuh.org.tw.parser;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class DirectionsJSONPARSERTest {

    /** One route per list, every leg's steps in order; each step's polyline starts from 0, 0. */
    @Test
    public void decodesEveryStepOfEveryLegPerRoute() throws Exception {
        String reply = "{\"status\":\"OK\",\"routes\":["
                + "{\"legs\":[{\"steps\":[{\"polyline\":{\"points\":\"_p~iF~ps|U_ulLnnqC_mqNvxq`@\"}},"
                + "{\"polyline\":{\"points\":\"}|lrCupq_V`qAosA\"}}]}]},"
                + "{\"legs\":[{\"steps\":[{\"polyline\":{\"points\":\"}|lrCupq_V\"}}]},"
                + "{\"steps\":[{\"polyline\":{\"points\":\"{bbxC{bceV\"}}]}]}]}";
        List<List<HashMap<String, String>>> routes = new DirectionsJSONPARSER().parser(new JSONObject(reply));

        assertEquals(2, routes.size());
        assertPoints(routes.get(0), 38.5, -120.2, 40.7, -120.95, 43.252, -126.453, 24.15583, 120.68123, 24.1427, 120.69475);
        assertPoints(routes.get(1), 24.15583, 120.68123, 25.0835, 121.59038);
    }

    private static void assertPoints(List<HashMap<String, String>> path, double... latLng) {
        assertEquals(latLng.length / 2, path.size());
        for (int i = 0; i < path.size(); i++) {
            assertEquals(latLng[2 * i], Double.parseDouble(path.get(i).get("lat")), 1e-9);
            assertEquals(latLng[2 * i + 1], Double.parseDouble(path.get(i).get("lng")), 1e-9);
        }
    }
}

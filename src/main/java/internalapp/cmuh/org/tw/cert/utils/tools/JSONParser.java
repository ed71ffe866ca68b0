/*
 * Wraps one Gson instance to turn JSON text into typed objects. It can map a whole document to one
 * class, or pick one named array out of a top-level object and return it as a list.
 */
package internalapp.cmuh.org.tw.cert.utils.tools;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public class JSONParser {


    public Gson gson;

    public JSONParser() {
        gson = new Gson();
    }

    public <T> T getJSONData(String jsonObject, Class<T> classOfT) {
        return gson.fromJson(jsonObject, classOfT);
    }

    public <T> List<T> getJSONArrayData(String jsonObject, Class<T> classOfT, String key) {

        // Every top-level value is read as a JsonArray, so the input must be an object whose
        // values are all arrays.
        Map<String, JsonArray> obj = gson.fromJson(jsonObject, new TypeToken<Map<String, JsonArray>>(){}.getType());
        List<T> models = null;
        for (String element : obj.keySet()) {
            if (element.equals(key)) {
                models = gson.fromJson(obj.get(element).toString(), TypeToken.getParameterized(List.class, classOfT).getType());
            }
        }
        // Stays null when no key equals the requested one.
        return models;
    }


}

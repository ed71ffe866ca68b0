/*
 * Gson target that reads the JSON array under "progress" into a list of ClinicStruct entries.
 */
package internalapp.cmuh.org.tw;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ClinicResponse {
    @SerializedName("progress")
    public ArrayList<ClinicStruct> results;
}

/*
 * One progress entry as Gson maps it: date, period id, subject id and current number, each kept as
 * a raw string under its JSON key.
 */
package internalapp.cmuh.org.tw;

import com.google.gson.annotations.SerializedName;

public class ClinicStruct {

    @SerializedName("date")
    public String date; /*日期*/

    @SerializedName("period id")
    public String periodID;

    @SerializedName("subject id")
    public String subjectID;

    @SerializedName("number")
    public String number; /*目前診號*/
}

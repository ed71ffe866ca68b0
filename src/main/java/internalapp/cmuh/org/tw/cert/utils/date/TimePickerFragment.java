/*
 * Shows a date picker seeded from a yyyy/MM/dd argument and returns the chosen date as a
 * zero-padded yyyy/MM/dd string. createTimePickerFragment puts the start date in the arguments
 * Bundle and the callback in a field. onCreateDialog parses that argument, and onDateSet, which
 * the dialog calls on confirm, formats the result for the callback.
 */
package internalapp.cmuh.org.tw.cert.utils.date;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Locale;

/**
 * 選擇日期的對話盒，選定後以 yyyy/MM/dd (月、日補零) 回傳
 */
public class TimePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private static final String DATE = "date";

    /**
     * Held only in this field and not in the arguments, so on an instance made any other way it is
     * null and onDateSet does nothing.
     */
    private Callback<String> callback;

    /**
     * @param date     預設日期 (yyyy/MM/dd)
     * @param callback 選定日期後的回傳
     */
    public static TimePickerFragment createTimePickerFragment(String date, Callback<String> callback) {
        TimePickerFragment timePickerFragment = new TimePickerFragment();
        timePickerFragment.callback = callback;
        Bundle bundle = new Bundle();
        bundle.putString(DATE, date);
        timePickerFragment.setArguments(bundle);
        return timePickerFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //預設日期，無法解析時使用今天
        Calendar c = Calendar.getInstance();
        String date = getArguments() == null ? null : getArguments().getString(DATE);
        if (date != null) {
            // Only a string with exactly three slash-separated parts is used. The month is shifted
            // to Calendar's 0-based index, so month 3 becomes 2. A lenient Calendar rolls an
            // out-of-range day into the next month.
            String[] parts = date.split("/");
            if (parts.length == 3) {
                try {
                    c.set(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()) - 1, Integer.parseInt(parts[2].trim()));
                } catch (NumberFormatException e) {
                    c = Calendar.getInstance();
                }
            }
        }
        return new DatePickerDialog(requireActivity(), this,
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        if (callback != null) {
            // month + 1 undoes the picker's 0-based month, and Locale.US keeps the digits ASCII,
            // so month index 0 and day 7 end in /01/07.
            callback.callback(String.format(Locale.US, "%04d/%02d/%02d", year, month + 1, dayOfMonth));
        }
    }
}

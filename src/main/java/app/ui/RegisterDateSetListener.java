/*
 * Date picker callback that writes the chosen date as year-month-day into RegisterOyc.selectedDate
 * and shows it in the activity's dateText.
 */
package app.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.brilevo.empower.RegisterOyc;

import app.util.ViewUtils;

public class RegisterDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final RegisterOyc registerOyc;

    public RegisterDateSetListener(RegisterOyc registerOyc) {
        this.registerOyc = registerOyc;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // DatePicker months are zero-based; single-digit months get a leading zero.
        int monthOfYear = month + 1;
        String monthStr = monthOfYear < 10 ? ViewUtils.concat("0", monthOfYear) : String.valueOf(monthOfYear);
        // Only the month is padded. Month index 2 becomes month 3 and takes the padded branch,
        // while day 5 is appended as "5" with no leading zero.
        this.registerOyc.selectedDate = year + "-" + monthStr + "-" + day;
        this.registerOyc.dateText.setText(this.registerOyc.selectedDate);
    }
}

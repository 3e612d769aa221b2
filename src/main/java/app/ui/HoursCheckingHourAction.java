/*
 * Opens CheckingHourNew for one entry of the Hours list and passes the entry's id, start and end
 * date-time as the extras "id", "startDate" and "endDate".
 */
package app.ui;

import android.content.Intent;

import com.brilevo.empower.CheckingHourNew;
import com.brilevo.empower.Hours;

public class HoursCheckingHourAction implements Action {
    public final Hours hours;
    public final int position;

    public HoursCheckingHourAction(Hours hoursList, int i) {
        hours = hoursList;
        position = i;
    }

    @Override
    public void execute() {
        Intent intent = new Intent(hours, CheckingHourNew.class);
        // position must still be a valid index into hoursList when execute runs, or get throws
        // IndexOutOfBoundsException.
        intent.putExtra("id", hours.hoursList.get(position).id);
        intent.putExtra("startDate", hours.hoursList.get(position).startDateTime);
        intent.putExtra("endDate", hours.hoursList.get(position).endDateTime);
        hours.startActivity(intent);
    }
}

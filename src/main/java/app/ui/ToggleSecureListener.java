package app.ui;

import android.view.View;

import app.model.TimerSetting;

public class ToggleSecureListener implements View.OnClickListener {
    public final StudentHoursAdapter adapter;
    public final TimerSetting setting;
    public final int index;

    public ToggleSecureListener(StudentHoursAdapter adapter, TimerSetting setting, int index) {
        this.adapter = adapter;
        this.setting = setting;
        this.index = index;
    }

    @Override
    public void onClick(View v) {

        if (setting.secure) {
            // The state is read from setting but written to cells.get(index), so both must refer
            // to the same entry.
            adapter.cells.get(index).secure = false;
        } else {
            adapter.cells.get(index).secure = true;
        }

        adapter.notifyDataSetChanged();
    }
}

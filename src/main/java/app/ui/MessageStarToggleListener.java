package app.ui;

import android.view.View;

import app.model.TimerSetting;

public class MessageStarToggleListener implements View.OnClickListener {

    public final CoachHoursAdapter adapter;

    public final int position;

    public final TimerSetting setting;

    public MessageStarToggleListener(CoachHoursAdapter adapter, TimerSetting TimerSetting, int i) {
        this.adapter = adapter;
        this.setting = TimerSetting;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        // The negation of the setting captured at bind time is stored into the item currently at
        // position.
        this.adapter.items.get(position).secure = !setting.secure;
        this.adapter.notifyDataSetChanged();
    }
}

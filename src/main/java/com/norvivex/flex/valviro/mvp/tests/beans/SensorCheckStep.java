package com.norvivex.flex.valviro.mvp.tests.beans;

import com.norvivex.flex.ctech.R;

/**
 * One step of the lone-worker sensor self-check, in the order the steps run. Each step names its
 * icon, its title (a pattern that takes the step's number) and the hint shown while it runs.
 */
public enum SensorCheckStep {
    BATTERY_LEVEL(R.drawable.ic_battery_low_warning, R.string.sensor_check_step_battery, R.string.sensor_check_hint_battery),
    Bluetooth(R.drawable.ic_notif_bluetooth, R.string.sensor_check_step_bluetooth, R.string.sensor_check_hint_bluetooth),
    GPS(R.drawable.gr_item_icon_gps, R.string.sensor_check_step_gps, R.string.sensor_check_hint_gps),
    WiFi(R.drawable.ic_sensor_check_wifi, R.string.sensor_check_step_wifi, R.string.sensor_check_hint_wifi),
    MAN_DOWN(R.drawable.ic_dradavo, R.string.sensor_check_step_man_down, R.string.sensor_check_hint_man_down),
    FALL(R.drawable.ic_impact, R.string.sensor_check_step_fall, R.string.sensor_check_hint_fall),
    MOVEMENT(R.drawable.ic_no_movement, R.string.sensor_check_step_movement, R.string.sensor_check_hint_movement),
    EMERGENCY_CALL(R.drawable.ic_emergency_call_widget, R.string.sensor_check_step_emergency_call, R.string.sensor_check_hint_emergency_call),
    PANIC_CALL(R.drawable.ic_sensor_check_panic_call, R.string.sensor_check_step_panic_call, R.string.sensor_check_hint_panic_call);

    private final int icon;
    private final int title;
    private final int hint;

    SensorCheckStep(int icon, int title, int hint) {
        this.icon = icon;
        this.title = title;
        this.hint = hint;
    }

    public int getIcon() {
        return icon;
    }

    public int getTitle() {
        return title;
    }

    public int getHint() {
        return hint;
    }

    /** The step's number, counted from 1 in the order the steps run. */
    public int getNum() {
        return ordinal() + 1;
    }

    /** Orders steps as they run. */
    public static class Comparator implements java.util.Comparator<SensorCheckStep> {
        @Override
        public int compare(SensorCheckStep a, SensorCheckStep b) {
            return Integer.compare(a.ordinal(), b.ordinal());
        }
    }
}

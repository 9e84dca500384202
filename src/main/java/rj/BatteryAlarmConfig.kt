package rj

/**
 * Battery monitor settings: the levels in percent that raise the alarm and the warning, and
 * whether charging switches the monitor off.
 */
class BatteryAlarmConfig(val alarmLevel: Int, val warningLevel: Int, val disableOnCharging: Boolean)

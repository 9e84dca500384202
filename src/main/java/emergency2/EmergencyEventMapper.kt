/*
 * Maps each emergency event type to the drawable and string resources used to show it. iconFor and
 * labelResFor are independent `when` lookups, and each has an `else` branch that falls back to the
 * SOS resource. labelFor resolves the string id through the given Resources. Any type not matched
 * explicitly, including types added to the enum later, gets the SOS icon or label instead of
 * failing.
 */
package emergency2

import android.content.res.Resources
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import com.norvivex.flex.ctech.R

object EmergencyEventMapper {

    /**
     * Returns a drawable resource id. Types without their own branch here, such as EMAIL, fall to
     * the SOS icon. For example, FALL gives ic_impact, and EMAIL gives ic_sos.
     */
    fun iconFor(emergencyType: EmergencyEventType): Int {
        return when (emergencyType) {
            EmergencyEventType.DRADAVO -> {
                R.drawable.ic_dradavo
            }

            EmergencyEventType.MOVEMENT -> {
                R.drawable.ic_no_movement
            }

            EmergencyEventType.PERIODIC_CHECK -> {
                R.drawable.ic_periodic_check_failed
            }

            EmergencyEventType.FALL -> {
                R.drawable.ic_impact
            }

            EmergencyEventType.BATTERY_WARNING -> {
                R.drawable.ic_battery_low_warning
            }

            EmergencyEventType.BATTERY_ALARM -> {
                R.drawable.ic_battery_low_alarm
            }

            EmergencyEventType.DISCONNECT -> {
                R.drawable.ic_disconnect
            }

            EmergencyEventType.CONNECT -> {
                R.drawable.ic_connect
            }

            EmergencyEventType.ZONE_STAY_TIME_ELAPSED -> {
                R.drawable.ic_maximum_stay_time
            }

            EmergencyEventType.ZONE_PASSING_IN -> {
                R.drawable.ic_passing_in
            }

            EmergencyEventType.ZONE_PASSING_OUT -> {
                R.drawable.ic_pasing_out
            }

            EmergencyEventType.ZONE_EMPTY -> {
                R.drawable.ic_emptyzone
            }

            EmergencyEventType.GT_TIME_OUT -> {
                R.drawable.ic_welsafen_timeout
            }

            EmergencyEventType.GT_CHECK_IN -> {
                R.drawable.ic_welsafen_checkin_fail
            }

            EmergencyEventType.GT_WRONG_POINT -> {
                R.drawable.ic_welsafen_skip_point
            }

            EmergencyEventType.YELLOW_ALARM -> {
                R.drawable.ic_yellow_alarm
            }

            else -> {
                R.drawable.ic_sos
            }
        }
    }


    /**
     * Returns a string resource id. The set of types differs from iconFor: EMAIL has a label here,
     * but the GT_* types have none and fall back to the SOS label.
     */
    fun labelResFor(emergencyType: EmergencyEventType): Int {
        return when (emergencyType) {
            EmergencyEventType.EMAIL -> {
                R.string.e_email
            }

            EmergencyEventType.DRADAVO -> {
                R.string.e_dradavo
            }

            EmergencyEventType.MOVEMENT -> {
                R.string.e_no_motion
            }

            EmergencyEventType.PERIODIC_CHECK -> {
                R.string.e_per_check
            }

            EmergencyEventType.FALL -> {
                R.string.e_impact
            }

            EmergencyEventType.BATTERY_WARNING -> {
                R.string.e_battery_warning
            }

            EmergencyEventType.BATTERY_ALARM -> {
                R.string.e_battery_alarm
            }

            EmergencyEventType.DISCONNECT -> {
                R.string.e_connection_lost
            }

            EmergencyEventType.CONNECT -> {
                R.string.e_connection_established
            }

            EmergencyEventType.ZONE_STAY_TIME_ELAPSED -> {
                R.string.e_max_stay
            }

            EmergencyEventType.ZONE_PASSING_IN -> {
                R.string.e_passing_in
            }

            EmergencyEventType.ZONE_PASSING_OUT -> {
                R.string.e_passing_out
            }

            EmergencyEventType.ZONE_EMPTY -> {
                R.string.e_empty_zone
            }

            EmergencyEventType.YELLOW_ALARM -> {
                R.string.e_yellow_alarm
            }

            else -> {
                R.string.e_sos
            }
        }
    }

    /**
     * Builds on labelResFor, so it inherits the same SOS fallback. Resources.getString throws if
     * the id cannot be resolved.
     */
    fun labelFor(resources: Resources, emergencyType: EmergencyEventType): String {
        val labelRes = labelResFor(emergencyType)
        return resources.getString(labelRes)
    }
}

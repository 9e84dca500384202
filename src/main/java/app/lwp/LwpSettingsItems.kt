/*
 * Builds the ordered row list that LwpSettingsAdapter shows, from a mode and optional user
 * properties. It starts with an EmptyState used as the header, then a status ItemBuilder whose
 * states come from the mode, then one ItemBuilder per feature group with unit-suffixed child
 * values. Missing properties fall back to LwpUserProperties.EMPTY, and most nullable fields fall
 * back to 0 or false. Everything is built once in init.
 */
package app.lwp

import android.content.res.Resources
import com.norvivex.connectiongateway.retrofit.gateway.dto.LwpUserProperties
import com.norvivex.flex.ctech.R
import valviro.EmptyState
import valviro.ItemBuilder
import valviro.ItemSource
import valviro.ItemState
import valviro.ItemValue
import java.util.Locale

class LwpSettingsItems(mode: Int, userProperties: LwpUserProperties?, resources: Resources?) {
    val items: ArrayList<ItemSource>

    init {
        // A null userProperties uses the EMPTY instance, so the field reads below always have an
        // object.
        val properties = userProperties?.let { it } ?: LwpUserProperties.EMPTY

        this.items = ArrayList()
        var activationState: Int
        var lwpState: Int
        var activeFlag: Int
        var createDotOnLeft: Int

        // state codes; the adapter reads them by their ordinal
        activationState = if (mode != 0) {
            if (mode != 1 && mode != 2) {
                4
            } else {
                1
            }
        } else {
            2
        }
        lwpState = 4

        // Mode 1 gives 5, mode 2 gives 6, and every other mode gives 4. The adapter's background
        // check on lwpState treats 4 as green and 5 as red, and 6 falls through to the default.
        if (mode != 1) {
            lwpState = if (mode == 2) {
                6
            } else {
                4
            }
        } else {
            lwpState = 5
        }

        // Must come first, because the adapter turns EmptyState entries into the header row.
        this.items.add(EmptyState())
        val itemBuilder = ItemBuilder(mode == 0, ItemState.values()[activationState], ItemState.values()[lwpState])

        // Only mode 1 sets activeFlag, which makes the activation child's state index 5; every
        // other mode gives 6.
        activeFlag = if (mode == 1) 1 else 0

        val titleRes: Int? = R.string.lwp_settings_is_activated
        if (titleRes != null) {
            if (activeFlag != 0) {
                createDotOnLeft = 5
            } else {
                createDotOnLeft = 6
            }

            itemBuilder.items.add(ItemValue(titleRes, null, ItemState.values()[createDotOnLeft]))
        }
        this.items.add(itemBuilder)

        var itemBuilder2 = ItemBuilder(R.string.lwp_settings_man_down, properties.dradaVoEnabled, properties.nfcDradaVo)

        // Unit labels come from resources, which must be non-null because the !! here throws
        // otherwise. A null tilt timer shows as 0.
        itemBuilder2.add(R.string.lwp_settings_tilt_timer, properties.tiltTimer?: 0, resources!!.getString(R.string.lwp_settings_units_short_seconds))
        itemBuilder2.add(R.string.lwp_settings_degree, properties.degreeLimit?: 0, resources.getString(R.string.lwp_settings_units_short_degrees))
        this.items.add(itemBuilder2)

        itemBuilder2 = ItemBuilder(R.string.lwp_settings_TRACK_MOVEMENT, properties.trackMovementEnabled?: false)

        itemBuilder2.add(R.string.lwp_settings_inactivity_timer, properties.inactivityTimer?: 0, resources.getString(R.string.lwp_settings_units_short_seconds))
        this.items.add(itemBuilder2)

        itemBuilder2 = ItemBuilder(R.string.lwp_settings_IMPACT_DETECTION, properties.fallDetectionEnabled?: false)

        // Formatted with Locale.ENGLISH for a dot separator and two places. For example, 0.5f
        // becomes "0.50 " followed by the g unit string, and a null threshold shows 0.00.
        itemBuilder2.addItem(R.string.lwp_settings_fall_threshold, String.format(Locale.ENGLISH, "%.2f %s", properties.fallThreshold?: 0f, resources.getString(R.string.lwp_settings_units_short_g)))
        itemBuilder2.add(R.string.lwp_settings_free_fall_timer, properties.fallTime?: 0, resources.getString(R.string.lwp_settings_units_short_milliseconds))
        this.items.add(itemBuilder2)

        itemBuilder2 = ItemBuilder(R.string.lwp_settings_battery_level_monitor, properties.batteryLevelMonitor?: false)

        itemBuilder2.add(R.string.lwp_settings_battery_level_warning, properties.batteryLevelWarning?: 0, resources.getString(R.string.lwp_settings_units_short_percent))
        this.items.add(itemBuilder2)

        itemBuilder2 = ItemBuilder(R.string.lwp_settings_battery_emergency_call_enabled, properties.batteryEmergencyCallEnabled?: false)

        itemBuilder2.add(R.string.lwp_settings_battery_level_alarm, properties.batteryLevelAlarm?: 0, resources.getString(R.string.lwp_settings_units_short_percent))
        this.items.add(itemBuilder2)

        // Unlike the other groups, this reads calriRenCheckTime with no null fallback and adds a
        // single ItemBuilder from its value and the seconds unit.
        this.items.add(ItemBuilder(properties.calriRenCheckTime.toInt(), resources.getString(R.string.lwp_settings_units_short_seconds)))

        // Last group, so the periodic check always ends the list.
        itemBuilder2 = ItemBuilder(R.string.lwp_settings_periodic_check, properties.periodicCheckEnabled?: false)

        itemBuilder2.add(R.string.lwp_settings_periodic_timer, properties.periodicAlarmDuration?: 0, resources.getString(R.string.lwp_settings_units_short_seconds))
        this.items.add(itemBuilder2)
    }
}

/*
 * Builds a lookup from MarkerSelection flag combinations to a style image name and its bitmap,
 * loading every drawable eagerly when the catalog is constructed. The names act as image ids:
 * UserLayerInitializer copies each pair into a name-to-bitmap map and registers that map on the
 * map style under these names. The constructor's context is used only during init and is not kept
 * as a property.
 */
package app.map.user

import android.content.Context
import android.graphics.Bitmap
import app.chat5.ChatHelper
import app.tracking.MarkerSelection
import com.norvivex.flex.ctech.R

class UserIconCatalog(context: Context) {
    /**
     * Holds 24 entries. Lookups depend on MarkerSelection's equals and hashCode, so a query must
     * set all five flags exactly as one of the keys below does. Any combination not listed, such
     * as pin and radio both true, returns null. The Bitmap half is nullable, so a found entry can
     * still lack an image. The map is public and mutable, but UserLayerInitializer copies its
     * values only at style load, so entries added afterwards are not in that copy.
     */
    val container = HashMap<MarkerSelection, Pair<String, Bitmap?>>()

    /**
     * The 24 keys cover every mix of current, lkl and emergency across three kinds: pin alone,
     * radio alone, and neither. pin and radio are never both true. Every name is distinct, which
     * matters because the initializer keys its image map by name, and a repeated name would let
     * one bitmap replace another.
     */
    init {
        // This is the base case with only pin set. Setting current selects the talking variant,
        // setting lkl selects the last-known-location variant, and setting both combines them, as
        // the next three entries show.
        container[MarkerSelection(
            current = false,
            lkl = false,
            pin = true,
            radio = false,
            emergency = false
        )] = "icon-name-pin" to ChatHelper.loadDrawableBitmap(context, R.drawable.ic_pin_user)

        container[MarkerSelection(
            current = true,
            lkl = false,
            pin = true,
            radio = false,
            emergency = false
        )] = "icon-name-current-talking" to ChatHelper.loadDrawableBitmap(context, R.drawable.ic_pin_user_talking)

        container[MarkerSelection(
            current = false,
            lkl = true,
            pin = true,
            radio = false,
            emergency = false
        )] = "icon-name-current-last-known-location" to ChatHelper.loadDrawableBitmap(context, R.drawable.ic_pin_user_lkl)

        container[MarkerSelection(
            current = true,
            lkl = true,
            pin = true,
            radio = false,
            emergency = false
        )] = "icon-name-current-talking-last-known-location" to ChatHelper.loadDrawableBitmap(context, R.drawable.ic_pin_user_talking_lkl)

        // With pin and radio both false, the other-prefixed names apply, following the same
        // current and lkl pattern as the pin entries.
        container[MarkerSelection(
            current = false,
            lkl = false,
            pin = false,
            radio = false,
            emergency = false
        )] = "icon-name-other" to ChatHelper.loadDrawableBitmap(context, R.drawable.ic_pin_users)

        container[MarkerSelection(
            current = true,
            lkl = false,
            pin = false,
            radio = false,
            emergency = false
        )] = "icon-name-other-talking" to ChatHelper.loadDrawableBitmap(context, R.drawable.ic_pin_users_talking)

        container[MarkerSelection(
            current = false,
            lkl = true,
            pin = false,
            radio = false,
            emergency = false
        )] = "icon-name-other-last-known-location" to ChatHelper.loadDrawableBitmap(context, R.drawable.ic_pin_users_lkl)

        container[MarkerSelection(
            current = true,
            lkl = true,
            pin = false,
            radio = false,
            emergency = false
        )] = "icon-name-other-talking-last-known-location" to ChatHelper.loadDrawableBitmap(context, R.drawable.ic_pin_users_talking_lkl)

        // Setting radio while pin is false selects the radio-prefixed names, again in four current
        // and lkl variants.
        container[MarkerSelection(
            current = false,
            lkl = false,
            pin = false,
            radio = true,
            emergency = false
        )] = "icon-name-radio" to ChatHelper.loadDrawableBitmap(context, R.drawable.ic_radio_pin_users)

        container[MarkerSelection(
            current = true,
            lkl = false,
            pin = false,
            radio = true,
            emergency = false
        )] = "icon-name-radio-talking" to ChatHelper.loadDrawableBitmap(context, R.drawable.ic_radio_pin_users_talking)

        container[MarkerSelection(
            current = false,
            lkl = true,
            pin = false,
            radio = true,
            emergency = false
        )] = "icon-name-radio-last-known-location" to ChatHelper.loadDrawableBitmap(context, R.drawable.ic_radio_pin_users_lkl)

        container[MarkerSelection(
            current = true,
            lkl = true,
            pin = false,
            radio = true,
            emergency = false
        )] = "icon-name-radio-talking-last-known-location" to ChatHelper.loadDrawableBitmap(context, R.drawable.ic_radio_pin_users_talking_lkl)

        // The emergency entries mirror the twelve above with emergency true and names starting
        // icon-name-emergency. For example, current true, lkl false, pin false, radio true and
        // emergency true looks up icon-name-emergency-radio-talking further below.
        container[MarkerSelection(
            current = false,
            lkl = false,
            pin = true,
            radio = false,
            emergency = true
        )] = "icon-name-emergency-pin" to ChatHelper.loadDrawableBitmap(context, R.drawable.ic_pin_user_emergency)

        container[MarkerSelection(
            current = true,
            lkl = false,
            pin = true,
            radio = false,
            emergency = true
        )] = "icon-name-emergency-talking" to ChatHelper.loadDrawableBitmap(context, R.drawable.ic_pin_user_talking_emergency)

        container[MarkerSelection(
            current = false,
            lkl = true,
            pin = true,
            radio = false,
            emergency = true
        )] = "icon-name-emergency-last-known-location" to ChatHelper.loadDrawableBitmap(context, R.drawable.ic_pin_user_lkl_emergency)

        container[MarkerSelection(
            current = true,
            lkl = true,
            pin = true,
            radio = false,
            emergency = true
        )] = "icon-name-emergency-talking-last-known-location" to ChatHelper.loadDrawableBitmap(context, R.drawable.ic_pin_user_talking_lkl_emergency)

        // This key has pin false. The name is only an image id, and its wording plays no part in
        // the lookup, which goes by the flags alone.
        container[MarkerSelection(
            current = false,
            lkl = false,
            pin = false,
            radio = false,
            emergency = true
        )] = "icon-name-emergency-other-pin" to ChatHelper.loadDrawableBitmap(context, R.drawable.ic_pin_users_emergency)

        container[MarkerSelection(
            current = true,
            lkl = false,
            pin = false,
            radio = false,
            emergency = true
        )] = "icon-name-emergency-other-talking" to ChatHelper.loadDrawableBitmap(context, R.drawable.ic_pin_users_talking_emergency)

        container[MarkerSelection(
            current = false,
            lkl = true,
            pin = false,
            radio = false,
            emergency = true
        )] = "icon-name-emergency-other-last-known-location" to ChatHelper.loadDrawableBitmap(context, R.drawable.ic_pin_users_emergency_lkl)

        container[MarkerSelection(
            current = true,
            lkl = true,
            pin = false,
            radio = false,
            emergency = true
        )] = "icon-name-emergency-other-talking-last-known-location" to ChatHelper.loadDrawableBitmap(context, R.drawable.ic_pin_users_talking_emergency_lkl)

        container[MarkerSelection(
            current = false,
            lkl = false,
            pin = false,
            radio = true,
            emergency = true
        )] = "icon-name-emergency-radio-pin" to ChatHelper.loadDrawableBitmap(context, R.drawable.ic_radio_pin_users_emergency)

        container[MarkerSelection(
            current = true,
            lkl = false,
            pin = false,
            radio = true,
            emergency = true
        )] = "icon-name-emergency-radio-talking" to ChatHelper.loadDrawableBitmap(context, R.drawable.ic_radio_pin_users_talking_emergency)

        container[MarkerSelection(
            current = false,
            lkl = true,
            pin = false,
            radio = true,
            emergency = true
        )] = "icon-name-emergency-radio-last-known-location" to ChatHelper.loadDrawableBitmap(context, R.drawable.ic_radio_pin_users_emergency_lkl)

        // Last entry: every flag except pin is set.
        container[MarkerSelection(
            current = true,
            lkl = true,
            pin = false,
            radio = true,
            emergency = true
        )] = "icon-name-emergency-radio-talking-last-known-location" to ChatHelper.loadDrawableBitmap(context, R.drawable.ic_radio_pin_users_talking_emergency_lkl)
    }
}

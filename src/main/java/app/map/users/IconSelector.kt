/*
 * Picks the marker Drawable for a user from five flags, loading each resource once and caching it
 * per flag combination. getIcon packs the flags into a MarkerSelection that serves both as the
 * cache key and as the value compared against each when branch, so both steps rely on
 * MarkerSelection's equality. The names differ between the two: self is pin, talking is current,
 * silent is lkl, device is radio and urgent is emergency.
 */
package app.map.users

import android.content.Context
import android.graphics.drawable.Drawable
import app.tracking.MarkerSelection
import com.norvivex.flex.ctech.R
import java.util.HashMap

class IconSelector(context: Context) {

    val context = context
    /**
     * Never cleared; it holds one entry per distinct combination requested and lives as long as
     * this selector.
     */
    private val icons = HashMap<MarkerSelection, Drawable>()

    /**
     * Equal flags return the same Drawable instance, so every caller with that combination shares
     * one object and any bounds set on it, as UsersDrawer.applyAnchor does before each draw.
     */
    fun getIcon(self: Boolean, talking: Boolean, device: Boolean,
                silent: Boolean, urgent: Boolean): Drawable? {

        val s = MarkerSelection(current = talking, lkl = silent, pin = self, radio = device,
            emergency = urgent)
        var icon = icons[s]

        if (icon == null) {

            val res = context.resources

            // Each branch passes only the flags it wants set and leaves the rest to
            // MarkerSelection's defaults; a branch is taken only when the whole selection is
            // equal. No branch passes pin and radio together, and any selection matching no branch
            // gets the plain self pin from else.
            icon = when (s) {

                MarkerSelection(pin = true) ->
                    res.getDrawable(R.drawable.ic_pin_user)

                MarkerSelection(pin = true, current = true) ->
                    res.getDrawable(R.drawable.ic_pin_user_talking)

                MarkerSelection(pin = true, lkl = true) ->
                    res.getDrawable(R.drawable.ic_pin_user_lkl)

                MarkerSelection(pin = true, current = true, lkl = true) ->
                    res.getDrawable(R.drawable.ic_pin_user_talking_lkl)

                // Other users' markers, varied by talking and silent; the radio group below adds
                // device.
                MarkerSelection() ->
                    res.getDrawable(R.drawable.ic_pin_users)

                MarkerSelection(current = true) ->
                    res.getDrawable(R.drawable.ic_pin_users_talking)

                MarkerSelection(lkl = true) ->
                    res.getDrawable(R.drawable.ic_pin_users_lkl)

                MarkerSelection(current = true, lkl = true) ->
                    res.getDrawable(R.drawable.ic_pin_users_talking_lkl)

                // -----------------------------------
                // Radio
                // -----------------------------------
                MarkerSelection(radio = true) ->
                    res.getDrawable(R.drawable.ic_radio_pin_users)

                MarkerSelection(current = true, radio = true) ->
                    res.getDrawable(R.drawable.ic_radio_pin_users_talking)

                MarkerSelection(lkl = true, radio = true) ->
                    res.getDrawable(R.drawable.ic_radio_pin_users_lkl)

                MarkerSelection(current = true, lkl = true, radio = true) ->
                    res.getDrawable(R.drawable.ic_radio_pin_users_talking_lkl)

                // -----------------------------------
                // Emergency
                // -----------------------------------

                MarkerSelection(pin = true, emergency = true) ->
                    res.getDrawable(R.drawable.ic_pin_user_emergency)

                MarkerSelection(pin = true, current = true, emergency = true) ->
                    res.getDrawable(R.drawable.ic_pin_user_talking_emergency)

                MarkerSelection(pin = true, lkl = true, emergency = true) ->
                    res.getDrawable(R.drawable.ic_pin_user_lkl_emergency)

                MarkerSelection(pin = true, current = true, lkl = true, emergency = true) ->
                    res.getDrawable(R.drawable.ic_pin_user_talking_lkl_emergency)


                // Emergency variants for other users, mirroring the non-emergency group above.
                MarkerSelection(emergency = true) ->
                    res.getDrawable(R.drawable.ic_pin_users_emergency)

                MarkerSelection(current = true, emergency = true) ->
                    res.getDrawable(R.drawable.ic_pin_users_talking_emergency)

                MarkerSelection(lkl = true, emergency = true) ->
                    res.getDrawable(R.drawable.ic_pin_users_emergency_lkl)

                MarkerSelection(current = true, lkl = true, emergency = true) ->
                    res.getDrawable(R.drawable.ic_pin_users_talking_emergency_lkl)

                // -----------------------------------
                // Radio
                // -----------------------------------
                MarkerSelection(radio = true, emergency = true) ->
                    res.getDrawable(R.drawable.ic_radio_pin_users_emergency)

                MarkerSelection(current = true, radio = true, emergency = true) ->
                    res.getDrawable(R.drawable.ic_radio_pin_users_talking_emergency)

                MarkerSelection(lkl = true, radio = true, emergency = true) ->
                    res.getDrawable(R.drawable.ic_radio_pin_users_emergency_lkl)

                MarkerSelection(current = true, lkl = true, radio = true, emergency = true) ->
                    res.getDrawable(R.drawable.ic_radio_pin_users_talking_emergency_lkl)

                else ->
                    res.getDrawable(R.drawable.ic_pin_user)
            }

            // Stored only after a miss, so each resource is loaded at most once per key.
            icons[s] = icon
        }

        // Every path above assigns a Drawable, so this is not null in practice.
        return icon
    }
}

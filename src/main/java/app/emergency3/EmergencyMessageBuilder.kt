/*
 * Builds an emergency text for the selected contact: the display name, then a labeled coordinate
 * pair if a location exists and isSlAllowed passes, all run through the StringTransformer.
 */
package app.emergency3

import app.contacts.selected
import android.content.Context
import app.contacts.ContactStore
import app.emergency11.StringTransformer
import app.model.User2
import app.model.isSlAllowed
import com.norvivex.flex.ctech.R
import app.connection2.AppProvider
import java.util.Locale

class EmergencyMessageBuilder(
		private val context: Context,
		private val provider: StringTransformer
) {

	fun buildMessage(): String {
		val user: User2 = AppProvider.componentSync<ContactStore>().selected
		var message = "${user.displayName}, "
		// Without locationInfo, the bare "name, " is returned and skips the transformer.
		if (user.locationInfo == null) {
			return message
		}
		val location = user.location
		if (location != null && isSlAllowed(user)) {
			message += context.getString(R.string.yu_emergency_coordinate)
			// Locale.US forces dot decimals, with five places per value.
			message += String.format(Locale.US, " %.5f, %.5f", location.latitude, location.longitude)
		}

		return provider.transform(message)!!
	}
}

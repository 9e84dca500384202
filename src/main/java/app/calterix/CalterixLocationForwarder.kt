/*
 * Turns valid locator fixes into Android Location objects with provider "calterix" and emits them
 * on the owner's locationSubject. Every callback is logged, and invalid fixes are dropped.
 */
package app.calterix

import android.os.Bundle
import com.calterix.android.locator.Location
import com.calterix.android.locator.LocationListener
import app.log.AppLogger

class CalterixLocationForwarder(
		private val owner: ControllerCallback
) : LocationListener {
	override fun onLocationChanged(location: Location) {
		AppLogger.info { "$owner: location changed to $location" }
		if (location.isValid) {
			owner.locationSubject.onNext(android.location.Location("calterix").apply {
				latitude = location.latitude
				longitude = location.longitude
				time = location.time
				bearing = location.orientationInDegree.toFloat()
				// a negative accuracy is not applied
				location.accuracyInMeters.takeIf { it >= 0f }?.let {
					accuracy = it
				}
				// Keeps the fix's own extras when present and adds its level under the "floor"
				// key.
				extras = (location.extras ?: Bundle()).apply {
					putInt("floor", location.level)
				}
			})
		}
	}
}

package app.map7

import android.location.Location
import androidx.annotation.DrawableRes

/**
 * Draws or removes the location marker using a drawable resource.
 */
interface LocationMarkerHandler
{
	/** Show or update location marker */
	fun showLocationMarker(location: Location, @DrawableRes iconRes: Int)

	/** Remove location marker */
	fun clearLocationMarker()
}

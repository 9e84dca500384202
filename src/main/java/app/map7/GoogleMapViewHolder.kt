/*
 * Wraps a Google MapView so callers receive it as a plain View, always reported with the GOOGLE
 * provider.
 */
package app.map7

import android.view.View
import com.google.android.gms.maps.MapView
import com.norvivex.flex.FlexConfig.MapProvider

class GoogleMapViewHolder(private val mapView: MapView) : MapViewProvider {

	override val provider: MapProvider
		get() = MapProvider.GOOGLE

	override val view: View
		get() = mapView
}

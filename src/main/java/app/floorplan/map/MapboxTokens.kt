package app.floorplan.map

import app.config.PreferenceStore
import app.connection2.AppProvider
import com.mapbox.mapboxsdk.Mapbox

private val DEV_FALLBACK_TOKEN =
	"YOUR_MAPBOX_ACCESS_TOKEN"
// Falls back to a single space when Mapbox has no usable token
fun getMapboxAccessToken(): String = try {
	val token = Mapbox.getAccessToken()
	// A null or empty token throws here and is caught below.
	require(!token.isNullOrEmpty())
	token!!
} catch (e: Exception) {
	" "
}
/**
 * A missing store or a blank stored value uses DEV_FALLBACK_TOKEN instead.
 */
fun getStoredMapboxToken(): String = AppProvider.getComponent(PreferenceStore::class.java)?.getString("mbat").takeUnless { it.isNullOrBlank() } ?: DEV_FALLBACK_TOKEN

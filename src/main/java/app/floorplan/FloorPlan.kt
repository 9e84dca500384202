/*
 * A floor plan: floor number, name, nested coordinates and an optional file Uri.
 */
package app.floorplan

import android.net.Uri

data class FloorPlan(
		val floor: Int,
		val name: String,
		val coordinates: List<List<Double>>,
		val fileUri: Uri?
)

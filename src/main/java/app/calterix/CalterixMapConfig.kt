package app.calterix

/**
 * apiKey, defaultMapCenter and levels may be null, while buildings is never null.
 */
data class CalterixMapConfig(
		val apiKey: String?,
		val locationName: String,
		val locationId: Int,
		val backgroundProvider: String,
		val defaultMapCenter: Coordinates?,
		val levels: List<Level>?,
		val buildings: List<Building>
) {

	data class Coordinates(
			val latitude: Double,
			val longitude: Double
	)

	data class Level(
			val name: String,
			val id: Int
	) {

	}

	data class Building(
			val name: String,
			val coordinates: Coordinates?,
			val area: List<Coordinates>?,
			val levels: List<Level>?
	) {

	}

	companion object {
		// Lies outside every valid coordinate range and marks a center that is not set
		val UNSET_MAP_CENTER = Coordinates(
				Double.MAX_VALUE,
				Double.MAX_VALUE
		)

	}

}

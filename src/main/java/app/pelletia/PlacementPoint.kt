/*
 * Models one placement point as a data class whose constructor holds timing, numbering, identity,
 * visit status, name, coordinates and optional nested records. Status is a three-value enum whose
 * companion builds a label-to-status lookup once.
 */
package app.pelletia

/**
 * Because this is a data class, equals, hashCode and copy cover all fourteen constructor
 * properties, including the mutable delay, elapsed and status, so changing one of these changes
 * equality.
 */
data class PlacementPoint(var delay: Long = 0, var elapsed: Long = 0, @JvmField val pointNum: Int = 0, val idData: String? = null, @JvmField var status: PointStatus = PointStatus.UNVISITED, val pointName: String? = null, @JvmField val pointLatLng: PointLatLng? = null, @JvmField val pointLabel: String? = null, val pointDetail: String? = null, val pointExtra: String? = null, val attributes: PointAttributes? = null, val pointMarker: PointLabel? = null, val distance: Double = 0.0, val meta: PointMeta? = null) {
  /** The point's time limit in seconds (its delay, held in milliseconds; 0 for none), as the task screen reads it. */
  val timeLimit: Long
    get() = delay / 1000

  // Only the leading fields are printed.
  override fun toString(): String {
    return "Point(delay=${delay}, pointNum=${pointNum}, idData=${idData}, status=${status}, pointName=${pointName}, pointLatLng=${pointLatLng}, pointLabel=${pointLabel}, pointDetail=${pointDetail})"
  }

  public enum class PointStatus(public val label: String) {
    UNVISITED("unvisited"),
    VISITED("visited"),
    SKIPPED("skipped"),
        ;

    public companion object PointStatusCompanion {
      /**
       * Filled in enum declaration order, so iteration yields unvisited, visited, skipped; an
       * unknown label gets null from the map.
       */
      public val byLabel: LinkedHashMap<String, PointStatus> = run {
              val capacity = values().size
        // With three statuses the capacity is 16, since any count under 16 is raised to 16.
        val map: LinkedHashMap<String, PointStatus> = (if (capacity < 16) 16 else capacity).run { LinkedHashMap(this) }

              for (status in values()) {
              map.put(status.label, status)
        }
        map
      }

    }

  }

  class PointLatLng(@JvmField val lat: Double, @JvmField val lng: Double)

  class PointMeta

  class PointAttributes

  class PointLabel

}

/*
 * Orders PlacementPoint values by ascending pointNum, comparing through compareValues.
 */
package app.floorplan.map

import app.pelletia.PlacementPoint

internal class SequenceComparator<T> : Comparator<PlacementPoint> {
    override fun compare(a: PlacementPoint, b: PlacementPoint): Int = compareValues(a.pointNum, b.pointNum)
}

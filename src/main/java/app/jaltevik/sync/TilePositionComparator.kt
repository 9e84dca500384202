/*
 * Orders tiles ascending by position; equal positions compare as zero.
 */
package app.jaltevik.sync

internal class TilePositionComparator : Comparator<Tile> {
    override fun compare(a: Tile, b: Tile): Int = a.position compareTo b.position
}

/*
 * Sealed base for all tile kinds; each exposes a position used for ordering.
 */
package app.jaltevik.sync

sealed class Tile {
    abstract val position: Int
}

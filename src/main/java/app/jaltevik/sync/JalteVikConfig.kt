/*
 * Config snapshot: an update timestamp used to pick the newest, plus tiles.
 */
package app.jaltevik.sync

import java.util.Date

data class JalteVikConfig(val updatedAt: Date, val tiles: List<Tile>)

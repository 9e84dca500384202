package placement

import app.model.Channel2
import zone.Big5ZoneDef

/**
 * Channels placed as zones around beacons: each added channel gets a zone keyed by its beacon id
 * and a row; the keys of removed channels are collected. Only the channel update consumer
 * (androidx.navigation.dynamicfeatures.fragment.ui.CallbackDispatcher kind 1) names it, and nothing in the
 * program builds one, so it stays an interface with the members that consumer reads.
 */
interface ChannelPlacement {
    /** The placed zones by beacon id, handed whole to [zoneStore]. */
    val zonesById: MutableMap<String, Big5ZoneDef>
    /** One row per placed channel. */
    val rows: MutableList<Any>
    /** The keys of the channels taken off. */
    val removedKeys: MutableList<String>
    val zoneStore: ZoneStore

    /** Refreshes which beacon each channel stands on, before an update is applied. */
    fun mapChannels()
    fun idFor(channel: Channel2): String
    fun keyFor(channel: Channel2): String
    fun zoneOptions(): Any?
    fun createRow(item: Any?, zone: Big5ZoneDef): Any

    /** What changed in the placed channels: those added (each with its list item) and those removed. */
    class ChannelUpdate(val added: List<Added>, val removed: List<Channel2>) {
        class Added(val channel: Channel2, val item: Any?)
    }

    /** Keeps the zones the placement draws. */
    interface ZoneStore {
        fun update(zones: Map<String, Big5ZoneDef>)
    }
}

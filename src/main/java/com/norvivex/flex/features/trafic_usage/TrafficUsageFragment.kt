/*
 * Builds a screen listing byte totals sent and received for a fixed set of numbered traffic
 * categories, along with an options menu made from items that registered features offer. On each
 * resume the fragment reads every total from the shared TrafficStatsRecorder, formats it into a
 * text row and gives the rows to a ListView. It then hands its listener to the connection-quality
 * feature through the FeatureHelper, and withdraws it on pause. Latency samples reaching that
 * listener invalidate the options menu, which makes onPrepareOptionsMenu rebuild both the items
 * and the menuEntries map that onOptionsItemSelected reads. The list itself changes only on
 * resume, not on each sample.
 */
package com.norvivex.flex.features.trafic_usage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import app.startup2.BaseSessionFragment
import com.norvivex.flex.ctech.R
import feature.connectionquality.ConnectionQualityFeature
import feature.connectionquality.PingSource
import app.feature.FeatureHelper
import features.MapboxViewCallbacks
import app.feature.MenuEntry
import app.features2.FeatureManager
import app.connection2.AppProvider
import app.core.TrafficStatsRecorder
import app.util.ListViewHelper

/*
 * Shows the sent and received traffic totals per service category.
 */
class TrafficUsageFragment : BaseSessionFragment() {
    /**
     * Assigned in onCreateView and read in onResume; being lateinit, reading it before
     * onCreateView has run throws instead of yielding null.
     */
    private lateinit var listView: ListView
    /**
     * Fetched once when the fragment is constructed, so every onResume reads from the same
     * recorder instance.
     */
    private val usageData: TrafficStatsRecorder = AppProvider.trafficStatsRecorder()
    /**
     * Maps a menu item id to the entry it came from. Ids are the entries' title resource values,
     * so if two entries share a title only the later one in sorted order stays here.
     */
    private var menuEntries = HashMap<Int, MenuEntry>()

    /**
     * Resolved on first use, which is the first onPrepareOptionsMenu call, not when the fragment
     * is constructed.
     */
    private val featureManager by lazy { AppProvider.getComponent(FeatureManager::class.java) }
    private val featureRegistry = FeatureHelper(ConnectionQualityFeature::class.java)
    /**
     * One listener instance is passed to activate, deactivate and getItems, so the feature code
     * sees the same object in each call.
     */
    private val usageChangeListener: UsageChangeListener = UsageChangeListener()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragmet_network_usage, container, false)
        listView = view.findViewById(R.id.list)
        return view
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only ids recorded by the latest onPrepareOptionsMenu are handled; returning false lets
        // other handlers take unknown items. A known item counts as handled even when the activity
        // does not implement MapboxViewCallbacks and no event is sent.
        return if (menuEntries.containsKey(item.itemId)) {
            (activity as? MapboxViewCallbacks)?.onEvent(menuEntries[item.itemId]!!)
            true
        } else {
            false
        }
    }

    override fun onPause() {
        super.onPause()
        // Mirrors the activate at the end of onResume, so samples stop reaching the listener while
        // the fragment is paused.
        featureRegistry.whenEnabled { it.deactivate(usageChangeListener) }
    }

    // Rebuilds the menu from the entries offered by all features
    override fun onPrepareOptionsMenu(menu: Menu) {
        // The map and the menu are both cleared first, so ids from the previous build never point
        // at stale entries.
        menuEntries.clear()
        menu.clear()
        menu.removeGroup(R.id.menu_group_user_action)

        val entries = ArrayList<MenuEntry>(64)

        for (feature in featureManager.features) {
            // A feature that returns null contributes nothing and is skipped instead of stopping
            // the loop.
            val items = feature.getItems(usageChangeListener) ?: continue
            entries.addAll(items)
        }
        // Items are added in comparator order, so this sort decides where each one appears in the
        // menu.
        entries.sortWith(MenuEntry.ORDER_COMPARATOR)

        for (entry in entries) {
            // The title resource id doubles as the item id, which is how onOptionsItemSelected
            // finds the entry again.
            val menuItem = menu.add(R.id.menu_group_user_action, entry.title, 0, entry.title)
            menuItem.setIcon(entry.icon)
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            menuEntries[entry.title] = entry
        }
    }

    override fun onResume() {
        super.onResume()
        // Traffic categories are addressed by their numeric ids
        val array = ArrayList<String>(100)
        // Each category yields two rows, sent then received, in the order of these calls rather
        // than by id. The sequence is ids 0 to 2, then 16 and 17, 3 to 9, 18 and 19, 10 to 15, 20
        // and 21, and finally 23 to 27, for 27 categories and 54 rows in all.
        array.add(getString(R.string.total_tlion_sent, usageData.formatBytes(usageData.getUploadBytes(0))))
        array.add(getString(R.string.total_tlion_received, usageData.formatBytes(usageData.getDownloadBytes(0))))
        array.add(getString(R.string.total_services_sent, usageData.formatBytes(usageData.getUploadBytes(1))))
        array.add(getString(R.string.total_services_received, usageData.formatBytes(usageData.getDownloadBytes(1))))
        array.add(getString(R.string.total_auth_sent, usageData.formatBytes(usageData.getUploadBytes(2))))
        array.add(getString(R.string.total_auth_received, usageData.formatBytes(usageData.getDownloadBytes(2))))

        array.add(getString(R.string.total_conn_sent, usageData.formatBytes(usageData.getUploadBytes(16))))
        array.add(getString(R.string.total_conn_received, usageData.formatBytes(usageData.getDownloadBytes(16))))
        array.add(getString(R.string.total_connping_sent, usageData.formatBytes(usageData.getUploadBytes(17))))
        array.add(getString(R.string.total_connping_received, usageData.formatBytes(usageData.getDownloadBytes(17))))
        array.add(getString(R.string.total_emc_sent, usageData.formatBytes(usageData.getUploadBytes(3))))
        array.add(getString(R.string.total_emc_received, usageData.formatBytes(usageData.getDownloadBytes(3))))
        array.add(getString(R.string.total_emrg_sent, usageData.formatBytes(usageData.getUploadBytes(4))))
        array.add(getString(R.string.total_emrg_received, usageData.formatBytes(usageData.getDownloadBytes(4))))
        array.add(getString(R.string.total_guard_sent, usageData.formatBytes(usageData.getUploadBytes(5))))
        array.add(getString(R.string.total_guard_received, usageData.formatBytes(usageData.getDownloadBytes(5))))
        array.add(getString(R.string.total_indoor_sent, usageData.formatBytes(usageData.getUploadBytes(6))))
        array.add(getString(R.string.total_indoor_received, usageData.formatBytes(usageData.getDownloadBytes(6))))
        array.add(getString(R.string.total_lwp_sent, usageData.formatBytes(usageData.getUploadBytes(7))))
        array.add(getString(R.string.total_lwp_received, usageData.formatBytes(usageData.getDownloadBytes(7))))
        array.add(getString(R.string.total_map_sent, usageData.formatBytes(usageData.getUploadBytes(8))))
        array.add(getString(R.string.total_map_received, usageData.formatBytes(usageData.getDownloadBytes(8))))
        array.add(getString(R.string.total_sse_sent, usageData.formatBytes(usageData.getUploadBytes(9))))
        array.add(getString(R.string.total_sse_received, usageData.formatBytes(usageData.getDownloadBytes(9))))
        array.add(getString(R.string.total_ssepong_sent, usageData.formatBytes(usageData.getUploadBytes(18))))
        array.add(getString(R.string.total_ssepong_received, usageData.formatBytes(usageData.getDownloadBytes(18))))
        array.add(getString(R.string.total_ssefilt_sent, usageData.formatBytes(usageData.getUploadBytes(19))))
        array.add(getString(R.string.total_ssefilt_received, usageData.formatBytes(usageData.getDownloadBytes(19))))
        array.add(getString(R.string.total_wp_sent, usageData.formatBytes(usageData.getUploadBytes(10))))
        array.add(getString(R.string.total_wp_received, usageData.formatBytes(usageData.getDownloadBytes(10))))
        array.add(getString(R.string.total_ya_sent, usageData.formatBytes(usageData.getUploadBytes(11))))
        array.add(getString(R.string.total_ya_received, usageData.formatBytes(usageData.getDownloadBytes(11))))
        array.add(getString(R.string.total_recorder_sent, usageData.formatBytes(usageData.getUploadBytes(12))))
        array.add(getString(R.string.total_recorder_received, usageData.formatBytes(usageData.getDownloadBytes(12))))
        array.add(getString(R.string.total_uaj_sent, usageData.formatBytes(usageData.getUploadBytes(13))))
        array.add(getString(R.string.total_uaj_received, usageData.formatBytes(usageData.getDownloadBytes(13))))
        array.add(getString(R.string.total_updates_sent, usageData.formatBytes(usageData.getUploadBytes(14))))
        array.add(getString(R.string.total_updates_received, usageData.formatBytes(usageData.getDownloadBytes(14))))
        array.add(getString(R.string.total_callreq_sent, usageData.formatBytes(usageData.getUploadBytes(15))))
        array.add(getString(R.string.total_callreq_received, usageData.formatBytes(usageData.getDownloadBytes(15))))
        array.add(getString(R.string.total_email_sent, usageData.formatBytes(usageData.getUploadBytes(20))))
        array.add(getString(R.string.total_email_received, usageData.formatBytes(usageData.getDownloadBytes(20))))
        array.add(getString(R.string.total_user_profiles_sent, usageData.formatBytes(usageData.getUploadBytes(21))))
        array.add(getString(R.string.total_user_profiles_received, usageData.formatBytes(usageData.getDownloadBytes(21))))

        array.add(getString(R.string.total_beacon_placement_sent, usageData.formatBytes(usageData.getUploadBytes(23))))
        array.add(getString(R.string.total_beacon_placement_received, usageData.formatBytes(usageData.getDownloadBytes(23))))

        array.add(getString(R.string.total_status_message_sent, usageData.formatBytes(usageData.getUploadBytes(24))))
        array.add(getString(R.string.total_status_message_received, usageData.formatBytes(usageData.getDownloadBytes(24))))

        array.add(getString(R.string.total_workgroup_sent, usageData.formatBytes(usageData.getUploadBytes(25))))
        array.add(getString(R.string.total_workgroup_received, usageData.formatBytes(usageData.getDownloadBytes(25))))

        array.add(getString(R.string.total_channel_zones_sent, usageData.formatBytes(usageData.getUploadBytes(26))))
        array.add(getString(R.string.total_channel_zones_received, usageData.formatBytes(usageData.getDownloadBytes(26))))

        array.add(getString(R.string.total_device_details_sent, usageData.formatBytes(usageData.getUploadBytes(27))))
        array.add(getString(R.string.total_device_details_received, usageData.formatBytes(usageData.getDownloadBytes(27))))

        // A new adapter is built on each resume, so the rows show totals as of that moment and
        // stay fixed while the fragment remains visible.
        val listAdapter = ArrayAdapter<String>(requireActivity(), android.R.layout.simple_list_item_1, android.R.id.text1, array)
        listView.adapter = listAdapter
        ListViewHelper.setHeight(listView)

        // Activated last, after the list is filled, and undone in onPause.
        featureRegistry.whenEnabled { it.activate(usageChangeListener) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the framework would not invoke onPrepareOptionsMenu or
        // onOptionsItemSelected for this fragment.
        setHasOptionsMenu(true)
    }

    // Refreshes the options menu whenever a new sample arrives
    internal inner class UsageChangeListener : PingSource {
        /**
         * The sample value itself is ignored. Invalidating makes the framework run
         * onPrepareOptionsMenu again, so features can offer updated items. When the fragment is
         * detached, activity is null and nothing happens.
         */
        override fun onLatencySample(pingMs: Long) {
            activity?.invalidateOptionsMenu()
        }
    }
}

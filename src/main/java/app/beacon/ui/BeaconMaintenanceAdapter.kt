/*
 * Shows one expandable maintenance card per fixed beacon in a RecyclerView. setAllBeacons stores
 * the full list in allBeacons, and refreshBeacons then filters it by activeFilters, sorts it with
 * BeaconPriorityComparator and copies the result into displayedBeacons, which getItemCount and
 * onBindViewHolder read. Each bound row carries two click listeners that call back into the
 * adapter. One toggles selectedBeacon and the other hands the beacon to onBeaconClick. Changes to
 * activeFilters or filterParams show only after the next refreshBeacons call.
 */
package app.beacon.ui

import android.annotation.SuppressLint
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.norvivex.flex.legacy.databinding.ItemBeaconPlacementMaintenanceBinding
import app.util.makeGone
import app.util.makeVisible
import app.beacon.BeaconStatus
import app.beacon.BeaconPriorityComparator
import app.beacon.FixedBeacon
import app.callbacks.Clock
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

class BeaconMaintenanceAdapter(
        val onBeaconClick: (beacon: FixedBeacon) -> Unit,
        val resources: Resources,
        initialFilters: Set<BeaconStatus>,
        var filterParams: BeaconFilterState
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Loaded on first access and then reused for every placeholder field.
     */
    val notAvailableText by lazy { resources.getString(com.norvivex.flex.ctech.R.string.beacon_placement_maintenance_not_available) }

    /**
     * The single expanded row, compared with == during binding, and null when every card is
     * collapsed.
     */
    var selectedBeacon: FixedBeacon? = null

    /**
     * Statuses a beacon must resolve to in order to be shown, so an empty set hides every beacon.
     */
    var activeFilters = initialFilters
    /**
     * Maps a beacon's level to the text in the assigned-name field, and levels with no entry show
     * the placeholder.
     */
    var beaconNames: Map<Int, String> = mapOf()

    /**
     * Every beacon from the last setAllBeacons call, before filtering.
     */
    val allBeacons = ArrayList<FixedBeacon>()
    /**
     * The filtered and sorted rows behind the adapter positions, replaced only inside
     * refreshBeacons.
     */
    val displayedBeacons = ArrayList<FixedBeacon>()

    inner class BeaconViewHolder(val binding: ItemBeaconPlacementMaintenanceBinding) :
            RecyclerView.ViewHolder(binding.root) {

        val root: View = binding.root
        // Each holder has its own formatter, in the device locale, for the last-seen time.
        val dateFormat = SimpleDateFormat("HH:mm dd/MM/yyyy", Locale.getDefault())
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with((holder as BeaconViewHolder)) {
            val beacon = displayedBeacons[position]
            with(binding) {
                // Only the selected beacon shows its expanded section and every other row
                // collapses, so rebinding the old and new selection updates both cards.
                if (selectedBeacon == beacon) {
                    cvBeaconPlacementMaintenanceItemExpandRoot.makeVisible()
                } else {
                    cvBeaconPlacementMaintenanceItemExpandRoot.makeGone()
                }

                vBeaconPlacementMaintenanceItemBeaconType.setBeaconType(beacon.resolveStatus(
                        filterParams.displayVipBeacons,
                        filterParams.statusPriorityOrder
                ))
                vBeaconPlacementMaintenanceItemBeaconType.text = beacon.id.toString()
                tvBeaconPlacementMaintenanceItemTitle.text = beacon.displayName()
                // A battery level of 0 is shown as not available instead of as 0%.
                tvBeaconPlacementMaintenanceItemBattery.text = if (beacon.batteryLevel == 0) {
                    notAvailableText
                } else {
                    "${beacon.batteryLevel}%"
                }
                tvBeaconPlacementMaintenanceItemLastSeen.text = when (beacon.lastSeen) {
                    // The EPOCH value marks a beacon with no last-seen time.
                    FixedBeacon.EPOCH -> notAvailableText
                    else -> {
                        val diff = Clock.now() - beacon.lastSeen.time
                        // toDays truncates, so 36 hours ago gives 1 (yesterday) and 23 hours gives
                        // 0 (today), and a time less than a day ahead of now also gives 0.
                        val daysBeforeNow = TimeUnit.MILLISECONDS.toDays(diff).toInt()
                        val date = dateFormat.format(beacon.lastSeen)
                        when {
                            daysBeforeNow == 0 -> resources.getString(com.norvivex.flex.ctech.R.string.beacon_placement_maintenance_last_seen_today, date)
                            daysBeforeNow == 1 -> resources.getString(com.norvivex.flex.ctech.R.string.beacon_placement_maintenance_last_seen_yesterday, date)
                            else -> resources.getString(com.norvivex.flex.ctech.R.string.beacon_placement_maintenance_last_seen_days_ago, daysBeforeNow, date)
                        }
                    }
                }

                tvBeaconPlacementMaintenanceItemStatus.setText(
                        when (beacon.placedStatus) {
                            FixedBeacon.PlacedStatus.NOT_DEPLOYED -> BeaconStatus.NOT_DEPLOYED.labelResId
                            FixedBeacon.PlacedStatus.NOT_PLACED -> BeaconStatus.NOT_PLACED.labelResId
                            FixedBeacon.PlacedStatus.PLACED -> BeaconStatus.PLACED.labelResId
                        }
                )

                tvBeaconPlacementMaintenanceItemName.text = beacon.name
                tvBeaconPlacementMaintenanceItemAssignedName.text = beaconNames[beacon.level] ?: notAvailableText

                tvBeaconPlacementMaintenanceItemNote.text = beacon.note

                var posX: String
                var posY: String

                // The map icon and real coordinates appear only for a beacon that is not
                // NOT_DEPLOYED and has a valid position; otherwise both coordinates show the
                // placeholder.
                if (beacon.placedStatus != FixedBeacon.PlacedStatus.NOT_DEPLOYED && beacon.position.isValid()) {
                    ivBeaconPlacementMaintenanceItemOnMap.makeVisible()

                    posX = beacon.position.latitude.toString()
                    posY = beacon.position.longitude.toString()
                } else {
                    ivBeaconPlacementMaintenanceItemOnMap.makeGone()

                    posX = notAvailableText
                    posY = notAvailableText
                }

                tvBeaconPlacementMaintenanceItemPositionX.text = posX

                tvBeaconPlacementMaintenanceItemPositionY.text = posY

                // Listeners are set on every bind because holders are recycled and must refer to
                // the beacon now shown.
                ivBeaconPlacementMaintenanceItemOnMap.setOnClickListener(BeaconExpandClickListener(this@BeaconMaintenanceAdapter, beacon))
                root.setOnClickListener(BeaconSelectClickListener(this@BeaconMaintenanceAdapter, beacon))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BeaconViewHolder(
                ItemBeaconPlacementMaintenanceBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false)
        )
    }

    /** Replaces the loaded beacons and shows those that pass the filters. */
    @Synchronized fun setAllBeacons(beacons: List<FixedBeacon>) {
        allBeacons.clear()
        allBeacons.addAll(beacons)
        refreshBeacons(false)
    }

    /**
     * This method and setAllBeacons both lock the adapter, so two calls never rebuild
     * displayedBeacons at the same time.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Synchronized fun refreshBeacons(forced: Boolean) {
        // A beacon passes only if the status it resolves to, under the current VIP and priority
        // settings, is in activeFilters.
        val filtered = allBeacons
                .filter { beacon ->
                    activeFilters.contains(beacon.resolveStatus(
                            filterParams.displayVipBeacons,
                            filterParams.statusPriorityOrder
                    ))
                }
        val sorted = filtered.sortedWith(
                BeaconPriorityComparator(filterParams.statusPriorityOrder)
        )

        // A forced refresh rebinds every row, so edits to beacons already shown also appear.
        if (forced) {
            with(displayedBeacons) {
                clear()
                addAll(sorted)
            }

            notifyDataSetChanged()
        } else {
            // The diff is computed before displayedBeacons is cleared because the callback holds
            // that same list as oldList, and clearing it first would compare the new list with
            // itself.
            DiffUtil.calculateDiff(
                    BeaconDiffCallback(displayedBeacons, sorted)
            ).run {
                with(displayedBeacons) {
                    clear()
                    addAll(sorted)
                }

                // Updates are dispatched after displayedBeacons holds the new rows, so
                // getItemCount and binding already see them.
                dispatchUpdatesTo(this@BeaconMaintenanceAdapter)
            }
        }
    }

    override fun getItemCount(): Int = displayedBeacons.size

    class BeaconDiffCallback(
            val oldList: List<FixedBeacon>,
            val newList: List<FixedBeacon>
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int = oldList.size

        override fun getNewListSize(): Int = newList.size

        /**
         * Rows match when their beacons are equal by ==.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                oldList[oldItemPosition] == newList[newItemPosition]

        /**
         * This always returns true, so matched rows get no change notification, and a non-forced
         * refresh dispatches only inserts, removals and moves.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = true
    }
}

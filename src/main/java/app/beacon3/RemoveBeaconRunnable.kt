/*
 * Success callback of a beacon removal: it posts a success message, clears the selection and drops
 * the removed beacon from allBeacons.
 */
package app.beacon3

import app.beacon.FixedBeacon
import app.beacon2.PlacementConstants
import app.beacon2.UiMessage
import com.norvivex.flex.ctech.R
import io.reactivex.functions.Action

class RemoveBeaconRunnable(
    private val vm: BeaconPlacementViewModel,
    private val beacon: FixedBeacon
) : Action {
    override fun run() {
        vm.messageSubject.onNext(
            UiMessage(
                R.string.beacon_placement_success_remove,
                emptyArray()
            )
        )
        vm.selectBeacon(PlacementConstants.EMPTY_BEACON)
        // A copy is edited so observers get a new list. Only the first entry with a matching id is
        // removed, and an unknown id still re-emits the unchanged list.
        val list = ArrayList(vm.allBeacons.value!!)
        val idx = list.indexOfFirst { it.id == beacon.id }
        if (idx != -1) list.removeAt(idx)
        vm.allBeacons.value = list
    }
}

/*
 * Adapts one untyped function to RxJava's Consumer and to qp.RxPredicate. The predicate side
 * ignores kind. accept uses kind to read one class's static member, which loads that class, before
 * passing the item to the function.
 */
package app.adapters

import app.call.state.WelsaFenPresenter
import app.beacons.placement.BeaconPlacementFragment
import app.map.users.UsersDrawer
import app.map7.BaseMapController
import app.noop.UserListFragment
import app.scanlog.ScanLogger
import app.sound.AudioController
import io.reactivex.functions.Consumer
import valviro.ValviRoFeature
import com.norvivex.flex.app.main.view.MainDrawerActivity
import history.ui.HistoryListPresenter

class PredicateAdapter(
        @JvmField val function: (Any?) -> Any?,
        @JvmField val kind: Int
) : Consumer<Any?>, qp.RxPredicate<Any?> {
    override fun a(o: Any?): Boolean =
            when (kind) {
                // Kind 10 and all other kinds cast the same way, so a null or non-Boolean result
                // throws.
                10 -> function(o) as Boolean
                else -> function(o) as Boolean
            }

    // Some kinds read a static member of their owner first, so that class is initialized before the call.
    override fun accept(o: Any?) {
        // Unlisted kinds read nothing first: 0, 1, 5 to 8, 10, 14, 15, 17, 18, 21 and above, and
        // negatives.
        when (kind) {
            2 -> MainDrawerActivity.TAG.let { function(o) }
            3 -> ScanLogger.LOG_LEVEL.let { function(o) }
            4 -> BeaconPlacementFragment.ZERO_VALUE.let { function(o) }
            9 -> HistoryListPresenter.ZERO_VALUE.let { function(o) }
            11 -> ValviRoFeature.initialStatus.let { function(o) }
            12 -> BaseMapController.popupHideListeners.let { function(o) }
            13 -> UsersDrawer.DEFAULT_ANCHOR.let { function(o) }
            16 -> UserListFragment.TAG.let { function(o) }
            19 -> WelsaFenPresenter.DEFAULT_INDEX.let { function(o) }
            20 -> AudioController.TAG.let { function(o) }
            else -> function(o)
        }
    }
}

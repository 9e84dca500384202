/*
 * Adapts one Kotlin function to both an RxJava Consumer and an RxPredicate. The kind fixed at
 * construction picks a branch in accept and in a. Every branch but accept's kind 18 casts the
 * stored function to the shape it needs and invokes it with the incoming item. A kind with no
 * branch of its own goes to the else case, which also invokes the function.
 */
package app.events

import app.config.sync.ConfigRepository
import app.contacts.UserManagerImpl
import app.map8.MapboxMapFragment
import app.media.session.ChannelListFragment
import app.missedcalls.notifications.UserActionJournalManager
import app.ptt.PttManagerImpl
import app.taskmanager2.NewTaskManagerAdapter
import app.userprofile2.UserProfileRepository
import callrequest2.CallRequestManager
import chat.MessageFragment
import com.norvivex.flex.features.beacon_placement.presentation.dialog.BeaconPlacementMaintenanceDialog
import com.norvivex.flex.features.ptv_call.domain.sip.PtvCallManager
import feature.connectionquality.ConnectionQualityManager
import io.reactivex.functions.Consumer
import qp.RxPredicate
import kotlin.Function1

// Wraps a Kotlin function for the callback interfaces below; kind tells the call sites apart.
class ConsumerAdapter(
    val function: Function1<*, Any>,
    val kind: Int
) : Consumer<Any?>, RxPredicate<Any?> {

    /**
     * The result is unboxed as a Boolean, so a function returning null or a non-Boolean throws
     * here. Kinds 5, 19 and 20 are named only in this method.
     */
    override fun a(t: Any?): Boolean = when (kind) {
        // The cast is needed because the star-projected field type gives invoke no usable
        // parameter type. Generics are erased, so a wrong parameter type fails at invoke rather
        // than at the cast.
        5  -> (function as Function1<Any?, Boolean>).invoke(t)
        19 -> (function as Function1<Any?, Boolean>).invoke(t)
        20 -> (function as Function1<Any?, Boolean>).invoke(t)
        else -> {
            UserManagerImpl.TAG
            (function as Function1<Any?, Boolean>).invoke(t)
        }
    }

    /**
     * Runs the function for its effect and discards any result. Kinds 5, 19 and 20 reach else here
     * and still invoke the function.
     */
    override fun accept(t: Any?) = when (kind) {
        0  -> (function as Function1<Any?, Unit>).invoke(t)
        1  -> (function as Function1<Any?, Unit>).invoke(t)
        2  -> {
            BeaconPlacementMaintenanceDialog.Companion
            (function as Function1<Any?, Unit>).invoke(t)
        }
        3  -> {
            CallRequestManager.callRequestEvents
            (function as Function1<Any?, Unit>).invoke(t)
        }
        4  -> {
            ChannelListFragment.INITIAL_FLAG
            (function as Function1<Any?, Unit>).invoke(t)
        }
        6  -> (function as Function1<Any?, Unit>).invoke(t)
        7  -> {
            MessageFragment.DEFAULT_VALUE
            (function as Function1<Any?, Unit>).invoke(t)
        }
        8  -> {
            ConnectionQualityManager.TAG
            (function as Function1<Any?, Unit>).invoke(t)
        }
        9  -> {
            NewTaskManagerAdapter.statusHelper
            (function as Function1<Any?, Unit>).invoke(t)
        }
        10 -> (function as Function1<Any?, Unit>).invoke(t)
        11 -> (function as Function1<Any?, Unit>).invoke(t)
        12 -> (function as Function1<Any?, Unit>).invoke(t)
        13 -> (function as Function1<Any?, Unit>).invoke(t)
        14 -> (function as Function1<Any?, Unit>).invoke(t)
        15 -> (function as Function1<Any?, Unit>).invoke(t)
        16 -> {
            MapboxMapFragment.INITIAL_ZOOM
            (function as Function1<Any?, Unit>).invoke(t)
        }
        17 -> {
            ConfigRepository.USE_LOCAL_CONFIG
            (function as Function1<Any?, Unit>).invoke(t)
        }
        18 -> {
            // This branch does not invoke the function itself. It passes both the function and the
            // item to PtvCallManager.handleEmergencyCallState, which decides how the function
            // runs.
            PtvCallManager.handleEmergencyCallState(function, t)
        }
        21 -> {
            UserActionJournalManager.DEFAULT_VALUE
            (function as Function1<Any?, Unit>).invoke(t)
        }
        22 -> (function as Function1<Any?, Unit>).invoke(t)
        23 -> {
            UserProfileRepository.Companion
            (function as Function1<Any?, Unit>).invoke(t)
        }
        24 -> (function as Function1<Any?, Unit>).invoke(t)
        25 -> (function as Function1<Any?, Unit>).invoke(t)
        26 -> (function as Function1<Any?, Unit>).invoke(t)
        27 -> (function as Function1<Any?, Unit>).invoke(t)
        else -> {
            PttManagerImpl.DEFAULT_VALUE
            (function as Function1<Any?, Unit>).invoke(t)
        }
    }
}

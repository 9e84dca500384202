/*
 * Picks one of three actions from kind and casts target and payload to the types that branch
 * needs, so the caller must pass a matching pair or a ClassCastException follows. Kind 0 moves the
 * map onto the selected beacon, with camera padding worked out from the bottom sheet. Kind 1
 * reacts to a capture state change in the call activity and logs it. Every other kind passes
 * breadcrumbs to a PersistingScopeObserver.
 */
package beacon.placement

import app.beacon3.BeaconPlacementUiState
import app.beacons.placement.CameraPadding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.norvivex.flex.features.ptv_call.ui.view.TTPtvActivity
import com.norvivex.libcapture.NorvivexCapture
import kotlin.jvm.internal.Ref
import app.log.AppLogger
import ptv.call.session.CaptureStatusLog
import ptv.call.session.StopCaptureAction

// Runs one of several posted actions, chosen by kind.
class DispatchRunnable : Runnable {
    /**
     * Only 0 and 1 have their own branches; every other value goes to the breadcrumb branch.
     */
    val kind: Int
    val target: Any?
    val payload: Any?

    constructor(target: Any?, payload: Any?, kind: Int) {
        // The constructor takes kind last, although the fields declare it first, so argument order
        // differs from field order.
        this.kind = kind
        this.target = target
        this.payload = payload
    }

    override fun run() {
        when (kind) {
            0 -> {
                val b = target as BeaconPlacementFragment
                val c1 = payload as BeaconPlacementUiState
                // Nothing happens while the fragment has no map controller.
                val t0 = b.mapOverlayController ?: return
                val d = c1.selectedBeacon
                val h: Boolean = c1.selectedBeaconWasChanged
                val v0 = b.bottomSheetBehavior
                // i2 is the height the sheet covers: its peek height when collapsed, otherwise the
                // full sheet root height, which is also used when there is no behavior.
                val i2 = when {
                    v0 != null && v0.state == BottomSheetBehavior.STATE_COLLAPSED -> v0.peekHeight
                    else -> b.binding!!.clBeaconPlacementBottomSheetRoot.height
                }
                // binding is forced non-null here; a null binding throws.
                val n0 = b.binding!!
                // Example: container 1000, sheet 300 gives i3 = 350, so top 350 and bottom 650;
                // top plus bottom equals the container height, less 1 when the difference is odd.
                val i3: Int = (n0.flBeaconPlacementMapContainer.height - i2) / 2
                t0.showBeacon(d, h, CameraPadding(top = i3.toDouble(), bottom = (i2 + i3).toDouble()))
            }
            1 -> {
                // A null state falls to the else branch, so nothing is logged.
                val state = target as NorvivexCapture.CaptureState?
                val c1 = payload as TTPtvActivity
                // The message stays null for states without a case, and the null check below then
                // skips logging.
                val ref = Ref.ObjectRef<String?>()
                when (state) {
                    NorvivexCapture.CaptureState.OPENED -> ref.element = "Opened"
                    NorvivexCapture.CaptureState.SURFACE_CREATED -> {
                        ref.element = "Camera surface created surfaceView="
                        c1.captureReady = true
                        c1.prepareCapture()
                    }
                    NorvivexCapture.CaptureState.SURFACE_DESTROYED -> {
                        ref.element = "Camera surface destroyed"
                        c1.captureReady = false
                    }
                    NorvivexCapture.CaptureState.STARTED -> ref.element = "Started"
                    NorvivexCapture.CaptureState.STOPPED -> ref.element = "Stopped"
                    NorvivexCapture.CaptureState.CLOSED -> ref.element = "Closed"
                    NorvivexCapture.CaptureState.ERROR -> {
                        ref.element = ("Error=" + c1.binding.norvivexCapture.streamStatus)
                        // On error the stream status goes into the message and a StopCaptureAction
                        // is dispatched.
                        c1.presenterHolder.dispatch(StopCaptureAction)
                    }
                    else -> {
                    }
                }
                if (ref.element != null) {
                    AppLogger.verbose(CaptureStatusLog(ref.element!!))
                }
            }
            else -> {
                // Breadcrumb branch: the payload cast to a Breadcrumb collection is unchecked.
                @Suppress("UNCHECKED_CAST") // the breadcrumbs that Sentry's scope observer stores as breadcrumbs.json
                (target as io.sentry.cache.PersistingScopeObserver).setBreadcrumbs(payload as Collection<io.sentry.Breadcrumb>)
            }
        }
    }
}

/*
 * Implements the emergency controller by driving the emergency dialogs, the red screen and the
 * video screen, and by holding a start lock in an atomic flag. tryAcquire, release and isLocked
 * share that flag, so once one caller has acquired it, later tryAcquire calls return false until
 * release. Dialogs are shown and dismissed through a Navigator: either the injected one or one
 * fetched from the application provider. The two screens are driven through static calls on their
 * fragment classes. Switching between the red and video screens closes the one that is showing
 * first, so both are not open together.
 */
package emergency.control

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import app.log.AppLogger
import app.users.UserSource
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.emergency.emergency_dialog.EmergencyDialog
import com.norvivex.flex.features.emergency.view.DeferredEmergencyDialog
import com.norvivex.flex.features.emergency.view.EmergencyRedFragment
import com.norvivex.flex.features.emergency.view.EmergencyRedFragmentVideo
import com.norvivex.flex.features.emergency.view.IncomingEmergencyDialog
import navigation.Navigator
import app.connection2.AppProvider
import java.util.concurrent.atomic.AtomicBoolean

class EmergencyControllerImpl(
    private val dialogManager: Navigator,
    private val userInteractor: UserSource
) : EmergencyController {
    /**
     * Starts unlocked. compareAndSet makes acquisition atomic, so two concurrent tryAcquire calls
     * yield one true and one false.
     */
    private val startFlag = AtomicBoolean(false)

    override fun tryAcquire(): Boolean = startFlag.compareAndSet(false, true)

    override fun release() {
        startFlag.set(false)
    }

    override val isLocked: Boolean get() = startFlag.get()

    override fun showIncomingEmergency(eventId: Long, openEventJournal: Boolean) {
        AppLogger.verbose { "showIncomingEmergencyDialog journal=$openEventJournal" }
        (AppProvider.app!!.get(Navigator::class.java)).show(IncomingEmergencyDialog::class.java, Bundle().apply {
            putLong("incoming_emergency_args_initial_event_id", eventId)
            putBoolean("incoming_emergency_args_open_event_journal", openEventJournal)
        })
    }


    override fun showEmergencyScreen2(video: Boolean) {
        AppLogger.verbose { "showEmergencyScreen video=$video" }
        if(video){
            // The red screen is finished before either video path runs.
            if(EmergencyRedFragment.isEmergencyScreenShown()){
                EmergencyRedFragment.finishEmergencyScreen()
            }

            // If video is enabled in the current user's config, streaming starts. Otherwise the
            // video controller's showEmergencyScreen is called instead.
            if (userInteractor.getCurrentUser().videoConfig.enabled) {
                EmergencyRedFragmentVideo.controller.startStreaming(AppProvider.appContext)
            }else{
                EmergencyRedFragmentVideo.controller.showEmergencyScreen(AppProvider.appContext)
            }
        }else{
            // The video screen is closed first, then the red screen opens.
            if (EmergencyRedFragmentVideo.controller.isEmergencyScreenShowing) {
                EmergencyRedFragmentVideo.controller.finishEmergencyScreen()
            }
            EmergencyRedFragment.showEmergencyScreen()
        }
    }


    override fun closeEmergencyScreen() {
        AppLogger.verbose { "closeEmergencyScreen" }
        // Both screens are finished whichever one is visible.
        EmergencyRedFragmentVideo.controller.finishEmergencyScreen()
        EmergencyRedFragment.finishEmergencyScreen()
    }

        override val isRedScreenVisible: Boolean get() = EmergencyRedFragment.isEmergencyScreenShown()
        override val isVideoEmergencyVisible: Boolean get() =
            EmergencyRedFragmentVideo.controller.isEmergencyScreenShowing


    override val isEmergencyDialogVisible: Boolean get() {
        // Visibility comes from the injected Navigator, the same one hideEmergencyDialog dismisses
        // through.
        return dialogManager.isShown(EmergencyDialog::class.java)
    }

    override fun hideEmergencyDialog() {
        AppLogger.verbose { "hideEmergencyDialog" }
        (dialogManager.dismiss(EmergencyDialog::class.java))
    }

    override fun showEmergencyStartedToast(context: Context) {
        Toast.makeText(context, R.string.emergency_is_started, Toast.LENGTH_SHORT).show()
    }

    override fun hideIncomingEmergency(){
        AppLogger.verbose { "hideIncomingEmergencyDialog" }
        IncomingEmergencyDialog.dismissDialog()
    }
    override fun showDeferredEmergency(type: EmergencyEventType?) {
        AppLogger.verbose { "showDeferredEmergencyDialog" }
        (AppProvider.app!!.get(Navigator::class.java)).show(DeferredEmergencyDialog::class.java, Bundle().apply {
            // A null type falls back to SOS, so the dialog always receives a type.
            putSerializable("args_deferred_emergency_type",type ?: EmergencyEventType.SOS)
        })
    }

   override fun hideDeferredEmergency() {
        AppLogger.verbose { "hideDeferredEmergencyDialog" }
        (AppProvider.app!!.get(Navigator::class.java)).dismiss(DeferredEmergencyDialog::class.java)
    }

    override fun hideEmergencyScreen() {
        AppLogger.verbose { "hideEmergencyScreen" }
        // Unlike closeEmergencyScreen, the video screen is only hidden here, while the red screen
        // is still finished.
        EmergencyRedFragmentVideo.controller.hideEmergencyScreen()
        EmergencyRedFragment.finishEmergencyScreen()
    }
}

package app.welsafen

import android.view.View
import app.emergency9.LifecycleStateObserver
import app.sync.RxDispatcher
import com.norvivex.flex.features.guard_tour.ConfirmWelsaFenActionDialog

/**
 * The confirm button of [ConfirmWelsaFenActionDialog]: runs the dialog's action on the selected
 * tour through the tour tracker, then closes the dialog; a failure is reported and closes it too.
 */
class ConfirmTourClickListener(private val dialog: ConfirmWelsaFenActionDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        val action = dialog.arguments?.getSerializable("guard_tours_action_type") as? WelsaFenAction
        if (action == null) {
            dialog.closeDialog()
            return
        }
        dialog.disposables.add(
            LifecycleStateObserver().watchStates()
                .map { it.welsaFenPresenter }
                .subscribe({ tracker ->
                    tracker.findSelectedTour()?.let { tour ->
                        when (action) {
                            WelsaFenAction.STOP -> tracker.onTaskStop(tour.id)
                            WelsaFenAction.PAUSE -> tracker.onTaskPause(tour.id)
                            WelsaFenAction.RESUME -> tracker.onTaskResume(tour.id)
                            WelsaFenAction.SKIP -> tracker.onTaskSkip(tour.id)
                        }
                    }
                    dialog.closeDialog()
                }, RxDispatcher(dialog, 1))
        )
    }
}

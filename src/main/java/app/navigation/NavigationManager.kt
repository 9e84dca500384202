package app.navigation

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.connection2.AppProvider
import app.dialog2.DialogController
import com.norvivex.flex.service.managers.dialog_manager.view.FlexDialogActivity

/**
 * The app's [Navigator]: keeps the dialogs on the controller's stack, tagged by class name, and
 * brings up the dialog activity that shows the top one.
 */
class NavigationManager(val dialogController: DialogController) : Navigator {

    /** Set false, and its subscriptions dropped, when the service stops (StopServiceCallable). */
    var active: Boolean = true
    val disposables = io.reactivex.disposables.CompositeDisposable()
    /** The app context, set by the service start (StartupTask). */
    var appContext: android.content.Context? = null

    override fun show(screen: Class<out Fragment>, args: Bundle?) {
        if (dialogController.addDialog(screen, screen.name, args)) {
            val context = AppProvider.getAppContext()
            context.startActivity(
                Intent(context, FlexDialogActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }

    override fun close(screen: Class<out Fragment>) = dialogController.removeDialog(screen, screen.name)

    override fun isShown(screen: Class<out Fragment>) = dialogController.hasDialog(screen, screen.name)

    /** The dialog activity binds itself while resumed. */
    fun register(view: FragmentNavigator) = dialogController.bindView(view)

    /** Ends the binding made by [register]: the controller's presenter lets go of the view. */
    fun unregister(view: FragmentNavigator) = (dialogController as app.core.Presenter).emitView(view)

    fun dismissAll() = dialogController.removeAll()

    /** An empty stack has nothing to drop (the dialog activity, finishing on it, would be told again). */
    override fun clearStack() {
        if (dialogController.hasDialogs()) dismissAll()
    }
}

package app.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import events.ServiceHandle

/**
 * Shows and closes dialog screens by their fragment class, from anywhere in the app. The ServiceHub
 * hands out one instance ([NavigationManager]).
 */
interface Navigator : ServiceHandle {
    fun show(screen: Class<out Fragment>, args: Bundle? = null)

    fun close(screen: Class<out Fragment>)

    fun isShown(screen: Class<out Fragment>): Boolean

    /** Drops every screen on the stack (an activity other than the main ones finished). */
    fun clearStack()

    // Callers ask for the same three under these names.
    fun open(screen: Class<out Fragment>, args: Bundle? = null) = show(screen, args)
    fun openScreen(screen: Class<out Fragment>, args: Bundle? = null) = show(screen, args)
    fun showDialog(screen: Class<out Fragment>, args: Bundle? = null) = show(screen, args)
    fun openDialog(screen: Class<out Fragment>, args: Bundle? = null) = show(screen, args)
    fun navigate(screen: Class<out Fragment>, args: Bundle? = null) = show(screen, args)
    fun navigateTo(screen: Class<out Fragment>, args: Bundle? = null) = show(screen, args)
    fun openFragment(screen: Class<out Fragment>, args: Bundle? = null) = show(screen, args)
    fun navigateToLogin(screen: Class<out Fragment>, args: Bundle? = null) = show(screen, args)

    fun dismiss(screen: Class<out Fragment>) = close(screen)
    fun dismissDialog(screen: Class<out Fragment>) = close(screen)
    fun closeDialog(screen: Class<out Fragment>) = close(screen)
    fun hideDialog(screen: Class<out Fragment>) = close(screen)
    fun finish(screen: Class<out Fragment>) = close(screen)
    fun finishScreen(screen: Class<out Fragment>) = close(screen)
    fun removeScreen(screen: Class<out Fragment>) = close(screen)
    fun popBackTo(screen: Class<out Fragment>) = close(screen)
    fun navigateBackTo(screen: Class<out Fragment>) = close(screen)

    fun isShowing(screen: Class<out Fragment>) = isShown(screen)
    fun isOpen(screen: Class<out Fragment>) = isShown(screen)
    fun isScreenShown(screen: Class<out Fragment>) = isShown(screen)
}

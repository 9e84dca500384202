package app.keyguard

import android.content.Context
import android.os.Build
import android.view.WindowManager
import app.connection2.MessageSink
import app.core.BaseFeature
import app.feature.MenuEntry
import app.feature.MenuHost
import app.feature.ViewFactory

/**
 * The default feature that lets the app's screens show over the lock screen: each screen attaches
 * to its activity handler when created and detaches when destroyed (dialog activities do this
 * themselves). It has no menu entry of its own.
 */
class ReleaseKeyguardEvent : BaseFeature(), MenuHost, KeyguardContract {
    private val activityHandler = ActivityHandler()

    fun getActivityHandler(): ActivityHandler = activityHandler

    override fun canShow(context: Context): Boolean = false
    override fun onMenuAttached(context: Context) {}
    override fun getMenuEntry(): MenuEntry? = null
    override fun getItemList(): Collection<Any> = emptyList()
    override fun getStore(): MessageSink? = null
    override fun clear2() = stop()
    override fun <T> createChips(context: T): List<ViewFactory<T>>? = null
    override fun getItems(host: Any?): List<MenuEntry>? = null

    /** Shows an attached screen's activity over the lock screen, and no longer once it detaches. */
    class ActivityHandler {
        fun attach(provider: ActivityProvider) = showWhenLocked(provider, true)

        fun detach(provider: ActivityProvider) = showWhenLocked(provider, false)

        private fun showWhenLocked(provider: ActivityProvider, show: Boolean) {
            val activity = provider.getActivity()
            // setShowWhenLocked replaces the window flag from API 27.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                activity.setShowWhenLocked(show)
            } else if (show) {
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
            } else {
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
            }
        }
    }
}

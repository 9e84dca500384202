/*
 * One object serves as a Consumer, a SearchView close listener and a BiFunction; each role casts
 * target to the type it needs, so a wrong target fails only when that role is called.
 */
package app.wallpaper

import androidx.appcompat.widget.SearchView
import app.log.CrashLog
import app.noop.UserListFragment
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import kotlin.jvm.functions.Function2

class WrappedListener(
    val target: Any
) : Consumer<Any?>, SearchView.OnCloseListener, BiFunction<Any?, Any?, Any?> {
    override fun onClose(): Boolean {
        val fragment = target as UserListFragment
        fragment.searchViewActive = false
        fragment.toggleSearchDecorationVisibility()
        // Returning false lets the SearchView run its own close handling.
        return false
    }

    override fun accept(t: Any?) {
        val plugin = target as LiveWallpaperPlugin
        val enabled = t as Boolean?
        CrashLog.debug("d", "enable zero lastSensorCheck $enabled")
        // A null value throws here; false does nothing.
        if (enabled!!) {
            plugin.startSensorCheckDialog(0)
        }
    }

    override fun apply(a: Any, b: Any): Any {
        val function = target as Function2<Any?, Any?, Any?>
        return function.invoke(a, b) as List<*>
    }
}

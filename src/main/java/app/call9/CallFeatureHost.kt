package app.call9

import android.content.Context
import app.feature.MenuHost
import app.feature.ViewFactory

/**
 * A call feature's MenuHost members under the names the call features write them: enable/disable
 * for attach/clear, isAvailable for canShow and createViewFactories for the chips.
 */
interface CallFeatureHost : MenuHost {
    fun isAvailable(context: Context): Boolean
    fun enable(ctx: Context)
    fun disable()
    fun <T : Any?> createViewFactories(forItem: T): List<ViewFactory<T>?>?

    override fun onMenuAttached(context: Context) = enable(context)
    override fun clear2() = disable()
    override fun canShow(context: Context): Boolean = isAvailable(context)
    override fun <T : Any> createChips(context: T): List<ViewFactory<T>>? = createViewFactories(context)?.filterNotNull()
}

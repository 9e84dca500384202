package app.foreground

import android.content.Context
import android.content.Intent
import app.connection2.MessageSink
import app.feature.MenuEntry
import app.feature.MenuHost
import app.feature.ViewFactory

/** Brings the app's screen to the front when a configured hardware intent asks for it. */
class ForegroundFeature : MenuHost {

    private var context: Context? = null

    override fun onMenuAttached(context: Context) {
        this.context = context.applicationContext
    }

    override fun clear2() {
        context = null
    }

    /** Starts the app's launch screen, reordering its existing task to the front. */
    fun bringToForeground() {
        val context = context ?: return
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        context.startActivity(intent)
    }

    override fun getMenuEntry(): MenuEntry? = null

    override fun canShow(context: Context) = true

    override fun <T : Any?> createChips(context: T): List<ViewFactory<T>>? = null

    override fun getStore(): MessageSink? = null

    override fun getItemList(): Collection<*>? = null

    override fun getItems(host: Any?): List<MenuEntry>? = null
}

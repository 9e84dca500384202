/*
 * Dispatches two unrelated callbacks to a host held as Any, casting it per callback: onCleared
 * needs a ChannelListFragment and accept needs a LiveWallpaperPlugin, so the host's real type must
 * match the callback that is wired up.
 */
package app.media.session

import app.feature.SelectionActionMode
import app.wallpaper.LiveWallpaperPlugin
import com.norvivex.flex.features.channel_list.SelectChannel
import io.reactivex.subjects.Subject
import io.reactivex.functions.Consumer

class ActionModeHandler(private val host: Any) :
    SelectionActionMode.OnClearListener,
    Consumer<Any?>,
    io.sentry.util.HintCallbacks.HintFallback {
    override fun onCleared() {
        val ctx = host as ChannelListFragment
        // Only when a selection is still active does clearing push a SelectChannel with null into
        // the view model's zone subject.
        if (ctx.actionMode.hasSelection()) {
            val model = ctx.viewModel
            val selection = SelectChannel(null)
            (model.zoneSubject as Subject<SelectChannel>).onNext(selection)
        }
    }

    override fun accept(value: Any?) {
        val wallpaperPlugin = host as LiveWallpaperPlugin
        // This cast throws ClassCastException if the emitted value is not a Long.
        val tick = value as Long
        val checkHandler = wallpaperPlugin.checkHandler
        // Scheduling happens only while the handler is enabled, using its own delay.
        if (checkHandler.enabled) {
            checkHandler.scheduler.schedule(checkHandler.delay)
        }
    }
}

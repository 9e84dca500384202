/*
 * Tile for a saved communication preset shortcut. On creation it logs through InitLambda and sets
 * isPreset. Its view is a CommunicationPresetLayout bound to a presenter that is resolved lazily
 * from getKoin() with the BasePresenter class, a string qualifier and a parameter function. The
 * title is the custom name for custom shortcuts, otherwise the type's action string. Equality and
 * the hash combine the superclass's with shortcut.
 */
package communication.shortcut

import android.content.Context
import android.view.ViewGroup
import app.chat.channel.ChatChannels
import app.tiles.TileSpec
import arguments.ArgumentsBuilder
import app.log.AppLogger
import presets.CommunicationPresetShortcut
import shortcut.communication.CommunicationPresetLayout
import shortcut.communication.CommunicationPresetView
import ui.presenter.BasePresenter
import org.koin.core.qualifier.StringQualifier

class CommunicationPresetShortcutPresenter(
    override var shortcut: CommunicationPresetShortcut
) : TileSpec(), qr.KoinLookupComponent {

    /**
     * The parameter function reads shortcut each time it is invoked, not when it is built, so a
     * reassigned shortcut is what it then passes.
     */
    val presenterLazy: Lazy<BasePresenter<CommunicationPresetView, ChatChannels>> = run {
        val qualifier = StringQualifier("CommunicationPresetShortcutPresenter")
        val function = { ArgumentsBuilder.shortcutOf(shortcut) }
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            getKoin().a.c().c(
                BasePresenter::class,
                qualifier,
                function,
            )
        }
    }

    init {
        AppLogger.verbose(InitLambda)
        // Marks this tile as a preset in the TileSpec state.
        isPreset = true
    }

    override fun createView(context: Context): ViewGroup {
        return CommunicationPresetLayout(context).apply {
            // Every created layout gets the same presenter instance, because the lazy value
            // resolves only once.
            presenter = this@CommunicationPresetShortcutPresenter.presenter
        }
    }

    override fun title(context: Context): String {
        return when {
            shortcut.custom -> shortcut.name
            else -> context.getString(shortcut.type.actionRes)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CommunicationPresetShortcutPresenter) return false
        // Two presenters with equal shortcuts still differ unless the superclass equality also
        // holds.
        if (!super.equals(other)) return false
        if (shortcut != other.shortcut) return false
        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // Mixes in the same shortcut that equals compares, so equal objects hash alike.
        result = 31 * result + shortcut.hashCode()
        return result
    }

    val presenter: BasePresenter<CommunicationPresetView, ChatChannels>
        get() = presenterLazy.value
}

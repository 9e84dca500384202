package fi

import android.content.Context
import android.view.ViewGroup
import app.feature.MenuHost
import app.statusmessage3.StatusMessageLayout
import app.statusmessage3.StatusMessageView
import app.statusmessages.StatusMessageShortcutEntity
import app.tiles.TileSpec
import arguments.ArgumentsBuilder
import org.koin.core.qualifier.StringQualifier
import ui.presenter.BasePresenter

/**
 * The home list's status-message tile: one stored status-message shortcut, shown through the
 * presenter Koin binds under "StatusMessageShortcutPresenter" for it.
 */
class StatusMessageShortcut2(override val shortcut: StatusMessageShortcutEntity) : TileSpec(), qr.KoinLookupComponent {

    /** Resolved once, on first use, for this tile's shortcut. */
    @Suppress("UNCHECKED_CAST")
    val presenter: BasePresenter<StatusMessageView, out MenuHost> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.c().c(
            BasePresenter::class,
            StringQualifier("StatusMessageShortcutPresenter"),
            { ArgumentsBuilder.shortcutOf(shortcut) },
        ) as BasePresenter<StatusMessageView, out MenuHost>
    }

    override fun createView(context: Context): ViewGroup =
        StatusMessageLayout(context).apply { presenter = this@StatusMessageShortcut2.presenter }

    override fun title(context: Context): String = shortcut.title
}

/*
 * Exposes the call-request feature as a menu entry and a shortcut tile, both backed by one lazily
 * created CallRequestPresenter. getMenuEntry returns null until onMenuAttached has built the
 * entry. item builds a new CallRequestShortcut on each access but always hands it the same
 * presenter. clear2 stops that presenter, and creates it first if nothing has asked for it yet.
 */
package app.callrequest

import android.content.Context
import app.feature.MenuEntry
import app.feature.MenuItemBuilder
import app.listeners2.ReceiverCallback
import app.log.AppLogger
import app.tiles.TileSpec
import com.norvivex.flex.ctech.R
import koin.KoinComponent
import parameters.ArgumentsBuilder
import kg.ShortcutItemProvider

class CallRequestFeature : ShortcutItemProvider, KoinComponent,
    ReceiverCallback {

    private var featureConfig: MenuItemBuilder.BuiltMenuItem? = null

    object EnableLog : () -> String {
        override fun invoke(): String = "enable"
    }

    object DisableLog : () -> String {
        override fun invoke(): String = "disable"
    }


    /**
     * SYNCHRONIZED mode means concurrent first accesses from item, clear2 or toggleCallRequest all
     * share a single presenter instance.
     */
    private val presenterLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<CallRequestPresenter> { ArgumentsBuilder.of(1, 0) }
    }

    override fun onMenuAttached(ctx: Context) {
        AppLogger.verbose(EnableLog)


        // The build result is cast with as, so any other result type throws ClassCastException
        // here.
        featureConfig = MenuItemBuilder(ctx, CallRequestFeature::class.java).apply {
            titleRes = R.string.call_request_fta
            iconRes = R.drawable.ic_call_request
            pressedColor = R.color.feature_first_to_answer_inactive
            inactiveColor = R.color.feature_first_to_answer_inactive
            activeColor = R.color.feature_first_to_answer_active
            order = 3
            checkable = true
            visible = true
        }.build() as MenuItemBuilder.BuiltMenuItem
    }

    override val item: TileSpec get() {
        return CallRequestShortcut(R.string.call_request_fta, presenterLazy.value
        )
    }

    override fun clear2() {
        AppLogger.verbose(DisableLog)
        presenterLazy.value.stop()

    }

    override fun getMenuEntry(): MenuEntry? = featureConfig

    override fun canShow(ctx: Context): Boolean {
        return true
    }


    /** The hardware call-request key: the tile's long press, which sends or cancels the request. */
    fun toggleCallRequest() = presenterLazy.value.onLongPressed()
}

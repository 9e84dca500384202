// The FDX call presenter's static callbacks (app/calrovel/actions/CalroVelPresenter),
// which the shrinker moved into this package.
package androidx.core.content

import android.content.Context
import app.calrovel.actions.CalroVelPresenter
import app.feature.CallType
import app.feature.ItemAction
import app.log.AppLogger
import io.reactivex.functions.Consumer
import unnamed.CallGroupSelectionDialog

/** The "call group selection" menu action: picks the channels for an FDX group call. */
class CallGroupSelectionAction private constructor() : ItemAction {
    override fun perform(context: Context) = CallGroupSelectionDialog.showDialog(CallType.FDX_CALL)

    companion object {
        @JvmField val b = CallGroupSelectionAction()
    }
}

/** Logs the thread a prepared outgoing call arrives on. */
class MakeCallThreadLogger private constructor() : Consumer<Any> {
    override fun accept(t: Any) {
        AppLogger.verbose(CalroVelPresenter.MakeCallThreadLogMessage)
    }

    companion object {
        @JvmField val b = MakeCallThreadLogger()
    }
}

/** The outgoing call is prepared: the call's own state stream reports what follows. */
class MakeCallPreparedLogger private constructor() : Consumer<Any> {
    override fun accept(t: Any) {
        AppLogger.verbose { "makeCall prepared: $t" }
    }

    companion object {
        @JvmField val d = MakeCallPreparedLogger()
    }
}

/** Logs each event of the call's listener before the presenter handles it. */
class ListenerEventLogger private constructor() : Consumer<Any> {
    override fun accept(t: Any) {
        AppLogger.verbose { "listener event=$t" }
    }

    companion object {
        @JvmField val c = ListenerEventLogger()
    }
}

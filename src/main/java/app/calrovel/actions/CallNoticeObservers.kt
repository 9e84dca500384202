package app.calrovel.actions

import android.widget.Toast
import app.log.AppLogger
import app.log.SilentCrashHandler
import app.model.User2
import app.util.showToast
import com.norvivex.flex.ctech.R
import io.reactivex.functions.Consumer

/** A callee of our FDX call is busy: the user is told who. */
internal class BusyCallObserver(private val presenter: CalroVelPresenter) : Consumer<User2> {
    override fun accept(user: User2) {
        AppLogger.verbose(BusyCallLogMessage)
        val context = presenter.context ?: return
        context.showToast(context.getString(R.string.individual_call_target_busy_formatted, user.name), Toast.LENGTH_SHORT)
    }
}

internal object BusyCallErrorHandler : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        SilentCrashHandler(error)
    }
}

/** Nobody answered our FDX call. */
internal class NoAnswerCallObserver(private val presenter: CalroVelPresenter) : Consumer<List<User2>> {
    override fun accept(users: List<User2>) {
        AppLogger.verbose { "enable notifyAboutNoAnswerCall users=${users.map { it.id }}" }
        presenter.context?.showToast(R.string.individual_call_request_timeout, Toast.LENGTH_SHORT)
    }
}

internal object NoAnswerCallErrorHandler : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        SilentCrashHandler(error)
    }
}

package app.events

import app.calriren.CalriRenRepository
import io.reactivex.functions.Function

/**
 * Maps the session token onto the restart of the yellow alarm: its continue call on the
 * CalriRenRepository target (null while the repository has no api). [kind] names the call site.
 */
class ErrorFallback(private val target: Any, private val kind: Int) : Function<Any, Any?> {
    override fun apply(token: Any): Any? = (target as CalriRenRepository).api?.continueCalriRen(token as String)
}

/*
 * Acts as an RxJava mapping function whose result type depends on kind.
 */
package app.calriren

import app.features2.FeatureManager
import app.log.AppLogger
import io.reactivex.functions.Function

/**
 * Kind 0 needs a CalriRenRepository owner; any other kind needs a FeatureManager.
 */
class CalriRenMapper(val owner: Any?, val kind: Int): Function<Any, Any?> {

    override fun apply(t: Any): Any? {
        return when(kind){
            0 -> {
                val repository = owner as CalriRenRepository
                val token = t as String
                AppLogger.verbose(StartYellowLabel)
                // Returns the start Observable, or null when the repository has no api.
                repository.api?.startCalriRen(token)
            }
            else -> {
                val manager = owner as FeatureManager
                val latch = manager.readyLatch
                // True only when the latch exists and has counted down to zero or below.
                latch != null && latch.count <= 0L
            }
        }
    }
}

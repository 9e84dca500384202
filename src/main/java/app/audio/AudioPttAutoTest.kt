package app.audio

import android.content.Context
import app.connection2.ServiceLocator
import app.log.AppLogger
import app.ptt.CallServiceContract
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * PTT auto test: presses PTT for pttDown seconds, releases it for pttUp seconds, and repeats until
 * stopped (settings "audio_ptt_auto_test*").
 */
class AudioPttAutoTest(private val services: ServiceLocator) {

    /** The audio source named in the settings while a test runs, else null. */
    @Volatile
    var source: String? = null
        private set

    private var cycle: Disposable? = null

    @Synchronized
    fun start(context: Context, source: String, pttDown: Long?, pttUp: Long?) {
        stop()
        if (pttDown == null || pttUp == null || pttDown <= 0 || pttUp <= 0) return
        AppLogger.verbose { "pttAutoTest start source=$source down=$pttDown up=$pttUp" }
        this.source = source
        val period = pttDown + pttUp
        cycle = Observable.interval(0L, 1L, TimeUnit.SECONDS)
            .map { second -> second % period < pttDown }
            .distinctUntilChanged()
            .subscribe({ pressed -> requestPtt(pressed) }, { AppLogger.warning { "pttAutoTest $it" } })
    }

    @Synchronized
    fun stop() {
        val running = cycle ?: return
        cycle = null
        source = null
        running.dispose()
        requestPtt(false)
    }

    private fun requestPtt(pressed: Boolean) {
        services.get(CallServiceContract::class.java).requestPtt(pressed, SOURCE)
    }

    companion object {
        /** The PTT source the test presses (the on-screen button). */
        const val SOURCE = 0
    }
}

package app.common

import app.log.CrashLog
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

/** Logging steps for Rx chains. */
object RxLog {
    /** Logs the subscription, each item and the end of a stream under a tag and a name. */
    class LoggingChain<T>(private val tag: String, private val name: String) : ObservableTransformer<T, T> {
        override fun apply(upstream: Observable<T>): ObservableSource<T> = upstream
            .doOnSubscribe { CrashLog.debug(tag, "$name subscribe") }
            .doOnNext { CrashLog.debug(tag, "$name next $it") }
            .doOnError { CrashLog.debug(tag, "$name error $it") }
            .doOnComplete { CrashLog.debug(tag, "$name complete") }
    }
}

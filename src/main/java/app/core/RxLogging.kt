package app.core

import android.os.Looper
import app.log.CrashLog
import io.reactivex.Observable
import io.reactivex.ObservableTransformer

/**
 * Logs a stream's lifecycle under a tag, as StackTracePreservingSource.LoggingChain does: each line
 * carries the message, the stream's identity hash and the current looper, then the event.
 */
object RxLogging {
    @JvmStatic
    fun <R : Any> LoggingChain(tag: String, message: String) = ObservableTransformer<R, R> { upstream: Observable<R> ->
        fun line(event: String) = "$message${System.identityHashCode(upstream)}${Looper.myLooper()} $event"
        upstream.doOnNext { CrashLog.verbose(tag, line("onNext:$it")) }
            .doOnError { CrashLog.debug(tag, line("onError:$it")) }
            .doOnComplete { CrashLog.verbose(tag, line("onComplete:")) }
            .doOnSubscribe { CrashLog.verbose(tag, line("onSubscribe:$it")) }
            .doOnTerminate { CrashLog.verbose(tag, line("doOnTerminate:")) }
            .doOnDispose { CrashLog.verbose(tag, line("doOnDispose:")) }
    }
}

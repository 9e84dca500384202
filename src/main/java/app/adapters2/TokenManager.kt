/*
 * Holds a bearer token in a behavior subject and lends it to callers' requests. Construction
 * starts fetching a token through the session's login call. Callers pass a mapper to one of the
 * switchMap-style methods, which wait for the first non-empty token, prefix it with "Bearer", run
 * the mapper and retry on 401 responses or socket timeouts. On a 401, refreshToken runs and clears
 * the token, so retried streams wait for the new one. An empty string means "no token yet", and
 * stop also resets the token to it.
 */
package app.adapters2

import android.text.TextUtils
import android.util.Log
import app.core.BaseFeature
import app.log.AppLogger
import app.log.CrashLog
import com.launchdarkly.eventsource.UnsuccessfulResponseException
import com.norvivex.connectiongateway.retrofit.common.dto.BaseRestUser
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import lq.BehaviorSubject
import mp.Observable
import mp.ObservableSource
import qp.Function
import retrofit2.HttpException

/**
 * Component that manages connection's authentication token.
 * Retrieves token on init, subscribes for tokens consumers
 * and keeps track of refreshing expired tokens
 */
class TokenManager(private val lwpService: SessionApi?, private val user: BaseRestUser)
    : BaseFeature(), SwitchMapFunction {
    companion object {
        const val logLevel = 0
    }

    /**
     * An empty string means no usable token. Subscribers filter it out, so requests wait until a
     * real token is pushed.
     */
    private val tokenSubject = BehaviorSubject.createDefault("")

    override fun stop() {
        AppLogger.verbose { "stop" }
        super.stop()
        tokenSubject.onNext("")
    }

    override fun <R> switchMap2( tokenSender: Function<in String, out ObservableSource<out R?>?>): Observable<R> = withToken<R>(tokenSender)

    @Suppress("UNCHECKED_CAST")
    private fun <R> withToken(mapper: io.reactivex.functions.Function<in String, *>): Observable<R>{
        val tokenSender = mapper as Function<in String, out ObservableSource<out R?>?>
        // take(1) gives each subscription a single token snapshot. A retry resubscribes here, so
        // it waits for the refreshed token instead of reusing the old one.
        return tokenSubject
            .filter { !TextUtils.isEmpty(it) }
            .map { token -> format("%s %s", "Bearer", token) }
            .take(1)
            .switchMap(tokenSender)
            .switchMap { o ->
                if (o is retrofit2.Response<*> && (o as retrofit2.Response<*>?)!!.code() == 401) {
                    Observable.error(retrofit2.HttpException(o as retrofit2.Response<*>?))
                } else {
                    Observable.just(o)
                }
            }
            .onErrorResumeNext { e: Throwable ->
                AppLogger.debug { "tokenSender failed: $e" }
                if (e is NullPointerException) {
                    // An NPE is swallowed: the stream completes empty instead of failing
                    if (CrashLog.verboseEnabled) {
                        Log.v("i", "tokenSender NPE:", e)
                    }
                    return@onErrorResumeNext Observable.empty<R>()
                }
                Observable.error(e)
            }
            .retry(2) { e: Throwable -> refreshCondition(e)}
    }

    /**
     * Returns true for a 401 from either HttpException or UnsuccessfulResponseException, after
     * starting a refresh, and for SocketTimeoutException, which retries without a refresh. Any
     * other error ends the stream.
     */
    private fun refreshCondition(e: Throwable): Boolean {
        AppLogger.verbose { "refreshCondition $e" }
        var shouldRefresh = false
        if (e is HttpException) {
            if (e.code() == 401) {
                refreshToken()
                shouldRefresh = true
            }
        } else if (e is UnsuccessfulResponseException) {
            if (e.code == 401) {
                refreshToken()
                shouldRefresh = true
            }
        } else if (e is SocketTimeoutException) {
            shouldRefresh = true
        }

        return shouldRefresh
    }

    fun <R : Any> switchMap(tokenSender: Function<in String, out ObservableSource<out R>?>): Observable<R> = switchMap2(tokenSender)
    fun <R : Any> tokenSender(tokenSender: Function<in String, out ObservableSource<out R>?>): Observable<R> = switchMap2(tokenSender)
    /** These three take the kinded mappers too, typed by what they map to only at run time. */
    @JvmName("switchMap2Kinded") @Suppress("UNCHECKED_CAST")
    fun <R> switchMap2(tokenSender: io.reactivex.functions.Function<in String, *>): Observable<R> = withToken<R>(tokenSender)
    @JvmName("switchMapKinded") @Suppress("UNCHECKED_CAST")
    fun <R : Any> switchMap(tokenSender: io.reactivex.functions.Function<in String, *>): Observable<R> = withToken<R>(tokenSender)
    @JvmName("tokenSenderKinded") @Suppress("UNCHECKED_CAST")
    fun <R : Any> tokenSender(tokenSender: io.reactivex.functions.Function<in String, *>): Observable<R> = withToken<R>(tokenSender)
    fun <R : Any> doOnNextOperation(tokenSender: Function<in String, out ObservableSource<out R>?>): Observable<R> = switchMap2(tokenSender)

    fun acquireToken(retryCount: Int) {
        AppLogger.verbose { "$this acquireToken retryCount=$retryCount" }
        // Clears the token first, so waiting requests don't pick up the old value while a new one
        // is fetched.
        tokenSubject.onNext("")
        if (null != lwpService) {
            // The delay grows with failed attempts. For example, retryCount 4 waits 1000 ms, and
            // retryCount 9 or more waits 10000 ms.
            val delay = when(retryCount){
                in 0..2 -> 0L
                in 3..5 -> 1000L
                in 6..8 -> 5000L
                else -> 10000L
            }
            val disposable = Observable.timer(delay, TimeUnit.MILLISECONDS)
                .switchMap {
                    AppLogger.verbose { "$this  lwpService=$lwpService lwpService.getToken($user)" }
                    lwpService!!.login(user)
                }.map { it.token ?: "" }
                .subscribe(
                        { token ->
                            AppLogger.verbose { "$this  acquireToken success isEmpty=${token.isEmpty()}" }
                            tokenSubject.onNext(token)
                        },
                        { e->
                            AppLogger.debug { "$this acquireToken failed: $e" }
                            // Each failure schedules another attempt with a higher count, so
                            // attempts continue with the backoff above.
                            acquireToken(retryCount+1)
                        }
                )
            setDisposer(disposable)
        }
    }

    fun refreshToken() {
        CrashLog.log("i", "refreshToken")
        tokenSubject.onNext("")
        if (null != lwpService) {
            // Retries login twice at once. If that still fails, it hands over to acquireToken's
            // delayed retry loop and completes this stream empty, so the error callback below is
            // not reached.
            val disposable =  lwpService!!.login(user)
                .map { it.token ?: "" }
                .retry(2)
                .onErrorResumeNext { e: Throwable ->
                    AppLogger.debug { "refreshToken failed: $e" }
                    acquireToken(0)
                    Observable.empty<String>()
                }
                .subscribe(
                        { tokenSubject.onNext(it) },
                        { AppLogger.debug { "refreshToken failed: $it" } }
                )
            setDisposer(disposable)
        }
    }

    init {
        AppLogger.verbose { "init" }
        // Fetching starts at construction, so requests made right away simply wait on the subject
        // until a token arrives.
        acquireToken(0)
    }
}

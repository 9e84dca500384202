package app.connection2

import android.content.Intent
import app.core.IntentDumper
import app.log.AppLogger
import app.security.TlsError
import com.norvivex.flex.service.NorvivexService
import io.reactivex.internal.observers.CallbackCompletableObserver
import io.reactivex.internal.operators.completable.CompletableFromCallable

/**
 * Every TLS error reported here ends in a LOGOUT request to NorvivexService, after the error is
 * logged.
 */
class LogoutAction(private val service: NorvivexService) : (TlsError) -> Unit {
    override fun invoke(p1: TlsError) {
        AppLogger.info(SslListenerLog(p1))
        // run the callable on the given scheduler and keep its subscription in the shared container
        val completable = CompletableFromCallable(DispatchArgsCallable(arrayOf())).subscribeOn(kq.RxJavaSchedulers.a)
        // Errors go to ThrowableHandler, and completion is ignored.
        val observer = CallbackCompletableObserver({ ThrowableHandler(it) }, { })
        completable.subscribe(observer)
        uo.a_2.a(AppProvider.cacheManager, observer)
        val applicationContext = service.applicationContext
        // The intent targets NorvivexService explicitly; the action string selects logout handling
        // there.
        val intent = Intent(service.applicationContext, NorvivexService::class.java)
        intent.action = "tasstaclient.action.LOGOUT"
        // The service is started with the application context, not with the service instance
        // itself.
        IntentDumper.startService(applicationContext, intent)
    }
}

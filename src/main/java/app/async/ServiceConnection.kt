package app.async

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * Binds to one of the app's own services (its onBind returns a [LocalBinder]) and hands the
 * service out once it is bound.
 */
class ServiceConnection<T : Any>(context: Context, serviceClass: Class<T>) : android.content.ServiceConnection {
    /** Holds the service while it is bound; completed by the owner when it stops. */
    val serviceSubject: BehaviorSubject<T> = BehaviorSubject.create()

    init {
        context.bindService(Intent(context, serviceClass), this, Context.BIND_AUTO_CREATE)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        (binder as? LocalBinder)?.let { serviceSubject.onNext(it.service as T) }
    }

    override fun onServiceDisconnected(name: ComponentName?) {}

    /** The bound service, once it is there (empty if the binding ends first). */
    fun serviceMaybe(): Maybe<T> = serviceSubject.firstElement()

    /** The bound service and any later one. */
    fun get(): Observable<T> = serviceSubject

    /** What a bound service of the app returns from onBind. */
    class LocalBinder(val service: Any) : Binder()
}

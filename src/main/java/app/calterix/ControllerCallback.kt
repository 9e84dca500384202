package app.calterix

import android.content.Context
import android.location.Location
import com.calterix.android.locator.LocationListener
import com.calterix.android.locator.Locator
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.subjects.PublishSubject
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

/**
 * One session of Calterix indoor fixes: a forwarder listens to the venue locator and turns its
 * fixes into Android locations (with the floor); the stream ends with a TimeoutException when no
 * fix comes within the timeout, and its end removes the forwarder again.
 */
class ControllerCallback(private val timeoutMillis: () -> Long) {

    /** The locator of the session, under both names the files read. */
    class LocatorHolder(val locator: Locator) {
        val locationManager: Locator get() = locator
    }

    val locationSubject: PublishSubject<Location> = PublishSubject.create()
    var disposable: Disposable? = null
    val composite = CompositeDisposable()
    var timer: Disposable = Disposables.disposed()
    var holderRef: WeakReference<LocatorHolder>? = null
    var listenerRef: WeakReference<LocatorHolder>? = null
    val listeners = HashMap<LocationListener, LocationListener>()

    fun getLocationUpdates(context: Context): Observable<Location> {
        val holder = LocatorHolder(Locator.getInstance(context))
        holderRef = WeakReference(holder)
        listenerRef = holderRef
        val forwarder = CalterixLocationForwarder(this)
        listeners[forwarder] = forwarder
        holder.locator.addLocationListener(forwarder)
        return locationSubject
            .timeout(timeoutMillis(), TimeUnit.MILLISECONDS)
            .doFinally(ListenerRemovalTask(this, forwarder))
    }

    fun removeListener(locationManager: Locator, listener: LocationListener) = remove(locationManager, listener)

    fun remove(locator: Locator, listener: LocationListener) {
        locator.removeLocationListener(listener)
        listeners.remove(listener)
    }
}

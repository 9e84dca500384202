/*
 * Checks that GPS can deliver data, failing fast on setup problems before it listens. test()
 * checks, in order, that the GPS provider exists, that both location permissions are granted on
 * API 23 and later, and that the provider is enabled. Each failure returns one result with code
 * 800 and a message. Otherwise test() attaches the NMEA and location listeners, which both push
 * into results, and returns only the first result; stop() detaches them and completes results.
 */
package valviro.checks

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.location.LocationProvider
import android.os.Build
import android.os.Bundle
import app.log.SilentCrashHandler
import com.norvivex.flex.ctech.R
import com.norvivex.flex.valviro.mvp.tests.beans.SensorCheckStep
import com.norvivex.flex.valviro.mvp.tests.beans.TestResult
import lq.b_2
import mp.Observable

/**
 * GPS sensor test
 */
class GpsTest(private val context: Context) : SensorCheck {

    val results = b_2<TestResult>()
    private val locationManager: LocationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val nmeaListener = GpsNmeaListener(this)
    /**
     * Any location, status change or enabling counts as OK; only disabling reports a failure, with
     * the turn-on message.
     */
    private val locationListener: LocationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            results.onNext(TestResult(step, -1))
        }

        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
            results.onNext(TestResult(step, -1))
        }

        override fun onProviderEnabled(provider: String) {
            results.onNext(TestResult(step, -1))
        }

        override fun onProviderDisabled(provider: String) {
            results.onNext(TestResult(step, 800, context.getString(R.string.test_gps_turn_on)))
        }
    }

    override fun test(): Observable<TestResult> {
        val provider: LocationProvider? = try {
            // A missing provider throws at !!, so an absent provider and any lookup exception both
            // end in null and the permission-fault result.
            locationManager.getProvider(LocationManager.GPS_PROVIDER)!!
        } catch (e: Exception) {
            SilentCrashHandler(e)
            null
        }
        return if (provider == null) {
            Observable.just(TestResult(step, 800,
                    context.getString(R.string.test_gps_permission_fault)))

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ((context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED
                        || context.checkSelfPermission(
                        Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED))) {
            Observable.just(TestResult(step, 800,
                    context.getString(R.string.test_gps_permission_fault)))

        } else if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Observable.just(TestResult(step,
                    800, context.getString(R.string.test_gps_turn_on)))

        } else {
            locationManager.addNmeaListener(nmeaListener)
            // Re-checks after the NMEA listener is attached. If the provider was turned off in
            // between, the failure goes straight into results instead of requesting updates.
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                locationListener.onProviderDisabled(LocationManager.GPS_PROVIDER)
            else
                locationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER,
                        1000, 1f, locationListener)
            // take(1) ends the returned stream at the first signal from either listener, whether
            // OK or failure.
            results.take(1)
        }
    }

    override fun cleanup(): Runnable? = null

    override val step = SensorCheckStep.GPS

    override fun stop() {
        // Removal failures are ignored so that results still gets completed.
        try {
            locationManager.removeUpdates(locationListener)
        } catch (e: Exception) {
        }

        try {
            locationManager.removeNmeaListener(nmeaListener)
        } catch (e: Exception) {
        }
        results.onComplete()
    }

}

package app.util

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import androidx.core.content.ContextCompat

/** Permission check and update requests for LocationManager. */
object LocationUtils {

    /** Fine location granted and a GPS provider present on the manager. */
    @JvmStatic
    fun hasPermission(manager: LocationManager, context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED && manager.allProviders.contains(LocationManager.GPS_PROVIDER)

    /** Requests updates from the provider, once a second, when the device has it; else nothing. */
    @SuppressLint("MissingPermission")
    @JvmStatic
    fun requestUpdates(manager: LocationManager, provider: String, listener: LocationListener) {
        if (!manager.allProviders.contains(provider)) return
        manager.requestLocationUpdates(provider, 1000L, 0f, listener, Looper.getMainLooper())
    }
}

package location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.location.IndoorPositionSource
import com.norvivex.flex.ctech.R

/**
 * The location permission screens' model: [activeFeatures] are the string ids of the features that
 * use this device's position (named in the disclosure and the rationale). [refresh] runs after each
 * permission answer; without the permission the position source stops its updates.
 */
class LocationViewModel(
    private val context: Context,
    private val locationSource: IndoorPositionSource?
) : ViewModel() {

    val activeFeatures = MutableLiveData<List<Int>>()

    init {
        refresh()
    }

    fun refresh() {
        activeFeatures.postValue(listOf(R.string.feature_map, R.string.feature_guard_tour))
        val granted = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED
        if (!granted) locationSource?.stopUpdates()
    }
}

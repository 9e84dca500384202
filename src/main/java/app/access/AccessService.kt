package app.access

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

/** Access to the app's stored preferences, where the beacon placement map keeps its camera between visits. */
class AccessService {
    fun getPreferences(context: Context): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
}

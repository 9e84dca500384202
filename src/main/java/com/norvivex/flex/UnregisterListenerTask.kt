package com.norvivex.flex

import android.content.SharedPreferences.OnSharedPreferenceChangeListener

/**
 * Running it removes exactly this listener instance from owner.preferences.
 */
class UnregisterListenerTask(val owner: AppPreferences, val listener: OnSharedPreferenceChangeListener) : qp.a_2 {
    override fun run() {
        owner.preferences.unregisterOnSharedPreferenceChangeListener(listener)
    }
}

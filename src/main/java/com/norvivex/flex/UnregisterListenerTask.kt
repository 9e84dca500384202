/*
 * An RxJava Action whose run detaches the given change listener from the shared preferences held
 * by owner.
 */
package com.norvivex.flex

import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import io.reactivex.functions.Action

class UnregisterListenerTask(val owner: AppPreferences, val listener: OnSharedPreferenceChangeListener) : Action {
    override fun run() {
        owner.preferences.unregisterOnSharedPreferenceChangeListener(listener)
    }
}

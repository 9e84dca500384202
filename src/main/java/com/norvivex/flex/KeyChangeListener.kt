/*
 * Relays changes of a single shared preference key: when the changed key equals key, it pushes
 * Unit to subject through onNext.
 */
package com.norvivex.flex

import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener

class KeyChangeListener(val key: String, val subject: lq.b_2<Unit>) : OnSharedPreferenceChangeListener {
    override fun onSharedPreferenceChanged(preferences: SharedPreferences?, key: String?) {
        if (key == this.key) {
            subject.onNext(Unit)
        }
    }
}

/*
 * Exposes AppPreferences.useHWIntents through get(), reading the property on every call.
 */
package app.di2

import app.settings.AppPreferences

class UseHwIntentsProperty(private val receiver: AppPreferences) {

    fun get(): Boolean {
        return receiver.useHWIntents
    }
}

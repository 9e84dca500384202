/*
 * Looks up the PreferenceStore on every call and returns its serverId as text.
 */
package app.di2

import app.config.PreferenceStore
import app.connection2.AppProvider

object ServerIdProvider2 : Function0<String> {
    override fun invoke() = AppProvider.getComponent(PreferenceStore::class.java).serverId.toString()
}

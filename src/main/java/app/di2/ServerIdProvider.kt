/*
 * Returns serverId from the PreferenceStore that AppProvider supplies, read on each call and
 * converted to Long.
 */
package app.di2

import app.config.PreferenceStore
import app.connection2.AppProvider

object ServerIdProvider : Function0<Long> {
    override fun invoke(): Long {
        return AppProvider.getComponent(PreferenceStore::class.java).serverId.toLong()
    }
}

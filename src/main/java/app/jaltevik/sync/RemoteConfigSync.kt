package app.jaltevik.sync

import mp.l_2

/**
 * Locally synced user-specific app configuration
 */
interface RemoteConfigSync {

    /**
     * Performs sync
     */
    fun sync()

    fun observeState(): l_2<JalteVikRemoteConfigSyncState>

    /**
     * A plain pair of flags, and data class equality compares both of them.
     */
    /** The state under the name the repository and the mappers give it. */
    typealias RemoteConfigSyncState = JalteVikRemoteConfigSyncState

    data class JalteVikRemoteConfigSyncState(
            val success: Boolean,
            val refreshRequired: Boolean
    )
}

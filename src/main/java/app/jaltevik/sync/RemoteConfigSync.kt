package app.jaltevik.sync

import io.reactivex.Observable

/**
 * Locally synced user-specific app configuration
 */
interface RemoteConfigSync {

    /**
     * Performs sync
     */
    fun sync()

    fun observeState(): Observable<JalteVikRemoteConfigSyncState>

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

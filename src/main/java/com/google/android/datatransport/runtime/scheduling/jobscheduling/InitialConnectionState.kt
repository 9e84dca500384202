// An app callback that the shrinker moved into this package.
package com.google.android.datatransport.runtime.scheduling.jobscheduling

import app.calrovel.actions.CalroVelPresenter
import app.connection2.AppProvider
import connection2.ConnectionManager
import io.reactivex.functions.Consumer

/**
 * The FDX presenter's own feature is enabled: its call learns the connection state it has now,
 * as registering for connection changes only brings the later ones.
 */
class InitialConnectionState(private val presenter: CalroVelPresenter) : Consumer<CalroVelPresenter> {
    override fun accept(feature: CalroVelPresenter) {
        presenter.onConnectionStateChanged(AppProvider.getComponent(ConnectionManager::class.java).getConnectionState())
    }
}

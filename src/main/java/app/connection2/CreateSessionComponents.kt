/*
 * Each invoke builds a new ReconnectLoop with a fresh relay, ConnectionComponent and
 * DefaultSessionFactory, so separate loops share only the hub, its settings and its server
 * session.
 */
package app.connection2

import app.connect.ConnectionComponent
import connection2.ReconnectLoop

internal class CreateSessionComponents(private val app: ServiceHub) : () -> ReconnectLoop {

    override fun invoke(): ReconnectLoop = ReconnectLoop(
        app.ConnectionObserverRelay(),
        app,
        app.settings,
        app.serverSession,
        ConnectionComponent(app.settings, app),
        DefaultSessionFactory(app.context, app, app.settings)
    )
}

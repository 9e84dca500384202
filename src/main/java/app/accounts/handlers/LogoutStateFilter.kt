/*
 * Accepts only connection updates whose state is Logout.
 */
package app.accounts.handlers

import connection2.ConnectionInfo

object LogoutStateFilter : Function1<ConnectionInfo, Boolean> {
    override fun invoke(info: ConnectionInfo): Boolean =
        info.state == ConnectionInfo.ConnectionState.Logout
}

/*
 * Converts a User2 into a BaseRestUser by combining the user's id with the config's userPhrase and
 * isApiVersion56 and the server id read from PreferenceStore.
 */
package connection

import app.config.PreferenceStore
import app.connection2.ServiceLocator
import app.model.User2
import com.norvivex.connectiongateway.retrofit.common.dto.BaseRestUser

internal class ConnectionUserMapper(
    private val config: ConnectionConfig,
    private val sessionStore: ServiceLocator
) : (User2) -> BaseRestUser {

    /**
     * The config is read on every call, so later updates to it are seen.
     */
    override fun invoke(user: User2): BaseRestUser =
        BaseRestUser.create(
            user.id,
            config.userPhrase,
            sessionStore.get(PreferenceStore::class.java)!!.getServerId(),
            config.isApiVersion56
        )

}

/*
 * Builds the login handshake for a ReconnectLoop client from the credentials, the device id, three
 * FlexConfig key lists and the selected account's channel password hashes. It logs the message,
 * then sends Version and Authenticate over the client's current connection.
 */
package connection

import android.content.Context
import app.log.AppLogger
import app.core.DeviceIdProvider
import app.core.PasswordHasher
import com.norvivex.flex.FlexConfig
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.dto.Account
import app.connection2.ServerConnection as DirectTcpConnection
import app.connection2.MessageType
import unnamed.LogBuilder

class SendAuthenticate(
    val owner: ConnectionConfig,
    val context: Context,
    val reconnect: Boolean,
    val client: ReconnectLoop,
    val versionBuilder: NorvivexProto.Version.Builder
) : Function1<Boolean, Unit> {

    override fun invoke(shouldHashPassword: Boolean) {
        val username = NorvivexProto.Authenticate.newBuilder().setUsername(owner.user)
        val password: String
        // With the flag true, an already hashed phrase is sent as it is and a plain one is hashed
        // first, so it is never hashed twice. With the flag false, the stored phrase is sent
        // unchanged.
        if (shouldHashPassword) {
            if (PasswordHasher.isHashed(owner.userPhrase)) {
                password = owner.userPhrase
            } else {
                password = PasswordHasher.hash(owner.userPhrase)
            }
        } else {
            password = owner.userPhrase
        }
        // this.reconnect is the constructor flag, and from here on the local val named reconnect
        // hides it.
        val reconnect = username.setPassword(password).setDeviceId(DeviceIdProvider.getDeviceId2(context)).setReconnect(this.reconnect)
        val deviceKeyText = LogBuilder.create("IMEI:")
        deviceKeyText.append(DeviceIdProvider.getDeviceId2(context))
        val deviceKey = reconnect.setDeviceKey(deviceKeyText.toString())
        // Each list fills its own filter: persisted keys go to self, emergency keys to all and
        // restricted keys to offline.
        for (str in FlexConfig.persistedKeys) {
            deviceKey.addConfigFilterSelf(str)
        }
        for (str2 in FlexConfig.emergencyKeys) {
            deviceKey.addConfigFilterAll(str2)
        }
        for (str3 in FlexConfig.restrictedKeys) {
            deviceKey.addConfigFilterOffline(str3)
        }
        // Look for the first selected account
        val iterator = client.settings.getAccounts().iterator()
        var selectedAccount: Account? = null
        // Stops at the first account marked selected and ignores any later ones. If no account is
        // selected, no tokens are added.
        while (true) {
            if (iterator.hasNext()) {
                val next = iterator.next()
                if (next.selected) {
                    selectedAccount = next
                    break
                }
            } else {
                break
            }
        }
        val account = selectedAccount
        if (account != null) {
            // A null or empty channel password list adds no tokens.
            val passwords = account.channelsPasswords?.takeIf { it.isNotEmpty() }
            if (passwords != null) {
                val list: List<Account.ChannelsPassword> = passwords
                val tokens = ArrayList<String>(list.size)
                for (channelsPassword in list) {
                    tokens.add(channelsPassword.hashedPassword)
                }
                deviceKey.addAllTokens(tokens)
            }
        }
        AppLogger.warning(AuthenticateLog(deviceKey))
        // Version is sent before Authenticate. Each send reads client.connection again and is
        // skipped with no error when it is null.
        val connection: DirectTcpConnection? = client.connection
        if (connection != null) {
            connection.sendTcpMessage(MessageType.Version, versionBuilder, null)
        }
        val connection2: DirectTcpConnection? = client.connection
        if (connection2 != null) {
            connection2.sendTcpMessage(MessageType.Authenticate, deviceKey, null)
        }
    }
}

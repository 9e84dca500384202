/*
 * Each invoke builds a new SecretWordCipherImpl from a fresh encryption relay and the hub's
 * settings.
 */
package app.connection2

import garrolin.SecretWordCipherImpl

internal class CreateNetworkComponents(private val app: ServiceHub) : () -> SecretWordCipherImpl {
    override fun invoke(): SecretWordCipherImpl =
        SecretWordCipherImpl(app.EncryptionObserverRelay(), app.settings)
}

/*
 * Holds connection settings in volatile mutable fields. snapshot copies them and update replaces
 * them, and both lock the same monitor, so a snapshot never sees a partly applied update. Writes
 * made directly to the fields do not take that lock.
 */
package connection

data class ConnectionConfig(
    @Volatile
    var address: String = "",
    @Volatile
    var port: Int = 0,
    @Volatile
    var user: String = "",
    @Volatile
    var userPhrase: String = "",
    @Volatile
    var deviceId: String = "",
    @Volatile
    var directGroup: String = "",
    @Volatile
    var isApiVersion56: Boolean = false
) {
    // Copies all values while holding this instance's lock
    fun snapshot(): ConnectionConfig {
        // The copy is created outside the lock, and only the reads of the fields are guarded.
        val copy = ConnectionConfig()
        synchronized(this) {
            copy.address = address
            copy.port = port
            copy.user = user
            copy.userPhrase = userPhrase
            copy.deviceId = deviceId
            copy.directGroup = directGroup
            copy.isApiVersion56 = isApiVersion56
        }
        return copy
    }

    @Synchronized
    fun update(c: ConnectionConfig): Boolean {
        // Suppose the current port is 0, the new port is 443 and everything else is equal. Then
        // every field is overwritten and the method returns true. Identical values write nothing
        // and return false.
        if (compareAndCommit(
                c.address, c.port, c.user, c.userPhrase, c.deviceId, c.directGroup,
                c.isApiVersion56,
                address, port, user, userPhrase, deviceId, directGroup, isApiVersion56
            )
        ) {
            address = c.address
            port = c.port
            user = c.user
            userPhrase = c.userPhrase
            directGroup = c.directGroup
            deviceId = c.deviceId
            isApiVersion56 = c.isApiVersion56
            return true
        }
        return false
    }

    companion object {
        private fun compareAndCommit(

            newAddress: String, newPort: Int, newUser: String, newUserPhrase:
            String, newDeviceId: String, newGroup: String, newIsApi56: Boolean,

            currentAddress: String, currentPort: Int, currentUser:
            String, currentUserPhrase: String, currentDeviceId: String, currentGroup: String,
            currentIsApi56: Boolean

        ): Boolean {
            // Kotlin's infix or does not short-circuit, so every comparison runs. The result is
            // true if any field differs, and strings are compared with equals.
            return (currentAddress != newAddress)
                .or(currentPort != newPort)
                .or(currentUser != newUser)
                .or(currentUserPhrase != newUserPhrase)
                .or(currentDeviceId != newDeviceId)
                .or(currentGroup != newGroup)
                .or(currentIsApi56 != newIsApi56)
        }
    }
}
